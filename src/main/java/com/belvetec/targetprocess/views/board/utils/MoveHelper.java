/*
 * Sends card moves on a board to the server and keeps the local board in step with the answer.
 * Each move is recorded as a pending action on a stack, and its request is built from the board's
 * current state, so the moved items must already sit in the target cell. On success the matching
 * pending action is dropped and the server's items are merged into their cells; on failure that
 * action and every action pushed after it are undone, newest first. All board changes go through
 * the fragment's cards provider and are followed by a refresh and a blink of the affected cards.
 */
package com.belvetec.targetprocess.views.board.utils;

import android.util.Pair;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.common.util.Formatter;
import com.belvetec.targetprocess.views.board.model.BoardData;
import com.belvetec.targetprocess.views.board.model.BoardItemsComparator;
import com.belvetec.targetprocess.views.board.request.MoveRequest;
import com.belvetec.targetprocess.views.board.ui.BoardCardsProvider;
import com.belvetec.targetprocess.views.board.ui.fragment.BoardFragment;
import com.belvetec.targetprocess.views.board.ui.view.board.grid.item.Item;
import com.belvetec.targetprocess.views.main.model.ViewsMenuItemData;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Stack;

public class MoveHelper {

    private final BoardFragment mFragment;
    /**
     * Moves whose requests have not yet finished, newest on top; an action leaves the stack either
     * through its success callback or when it is popped during a revert.
     */
    private final Stack<MoveAction> mPendingMoveActions = new Stack<>();

    public MoveHelper(BoardFragment fragment) {
        mFragment = fragment;
    }

    /**
     * row and cell locate the target cell, newCell is the index of the first moved item inside it,
     * and items carry their original row and column.
     */
    public void move(int row, int cell, int newCell, List<Item> items) {
        final MoveAction moveAction = new MoveAction(row, cell, newCell, items);
        mPendingMoveActions.push(moveAction);
        // The action's hashCode identifies it in both callbacks, which match pending actions by
        // that value.
        final int actionId = moveAction.hashCode();

        // The request flag comes from the board's prioritization settings, while the before and
        // after ids in the JSON depend on the cards provider's flag.
        final boolean isPrioritizable = mFragment.getBoard().prioritization != null
                && mFragment.getBoard().prioritization.isEnabled();

        MoveRequest request = new MoveRequest(mFragment.getAcid(), mFragment.getBoard(), isPrioritizable, createMovedItemsJson(moveAction));
        mFragment.request(request, new RequestListener<MoveRequest.Response>() {
            @Override
            public void onRequestFailure(SpiceException spiceException) {
                mFragment.showError("", spiceException);
                revertMoveAction(actionId);
            }

            @Override
            public void onRequestSuccess(MoveRequest.Response response) {
                // The loop breaks right after removing, so the stack is not iterated further once
                // modified. If a revert already popped this action, the response is not applied.
                for (MoveAction action : mPendingMoveActions) {
                    if (action.getId() == actionId) {
                        mPendingMoveActions.remove(action);
                        applyMoveActionResult(action, response);
                        break;
                    }
                }

            }
        });
    }

    /**
     * For each returned item, the cell at its x and y is looked up and skipped if absent. An item
     * not yet in that cell is added with a fresh id; otherwise its data is replaced. The cell is
     * then re-sorted by the board's cell ordering.
     */
    private void applyMoveActionResult(MoveAction moveAction, MoveRequest.Response response) {
        BoardCardsProvider boardCardsProvider = mFragment.getBoardCardsProvider();
        for (MoveRequest.MoveResponseItem responseItem : response.items) {
            BoardData.BoardCell cell = boardCardsProvider.getCell(responseItem.x, responseItem.y);
            if (cell == null) {
                continue;
            }
            Formatter.getInstance().formatDates(responseItem.dataItem.data);
            BoardData.BoardCellItem item = cell.findItemByIdBase64(responseItem.dataItem.idBase64);
            if (item == null) {
                responseItem.dataItem.itemId = responseItem.dataItem.generateUniqueId();
                cell.items.add(responseItem.dataItem);
            } else {
                updateItemData(item, responseItem);
                cell = updateItemCell(cell, item, responseItem.x, responseItem.y);
            }
            BoardItemsComparator.sort(cell.items, getCellItemsOrdering());
        }
        mFragment.onCardsChanged();
        mFragment.blinkCards(moveAction.items, mFragment.getResources().getColor(R.color.board_card_selected));
    }

    private ViewsMenuItemData.BoardAxisOrdering getCellItemsOrdering() {
        return mFragment.getBoard().cells == null ? null : mFragment.getBoard().cells.ordering;
    }

    /**
     * Moves the item to the cell at x and y when that cell exists and differs from fromCell, and
     * returns whichever cell now holds the item.
     */
    private BoardData.BoardCell updateItemCell(BoardData.BoardCell fromCell, BoardData.BoardCellItem item, String x, String y) {
        BoardData.BoardCell toCell = mFragment.getBoardCardsProvider().getCell(x, y);
        if (toCell != null && !fromCell.equals(toCell)) {
            fromCell.items.remove(item);
            toCell.items.add(item);
            return toCell;
        }
        return fromCell;
    }

    private void updateItemData(BoardData.BoardCellItem item, MoveRequest.MoveResponseItem response) {
        item.data = response.dataItem.data;
    }

    /**
     * Undoes pending moves from the newest down to the failed one, because later moves were made
     * on top of its result. The cards are refreshed and its items blinked only when the failed
     * action is found; if it is not on the stack, every pending move is undone without a refresh.
     */
    private void revertMoveAction(int actionId) {
        while (!mPendingMoveActions.isEmpty()) {
            MoveAction action = mPendingMoveActions.pop();
            action.revert(mFragment.getBoardCardsProvider(), getCellItemsOrdering());
            if (action.getId() == actionId) {
                mFragment.onCardsChanged();
                mFragment.blinkCards(action.items, mFragment.getResources().getColor(R.color.board_card_revert_change));
                break;
            }
        }
    }

    private boolean isBoardPrioritizable() {
        return mFragment.getBoardCardsProvider().isPrioritizable();
    }

    /**
     * Example: the target cell holds 5 items and 2 were dropped at index 1, so the moved items are
     * those at 1 and 2, beforeItemId is the item at 0 and afterItemId is the item at 3. Dropped at
     * index 3, the right border 5 reaches the count and afterItemId is empty; at index 0,
     * beforeItemId is empty.
     */
    private JsonElement createMovedItemsJson(MoveAction action) {
        final int row = action.row;
        final int cellIndex = action.column;
        final int newCellIndex = action.item;
        final List<Item> items = action.items;
        final BoardCardsProvider boardCardsProvider = mFragment.getBoardCardsProvider();

        final String x = boardCardsProvider.getCell(row, cellIndex).x;
        final String y = boardCardsProvider.getCell(row, cellIndex).y;
        final int itemsCountAtCell = boardCardsProvider.getItemsCountAtCell(row, cellIndex);

        int rightBorderCellIndex = newCellIndex + items.size();
        String afterItemId = rightBorderCellIndex >= itemsCountAtCell ? "" : boardCardsProvider.getCellItem(row, cellIndex, rightBorderCellIndex).idBase64;
        String beforeItemId = newCellIndex < 1 ? "" : boardCardsProvider.getCellItem(row, cellIndex, newCellIndex - 1).idBase64;
        JsonArray jsonItems = new JsonArray();

        // i walks the target cell from newCell while itemIndex walks the moved items, pairing each
        // new position with the item's old cell; positions holding no item are skipped.
        for (int i = newCellIndex, itemIndex = 0; i < newCellIndex + items.size() && itemIndex < items.size(); i++, itemIndex++) {
            JsonObject item = new JsonObject();
            BoardData.BoardCell oldCell = boardCardsProvider.getCell(items.get(itemIndex).row, items.get(itemIndex).column);
            BoardData.BoardCellItem movedItem = boardCardsProvider.getCellItem(row, cellIndex, i);
            if (movedItem == null) {
                continue;
            }
            item.addProperty("itemId", movedItem.idBase64);
            item.addProperty("type", movedItem.type);
            item.addProperty("x", x);
            item.addProperty("y", y);
            item.addProperty("oldX", oldCell.x);
            item.addProperty("oldY", oldCell.y);
            if (isBoardPrioritizable()) {
                item.addProperty("beforeItemId", beforeItemId);
                item.addProperty("afterItemId", afterItemId);
            }
            jsonItems.add(item);
        }
        return jsonItems;
    }

    /**
     * Snapshot of one move: the target cell, the insertion index and the items with their original
     * positions.
     */
    private static class MoveAction {

        public final int row;
        public final int column;
        public final int item;
        public final List<Item> items;

        MoveAction(int row, int cell, int newCell, List<Item> items) {
            this.row = row;
            this.column = cell;
            this.item = newCell;
            this.items = items;
        }

        /**
         * Removes each item from the target cell by id, attaches the items again and re-sorts
         * every original cell they came from; the target cell is not re-sorted.
         */
        public void revert(BoardCardsProvider boardCardsProvider, ViewsMenuItemData.BoardAxisOrdering itemsOrdering) {
            Set<Pair<Integer, Integer>> affectedCells = new HashSet<>();
            for (Item item : items) {
                boardCardsProvider.detach(row, column, item.id);
                affectedCells.add(new Pair<>(item.row, item.column));
            }
            boardCardsProvider.attach(items);
            for (Pair<Integer, Integer> cell : affectedCells) {
                BoardItemsComparator.sort(boardCardsProvider.getCell(cell.first, cell.second).items, itemsOrdering);
            }
        }

        public int getId() {
            return hashCode();
        }
    }
}
