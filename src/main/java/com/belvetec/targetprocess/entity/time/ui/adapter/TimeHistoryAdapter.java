/*
 * Holds time-history items and supplies sticky headers for them. Items that share a group id share
 * one header. Each header is inflated from the header layout and bound from the data of the item
 * at the given position.
 */
package com.belvetec.targetprocess.entity.time.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mikepenz.fastadapter.commons.adapters.FastItemAdapter;
import com.belvetec.targetprocess.R;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

public class TimeHistoryAdapter extends FastItemAdapter<TimeHistoryItem> implements StickyRecyclerHeadersAdapter<TimeHistoryHeaderViewHolder> {

    private LayoutInflater mInflater;

    public TimeHistoryAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public long getHeaderId(int position) {
        // The group id comes from TimeHistoryItem, which derives it from the entry's month and
        // year. Adjacent entries from the same month therefore fall under one header.
        return getItem(position).getGroupId();
    }

    @Override
    public TimeHistoryHeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = mInflater.inflate(R.layout.row_time_history_header, parent, false);
        return new TimeHistoryHeaderViewHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(TimeHistoryHeaderViewHolder holder, int position) {
        holder.bind(getItem(position).getData());
    }
}
