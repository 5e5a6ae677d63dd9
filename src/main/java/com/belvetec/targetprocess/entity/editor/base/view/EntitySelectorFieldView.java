/*
 * Shows a field whose value is an Entity: the text shows the entity's UI name, and one decoration
 * view is chosen by the runtime type of the value. A team shows an icon glyph, a project a color
 * swatch, a user an avatar and any other General a badge. Every other view in the set is hidden.
 * An empty value (null or id -1) turns openable off and hides all four decoration views.
 */
package com.belvetec.targetprocess.entity.editor.base.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.common.data.model.Entity;
import com.belvetec.targetprocess.common.data.model.General;
import com.belvetec.targetprocess.common.data.model.Project;
import com.belvetec.targetprocess.common.data.model.Team;
import com.belvetec.targetprocess.common.data.model.User;
import com.belvetec.targetprocess.common.util.ImageLoader;
import com.belvetec.targetprocess.common.util.TeamIcons;
import com.belvetec.targetprocess.common.util.Utils;
import com.belvetec.targetprocess.entity.main.ui.view.EntityBadgeView;

public abstract class EntitySelectorFieldView<VALUE extends Entity> extends TextFieldView<VALUE> {
    private EntityBadgeView mBadgeView;
    private TextView mIconView;
    private ImageView mAvatarView;
    private EntityBadgeView mColorView;

    public EntitySelectorFieldView(Context context) {
        super(context);
    }

    @Override
    protected void findViews() {
        super.findViews();
        // These ids come from R.layout.view_field_entity_text, which getLayoutResId returns for
        // this class.
        mBadgeView = (EntityBadgeView) findViewById(R.id.badge_view);
        mIconView = (TextView) findViewById(R.id.icon_view);
        mAvatarView = (ImageView) findViewById(R.id.avatar_view);
        mColorView = (EntityBadgeView) findViewById(R.id.color_view);
    }

    @Override
    protected void init() {
        // super.init leaves TextFieldView's defaults (neither openable nor editable); these calls
        // replace them. Each call refreshes the edit button and text color through
        // onActionsChanged.
        super.init();
        // By default, enable opening
        openable(true);
        editable(true);
        required(false);
    }

    @Override
    protected void onValueChanged(VALUE value) {
        super.onValueChanged(value);
        // super.onValueChanged has already set the text. isValueEmpty tests null before reading
        // value.id, so null is safe here.
        if (isValueEmpty(value)) {
            openable(false);
            Utils.setViewsVisibility(GONE, mBadgeView, mAvatarView, mColorView, mIconView);
            return;
        }
        // Openability follows the value, so each value(...) call overwrites an earlier
        // openable(...) setting.
        openable(true);
        // Types are checked in this order, so a value matching several types is handled by the
        // first match.
        if (value instanceof Team) {
            onTeamValueChanged((Team) value);
        } else if (value instanceof Project) {
            onProjectValueChanged((Project) value);
        } else if (value instanceof User) {
            onUserValueChanged((User) value);
        } else if (value instanceof General) {
            onGeneralValueChanged((General) value);
        } else {
            Utils.setViewsVisibility(GONE, mBadgeView, mAvatarView, mColorView, mIconView);
        }
    }

    private void onTeamValueChanged(Team team) {
        // A team whose icon has no glyph shows no decoration at all.
        if (TextUtils.isEmpty(TeamIcons.getIconGlyph(team.icon))) {
            mIconView.setVisibility(GONE);
        } else {
            TeamIcons.setIcon(mIconView, team.icon);
            mIconView.setVisibility(VISIBLE);
        }
        Utils.setViewsVisibility(GONE, mBadgeView, mAvatarView, mColorView);
    }

    private void onProjectValueChanged(Project project) {
        // A project with a null or empty color hides the swatch.
        if (TextUtils.isEmpty(project.color)) {
            mColorView.setVisibility(GONE);
        } else {
            mColorView.setVisibility(VISIBLE);
            mColorView.setFillColor(Utils.parseColor(project.color, Color.TRANSPARENT));
        }
        Utils.setViewsVisibility(GONE, mBadgeView, mAvatarView, mIconView);
    }

    private void onUserValueChanged(User user) {

        // The avatar view is shown even when avatarUri is null; loading is left to ImageLoader.
        ImageLoader.loadAvatar(mAvatarView, user.avatarUri);
        mAvatarView.setVisibility(VISIBLE);
        Utils.setViewsVisibility(GONE, mBadgeView, mIconView, mColorView);
    }

    private void onGeneralValueChanged(General general) {
        mBadgeView.setStyle(EntityBadgeView.resolveBadgeStyle(general));
        mBadgeView.setVisibility(VISIBLE);
        Utils.setViewsVisibility(GONE, mIconView, mColorView, mAvatarView);
    }

    @Override
    protected boolean isValueEmpty(VALUE value) {
        // An id of -1 counts as no selection, as well as null.
        return super.isValueEmpty(value) || value.id == -1;
    }

    @Override
    protected String formatValue(VALUE value) {
        // Only non-empty values reach this method, so value is non-null here.
        return value.getNameForUi();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.view_field_entity_text;
    }
}
