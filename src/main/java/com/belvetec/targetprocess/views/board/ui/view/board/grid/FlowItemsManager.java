package com.belvetec.targetprocess.views.board.ui.view.board.grid;

import com.belvetec.targetprocess.views.board.ui.BoardCardsProvider;
import com.belvetec.targetprocess.views.board.ui.view.board.grid.item.ItemsLayoutManager;
import com.belvetec.targetprocess.views.board.ui.view.board.grid.item.ItemsProvider;

public class FlowItemsManager implements ItemsLayoutManager {

    private final int mItemPadding;
    private final boolean mIsPhone;
    private ItemsProvider mData;
    private int[] mColumnsWidthInCards;

    public FlowItemsManager(int itemPadding, boolean isPhone) {
        mItemPadding = itemPadding;
        mIsPhone = isPhone;
    }

    @Override
    public int getCellHeight(int cellRow, int cellColumn) {
        int result = 0;
        int itemsCount = mData.getItemsCountAtCell(cellRow, cellColumn);
        if (itemsCount != 0) {
            int rowsCount = (int) Math.ceil((float) getCardsCountAtCell(cellRow, cellColumn) / mColumnsWidthInCards[cellColumn]);
            result = rowsCount * (mData.getItemHeight(cellRow, cellColumn, 0) + mItemPadding) + mItemPadding;
        }
        return result;
    }

    @Override
    public int getCellWidth(int cellRow, int cellColumn) {
        int result = 0;
        int itemsCount = mData.getItemsCountAtCell(cellRow, cellColumn);
        if (itemsCount != 0) {
            result = mColumnsWidthInCards[cellColumn] * (mData.getItemWidth(cellRow, cellColumn, 0) + mItemPadding) + mItemPadding;
        }
        return result;
    }

    @Override
    public int getItemLeft(int itemRow, int itemColumn, int loadedItemIndex) {
        int result;
        if (mData instanceof BoardCardsProvider && ((BoardCardsProvider) mData).isAxisItem(itemRow, itemColumn)) {
            result = 0;
        } else {
            int widthWithMargin = mItemPadding + mData.getItemWidth(itemRow, itemColumn, 0);
            result = mItemPadding + loadedItemIndex % mColumnsWidthInCards[itemColumn] * widthWithMargin;
        }
        return result;
    }

    @Override
    public int getItemTop(int itemRow, int itemColumn, int loadedItemIndex) {
        int result;
        if (mData instanceof BoardCardsProvider && ((BoardCardsProvider) mData).isAxisItem(itemRow, itemColumn)) {
            result = 0;
        } else {
            int heightWithMargin = mItemPadding + mData.getItemHeight(itemRow, itemColumn, 0);
            result = mItemPadding + (loadedItemIndex / mColumnsWidthInCards[itemColumn]) * heightWithMargin;
        }
        return result;
    }

    @Override
    public void update(ItemsProvider data) {
        mData = data;
        calculateColumnsWidthInCards(mData.getRowsCount(), mData.getColumnsCount());
    }

    protected int getCardsCountAtCell(int cellRow, int cellColumn) {
        return mData.getItemsCountAtCell(cellRow, cellColumn);
    }

    private void calculateColumnsWidthInCards(int rowsCount, int columnsCount) {
        mColumnsWidthInCards = new int[columnsCount];
        for (int columnIndex = 0; columnIndex < columnsCount; columnIndex++) {
            int maxCardWidth = 0;
            for (int rowIndex = 0; rowIndex < rowsCount; rowIndex++) {
                maxCardWidth = Math.max(maxCardWidth, getCellWidthInCards(rowIndex, columnIndex));
            }
            mColumnsWidthInCards[columnIndex] = maxCardWidth;
        }
    }

    private int getCellWidthInCards(int cellRow, int cellColumn) {
        if (mIsPhone) {
            return 1;
        }
        // More cards in a cell make it wider, up to five cards across
        int itemsCount = getCardsCountAtCell(cellRow, cellColumn);
        if (itemsCount > 72) {
            return 5;
        }
        if (itemsCount > 48) {
            return 4;
        }
        if (itemsCount > 24) {
            return 3;
        }
        if (itemsCount > 10) {
            return 2;
        }
        return 1;
    }
}
