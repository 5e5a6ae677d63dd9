/*
 * Binds one entity row: the UI name always, an avatar only for users, a team icon only for teams,
 * and a badge for projects or for General entities whose id is not -1. Each optional view is
 * hidden in the branch that does not use it, because recycled views may still show content from an
 * earlier row. The adapter must call setMaxEntityId before initView, since the badge receives that
 * value along with the entity id.
 */
package com.belvetec.targetprocess.entity.main.ui.adapter;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.common.data.model.Entity;
import com.belvetec.targetprocess.common.data.model.EntityState;
import com.belvetec.targetprocess.common.data.model.General;
import com.belvetec.targetprocess.common.data.model.Priority;
import com.belvetec.targetprocess.common.data.model.Program;
import com.belvetec.targetprocess.common.data.model.Project;
import com.belvetec.targetprocess.common.data.model.RequestType;
import com.belvetec.targetprocess.common.data.model.Severity;
import com.belvetec.targetprocess.common.data.model.Team;
import com.belvetec.targetprocess.common.data.model.User;
import com.belvetec.targetprocess.common.ui.Renderer;
import com.belvetec.targetprocess.common.util.ImageLoader;
import com.belvetec.targetprocess.common.util.TeamIcons;
import com.belvetec.targetprocess.common.util.Utils;
import com.belvetec.targetprocess.entity.main.ui.view.EntityBadgeView;

/**
 * Entity renderer implementation
 */
public class EntityRenderer implements Renderer<Entity> {
    public TextView name;
    public ImageView avatar;
    public TextView teamIcon;
    public EntityBadgeView badge;
    private int mMaxEntityId;

    @Override
    public void initRenderer(View v) {
        // Looks up the child views once per inflated row; the fields stay null until this runs, so
        // initView must come after it.
        name = (TextView) v.findViewById(R.id.row_entity_name);
        avatar = (ImageView) v.findViewById(R.id.row_entity_avatar);
        badge = (EntityBadgeView) v.findViewById(R.id.row_entity_badge);
        teamIcon = (TextView) v.findViewById(R.id.row_entity_team_icon);
    }

    @Override
    public void initView(Entity item) {
        name.setText(item.getNameForUi());
        if (item instanceof User) {
            initUserAvatar(avatar, (User) item);
        } else {
            avatar.setVisibility(View.GONE);
        }

        if (item instanceof Team) {
            initTeamIcon(((Team) item).icon);
        } else {
            teamIcon.setVisibility(View.GONE);
        }

        if (item instanceof Project) {
            initProjectBadgeView(badge, (Project) item);
        } else if (item instanceof General && item.id != -1) {
            initGeneralEntityBadge(badge, (General) item);
        } else { // hide badge
            badge.setVisibility(View.GONE);
        }
    }

    public void initTeamIcon(String icon) {
        TeamIcons.setIconWithFallback(teamIcon, icon);
    }

    public void initProjectBadgeView(EntityBadgeView badge, Project item) {
        // Utils.parseColor gets 0 as fallback here, and a color of 0 takes the outlined branch: no
        // fill with a 1-wide stroke instead of a solid fill without stroke.
        final int color = Utils.parseColor(item.color, 0);
        final int textColor = ContextCompat.getColor(badge.getContext(), R.color.entity_default);
        if (color != 0) {
            badge.setFillColor(color);
            badge.setStroke(0, 0);
        } else {
            badge.setFillColor(0);
            badge.setStroke(1, R.color.grey_dark);
        }
        badge.setTextColor(textColor);
        // Project badges show no text; their id is set only when shouldHideId allows it.
        badge.setText("");

        // Set common properties
        badge.setVisibility(View.VISIBLE);
        if (!shouldHideId(item)) {
            badge.setEntityId(item.id, mMaxEntityId);
        }
    }

    /**
     * Ids are hidden for id -1 and for each listed model type, so badges show ids only for other
     * entity types.
     */
    protected boolean shouldHideId(Entity item) {
        return item.id == -1 || item instanceof EntityState || item instanceof Priority
                || item instanceof Team || item instanceof Project || item instanceof User
                || item instanceof Program || item instanceof Severity || item instanceof RequestType;
    }

    private void initUserAvatar(ImageView view, User user) {
        view.setVisibility(View.VISIBLE);
        ImageLoader.loadAvatar(view, user.avatarUri);
    }

    private void initGeneralEntityBadge(EntityBadgeView view, General item) {
        // A positive result is a style resource to apply; zero or below hides the badge.
        final int res = EntityBadgeView.resolveBadgeStyle(item);
        if (res > 0) {
            view.setVisibility(View.VISIBLE);
            view.setStyle(res);
            if (!shouldHideId(item)) {
                view.setEntityId(item.id, mMaxEntityId);
            }
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Must be called before initView for the badge to receive the current maximum id.
     */
    public void setMaxEntityId(int maxEntityId) {
        mMaxEntityId = maxEntityId;
    }

    protected int getMaxEntityId() {
        return mMaxEntityId;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.row_entity;
    }
}
