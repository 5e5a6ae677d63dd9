/*
 * Backs an auto-complete dropdown with a given list of tag strings. Its filter returns every entry
 * whatever text has been typed.
 */
package com.belvetec.targetprocess.entity.tags.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import java.util.List;

/**
 * Drop-down of the existing tags found for the typed text: the server already matched them, so nothing is filtered out.
 */
public class TagsDropdownAdapter extends ArrayAdapter<String> {

    private final List<String> mTags;

    public TagsDropdownAdapter(Context context, List<String> tags) {
        super(context, android.R.layout.simple_dropdown_item_1line, tags);
        // The same list object is kept here and given to ArrayAdapter, so both the adapter and the
        // filter results see any change the caller makes to it.
        mTags = tags;
    }

    @NonNull
    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                // The constraint is ignored. For example, 5 tags give a count of 5 for any typed
                // text.
                results.values = mTags;
                results.count = mTags.size();
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Only refreshes: nothing is copied, because the adapter already holds the list
                // being returned.
                notifyDataSetChanged();
            }
        };
    }
}
