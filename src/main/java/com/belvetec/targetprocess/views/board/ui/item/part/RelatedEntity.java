/*
 * Shows a related entity as a badge plus its name, taking the badge style from the
 * BoardItemRegistry entry for the entity's type.
 */
package com.belvetec.targetprocess.views.board.ui.item.part;

import android.text.TextUtils;
import android.view.View;

import com.belvetec.targetprocess.views.board.model.BoardItemData;
import com.belvetec.targetprocess.views.board.ui.item.BoardItemRegistry;
import com.belvetec.targetprocess.views.board.ui.item.BoardItemViewHolder;

/** Special part of board item, uses the board item registry to get related entity badge style. */
public class RelatedEntity implements CardPart {

    @Override
    public void init(BoardItemViewHolder holder, BoardItemData data) {
        // Both name and type must be non-empty. If either is missing, badge and text are hidden
        // together so neither appears half-filled.
        if (TextUtils.isEmpty(data.relatedEntityName) || TextUtils.isEmpty(data.relatedEntityType)) {
            holder.relatedEntityBadge.setVisibility(View.GONE);
            holder.relatedEntityValue.setVisibility(View.GONE);
        } else {
            holder.relatedEntityBadge.setVisibility(View.VISIBLE);
            holder.relatedEntityBadge.setStyle(BoardItemRegistry.get(data.relatedEntityType).getBadgeStyle());
            holder.relatedEntityValue.setVisibility(View.VISIBLE);
            holder.relatedEntityValue.setText(data.relatedEntityName);
        }
    }
}
