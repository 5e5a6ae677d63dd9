/*
 * FastItemAdapter of RecentUpdateListItem rows that also feeds the sticky-headers decoration.
 * Header ids come from each item's group id, and header views are inflated and then bound from the
 * item at the requested position.
 */
package com.belvetec.targetprocess.myactivity.recent.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mikepenz.fastadapter.commons.adapters.FastItemAdapter;
import com.belvetec.targetprocess.R;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

public class RecentUpdatesAdapter extends FastItemAdapter<RecentUpdateListItem>
        implements StickyRecyclerHeadersAdapter<RecentUpdateHeaderViewHolder> {

    private LayoutInflater mInflater;

    public RecentUpdatesAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public long getHeaderId(int position) {
        // The decoration draws a new header wherever this id differs from the previous position's
        // id. Items must therefore arrive ordered so that equal days sit next to each other.
        return getItem(position).getGroupId();
    }

    @Override
    public RecentUpdateHeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        // attachToRoot is false because the decoration, not the parent, lays out and draws the
        // header.
        View view = mInflater.inflate(R.layout.row_recent_update_header, parent, false);
        return new RecentUpdateHeaderViewHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(RecentUpdateHeaderViewHolder holder, int position) {
        holder.bind(getItem(position).getData());
    }
}
