/*
 * Base for every board item: a subclass supplies a layout id and may supply card parts. init hands
 * the same holder and data to each part in array order, and blink is an empty hook.
 */
package com.belvetec.targetprocess.views.board.ui.item;

import android.view.View;

import com.belvetec.targetprocess.views.board.model.BoardItemData;
import com.belvetec.targetprocess.views.board.ui.item.part.CardPart;

public abstract class BoardItem {

    public void init(BoardItemViewHolder holder, BoardItemData data) {
        if (data == null) return;
        CardPart[] parts = getParts();
        for(int i = 0; i < parts.length; i++) {
            parts[i].init(holder, data);
        }
    }

    public void blink(View view, BoardItemData data, int screenWidth) {

    }

    public abstract int getViewResourceId();

    /**
     * The default empty array makes the base init bind nothing.
     */
    public CardPart[] getParts() {
        return new CardPart[]{};
    }

}
