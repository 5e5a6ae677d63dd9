// Stand-in for mikepenz FastAdapter's AbstractItem (not served here): an item that knows its id, view type, layout and how to bind its view holder.
package com.mikepenz.fastadapter.items;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.List;

public abstract class AbstractItem<Item extends AbstractItem<?, ?>, VH extends RecyclerView.ViewHolder> {
    private long mIdentifier = RecyclerView.NO_ID;

    @SuppressWarnings("unchecked")
    public Item withIdentifier(long identifier) {
        mIdentifier = identifier;
        return (Item) this;
    }

    public long getIdentifier() {
        return mIdentifier;
    }

    public abstract int getType();

    public abstract int getLayoutRes();

    public abstract VH getViewHolder(View v);

    /** Binds this item's data to the holder's views; the base item has nothing of its own to bind. */
    public void bindView(VH holder, List<Object> payloads) {
    }
}
