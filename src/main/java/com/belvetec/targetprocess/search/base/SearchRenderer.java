package com.belvetec.targetprocess.search.base;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.common.data.model.General;
import com.belvetec.targetprocess.common.ui.Renderer;
import com.belvetec.targetprocess.entity.main.ui.view.EntityBadgeView;
import com.belvetec.targetprocess.search.base.model.SearchItemData;

import org.apache.commons.lang3.StringUtils;

/**
 * Binds one search result row by filling a badge, an entity name and a "found in" line from a
 * SearchItemData. initRenderer must run first, because it looks up the three views that initView
 * later writes to.
 */
public class SearchRenderer<ITEM extends SearchItemData> implements Renderer<ITEM> {

    private TextView mEntityNameTextView;
    private TextView mFoundInTextView;
    private Context mContext;
    private EntityBadgeView mBadgeView;

    public SearchRenderer(Context context) {
        mContext = context;
    }

    @Override
    public void initRenderer(View view) {
        mBadgeView = (EntityBadgeView) view.findViewById(R.id.badge_view);
        mEntityNameTextView = (TextView) view.findViewById(R.id.entity_name_text_view);
        mFoundInTextView = (TextView) view.findViewById(R.id.found_in_text_view);
    }

    @Override
    public void initView(ITEM item) {
        General relatedGeneral = item.getRelatedGeneral();
        // When there is no related General, the badge is hidden and the name comes from the item's
        // own entity.
        if (relatedGeneral != null) {
            initBadge(mBadgeView, relatedGeneral);
            mEntityNameTextView.setText(relatedGeneral.getNameForUi());
        } else {
            mBadgeView.setVisibility(View.GONE);
            mEntityNameTextView.setText(item.getEntity().getNameForUi());
        }
        String foundInText = item.getFoundInText(mContext);
        mFoundInTextView.setText(foundInText);
        // The "found in" line is hidden when its text is null or empty, so an empty row keeps no
        // blank space.
        mFoundInTextView.setVisibility(StringUtils.isEmpty(foundInText) ? View.GONE : View.VISIBLE);
    }

    private void initBadge(EntityBadgeView badgeView, General entityViewModel) {
        // The general style is applied first. The Project and Team cases below then override the
        // text and make the badge visible, even if the general step hid it.
        initGeneralBadge(badgeView, entityViewModel);
        // Project keeps whatever style the general step resolved and only changes the text. Team
        // also sets its own style. The type name is matched without regard to case.
        if ("Project".equalsIgnoreCase(entityViewModel.type.name)) {
            badgeView.setText(badgeView.getContext().getString(R.string.badge_short_title_project));
            badgeView.setVisibility(View.VISIBLE);
        } else if ("Team".equalsIgnoreCase(entityViewModel.type.name)) {
            badgeView.setStyle(R.style.Card_Badge_Team);
            badgeView.setText(badgeView.getContext().getString(R.string.badge_short_title_team));
            badgeView.setVisibility(View.VISIBLE);
        }
    }

    private void initGeneralBadge(EntityBadgeView badgeView, General entityViewModel) {
        int style = EntityBadgeView.resolveBadgeStyle(entityViewModel);
        // A style greater than 0 means resolveBadgeStyle found a style; otherwise the badge is
        // hidden.
        if (style > 0) {
            badgeView.setVisibility(View.VISIBLE);
            badgeView.setStyle(style);
        } else {
            badgeView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getLayoutResource() {
        return R.layout.row_search;
    }
}
