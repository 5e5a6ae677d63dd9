/*
 * Models a board as a grid of cells indexed [row][column], where each cell holds the X and Y axis
 * values it belongs to and a list of items. setCells installs a grid and then fills two maps from
 * axis value to column and row index, read from the first row and first column; getRow, getColumn,
 * containsCell and getColumnIds consult those maps. Until setCells is called the board is a single
 * empty cell. Cell items can be copied and serialized, with a fallback for ordering values that
 * are not Serializable.
 */
package com.belvetec.targetprocess.views.board.model;

import android.support.annotation.Nullable;

import com.google.api.client.util.Key;
import com.google.gson.annotations.SerializedName;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BoardData implements Serializable {

    /**
     * Cell equality and hash code use only x and y, so two cells at the same axes are equal
     * whatever items they hold.
     */
    public static class BoardCell implements Serializable {
        @Key
        public String x;
        @Key
        public String y;
        @Key
        public List<BoardCellItem> items = new ArrayList<>();
        @Key
        public int axisCount = -1;

        public BoardCellItem findItemByIdBase64(String id) {
            for (BoardCellItem item : items) {
                // Exact, case-sensitive match on the encoded id; returns the first hit or null,
                // and throws if a scanned item has a null idBase64.
                if (item.idBase64.equals(id)) { return item;}
            }
            return null;
        }

        public void replaceItem(BoardCellItem item) {
            for (int i = 0; i < items.size(); i++) {
                BoardCellItem currentItem = items.get(i);
                // Unlike findItemByIdBase64 this match ignores case; only the first matching
                // position is overwritten, and nothing changes when no item matches.
                if (currentItem.idBase64.equalsIgnoreCase(item.idBase64)) {
                    items.set(i, item);
                    break;
                }
            }
        }

        @Override
        public boolean equals(final Object o) {
            if (this == o) return true;
            if (o == null || BoardCell.class != o.getClass()) return false;

            final BoardCell cell = (BoardCell)o;

            if (x != null ? !x.equals(cell.x) : cell.x != null) return false;

            return y != null ? y.equals(cell.y) : cell.y == null;
        }

        @Override
        public int hashCode() {
            int result = x != null ? x.hashCode() : 0;
            result = 31 * result + (y != null ? y.hashCode() : 0);
            return result;
        }

    }


    public static class BoardCellItem implements Serializable {
        @Key("id")
        @SerializedName("id")
        public String idBase64;
        @Key
        public String type;
        @Key
        public BoardItemData data;
        @Key
        public String itemId;
        @Key("orderingValue")
        @SerializedName("orderingValue")
        public Object order;

        public BoardCellItem() {
        }

        /**
         * The copy shares the same data object and order value, but gets a fresh itemId from its
         * own identity hash code, so copies of one item can be told apart.
         */
        public BoardCellItem(BoardCellItem item) {
            this.idBase64 = item.idBase64;
            this.type = item.type;
            this.order = item.order;
            this.data = item.data;
            this.itemId = generateUniqueId();
        }

        public String generateUniqueId() {
            return String.valueOf(hashCode());
        }

        @Override
        public String toString() {
            // Without data the label falls back to type and itemId; with type "Bug" and itemId
            // "12345" this gives "Bug 12345".
            if (data == null) {
                return String.format("%s %s", type, itemId);
            }
            return data.getName();
        }

        private void writeObject(final ObjectOutputStream out) throws IOException {
            out.writeObject(idBase64);
            out.writeObject(type);
            // An order value that cannot be serialized is written as null instead, so writing the
            // item does not fail, and it reads back as null. readObject must read the five values
            // in this same order.
            if (order != null && !(order instanceof Serializable)) {
                out.writeObject(null);
            } else {
                out.writeObject(order);
            }
            out.writeObject(data);
            out.writeObject(itemId);
        }

        private void readObject(final ObjectInputStream in) throws IOException, ClassNotFoundException {
            idBase64 = (String) in.readObject();
            type = (String) in.readObject();
            order = in.readObject();
            data = (BoardItemData) in.readObject();
            itemId = (String) in.readObject();
        }
    }

    public boolean hasAxisX = false;
    public boolean hasAxisY = false;

    public boolean isPrioritizable;

    private BoardCell[][] mCells;
    private Map<String, Integer> mXtoColumn = new HashMap<>();
    private Map<String, Integer> mYtoRow = new HashMap<>();

    public BoardData() {
        mCells = new BoardCell[1][1];
        for (int y=0;y<mCells.length;y++) {
            for (int x=0;x<mCells[0].length;x++) {
                mCells[y][x] = new BoardCell();
            }
        }
    }

    public int getColumnsNumber() {
        if (mCells == null || mCells[0] == null) {
            return 0;
        }
        return mCells[0].length;
    }

    public int getRowsNumber() {
        if (mCells == null) {
            return 0;
        }
        return mCells.length;
    }

    public boolean isEmpty() {
        return getColumnsNumber() == 0 || getRowsNumber() == 0;
    }

    public BoardCell getCell(int row, int column) {
        return mCells[row][column];
    }

    /**
     * Null maps to row 0; an unknown name has no map entry, and unboxing the missing value throws
     * NullPointerException, so check containsCell first.
     */
    public int getRow(String yName) {
        if (yName == null) return 0;
        return mYtoRow.get(yName);
    }

    public int getColumn(String xName) {
        if (xName == null) return 0;
        return mXtoColumn.get(xName);
    }

    public boolean containsCell(String xName, String yName) {
        // An axis the board lacks is not checked, so with neither flag set any pair of names is
        // accepted.
        if (hasAxisX && !mXtoColumn.containsKey(xName)) {
            return false;
        }
        if (hasAxisY && !mYtoRow.containsKey(yName)) {
            return false;
        }
        return true;
    }

    public int getItemsCountAtCell(int row, int col) {
        BoardCell cell = getCell(row, col);
        if (cell != null && cell.items != null) {
            return cell.items.size();
        }
        return 0;
    }

    @Nullable
    public BoardCellItem getCellItem(int row, int col, int itemIndex) {
        BoardCell cell = getCell(row, col);
        if (cell.items.isEmpty() || itemIndex >= cell.items.size()) {
            return null;
        }
        return getCell(row, col).items.get(itemIndex);
    }

    public void setCells(BoardCell[][] cells) {
        mCells = cells;
        if (mCells != null) {
            buildAxesToCellMap();
        }
    }

    public List<String> getColumnIds() {
        List<String> result = new ArrayList<String>();
        for (String colId: mXtoColumn.keySet()) {
            if (colId != null) {
                result.add(colId);
            }
        }
        return result;
    }

    private void buildAxesToCellMap() {
        for (int i = 0; i < getRowsNumber(); i++) {
            // Row keys come from the y of each row's first cell and column keys from the x of each
            // column's top cell; a null axis value becomes a null key, which getColumnIds skips.
            mYtoRow.put(getCell(i, 0).y, i);
        }
        for (int i = 0; i < getColumnsNumber(); i++) {
            mXtoColumn.put(getCell(0, i).x, i);
        }
    }
}
