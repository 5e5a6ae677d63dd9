/*
 * Backs a drop-down list of entities and filters it by a case-insensitive substring of each
 * entity's UI name. It keeps two lists: a copy of the full set that each filter pass searches, and
 * the list currently shown, which the filter replaces with its matches. Every data change
 * recomputes the highest entity id among the shown rows, and initView hands it to each
 * EntityRenderer before it binds a row.
 */
package com.belvetec.targetprocess.entity.main.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;

import com.belvetec.targetprocess.common.data.model.Entity;
import com.belvetec.targetprocess.common.ui.Renderer;
import com.belvetec.targetprocess.common.ui.adapter.BaseAdapter;
import com.belvetec.targetprocess.entity.main.util.EntityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Filterable adapter for entities, which filters them by their UI name
 */
public class EntitiesAdapter<ENTITY extends Entity> extends BaseAdapter<ENTITY> {
    /**
     * Rows currently shown: the filter's result list after filtering, otherwise the list passed to
     * setEntities.
     */
    private List<ENTITY> mData;
    /**
     * Full set searched by each filter pass, copied so that replacing or changing the shown list
     * does not alter it.
     */
    private List<ENTITY> mOriginalItems;
    private int mMaxEntityId;

    public EntitiesAdapter(Context context, List<ENTITY> entities) {
        super(context, entities);
        setEntities(entities);
    }

    public void setEntities(List<ENTITY> entities) {
        mOriginalItems = new ArrayList<>(entities);
        // The shown list is the caller's own list, not a copy; notifyDataSetChanged must come
        // after this assignment because it reads mData.
        mData = entities;
        notifyDataSetChanged();
    }

    /**
     * Reuses an existing drop-down view and rebinds it to the item at the given position
     */
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // A new view gets a renderer built and cached as its tag once; recycled views reuse that
        // renderer, so only the binding below runs per row.
        if (convertView == null) {
            Renderer<ENTITY> renderer = createRenderer();
            convertView = inflater.inflate(renderer.getLayoutResource(), parent, false);
            initRenderer(renderer, convertView);

            convertView.setTag(renderer);
        }
        Renderer<ENTITY> renderer = (Renderer<ENTITY>) convertView.getTag();
        final ENTITY entity = getItem(position);
        initView(renderer, entity);
        return convertView;
    }


    @Override
    protected void initView(Renderer renderer, ENTITY entity) {
        if (renderer instanceof EntityRenderer) {
            ((EntityRenderer) renderer).setMaxEntityId(mMaxEntityId);
        }
        super.initView(renderer, entity);
    }

    @Override
    protected Renderer<ENTITY> createRenderer() {
        return (Renderer<ENTITY>) (Renderer) new EntityRenderer();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Nullable
    @Override
    public ENTITY getItem(int position) {
        return mData.get(position);
    }

    @NonNull
    @Override
    public Filter getFilter() {
        return new Filter() {

            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                final List<ENTITY> result = new ArrayList<>();
                // Matching always starts from the full set, so narrowing then widening the text
                // restores dropped rows; for "bug" both "Bug 12" and "Debug log" match.
                for (ENTITY entity : mOriginalItems) {
                    if (entity.getNameForUi().toLowerCase().contains(charSequence.toString().toLowerCase())) {
                        result.add(entity);
                    }
                }
                final FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                filterResults.count = result.size();
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Swaps the shown list for the matches; the notifyDataSetChanged override then
                // recomputes the highest id from them.
                mData = (List<ENTITY>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public void notifyDataSetChanged() {
        mMaxEntityId = EntityUtils.getMaxEntityId(mData);
        super.notifyDataSetChanged();
    }
}
