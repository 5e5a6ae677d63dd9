/*
 * Bundles a batch of board changes into one event. Each ModificationData entry pairs a create,
 * update or delete type with the X and Y axis values of the target cell, the parsed cell item and
 * its raw JSON form; every field is set once in a constructor and only read afterwards.
 */
package com.belvetec.targetprocess.views.board.event;

import com.google.gson.JsonObject;
import com.belvetec.targetprocess.views.board.model.BoardData;

import java.util.List;

public class BoardModificationEvent {
    public enum ModificationType {
        CREATE,
        UPDATE,
        DELETE
    }

    public static class ModificationData {
        private final ModificationType mType;
        private final String mAxisX;
        private final String mAxisY;
        private final BoardData.BoardCellItem mDataItem;
        private final JsonObject mItemJson;

        public ModificationData(ModificationType type, String axisX, String axisY, BoardData.BoardCellItem dataItem, JsonObject itemJson) {
            mType = type;
            mAxisX = axisX;
            mAxisY = axisY;
            mDataItem = dataItem;
            mItemJson = itemJson;
        }

        public ModificationType getType() {
            return mType;
        }

        public String getAxisX() {
            return mAxisX;
        }

        public String getAxisY() {
            return mAxisY;
        }

        public BoardData.BoardCellItem getDataItem() {
            return mDataItem;
        }

        public JsonObject getJsonItem() {
            return mItemJson;
        }
    }

    private final List<ModificationData> mItems;

    /**
     * Keeps the caller's list itself, so later changes to that list show through getItems.
     */
    public BoardModificationEvent(List<ModificationData> items) {
        mItems = items;
    }

    public List<ModificationData> getItems() {
        return mItems;
    }
}
