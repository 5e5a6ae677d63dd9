/*
 * Wraps one RecentUpdateItemData as a FastAdapter row. It names the row layout and view type,
 * creates a RecentUpdateViewHolder, and hands its data to that holder when bound.
 */
package com.belvetec.targetprocess.myactivity.recent.ui.adapter;

import android.view.View;

import com.mikepenz.fastadapter.items.AbstractItem;
import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.common.util.Formatter;
import com.belvetec.targetprocess.myactivity.recent.model.RecentUpdateItemData;

import java.util.List;

public class RecentUpdateListItem extends AbstractItem<RecentUpdateListItem, RecentUpdateViewHolder> {
    private final RecentUpdateItemData mData;
    private long mGroupId;

    public RecentUpdateListItem(RecentUpdateItemData data) {
        mData = data;
        // Computed once, from the item date. RecentUpdatesAdapter returns it as the header id, so
        // adjacent items with the same value share one sticky header.
        mGroupId = Formatter.getInstance().getDayInMilliseconds(data.getDate());
    }

    public long getGroupId() {
        return mGroupId;
    }

    public RecentUpdateItemData getData() {
        return mData;
    }

    @Override
    public void bindView(RecentUpdateViewHolder holder, List<Object> payloads) {
        // The base class binding runs first, then the holder fills its views from mData.
        super.bindView(holder, payloads);
        holder.bind(mData);
    }

    @Override
    public RecentUpdateViewHolder getViewHolder(View view) {
        return new RecentUpdateViewHolder(view);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.row_recent_update_item;
    }

    @Override
    public int getType() {
        return R.id.recent_update_item_id;
    }
}
