/*
 * Fills one recent-update row: badge, coloured entity name, owner icon, time, event description
 * and optional HTML details. The views are looked up once, in the constructor. bind sets every one
 * of them, including visibility in both directions, because a recycled holder still shows the
 * previous row's state.
 */
package com.belvetec.targetprocess.myactivity.recent.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.common.util.Formatter;
import com.belvetec.targetprocess.common.util.HtmlCompat;
import com.belvetec.targetprocess.entity.main.ui.view.EntityBadgeView;
import com.belvetec.targetprocess.entity.main.util.EntityUtils;
import com.belvetec.targetprocess.myactivity.recent.model.RecentUpdateItemData;

public class RecentUpdateViewHolder extends RecyclerView.ViewHolder {
    private EntityBadgeView mBadgeView;
    private TextView mEntityName;
    private View mOwnerIconView;
    private TextView mDateView;
    private TextView mEventInfoView;
    private TextView mEventDetailsView;

    public RecentUpdateViewHolder(View view) {
        super(view);
        mBadgeView = (EntityBadgeView) view.findViewById(R.id.badge_view);
        mEntityName = (TextView) view.findViewById(R.id.entity_name_text_view);
        mOwnerIconView = view.findViewById(R.id.owner_image_view);
        mDateView = (TextView) view.findViewById(R.id.date_text_view);
        mEventInfoView = (TextView) view.findViewById(R.id.update_info_text_view);
        mEventDetailsView = (TextView) view.findViewById(R.id.update_details_text_view);
    }

    public void bind(RecentUpdateItemData data) {
        initBadgeView(mBadgeView, data.getEntityType());
        mEntityName.setText(data.getEntityName());
        // The name colour follows the entity type, the same key that picks the badge style.
        mEntityName.setTextColor(EntityUtils.resolveEntityColorByType(data.getEntityType()));
        mOwnerIconView.setVisibility(data.isOwnedEntity() ? View.VISIBLE : View.GONE);
        // Only the time is shown in the row; the sticky header above it shows the day through
        // formatRelativeDay.
        mDateView.setText(Formatter.getInstance().format24HourTime(data.getDate()));
        mEventInfoView.setText(data.getEventDescription());
        initEventDetailsView(data);
    }

    private void initBadgeView(EntityBadgeView view, String entityType) {
        // A style of zero or below means the type has no badge, so the view is hidden instead of
        // styled.
        int style = EntityBadgeView.resolveBadgeStyle(entityType);
        if (style > 0) {
            view.setVisibility(View.VISIBLE);
            view.setStyle(style);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    private void initEventDetailsView(RecentUpdateItemData data) {
        if (data.hasEventDetails()) {
            mEventDetailsView.setVisibility(View.VISIBLE);
            // The details text is parsed as HTML through HtmlCompat before it is displayed.
            mEventDetailsView.setText(HtmlCompat.fromHtml(data.getEventDetails()));
        } else {
            mEventDetailsView.setVisibility(View.GONE);
        }
    }
}
