/*
 * Binds an axis item by writing the data's name and its axisCount, as decimal text, into the
 * card_axis_item layout.
 */
package com.belvetec.targetprocess.views.board.ui.item;

import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.views.board.model.BoardItemData;

public class AxisItem extends BoardItem {

    /**
     * Replaces BoardItem.init without calling it, so getParts is never consulted for this item.
     */
    @Override
    public void init(BoardItemViewHolder holder, BoardItemData data) {
        if (data == null) return;
        holder.title.setText(data.getName());
        holder.axisCount.setText(String.valueOf(data.axisCount));
    }

    @Override
    public int getViewResourceId() {
        return R.layout.card_axis_item;
    }

}
