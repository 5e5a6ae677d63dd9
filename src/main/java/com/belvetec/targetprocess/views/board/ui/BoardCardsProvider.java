/*
 * Supplies a board grid view with its cells, sizes and item views from a BoardData model. When the
 * board has an X or Y axis, row 0 or column 0 holds the axis header items. Each row shows at most
 * a capped number of cards per cell, and the last visible slot becomes a show-more card that
 * raises that row's cap; once the cap reaches what has been loaded, the Callback is asked to load
 * more. Drag moves run as detach then attach: removed items wait in a map keyed by id until they
 * are reinserted, and the axis counters are kept in step. Per-row show counts and per-cell load
 * counts can be saved to and restored from a Bundle.
 */
package com.belvetec.targetprocess.views.board.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;

import com.google.api.client.util.Key;
import com.google.gson.JsonObject;
import com.belvetec.targetprocess.App;
import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.common.util.SparseIntArrayParcelable;
import com.belvetec.targetprocess.views.board.model.BoardData;
import com.belvetec.targetprocess.views.board.model.BoardItemData;
import com.belvetec.targetprocess.views.board.model.BoardItemsComparator;
import com.belvetec.targetprocess.views.board.ui.item.BoardItem;
import com.belvetec.targetprocess.views.board.ui.item.BoardItemRegistry;
import com.belvetec.targetprocess.views.board.ui.item.BoardItemViewHolder;
import com.belvetec.targetprocess.views.board.ui.item.card.ShowMoreCard;
import com.belvetec.targetprocess.views.board.ui.view.board.grid.item.Item;
import com.belvetec.targetprocess.views.board.ui.view.board.grid.item.ItemsProvider;
import com.belvetec.targetprocess.views.main.model.ViewsMenuItemData;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;

import org.apache.commons.lang3.StringUtils;

import timber.log.Timber;

public class BoardCardsProvider implements ItemsProvider {

    /**
     * Bundle keys shared by getSavedState and restoreFromSavedState.
     */
    private static final String KEY_EXTRA_CARDS_TO_SHOW = "KEY_EXTRA_CARDS_TO_SHOW";
    private static final String KEY_EXTRA_LOADED_CARDS = "KEY_EXTRA_LOADED_CARDS";
    /**
     * Both the base number of cards visible per cell and the amount each show-more click adds to a
     * row's cap.
     */
    private static final int CARD_INCREMENT_STEP_PHONE = 10;
    private static final int CARD_INCREMENT_STEP_TABLET = 12;
    /**
     * Size of one load batch per cell; showMoreCards compares the row cap against it and
     * getMaxCardGroupsLoaded divides by it, so it must not be zero.
     */
    private final int mMaxCardsAtCellBeforeLoadNewCards;
    private final LayoutInflater mInflater;
    /**
     * Extra cards shown per row index beyond the increment step, grown by showMoreCards; rows with
     * no entry read as 0.
     */
    private SparseIntArray mExtraCardsToShow = new SparseIntArray();
    /**
     * Cards requested per cell beyond the first batch, always raised in whole batches by
     * keepExtraLoadedCardsAtRow.
     */
    private HashMap<BoardData.BoardCell, Integer> mExtraLoadedCardsAtCell = new HashMap<>();
    /**
     * Items taken out by detach, keyed by item id, waiting for attach; both attach overloads clear
     * this map, so any entry not reinserted is dropped.
     */
    private HashMap<Object, BoardData.BoardCellItem> mDetachedItems = new HashMap<>();
    private int mCardWidth;
    private int mCardHeight;
    private int mAxisItemWidth;
    private int mAxisItemHeight;
    private boolean mShrinkEmptyColumns = false;
    private boolean mIsListMode = true;
    private BoardData mBoard;
    private final Callback mCallback;
    private final boolean mIsPhone;

    /**
     * The card height is read through getCardHeight while mIsListMode still has its default of
     * true, so a new provider starts with the list-mode height.
     */
    public BoardCardsProvider(Context context, @Nonnull BoardData board, int maxCardsAtCellBeforeLoadNewCards, boolean isPhone, Callback callback) {
        mInflater = LayoutInflater.from(context);
        mBoard = board;

        mCallback = callback;
        mMaxCardsAtCellBeforeLoadNewCards = maxCardsAtCellBeforeLoadNewCards;
        mCardWidth = context.getResources().getDimensionPixelSize(R.dimen.board_card_width);
        mCardHeight = getCardHeight();
        mAxisItemWidth = context.getResources().getDimensionPixelSize(R.dimen.board_axis_item_width);
        mAxisItemHeight = context.getResources().getDimensionPixelSize(R.dimen.board_axis_item_height);
        mIsPhone = isPhone;
    }

    public BoardCardsProvider(Context context, int maxCardsAtCellBeforeLoadNewCards, boolean isPhone, Callback callback) {
        this(context, new BoardData(), maxCardsAtCellBeforeLoadNewCards, isPhone, callback);
    }

    public Bundle getSavedState() {
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_EXTRA_CARDS_TO_SHOW, new SparseIntArrayParcelable(mExtraCardsToShow));
        bundle.putSerializable(KEY_EXTRA_LOADED_CARDS, mExtraLoadedCardsAtCell);
        return bundle;
    }

    /**
     * Replaces both counters with the objects stored by getSavedState; if a key is missing from
     * the bundle, that field becomes null.
     */
    public void restoreFromSavedState(Bundle savedState) {
        mExtraCardsToShow = savedState.getParcelable(KEY_EXTRA_CARDS_TO_SHOW);
        mExtraLoadedCardsAtCell = (HashMap<BoardData.BoardCell, Integer>) savedState.getSerializable(KEY_EXTRA_LOADED_CARDS);
    }

    /**
     * Takes the largest per-cell extra load count and divides it by the batch size with integer
     * division; with a batch of 20 and cells at 20 and 40, this gives 40 / 20 = 2, and an empty
     * map gives 0.
     */
    public int getMaxCardGroupsLoaded() {
        int maxLoaded = 0;
        for (Map.Entry<BoardData.BoardCell, Integer> entry : mExtraLoadedCardsAtCell.entrySet()) {
            if (entry.getValue().compareTo(maxLoaded) > 0) {
                maxLoaded = entry.getValue();
            }
        }

        return maxLoaded / mMaxCardsAtCellBeforeLoadNewCards;
    }

    public BoardData getBoardData() {
        return mBoard;
    }

    /**
     * The height has to be recomputed here because getCardHeight chooses its dimension from the
     * mode.
     */
    public void setListMode(boolean isListMode) {
        mIsListMode = isListMode;
        mCardHeight = getCardHeight();
    }

    @Override
    public int getRowsCount() {
        return mBoard.getRowsNumber();
    }

    @Override
    public int getColumnsCount() {
        return mBoard.getColumnsNumber();
    }

    /**
     * A column collapses only when the board has an X axis and that column's header item at row 0
     * reports an axisCount of 0; the top-left corner is exempt when both axes exist, so the axes
     * cell keeps its width.
     */
    @Override
    public int getItemWidth(int row, int column, int item) {
        boolean isFirstAxisCell = hasAxisX() && hasAxisY() && row == 0 && column == 0;
        boolean isEmptyColumnOnAxis = hasAxisX() && getCellItem(0, column, 0).data.axisCount == 0;
        // columns without cards collapse to zero width when shrinking is on
        if (mShrinkEmptyColumns && !isFirstAxisCell && isEmptyColumnOnAxis)
            return 0;

        return isAxisY(column) ? mAxisItemWidth : mCardWidth;
    }

    @Override
    public int getItemHeight(int row, int column, int item) {
        // Axis headers in either direction use the axis height; all other items use the current
        // card height.
        return isAxisX(row) || isAxisY(column) ? mAxisItemHeight : mCardHeight;
    }

    @Override
    public int getItemsCountAtCell(int row, int column) {
        // Caps the visible count at the row's limit; with a phone step of 10, no extras and 25
        // cards, the cell exposes 10 slots.
        return Math.min(getCardsNumberAtCell(row, column), getMaxNumberOfCardsForCellAtRow(row));
    }

    @Override
    public View getItemView(View convertView, int row, int column, int item) {
        BoardItem viewType = getItemViewType(row, column, item);
        if (convertView == null) {
            convertView = createView(viewType.getViewResourceId());
        }
        initializeView(viewType, convertView, row, column, item);
        return convertView;
    }

    @Override
    public Object getItemId(int row, int column, int item) {
        return getCellItem(row, column, item).itemId;
    }

    /**
     * The order of checks matters: the axes corner comes first, then headers, then a missing item,
     * empty cells, and finally the show-more slot. With 25 cards and a cap of 10, item 9 is
     * SHOW_MORE, so 9 real cards show plus the button; with exactly 10 cards, no show-more
     * appears.
     */
    @Override
    public BoardItem getItemViewType(final int row, final int column, final int item) {
        if (isAxisX(row) && isAxisY(column)) {
            return BoardItemRegistry.AXES_TYPES;
        }

        if (isAxisX(row) || isAxisY(column)) {
            return BoardItemRegistry.AXIS_ITEM;
        }

        BoardData.BoardCellItem cellItem = getCellItem(row, column, item);
        if (cellItem == null) {
            return BoardItemRegistry.UNDEFINED;
        }

        if (BoardItemRegistry.get(cellItem.type).equals(BoardItemRegistry.EMPTY)) {
            return BoardItemRegistry.EMPTY;
        }

        boolean isCardCountExceed = getCardsNumberAtCell(row, column) > getMaxNumberOfCardsForCellAtRow(row);
        boolean isLastItem = item == getMaxNumberOfCardsForCellAtRow(row) - 1;
        if (isCardCountExceed && isLastItem) {
            return BoardItemRegistry.SHOW_MORE;
        }


        return mIsListMode ? BoardItemRegistry.getSmallCard(cellItem.type) : BoardItemRegistry.get(cellItem.type);
    }

    /**
     * Returns early when there is no callback, so showMoreCards, which calls the callback without
     * a check, is only reached with one present. Clicks on axis headers are ignored.
     */
    @Override
    public void onItemClick(Object id, int row, int column, int item) {
        if (mCallback == null) {
            return;
        }

        if (isAxisX(row) || isAxisY(column)) {
            return;
        }

        if (getItemViewType(row, column, item) instanceof ShowMoreCard) {
            showMoreCards(row, column);
            return;
        }

        mCallback.onCardClick(id, getCellItem(row, column, item));
    }

    /**
     * Removes only the first item whose id matches, parks it in mDetachedItems and lowers the axis
     * counters once; the id must not be null.
     */
    public void detach(int row, int column, Object id) {
        List<BoardData.BoardCellItem> cells = getCellItems(row, column);
        for (int i = 0; i < cells.size(); i++) {
            BoardData.BoardCellItem cellItem = cells.get(i);
            if (id.equals(cellItem.itemId)) {
                mDetachedItems.put(id, cells.remove(i));
                decreaseAxisCounters(row, column);
                return;
            }
        }
    }

    /**
     * The x and y of each cell are used as column id and row id; cells absent from this board are
     * skipped. Items are appended as given, and axis counters are not changed here.
     */
    public void addCardsFromCells(List<BoardData.BoardCell> cellsToRestore) {
        for (BoardData.BoardCell cellToRestore : cellsToRestore) {
            BoardData.BoardCell cell = getCell(cellToRestore.x, cellToRestore.y);
            if (cell == null)
                continue;

            cell.items.addAll(cellToRestore.items);
        }
    }

    /**
     * Scans every cell, including axis cells, and compares ids without regard to case; a cell is
     * added once for each matching item, so a cell holding the entity twice appears twice.
     */
    public List<BoardData.BoardCell> findCellsWithEntity(String entityId) {
        List<BoardData.BoardCell> cells = new ArrayList<>();
        for (int row = 0; row < mBoard.getRowsNumber(); row++) {
            for (int column = 0; column < mBoard.getColumnsNumber(); column++) {
                List<BoardData.BoardCellItem> cellItems = getCellItems(row, column);
                for (BoardData.BoardCellItem cellItem : cellItems) {
                    if (entityId.equalsIgnoreCase(cellItem.idBase64)) {
                        cells.add(getCell(row, column));
                    }
                }
            }
        }

        return cells;
    }

    /**
     * Returns the first case-insensitive match in row-major order, or null if no cell holds the
     * id.
     */
    public BoardData.BoardCellItem findEntityById(String entityId) {
        for (int row = 0; row < mBoard.getRowsNumber(); row++) {
            for (int column = 0; column < mBoard.getColumnsNumber(); column++) {
                List<BoardData.BoardCellItem> cellItems = getCellItems(row, column);
                for (BoardData.BoardCellItem cellItem : cellItems) {
                    if (entityId.equalsIgnoreCase(cellItem.idBase64)) {
                        return cellItem;
                    }
                }
            }
        }

        return null;
    }

    /**
     * Removes every matching item in the cell and lowers the axis counters once per removal,
     * turning the cell's row and column ids into indices through the board.
     */
    public void removeEntityFromCell(BoardData.BoardCell cell, String entityId) {
        List<BoardData.BoardCellItem> items = cell.items;
        Iterator<BoardData.BoardCellItem> iterator = items.iterator();
        while (iterator.hasNext()) {
            BoardData.BoardCellItem next = iterator.next();
            if (entityId.equalsIgnoreCase(next.idBase64)) {
                iterator.remove();
                decreaseAxisCounters(mBoard.getRow(cell.y), mBoard.getColumn(cell.x));
            }
        }
    }

    /**
     * If findCellsWithEntity lists a cell twice, the first pass removes all matches and the second
     * finds none.
     */
    public void removeEntity(String entityId) {
        List<BoardData.BoardCell> cells = findCellsWithEntity(entityId);
        for (BoardData.BoardCell cell : cells) {
            removeEntityFromCell(cell, entityId);
        }
    }

    public boolean hasAxisX() {
        return mBoard.hasAxisX;
    }

    public boolean hasAxisY() {
        return mBoard.hasAxisY;
    }

    public boolean isAxisItem(int row, int column) {
        return isAxisX(row) || isAxisY(column);
    }

    /**
     * The insert index is clamped to the list size, so inserting at item 7 into 3 items appends at
     * index 3; both axis counters then go up by one.
     */
    public void add(int row, int column, int item, BoardData.BoardCellItem cellItem) {
        List<BoardData.BoardCellItem> cellItems = getCellItems(row, column);
        cellItems.add(Math.min(item, cellItems.size()), cellItem);
        increaseAxisCounters(row, column);
    }

    /**
     * Ids not on the board are ignored. When an axis is absent, its index falls back to the first
     * content row or column. The item is inserted at the front and the cell is then sorted by the
     * given ordering, so its final position comes from the comparator.
     */
    public void add(String columnId, String rowId, BoardData.BoardCellItem newCell, ViewsMenuItemData.BoardAxisOrdering ordering) {
        if (!mBoard.containsCell(columnId, rowId)) {
            return;
        }
        add(
                hasAxisY() ? mBoard.getRow(rowId) : getFirstCellRow(),
                hasAxisX() ? mBoard.getColumn(columnId) : getFirstCellColumn(),
                0,
                newCell
        );

        BoardItemsComparator.sort(getCell(columnId, rowId).items, ordering);
    }

    /**
     * Acts only when the cell already holds an item with the same idBase64, and then delegates the
     * swap to the cell.
     */
    public void replace(BoardData.BoardCell mFromCell, BoardData.BoardCellItem mCellToRemove) {
        BoardData.BoardCellItem boardCellItem = mFromCell.findItemByIdBase64(mCellToRemove.idBase64);
        if (boardCellItem == null)
            return;

        mFromCell.replaceItem(mCellToRemove);
    }

    /**
     * Starts from a copy of the old item; type is taken from the new item only if non-empty and
     * order only if non-null. Each declared data field is then copied from newItem only when the
     * JSON "data" object carries its key, so a partial payload leaves the other fields at their
     * old values. A reflection failure is logged and skips that field.
     */
    public BoardData.BoardCellItem mergeEntities(BoardData.BoardCellItem oldItem, BoardData.BoardCellItem newItem, JsonObject newItemJson) {
        BoardData.BoardCellItem resultItem = new BoardData.BoardCellItem(oldItem);
        if (StringUtils.isNoneEmpty(newItem.type))
            resultItem.type = newItem.type;
        if (newItem.order != null)
            resultItem.order = newItem.order;

        JsonObject newCellData = newItemJson.get("data").getAsJsonObject();

        // copy only the data fields that are present in the JSON payload
        Field[] dstFields = resultItem.data.getClass().getDeclaredFields();
        for (Field field : dstFields) {
            Key keyAnnotation = field.getAnnotation(Key.class);
            // The JSON key is the @Key value, or the field name when the annotation is absent or
            // left at its "##default" value.
            String annotationValue = keyAnnotation != null && !"##default".equals(keyAnnotation.value())
                    ? keyAnnotation.value()
                    : field.getName();
            if (!newCellData.has(annotationValue))
                continue;

            try {
                Field fieldFromDst = newItem.data.getClass().getField(field.getName());
                field.set(resultItem.data, fieldFromDst.get(newItem.data));
            } catch (NoSuchFieldException e) {
                Timber.e(e);
            } catch (IllegalAccessException e) {
                Timber.e(e);
            }
        }

        return resultItem;
    }

    /**
     * Sorting by ascending item index makes lower positions fill first, so later insert indices
     * still point where intended. Only ids that were detached are reinserted. The caller's list is
     * reordered in place.
     */
    public void attach(List<Item> items) {
        sortItems(items);
        for (Item item : items) {
            if (mDetachedItems.containsKey(item.id)) {
                add(item.row, item.column, item.item, mDetachedItems.get(item.id));
            }
        }
        mDetachedItems.clear();
    }

    public void detach(Collection<Item> items) {
        for (Item item : items) {
            detach(item.row, item.column, item.id);
        }
    }

    /**
     * Walks the carried items backwards and inserts each at the same index; carrying A, B, C to
     * toItem 2 inserts C, then B ahead of it, then A, leaving A, B, C at 2, 3 and 4.
     */
    public void attach(int toRow, int toColumn, int toItem, List<Item> carriedCells) {
        for (int i = carriedCells.size() - 1; i >= 0; i--) {
            BoardData.BoardCellItem cellItem = mDetachedItems.get(carriedCells.get(i).id);
            if (cellItem != null)
                add(toRow, toColumn, toItem, cellItem);
        }
        mDetachedItems.clear();
    }

    public BoardData.BoardCell getCell(int row, int column) {
        return mBoard.getCell(row, column);
    }

    @Nullable
    public BoardData.BoardCellItem getCellItem(int row, int column, int item) {
        return mBoard.getCellItem(row, column, item);
    }

    /**
     * When an axis is absent, the matching index falls back to the first content row or column;
     * returns null for ids not on the board.
     */
    @Nullable
    public BoardData.BoardCell getCell(String columnId, String rowId) {
        if (mBoard.containsCell(columnId, rowId)) {
            return getCell(
                    mBoard.hasAxisY ? mBoard.getRow(rowId) : getFirstCellRow(),
                    mBoard.hasAxisX ? mBoard.getColumn(columnId) : getFirstCellColumn()
            );
        } else {
            return null;
        }
    }

    public boolean isPrioritizable() {
        return mBoard.isPrioritizable;
    }

    /**
     * Delegates to the current view type's blink with the item's view and data; a null item is
     * ignored.
     */
    public void blinkItem(Item item, int blinkWhat) {
        if (item == null)
            return;

        BoardData.BoardCellItem cellItem = getCellItem(item.row, item.column, item.item);
        BoardItemData cellData = cellItem.data;
        getItemViewType(item.row, item.column, item.item).blink(item.view, cellData, blinkWhat);
    }

    /**
     * Only sets the flag; it takes effect the next time a width is queried.
     */
    public void shrinkEmptyColumns(boolean shrinkEmptyColumns) {
        mShrinkEmptyColumns = shrinkEmptyColumns;
    }

    private int getCardHeight() {
        return mIsListMode
                ? App.getAppResources().getDimensionPixelSize(R.dimen.cell)
                : App.getAppResources().getDimensionPixelSize(R.dimen.board_card_height);
    }

    /**
     * Orders by item index alone; row and column are ignored.
     */
    private void sortItems(List<Item> items) {
        Collections.sort(items, new Comparator<Item>() {
            @Override
            public int compare(Item i1, Item i2) {
                if (i1.item == i2.item) {
                    return 0;
                } else if (i1.item > i2.item) {
                    return 1;
                } else {
                    return -1;
                }
            }
        });
    }

    private boolean isAxisY(int column) {
        return hasAxisY() && column == 0;
    }

    private boolean isAxisX(int row) {
        return hasAxisX() && row == 0;
    }

    /**
     * With an X axis, row 0 is the header, so content starts at row 1; getFirstCellColumn applies
     * the same rule to the Y axis.
     */
    private int getFirstCellRow() {
        return hasAxisX() ? 1 : 0;
    }

    private int getFirstCellColumn() {
        return hasAxisY() ? 1 : 0;
    }

    /**
     * With a phone step of 10 and a batch of 30, the first click makes the cap 20, and 20 >= 30 +
     * 0 is false, so nothing loads. The second click makes the cap 30 and a load is requested for
     * 0 + 30 = 30 cards; the next load waits until the cap reaches 60. The count is read before
     * keepExtraLoadedCardsAtRow raises it, so the requested amount equals the new stored total.
     * onCardsChanged always runs.
     */
    private void showMoreCards(int row, int column) {
        mExtraCardsToShow.put(row, mExtraCardsToShow.get(row, 0) + getCardsIncrementStep());

        BoardData.BoardCell cell = getCell(row, column);
        int extraCardsLoadedAtCell = getExtraLoadedCardsAtCell(cell);

        boolean needsToLoadMore = getMaxNumberOfCardsForCellAtRow(row) >= (mMaxCardsAtCellBeforeLoadNewCards + extraCardsLoadedAtCell);
        if (needsToLoadMore) {
            keepExtraLoadedCardsAtRow(row);
            mCallback.onLoadMoreCards(mBoard.getColumnIds(), cell.y, extraCardsLoadedAtCell + mMaxCardsAtCellBeforeLoadNewCards);
        }

        mCallback.onCardsChanged();
    }

    /**
     * Starts at the first content column to skip the Y-axis header, and raises every cell in the
     * row by one batch so the row stays in step.
     */
    private void keepExtraLoadedCardsAtRow(int row) {
        for(int col = getFirstCellColumn(); col < getColumnsCount(); col++) {
            BoardData.BoardCell cell = getCell(row, col);
            mExtraLoadedCardsAtCell.put(cell, getExtraLoadedCardsAtCell(cell) + mMaxCardsAtCellBeforeLoadNewCards);
        }
    }

    private int getCardsIncrementStep() {
        return mIsPhone ? CARD_INCREMENT_STEP_PHONE : CARD_INCREMENT_STEP_TABLET;
    }

    private List<BoardData.BoardCellItem> getCellItems(int row, int column) {
        return getCell(row, column).items;
    }

    /**
     * A cell with no entry has had nothing extra loaded, so this returns 0.
     */
    private int getExtraLoadedCardsAtCell(BoardData.BoardCell cell) {
        return mExtraLoadedCardsAtCell.get(cell) == null ? 0 : mExtraLoadedCardsAtCell.get(cell);
    }

    private int getCardsNumberAtCell(int row, int column) {
        return mBoard.getItemsCountAtCell(row, column);
    }

    /**
     * The cap is the same for every cell in a row: the step plus the row's extras.
     */
    private int getMaxNumberOfCardsForCellAtRow(int row) {
        return getCardsIncrementStep() + mExtraCardsToShow.get(row, 0);
    }

    /**
     * Relies on the view holder tag set by createView, so recycled views must come from this
     * provider.
     */
    private void initializeView(BoardItem type, View view, final int row, final int column, final int item) {
        type.init((BoardItemViewHolder) view.getTag(), getCellItem(row, column, item).data);
    }

    /**
     * Inflates without a parent and stores a new view holder as the tag, so later calls to
     * initializeView can reuse it.
     */
    private View createView(int resId) {
        View view = mInflater.inflate(resId, null);
        BoardItemViewHolder viewHolder = new BoardItemViewHolder();
        viewHolder.init(view);
        view.setTag(viewHolder);
        return view;
    }


    /**
     * Header items at (0, column) and (row, 0) count the cards in their column and row.
     * getItemWidth reads the column count to decide on shrinking, and decreaseAxisCounters
     * reverses this change.
     */
    private void increaseAxisCounters(int row, int column) {
        if (hasAxisX())
            getCellItem(0, column, 0).data.axisCount += 1;
        if (hasAxisY())
            getCellItem(row, 0, 0).data.axisCount += 1;
    }

    private void decreaseAxisCounters(int row, int column) {
        if (hasAxisX())
            getCellItem(0, column, 0).data.axisCount -= 1;
        if (hasAxisY())
            getCellItem(row, 0, 0).data.axisCount -= 1;
    }

    /**
     * onLoadMoreCards receives all column ids, the row id of the clicked cell and the total number
     * of extra cards to fetch per cell.
     */
    public interface Callback {
        void onLoadMoreCards(List<String> sprints, String id, int maxCards);
        void onCardClick(Object id, BoardData.BoardCellItem data);
        void onCardsChanged();
    }
}
