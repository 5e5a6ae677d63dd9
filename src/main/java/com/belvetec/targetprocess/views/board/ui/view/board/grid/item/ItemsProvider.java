package com.belvetec.targetprocess.views.board.ui.view.board.grid.item;

import android.view.View;

/**
 * Backing data adapter for the grid. Responsible for displaying items.
 */
public interface ItemsProvider {

    /**
     * Get whole number of columns
     */
    int getColumnsCount();

    /**
     * Get whole number of rows in a column
     */
    int getRowsCount();

    /**
     * Get number of items in a cell
     */
    int getItemsCountAtCell(int column, int row);

    /**
     * The data set can contain elements with different view types.
     * This method is used to determine that.
     * @see RecyclerView.Adapter#getItemViewType(int)
     */
    Object getItemViewType(int column, int row, int item);

    /**
     * The data set can contain elements with different widths.
     * This method is used to determine that.
     */
    int getItemWidth(int column, int row, int item);

    /**
     * The data set can contain elements with different heights.
     * This method is used to determine that.
     */
    int getItemHeight(int column, int row, int item);

    /**
     * The item can have an identifier that can be used in the backing adapter for more advanced use.
     * @see RecyclerView.Adapter#getItemId(int)
     */
    Object getItemId(int column, int row, int item);

    /**
     * Get view for the item
     * @see RecyclerView.Adapter#onCreateViewHolder(ViewGroup, int)
     * @see RecyclerView.Adapter#onBindViewHolder(RecyclerView.ViewHolder, int)
     */
    View getItemView(View convertView, int column, int row, int item);

    /**
     * Called when an item is clicked.
     */
    void onItemClick(Object id, int column, int row, int item);
}
