package com.belvetec.targetprocess.views.board.ui.view.board.grid.item;

import android.graphics.PointF;
import android.view.View;

/**
 * Description of one item in the data set.
 */
public class Item {

    /**
     *  Item identifier that can be used in the backing adapter for more advanced use.
     */
    public Object id;

    /**
     * Type of the view returned by the backing adapter.
     */
    public Object type;

    /**
     * View instance representing the item, returned by a backing adapter
     */
    public View view;

    /**
     * Row number of a cell where the item should be placed
     */
    public int row;

    /**
     * Column number of a cell where the item should be placed
     */
    public int column;

    /**
     * Item number in a cell
     */
    public int item;

    /**
     * Edges are exclusive, so a point exactly on the view's border is outside. Coordinates are
     * compared with the view's bounds in its parent. With no view bound, nothing is hit.
     */
    public boolean contains(PointF point) {
        if (view != null) {
            return point.x > view.getLeft() && point.x < view.getRight()
                    && point.y > view.getTop() && point.y < view.getBottom();
        } else {
            return false;
        }
    }
}
