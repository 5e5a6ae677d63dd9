/*
 * Wraps one TimeHistoryItemData for the list. Its identifier is the entry id, and its group id is
 * derived from the entry's date for the sticky headers. The expanded flag lives on the item and is
 * passed to the view holder on each bind, so expansion follows the item rather than a recycled
 * view.
 */
package com.belvetec.targetprocess.entity.time.ui.adapter;

import android.view.View;

import com.mikepenz.fastadapter.items.AbstractItem;
import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.common.util.Formatter;
import com.belvetec.targetprocess.entity.time.model.TimeHistoryItemData;

import java.util.List;

public class TimeHistoryItem extends AbstractItem<TimeHistoryItem, TimeHistoryViewHolder> {

    private long mGroupId;
    private final TimeHistoryItemData mData;
    private boolean mIsExpanded;

    public TimeHistoryItem(TimeHistoryItemData data) {
        mData = data;
        withIdentifier(mData.id);

        Formatter formatter = Formatter.getInstance();
        // The group id is computed once, in the constructor. A later change to the data's date
        // does not move the item to another group.
        mGroupId = formatter.getMonthYearInMilliseconds(mData.date);
    }

    public long getGroupId() {
        return mGroupId;
    }

    public TimeHistoryItemData getData() {
        return mData;
    }

    public void setExpanded(boolean expanded) {
        mIsExpanded = expanded;
    }

    public boolean isExpanded() {
        return mIsExpanded;
    }

    @Override
    public void bindView(TimeHistoryViewHolder viewHolder, List<Object> payloads) {
        super.bindView(viewHolder, payloads);
        viewHolder.bind(mData, mIsExpanded);
    }

    @Override
    public TimeHistoryViewHolder getViewHolder(View v) {
        return new TimeHistoryViewHolder(v);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.row_time_history_item;
    }

    @Override
    public int getType() {
        // The type is a resource id, which gives this item kind a distinct value among FastAdapter
        // item types.
        return R.id.time_history_item_id;
    }
}
