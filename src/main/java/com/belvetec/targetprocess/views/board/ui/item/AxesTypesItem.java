/*
 * Binds a board item that shows only a name, using the card_axes_types layout.
 */
package com.belvetec.targetprocess.views.board.ui.item;

import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.views.board.model.BoardItemData;

public class AxesTypesItem extends AxisItem {

    /**
     * Does not call super.init, so the inherited axis-count binding never runs here.
     */
    @Override
    public void init(BoardItemViewHolder holder, BoardItemData data) {
        if (data == null) return;
        holder.title.setText(data.getName());
    }

    @Override
    public int getViewResourceId() {
        return R.layout.card_axes_types;
    }

}
