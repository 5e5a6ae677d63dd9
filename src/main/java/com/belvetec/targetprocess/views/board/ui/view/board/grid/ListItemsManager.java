package com.belvetec.targetprocess.views.board.ui.view.board.grid;

import com.belvetec.targetprocess.views.board.ui.BoardCardsProvider;
import com.belvetec.targetprocess.views.board.ui.view.board.grid.item.ItemsLayoutManager;
import com.belvetec.targetprocess.views.board.ui.view.board.grid.item.ItemsProvider;

public class ListItemsManager implements ItemsLayoutManager {

    private static final int MARGIN_BETWEEN_ITEMS = 8;

    private final int mItemPadding;
    private ItemsProvider mData;

    public ListItemsManager(int itemPadding) {
        mItemPadding = itemPadding;
    }

    @Override
    public int getCellHeight(int cellRow, int cellColumn) {
        int result = 0;
        int itemsCount = mData.getItemsCountAtCell(cellRow, cellColumn);
        if (itemsCount != 0) {
            int marginBetweenCards = Math.max(0, (itemsCount - 1) * MARGIN_BETWEEN_ITEMS);
            result = itemsCount * (mData.getItemHeight(cellRow, cellColumn, 0)) + marginBetweenCards + mItemPadding * 2;
        }
        return result;
    }

    @Override
    public int getCellWidth(int cellRow, int cellColumn) {
        int result = 0;
        int itemsCount = mData.getItemsCountAtCell(cellRow, cellColumn);
        if (itemsCount != 0) {
            result = mData.getItemWidth(cellRow, cellColumn, 0) + mItemPadding * 2;
        }
        return result;
    }

    @Override
    public int getItemLeft(int itemRow, int itemColumn, int loadedItemIndex) {
        int result;
        if (mData instanceof BoardCardsProvider && ((BoardCardsProvider) mData).isAxisItem(itemRow, itemColumn)) {
            result = 0;
        } else {
            result = mItemPadding;
        }
        return result;
    }

    @Override
    public int getItemTop(int itemRow, int itemColumn, int loadedItemIndex) {
        int result;
        if (mData instanceof BoardCardsProvider && ((BoardCardsProvider) mData).isAxisItem(itemRow, itemColumn)) {
            result = 0;
        } else {
            int heightWithMargin = MARGIN_BETWEEN_ITEMS + mData.getItemHeight(itemRow, itemColumn, 0);
            result = mItemPadding + loadedItemIndex * heightWithMargin;
        }
        return result;
    }

    @Override
    public void update(ItemsProvider data) {
        mData = data;
    }
}
