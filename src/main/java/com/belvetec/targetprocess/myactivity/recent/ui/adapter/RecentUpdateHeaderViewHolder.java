/*
 * Binds the sticky day header of the recent-updates list. The whole inflated view is cast to a
 * TextView, so the header layout's root must be a TextView. bind fills it with
 * Formatter.formatRelativeDay applied to the item's date.
 */
package com.belvetec.targetprocess.myactivity.recent.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.belvetec.targetprocess.common.util.Formatter;
import com.belvetec.targetprocess.myactivity.recent.model.RecentUpdateItemData;

public class RecentUpdateHeaderViewHolder extends RecyclerView.ViewHolder {
    private TextView mHeader;

    public RecentUpdateHeaderViewHolder(View view) {
        super(view);
        mHeader = (TextView) view;
    }

    public void bind(RecentUpdateItemData data) {
        mHeader.setText(Formatter.getInstance().formatRelativeDay(mHeader.getContext(), data.getDate()));
    }
}
