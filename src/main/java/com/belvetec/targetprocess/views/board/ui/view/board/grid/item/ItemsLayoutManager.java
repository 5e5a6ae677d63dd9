package com.belvetec.targetprocess.views.board.ui.view.board.grid.item;

/**
 * The item layout manager responsible for positioning and measuring items in the grid
 */
public interface ItemsLayoutManager {
    /**
     * Called during item layout.
     */
    void update(ItemsProvider itemsProvider);

    /**
     * Get offset from the viewport left edge of the item
     * where the item should be placed horizontally in a cell
     */
    int getItemLeft(int itemWidth, int cellWidth, int column);

    /**
     * Get offset from the viewport top edge of the item
     * where the item should be placed vertically in a cell
     */
    int getItemTop(int itemHeight, int cellHeight, int row);

    /**
     * Get end-to-end cell width
     */
    int getCellWidth(int column, int itemsInColumn);

    /**
     * Get end-to-end cell height
     */
    int getCellHeight(int row, int itemsInRow);
}
