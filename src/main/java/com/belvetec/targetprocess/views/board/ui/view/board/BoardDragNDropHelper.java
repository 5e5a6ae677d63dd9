/*
 * Runs drag and drop of selected cards on the board view. Long presses toggle cards into a
 * selection; a scroll on a selected card zooms out and starts a platform drag. The drag events
 * then detach the selected cards, track the pointer, scroll near the edges and, on prioritizable
 * boards, keep an "EmptyCard" placeholder in the hovered cell. highlightDropArea runs during
 * drawing and computes the hovered cell that the drop and placeholder code read. On drop the cards
 * are attached at the target and the callback is told, or they are put back if nothing moved; drag
 * end removes the placeholder and restores any cards still selected.
 */
package com.belvetec.targetprocess.views.board.ui.view.board;

import android.content.ClipData;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.DragEvent;
import android.view.View;

import com.belvetec.targetprocess.views.board.model.BoardData;
import com.belvetec.targetprocess.views.board.ui.item.BoardItemRegistry;
import com.belvetec.targetprocess.views.board.ui.view.board.grid.item.Item;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BoardDragNDropHelper implements View.OnDragListener {

    /**
     * Receives the target cell, the insertion index inside that cell, and the moved items in
     * selection order.
     */
    public interface DragNDropCallback {
        void onAfterCardsDrop(int row, int column, int item, List<Item> afterCards);
    }
    /**
     * Delay in milliseconds before autoScrollOnDrag runs again after an edge scroll.
     */
    public static final int DELAY_MILLIS_BEFORE_NEXT_AUTO_SCROLL = 1;

    /**
     * Label put on the drag's ClipData; the started event accepts only drags carrying this label,
     * so other drags are ignored.
     */
    private static final String BOARD_CARD_DRAG_N_DROP = "BOARD_CARD_DRAG_N_DROP";
    /**
     * Width in pixels of the band along each view edge that triggers auto-scroll; the speed below
     * is the pixel offset applied per step.
     */
    private static final int AUTO_SCROLL_ON_DRAG_AREA = 125;
    private static final int AUTO_SCROLL_ON_DRAG_SPEED = 75;

    private DragNDropCallback mCallback;
    private final BoardView mBoardView;
    private RectF mDropCellArea = new RectF();
    private Paint mDropAreaHighlightPaint;
    private PointF mCurrentDragPosition = new PointF();

    private boolean mIsDragActive = false;
    /**
     * Selection keyed by item id; insertion order is kept, and it is the order cards are attached
     * in on drop.
     */
    private Map<Object, Item> mSelectedItems = new LinkedHashMap<>();

    /**
     * Hovered cell, or -1 when the pointer is outside every cell; only highlightDropArea sets
     * these, so the other methods see the values from the last draw.
     */
    private int mDropCellRow;
    private int mDropCellColumn;
    /**
     * A single placeholder item, reused for the whole drag; it is inserted into and removed from
     * the board data by its id.
     */
    private final BoardData.BoardCellItem mEmptyCard;
    /**
     * Where the placeholder currently sits; meaningful only while mHasEmptyCard is true.
     */
    private int mEmptyCardRow;
    private int mEmptyCardColumn;
    private int mEmptyCardItem;
    private boolean mHasEmptyCard;
    /**
     * Keeps at most one posted auto-scroll runnable pending.
     */
    private boolean mHasPendingAutoScrollTask = false;
    /**
     * Zoom level saved when a drag starts, so the drop can zoom back to it.
     */
    private float mOriginalZoomLevel;

    public BoardDragNDropHelper(BoardView boardView) {
        this.mBoardView = boardView;
        this.mEmptyCard = new BoardData.BoardCellItem();
        // The id comes from the instance's own hash code, giving removeItem and detach a key to
        // find the placeholder by.
        this.mEmptyCard.itemId = String.valueOf(this.mEmptyCard.hashCode());
        this.mEmptyCard.type = "EmptyCard";
        this.mDropAreaHighlightPaint = new Paint();
        this.mDropAreaHighlightPaint.setAntiAlias(true);
        this.mDropAreaHighlightPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public boolean onDrag(View view, DragEvent dragEvent) {
        // The placeholder is shown before the dragged cards are removed, using the drop cell found
        // by the last highlight pass.
        switch (dragEvent.getAction()) {
            case DragEvent.ACTION_DRAG_STARTED:
                showEmptyCardAtDropPosition();
                detachSelectedCards(mSelectedItems.values());
                break;
            case DragEvent.ACTION_DRAG_ENDED:
                stopDrag();
                break;
            case DragEvent.ACTION_DROP:
                onDrop();
                break;
            case DragEvent.ACTION_DRAG_LOCATION:
                updateDragPosition(dragEvent);
                break;
        }

        // Only the started event's result decides whether this listener takes the drag. Every
        // other event relayouts the grid so that data changes made here become visible.
        if (dragEvent.getAction() == DragEvent.ACTION_DRAG_STARTED) {
            return BOARD_CARD_DRAG_N_DROP.equals(dragEvent.getClipDescription().getLabel());
        } else {
            mBoardView.repositionItems();
            return false;
        }
    }

    /**
     * Starts a drag only when the touched item is already selected and no drag is running;
     * returning true tells BoardView to skip its scroll.
     */
    public boolean onDrag(Item touchedItem) {
        if (touchedItem != null && isItemSelected(touchedItem) && !isDragActive()) {
            zoomOutOnDrag();
            startDrag(touchedItem);

            return true;
        }

        return false;
    }

    /**
     * Toggles selection on long press; axis, axes and show-more items can never be selected.
     */
    public void onItemSelect(Item item) {
        if (item != null && isItemDragAllowed(item)) {
            if (isItemSelected(item)) {
                deselectItem(item);
            } else {
                selectItem(item);
            }
        }
    }

    /**
     * Reapplies selection to a newly created item by id: a selected id replaces the stored Item
     * with this one and marks its view, while any other view gets its selected flag cleared.
     */
    public void onCreateItem(Item item) {
        if (isItemSelected(item)) {
            selectItem(item);
        } else {
            deselectItem(item);
        }
    }

    /**
     * @return is drag gesture in progress
     */
    public boolean isDragActive() {
        return mIsDragActive;
    }

    /**
     * Called from {@link BoardView#onDraw(Canvas)} to highlight
     * cell which might accept dropped cards.
     *
     * @param canvas canvas which should contain drop area highlight
     */
    public void highlightDropArea(Canvas canvas) {
        // Reset first, so a pointer outside the grid leaves row or column at -1, and drops there
        // are refused.
        mDropCellRow = -1;
        mDropCellColumn = -1;
        mDropCellArea.setEmpty();

        final int[] rows = mBoardView.getRowsDimensions();
        // Find row under drag position
        for (int y = mBoardView.getFirstVisibleRowY(), row = mBoardView.getFirstVisibleRowIndex(); row < rows.length && y < mBoardView.getMeasuredHeight(); row++) {
            if (isPointInRange(mCurrentDragPosition.y, y, y + rows[row])) {
                mDropCellRow = row;
                mDropCellArea.top = y;
                mDropCellArea.bottom = y + rows[row];
                break;
            }
            y += rows[row];
        }

        final int[] columns = mBoardView.getColumnsDimensions();
        // Find column under drag position
        for (int x = mBoardView.getFirstVisibleColumnX(), column = mBoardView.getFirstVisibleColumnIndex();
             column < columns.length && x < mBoardView.getMeasuredWidth();
             column++) {
            if (isPointInRange(mCurrentDragPosition.x, x, x + columns[column])) {
                mDropCellColumn = column;
                mDropCellArea.left = x;
                mDropCellArea.right = x + columns[column];
                break;
            }
            x += columns[column];
        }

        // Paints only cells that accept drops, using the color set through
        // setDropAreaHighlightColor.
        if (isDropAtCellAllowed(mDropCellRow, mDropCellColumn)) {
            canvas.drawRect(mDropCellArea, mDropAreaHighlightPaint);
        }
    }

    public void setCallback(DragNDropCallback callback) {
        this.mCallback = callback;
    }

    public void setDropAreaHighlightColor(int color) {
        this.mDropAreaHighlightPaint.setColor(color);
    }

    private boolean isBoardPrioritizable() {
        return mBoardView.getData().isPrioritizable();
    }

    /**
     * Removes cards and their views from board before they are dropped.
     *
     * @param draggedItems items which are dragging
     */
    private void detachSelectedCards(Collection<Item> draggedItems) {
        for (Item item : draggedItems) {
            mBoardView.removeItem(item.id);
        }
        // Views are removed from the layout first, then the items are detached from the data.
        mBoardView.getData().detach(draggedItems);
    }

    /**
     * Puts still-selected cards back through attach and clears the selection; an empty selection
     * does nothing.
     */
    private void restoreNonDroppedCardsBackToCells() {
        if (mSelectedItems.size() == 0) {
            return;
        }
        mBoardView.getData().attach(new ArrayList<Item>(mSelectedItems.values()));
        mSelectedItems.clear();
    }

    /**
     * Zoom back in at the drop position
     */
    private void zoomInOnDrop() {
        mBoardView.zoomWithAnimation(mOriginalZoomLevel, mCurrentDragPosition.x, mCurrentDragPosition.y);
    }

    private void zoomOutOnDrag() {
        // Saves the current zoom before animating to the minimum, so zoomInOnDrop can return to
        // it.
        mOriginalZoomLevel = mBoardView.getZoom();
        mBoardView.zoomWithAnimation(mBoardView.getZoomMin());
    }

    private void updateDragPosition(DragEvent event) {
        mCurrentDragPosition.x = event.getX();
        mCurrentDragPosition.y = event.getY();

        // Scrolls first, then places the placeholder for the new position.
        autoScrollOnDrag();
        showEmptyCardAtDropPosition();
    }

    private void showEmptyCardAtDropPosition() {
        // The placeholder is used only on prioritizable boards, where a card's index inside a cell
        // matters.
        if (!isBoardPrioritizable()) {
            return;
        }

        if (!isDropAtCellAllowed(mDropCellRow, mDropCellColumn)) {
            removeEmptyCard();
            return;
        }

        // if we are hovering over visible item, show empty item right before it.
        for (Item item : mBoardView.getVisibleItems()) {
            if (item.contains(mCurrentDragPosition) && isDropAtCellAllowed(item.row, item.column)) {
                showEmptyCard(item.row, item.column, item.item);
                return;
            }
        }

        //  display placeholder at specified cell by default
        if (mDropCellRow != mEmptyCardRow || mDropCellColumn != mEmptyCardColumn) {
            removeEmptyCard();
            showEmptyCard(mDropCellRow, mDropCellColumn, getItemsCountAtCell(mDropCellRow, mDropCellColumn));
        }
    }

    private void showEmptyCard(int row, int column, int item) {
        // Returns early when the placeholder is already at this exact slot, so it is not removed
        // and re-added on every move event.
        boolean emptyCardShowingAlready = mEmptyCardRow == row && mEmptyCardColumn == column && mEmptyCardItem == item;
        if (mHasEmptyCard && emptyCardShowingAlready) {
            return;
        }
        removeEmptyCard();

        mEmptyCardRow = row;
        mEmptyCardColumn = column;
        mEmptyCardItem = item;

        mBoardView.getData().add(mEmptyCardRow, mEmptyCardColumn, mEmptyCardItem, mEmptyCard);
        mHasEmptyCard = true;
    }

    private void removeEmptyCard() {
        if (mHasEmptyCard) {
            mBoardView.removeItem(mEmptyCard.itemId);
            // Both the layout view and the data entry are removed; the flag is cleared so repeated
            // calls do nothing.
            mBoardView.getData().detach(mEmptyCardRow, mEmptyCardColumn, mEmptyCard.itemId);
            mHasEmptyCard = false;
        }
    }

    /**
     * Auto scroll if drag point in
     * {@link #AUTO_SCROLL_ON_DRAG_AREA}.
     */
    private void autoScrollOnDrag() {
        boolean autoScrolled = false;
        // Each edge is checked on its own, so a corner scrolls on both axes. Example: with a width
        // of 1080, the right band spans 955..1080 and offsets content by -75.
        if (isPointInRange(mCurrentDragPosition.x, 0, AUTO_SCROLL_ON_DRAG_AREA)) {
            mBoardView.offsetBy(AUTO_SCROLL_ON_DRAG_SPEED, 0);
            autoScrolled = true;
        }
        if (isPointInRange(mCurrentDragPosition.x, mBoardView.getMeasuredWidth() - AUTO_SCROLL_ON_DRAG_AREA, mBoardView.getMeasuredWidth())) {
            mBoardView.offsetBy(-AUTO_SCROLL_ON_DRAG_SPEED, 0);
            autoScrolled = true;
        }
        if (isPointInRange(mCurrentDragPosition.y, 0, AUTO_SCROLL_ON_DRAG_AREA)) {
            mBoardView.offsetBy(0, AUTO_SCROLL_ON_DRAG_SPEED);
            autoScrolled = true;
        }
        if (isPointInRange(mCurrentDragPosition.y, mBoardView.getMeasuredHeight() - AUTO_SCROLL_ON_DRAG_AREA, mBoardView.getMeasuredHeight())) {
            mBoardView.offsetBy(0, -AUTO_SCROLL_ON_DRAG_SPEED);
            autoScrolled = true;
        }

        // Posts one follow-up step. The flag is still set while that step runs, so the step posts
        // nothing more; later steps need another location event.
        if (autoScrolled && isDragActive() && !mHasPendingAutoScrollTask) {
            mHasPendingAutoScrollTask = true;
            mBoardView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    autoScrollOnDrag();
                    mHasPendingAutoScrollTask = false;
                }
            }, DELAY_MILLIS_BEFORE_NEXT_AUTO_SCROLL);
        }
    }

    private boolean isItemDragAllowed(Item item) {
        // Axes, axis items and show-more items stay fixed and cannot be dragged.
        return !BoardItemRegistry.AXES_TYPES.equals(item.type) && !BoardItemRegistry.AXIS_ITEM.equals(item.type) && !BoardItemRegistry.SHOW_MORE.equals(item.type);
    }

    /**
     * Adds item to current drag n drop selection
     *
     * @param item item to select
     */
    private void selectItem(Item item) {
        item.view.setSelected(true);
        // Keyed by id so the entry survives when the grid creates a new Item object for the same
        // card.
        mSelectedItems.put(item.id, item);
    }

    /**
     * Removes item from current drag n drop selection
     *
     * @param item item to deselect
     */
    private void deselectItem(Item item) {
        item.view.setSelected(false);
        mSelectedItems.remove(item.id);
    }

    /**
     * Cards are dropped into cell
     */
    private void onDrop() {
        // A drop outside an allowed cell does nothing here; the DRAG_ENDED event that follows
        // restores the cards.
        if (!isDropAtCellAllowed(mDropCellRow, mDropCellColumn)) {
            return;
        }

        zoomInOnDrop();
        // The placeholder is removed before attaching, so its slot index is taken by the real
        // cards. Prioritizable boards drop at that slot; other boards append to the end of the
        // hovered cell.
        removeEmptyCard();

        if (isBoardPrioritizable()) {
            dropSelectedCards(mEmptyCardRow, mEmptyCardColumn, mEmptyCardItem);
        } else {
            dropSelectedCards(mDropCellRow, mDropCellColumn, getItemsCountAtCell(mDropCellRow, mDropCellColumn));
        }
    }

    private int getItemsCountAtCell(int row, int column) {
        return mBoardView.getData().getItemsCountAtCell(row, column);
    }

    private void dropSelectedCards(int row, int column, int item) {
        // Copied because the selection is cleared after a successful drop.
        final List<Item> items = new ArrayList<>(mSelectedItems.values());

        boolean cardsMoved = false;
        // A card counts as moved when its cell differs. On prioritizable boards a single card also
        // moves when its index differs, and any group of two or more always counts as moved.
        // Example: one card at (2,3,0) dropped at (2,3,0) is restored, not attached.
        for (Item selectedItem : items) {
            cardsMoved = !(selectedItem.row == row && selectedItem.column == column);
            if (isBoardPrioritizable()) {
                cardsMoved = !(!cardsMoved && items.size() <= 1 && selectedItem.item == item);
            }
            if (cardsMoved) {
                break;
            }
        }

        if (cardsMoved) {
            mBoardView.getData().attach(row, column, item, items);
            // Clearing here leaves nothing for the later restore in stopDrag.
            mSelectedItems.clear();
            if (mCallback != null) {
                mCallback.onAfterCardsDrop(row, column, item, items);
            }
        } else {
            restoreNonDroppedCardsBackToCells();
        }
    }

    private void stopDrag() {
        // Runs on every DRAG_ENDED, including after a successful drop, so restore only acts on
        // cards that were not attached.
        mIsDragActive = false;
        removeEmptyCard();
        restoreNonDroppedCardsBackToCells();
    }

    private boolean isItemSelected(Item item) {
        return item != null && mSelectedItems.containsKey(item.id);
    }

    private void startDrag(Item touchedItem) {
        mIsDragActive = true;
        // The shadow shows the touched card plus a count of all selected cards.
        final View.DragShadowBuilder shadowBuilder = new CardShadowBuilder(touchedItem.view, mSelectedItems.size());
        final ClipData data = ClipData.newPlainText(BOARD_CARD_DRAG_N_DROP, "");

        touchedItem.view.startDrag(data, shadowBuilder, null, 0);
        // The pointer position starts at the card's center, since no location event has arrived
        // yet.
        mCurrentDragPosition.x = touchedItem.view.getX() + touchedItem.view.getWidth() / 2;
        mCurrentDragPosition.y = touchedItem.view.getY() + touchedItem.view.getHeight() / 2;
    }

    /**
     * Negative indices mean the pointer is outside the grid. Row 0 is refused when the board has
     * an X axis, and column 0 when it has a Y axis.
     */
    private boolean isDropAtCellAllowed(int row, int column) {
        if (row < 0 || column < 0) {
            return false;
        }

        final boolean disallowDropOnAxisX = mBoardView.getData().hasAxisX() && row == 0;
        final boolean disallowDropOnAxisY = mBoardView.getData().hasAxisY() && column == 0;

        return !disallowDropOnAxisX && !disallowDropOnAxisY;
    }

    private boolean isPointInRange(float point, float from, float to) {
        // Both ends are inclusive, so a point on an edge that two cells share matches the earlier
        // cell in the scan.
        return point >= from && point <= to;
    }
}
