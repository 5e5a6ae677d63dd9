/*
 * A show-more card with its own layout whose only binding step is setting the title text.
 */
package com.belvetec.targetprocess.views.board.ui.item.card;

import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.views.board.model.BoardItemData;
import com.belvetec.targetprocess.views.board.ui.item.BoardItemViewHolder;

public class ShowMoreCard extends Card {

    @Override
    public int getViewResourceId() {
        return R.layout.card_show_more;
    }

    @Override
    public void init(BoardItemViewHolder holder, BoardItemData data) {
        // Replaces Card.init without calling it, so neither BoardItem's binding nor the
        // activated-state background update runs.
        holder.title.setText(R.string.board_show_more);
    }
}
