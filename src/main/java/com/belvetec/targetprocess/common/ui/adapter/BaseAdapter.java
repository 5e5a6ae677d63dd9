/*
 * An ArrayAdapter that recycles its row views. Each newly inflated row gets its own Renderer from
 * createRenderer. The renderer is prepared against the row once and then stored as the row's tag.
 * Later bindings reuse the tagged renderer and call only initView with the item at that position.
 */
package com.belvetec.targetprocess.common.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.belvetec.targetprocess.common.ui.Renderer;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter whose rows are inflated and bound by a {@link Renderer}.
 */
public abstract class BaseAdapter<T> extends ArrayAdapter<T> {

    protected final LayoutInflater inflater;

    public BaseAdapter(Context context, List<T> items) {
        // Resource id 0 is passed because getView is overridden and inflates the renderer's layout
        // instead.
        super(context, 0, items);
        inflater = LayoutInflater.from(context);
    }

    protected abstract Renderer<T> createRenderer();

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            Renderer<T> renderer = createRenderer();
            // attachToRoot is false because the list attaches the row itself. Passing parent still
            // lets the layout's parameters resolve.
            convertView = inflater.inflate(renderer.getLayoutResource(), parent, false);
            initRenderer(renderer, convertView);
            convertView.setTag(renderer);
        }
        // A recycled row comes back carrying the renderer set as its tag, so only the binding step
        // runs for it.
        initView((Renderer<T>) convertView.getTag(), getItem(position));
        return convertView;
    }

    protected void initRenderer(Renderer<T> renderer, View view) {
        renderer.initRenderer(view);
    }

    protected void initView(Renderer renderer, T item) {
        renderer.initView(item);
    }

    /**
     * Builds a new list from getCount and getItem, so it reflects the adapter's current contents.
     * Changing the returned list does not change the adapter.
     */
    public ArrayList<T> getAllItems() {
        ArrayList<T> items = new ArrayList<>();
        for (int i = 0; i < getCount(); i++) {
            items.add(getItem(i));
        }
        return items;
    }
}
