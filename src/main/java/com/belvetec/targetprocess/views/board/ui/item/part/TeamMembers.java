/*
 * Fills a board card's team area with a pluralized people count, up to five avatar images taken in
 * array order, and a "+N" counter when the team is larger. It walks the ImageView children of
 * teamMembersRoot, showing one per member to draw and hiding the rest, so the layout's fixed slots
 * are reused on every bind.
 */
package com.belvetec.targetprocess.views.board.ui.item.part;

import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;

import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.views.board.model.BoardItemData;
import com.belvetec.targetprocess.views.board.ui.item.BoardItemViewHolder;

public class TeamMembers extends Avatar {

    private static final int MAX_TEAM_MEMBERS_TO_SHOW = 5;

    @Override
    public void init(BoardItemViewHolder vh, BoardItemData model) {
        // A null or empty team hides both the count text and the avatar row, so no avatars from a
        // previous bind stay visible.
        if (model.teamMembers == null || model.teamMembers.length == 0) {
            vh.teamsNumber.setVisibility(View.GONE);
            vh.teamMembersRoot.setVisibility(View.GONE);
            return;
        }
        final Resources resources = vh.teamsNumber.getResources();
        String tempName = resources.getQuantityString(R.plurals.number_of_people,
                model.teamMembers.length, model.teamMembers.length);
        vh.teamsNumber.setVisibility(View.VISIBLE);
        vh.teamsNumber.setText(tempName);

        vh.teamMembersRoot.setVisibility(View.VISIBLE);
        int membersLeft = Math.min(MAX_TEAM_MEMBERS_TO_SHOW, model.teamMembers.length);
        // When the team exceeds five, one slot is given up for the counter: with 8 members
        // membersLeft drops from 5 to 4 and the counter reads "+4".
        if (model.teamMembers.length > MAX_TEAM_MEMBERS_TO_SHOW) {
            membersLeft--;
            vh.avatarsCount.setVisibility(View.VISIBLE);
            vh.avatarsCount.setText("+" + (model.teamMembers.length - membersLeft));
        } else {
            vh.avatarsCount.setVisibility(View.GONE);
        }
        int userIndex = 0;
        for (int i = 0; i < vh.teamMembersRoot.getChildCount(); i++) {
            final View view = vh.teamMembersRoot.getChildAt(i);
            //Custom counter is at the same root and has different type
            if (!(view instanceof ImageView)) {
                continue;
            }
            if (userIndex < membersLeft) {
                view.setVisibility(View.VISIBLE);
                loadAvatar((ImageView) view, model.teamMembers[userIndex]);
                userIndex++;
            } else {
                view.setVisibility(View.GONE);
            }
        }
    }

}
