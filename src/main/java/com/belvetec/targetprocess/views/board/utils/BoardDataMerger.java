/*
 * Collects the X axis, Y axis, cell and counter slices of a board as they arrive through the
 * setters, then lays them out on demand as one two-dimensional grid. getBoardData can be called at
 * any time, and any slice not yet set is treated as absent. In the grid the first row holds X axis
 * headers when an X axis has items, and the first column holds Y headers when a Y axis has items,
 * so every body position is shifted by one for each header. Counter values are written onto the
 * header cells, and the cells slice also supplies the prioritizable flag.
 */
package com.belvetec.targetprocess.views.board.utils;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.belvetec.targetprocess.views.board.model.BoardData;
import com.belvetec.targetprocess.views.board.model.BoardData.BoardCell;
import com.belvetec.targetprocess.views.board.model.BoardItemData;
import com.belvetec.targetprocess.views.board.request.BoardSliceRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class BoardDataMerger {

    private List<BoardCell> mAxisX;
    private List<BoardCell> mAxisY;
    private List<BoardCell> mCells;
    private List<BoardCell> mCounters;
    private boolean mIsPrioritizable;
    private String mAxisXName;
    private String mAxisYName;

    /**
     * True once both axis slices have been set, even if either list is empty; cells and counters
     * are not checked.
     */
    public boolean ixAxesInitialized() {
        return mAxisX != null && mAxisY != null;
    }

    public BoardData getBoardData() {
        return mergeCellsIntoBoard(mAxisX, mAxisY, mCells, mCounters);
    }

    public void setAxesCounters(List<BoardCell> counters) {
        mCounters = counters;
    }

    public List<BoardCell> getAxisX() {
        return mAxisX;
    }

    public String getAxisXName() {
        return mAxisXName;
    }

    public void setAxisX(BoardSliceRequest.Response response) {
        mAxisX = response.items;
        mAxisXName = response.axisName;
    }

    public List<BoardCell> getAxisY() {
        return mAxisY;
    }

    public String getAxisYName() {
        return mAxisYName;
    }

    public void setAxisY(BoardSliceRequest.Response response) {
        mAxisY = response.items;
        mAxisYName = response.axisName;
    }

    /**
     * The prioritizable flag passed on in the merged board is only updated here, so it stays false
     * until a cells slice arrives.
     */
    public void setCells(BoardSliceRequest.Response response) {
        mCells = response.items;
        mIsPrioritizable = response.isPrioritizable;
    }

    /**
     * Returns null when neither axis has items and there are no cells; otherwise returns a
     * BoardData whose grid has one header row or column for each present axis. Placeholder cells
     * are created for every position first, so positions with no matching cell still carry the x
     * and y of their axes.
     */
    private BoardData mergeCellsIntoBoard(@Nullable List<BoardData.BoardCell> axisX, @Nullable List<BoardData.BoardCell> axisY, @Nullable List<BoardData.BoardCell> cells, @Nullable List<BoardData.BoardCell> counters) {
        final boolean hasAxisX = axisX != null && axisX.size() > 0;
        final boolean hasAxisY = axisY != null && axisY.size() > 0;
        final boolean hasCells = cells != null && cells.size() > 0;
        final boolean hasCounter = counters != null && counters.size() > 0;
        if (!hasAxisX && !hasAxisY && !hasCells) {
            return null;
        } else {
            // Index maps start at 1 when the other axis takes the first column or row; for
            // example, with both axes X ids map to columns 1..n and Y ids to rows 1..m.
            Map<String, Integer> axisXItemsMap = mapAxisIdsToIndices(axisX, hasAxisY ? 1 : 0, true);
            Map<String, Integer> axisYItemsMap = mapAxisIdsToIndices(axisY, hasAxisX ? 1 : 0, false);
            Map<String, Integer> axisXCounterMap = new HashMap();
            Map<String, Integer> axisYCounterMap = new HashMap();

            // A counter with both x and y set feeds both maps, and a later counter for the same id
            // overwrites an earlier one.
            if (hasCounter) {
                Iterator iterator = counters.iterator();

                while (iterator.hasNext()) {
                    BoardData.BoardCell cell = (BoardData.BoardCell) iterator.next();
                    if (!TextUtils.isEmpty(cell.x)) {
                        axisXCounterMap.put(cell.x, cell.axisCount);
                    }

                    if (!TextUtils.isEmpty(cell.y)) {
                        axisYCounterMap.put(cell.y, cell.axisCount);
                    }
                }
            }

            // Each dimension is at least as large as its axis, or 1 when only cells exist.
            // Example: an X axis of 3 items, no Y axis and some cells give sizeY 1 and sizeX 3, so
            // the grid is 2 by 3 with the headers in row 0.
            int outgoingCellsSize = hasCells ? 1 : 0;
            int sizeY = Math.max(outgoingCellsSize, axisY != null ? axisY.size() : 0);
            int sizeX = Math.max(outgoingCellsSize, axisX != null ? axisX.size() : 0);
            // With an axis on one side only and no cells, the other dimension still gets one body
            // row or column, so the grid has a body position beside the headers.
            if (sizeY == 0 && hasAxisX) {
                ++sizeY;
            }

            if (sizeX == 0 && hasAxisY) {
                ++sizeX;
            }

            // The first row holds the X axis headers and the first column the Y axis headers
            BoardData.BoardCell[][] outgoingCells = new BoardData.BoardCell[sizeY + (hasAxisX ? 1 : 0)][sizeX + (hasAxisY ? 1 : 0)];

            int i;
            int j;
            for (i = 0; i < outgoingCells.length; ++i) {
                for (j = 0; j < outgoingCells[0].length; ++j) {
                    outgoingCells[i][j] = new BoardData.BoardCell();
                }
            }

            // Body positions take x from their column's axis entry and y from their row's,
            // subtracting the header offset to get the axis index.
            for (i = hasAxisX ? 1 : 0; i < outgoingCells.length; ++i) {
                for (j = hasAxisY ? 1 : 0; j < outgoingCells[0].length; ++j) {
                    if (hasAxisX) {
                        outgoingCells[i][j].x = axisX.get(j - (hasAxisY ? 1 : 0)).x;
                    }

                    if (hasAxisY) {
                        outgoingCells[i][j].y = axisY.get(i - (hasAxisX ? 1 : 0)).y;
                    }
                }
            }

            // Header cells are the axis cells themselves, replacing the placeholders, and their
            // counts come from the counter maps.
            if (axisX != null) {
                for (i = 0; i < axisX.size(); ++i) {
                    outgoingCells[0][i + (hasAxisY ? 1 : 0)] = axisX.get(i);
                    applyAxisCount(outgoingCells[0][i + (hasAxisY ? 1 : 0)], axisXCounterMap.get(axisX.get(i).x));
                }
            }

            if (axisY != null) {
                for (i = 0; i < axisY.size(); ++i) {
                    outgoingCells[i + (hasAxisX ? 1 : 0)][0] = axisY.get(i);
                    applyAxisCount(outgoingCells[i + (hasAxisX ? 1 : 0)][0], axisYCounterMap.get(axisY.get(i).y));
                }
            }

            // The top-left corner exists only when both axes have items; it gets a single item
            // named after the Y and X axis names, whose id is the hash of that text.
            if (hasAxisX && hasAxisY) {
                String axisName = String.format("%s / %s", mAxisYName, mAxisXName);

                BoardData.BoardCellItem axisItem = new BoardData.BoardCellItem();
                axisItem.itemId = String.valueOf(axisName.hashCode());
                axisItem.data = new BoardItemData();
                axisItem.data.setName(axisName);

                outgoingCells[0][0].items = new ArrayList();
                outgoingCells[0][0].items.add(axisItem);
            }

            // A cell is placed only if each present axis contains its coordinate, so cells outside
            // the axes are dropped. When an axis is missing the cell goes to the first body row or
            // column, and a later cell at the same position replaces an earlier one.
            if (cells != null) {
                for (BoardData.BoardCell cell : cells) {
                    if ((!hasAxisX || axisXItemsMap.containsKey(cell.x)) && (!hasAxisY || axisYItemsMap.containsKey(cell.y))) {
                        if (hasAxisY && axisYItemsMap.containsKey(cell.y)) {
                            i = axisYItemsMap.get(cell.y);
                        } else {
                            i = hasAxisX ? 1 : 0;
                        }

                        if (hasAxisX && axisXItemsMap.containsKey(cell.x)) {
                            j = axisXItemsMap.get(cell.x);
                        } else {
                            j = hasAxisY ? 1 : 0;
                        }

                        outgoingCells[i][j] = cell;
                    }
                }
            }

            BoardData data = new BoardData();
            data.setCells(outgoingCells);

            data.hasAxisX = hasAxisX;
            data.hasAxisY = hasAxisY;
            data.isPrioritizable = mIsPrioritizable;
            return data;
        }
    }

    /**
     * Sets the count only when the cell has a first item with data and a counter was found; both
     * the item data and the cell receive it.
     */
    private void applyAxisCount(BoardData.BoardCell cell, Integer count) {
        if (cell != null && cell.items != null && cell.items.size() != 0) {
            if (cell.items.get(0).data != null && count != null) {
                cell.items.get(0).data.axisCount = count;
                cell.axisCount = count;
            }
        }
    }

    /**
     * Maps each axis cell's x (for the X axis) or y to consecutive indices starting at index; a
     * repeated id keeps the last index. Returns an empty map for a null axis.
     */
    private Map<String, Integer> mapAxisIdsToIndices(@Nullable List<BoardData.BoardCell> axis, int index, boolean isX) {
        Map<String, Integer> map = new HashMap();
        if (axis != null) {
            Iterator iterator = axis.iterator();

            while (iterator.hasNext()) {
                BoardData.BoardCell cell = (BoardData.BoardCell) iterator.next();
                map.put(isX ? cell.x : cell.y, index++);
            }
        }

        return map;
    }
}
