/*
 * Shows a two-dimensional board of cells that scrolls in both directions and keeps only the items
 * touching the viewport attached as child views. The data provider supplies row, column and item
 * counts, ids and views, and the items layout manager supplies cell sizes and item offsets inside
 * a cell. Each scroll or fling changes negative pixel offsets, moves the attached children
 * directly, then recomputes the first visible row and column, adds newly visible items and
 * detaches the rest into a per-type view cache. Subclasses can pin the first row and/or first
 * column; those cells are laid out at zero and skip movement on the pinned axis.
 */
package com.belvetec.targetprocess.views.board.ui.view.board.grid;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.OverScroller;

import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.common.util.Utils;
import com.belvetec.targetprocess.views.board.ui.view.board.CustomGestureDetector;
import com.belvetec.targetprocess.views.board.ui.view.board.grid.item.Item;
import com.belvetec.targetprocess.views.board.ui.view.board.grid.item.ItemsLayoutManager;
import com.belvetec.targetprocess.views.board.ui.view.board.grid.item.ItemsProvider;
import com.belvetec.targetprocess.views.board.ui.view.board.grid.utils.StickyAxisHelperUtils;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class GridView<DATA extends ItemsProvider> extends ViewGroup {

    /**
     * Detached item views keyed by view type, handed back to the provider as convert views when
     * new items are created.
     */
    protected ViewsCache mViewsCache;

    /*items dimensions*/

    protected int[] columns;
    protected int[] rows;

    /**
     * View-space position of the first visible column's left edge and the first visible row's top
     * edge; always zero or negative, as they start from the scroll offsets and only grow by whole
     * column widths or row heights while those stay off-screen.
     */
    protected int firstVisibleColumnX = 0;
    protected int firstVisibleRowY = 0;
    protected int firstVisibleColumnIndex = 0;
    protected int firstVisibleRowIndex = 0;

    protected int cellPadding;
    protected Item touchedItem;

    protected DATA data;
    /**
     * Attached items keyed by the provider's item id, so an id shown twice maps to a single view.
     */
    protected Map<Object, Item> visibleItems = new HashMap<>();

    private GestureDetector mGestureDetector;
    private OverScroller mScroller;
    private Paint mLinePaint;

    private ItemsLayoutManager mItemsLayoutManager;

    /**
     * Scroll offsets of the content: zero at the top-left, negative as the content moves left or
     * up, kept in [-bounds, 0] by adjustOffsetDelta.
     */
    private int mOffsetX;
    private int mOffsetY;

    /**
     * Last row and column index reached by the latest fillGrid; items beyond them are detached by
     * removeInvisibleItems.
     */
    private int mLastVisibleRow = Integer.MAX_VALUE;
    private int mLastVisibleColumn = Integer.MAX_VALUE;
    private int mGridContentWidth = 0;
    private int mGridContentHeight = 0;

    /**
     * Set by repositionItems so the next fillGrid re-measures and re-lays out items that are
     * already attached; fillGrid clears it when done.
     */
    private boolean mRepositionVisibleItems;

    /**
     * Scratch collections reused on every pass so scrolling does not allocate; mItemBounds is
     * overwritten by each getItemBounds call.
     */
    private Set<Object> mItemIdsToRemove = new HashSet<>();
    private Rect mItemBounds = new Rect();


    public GridView(Context context) {
        this(context, null);
    }

    public GridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public int getGridLineColor() {
        return mLinePaint.getColor();
    }

    public void setGridLineColor(int color) {
        mLinePaint.setColor(color);
    }

    public float getGridLineWidth() {
        return mLinePaint.getStrokeWidth();
    }

    public void setGridLineWidth(float width) {
        mLinePaint.setStrokeWidth(width);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        // Only the two scroll offsets are saved; row, column and item state is rebuilt from the
        // data.
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);
        ss.offsetX = mOffsetX;
        ss.offsetY = mOffsetY;
        return ss;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        // The restored offsets are not applied to the viewport here; the next calculateViewport,
        // for example via setData, uses them.
        mOffsetX = ss.offsetX;
        mOffsetY = ss.offsetY;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mGestureDetector.onTouchEvent(event);
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // The scroller reports a positive scroll position, so the target offset is its negation
        // and the delta is target minus current; for example mOffsetX -100 and currX 150 give a
        // delta of -50, ending at -150.
        if (mScroller.computeScrollOffset()) {
            offsetBy(-mOffsetX - mScroller.getCurrX(), -mOffsetY - mScroller.getCurrY());
        }
    }

    @Override
    protected int computeHorizontalScrollRange() {
        return mGridContentWidth;
    }

    @Override
    protected int computeHorizontalScrollOffset() {
        return -mOffsetX;
    }

    @Override
    protected int computeVerticalScrollRange() {
        return mGridContentHeight;
    }

    @Override
    protected int computeVerticalScrollOffset() {
        return -mOffsetY;
    }

    @Override
    public void draw(Canvas canvas) {
        // Lines are drawn after super.draw so they lie on top of the item views.
        super.draw(canvas);
        if (data == null) {
            return;
        }
        drawHorizontalLines(canvas);
        drawVerticalLines(canvas);
    }

    public Item getVisibleItem(Object itemId) {
        return visibleItems.get(itemId);
    }

    /**
     * Full rebuild: every attached item returns to the cache before sizes and viewport are
     * recomputed and the grid is filled again.
     */
    public void redrawItems() {
        removeAllItems();
        calculateGridDimensions();
        calculateViewport();
        fillGrid();
        ViewCompat.postInvalidateOnAnimation(this);
    }

    /**
     * Keeps the attached views but re-lays them out at their new cells, then update drops those
     * that are no longer visible.
     */
    public void repositionItems() {
        mRepositionVisibleItems = true;
        calculateGridDimensions();
        calculateViewport();
        update();
    }

    /**
     * Gesture distances are positive when content should move left or up, hence the negation into
     * offset deltas.
     */
    public boolean onScroll(float offsetX, float offsetY) {
        offsetBy(-offsetX, -offsetY);
        return true;
    }

    public void offsetBy(float offsetX, float offsetY) {
        if (data == null) {
            return;
        }
        // Deltas are clamped first so children move exactly as far as the offsets do, and the cast
        // to int drops any fraction.
        offsetX = adjustOffsetDelta(mOffsetX, offsetX, getRightOffsetBounds());
        offsetY = adjustOffsetDelta(mOffsetY, offsetY, getBottomOffsetBounds());
        // Children are shifted in place instead of re-laid out; pinned first-row items skip the
        // vertical shift and pinned first-column items skip the horizontal one.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (!StickyAxisHelperUtils.isStickyAxisYItem(child)) {
                child.offsetLeftAndRight((int) offsetX);
            }
            if (!StickyAxisHelperUtils.isStickyAxisXItem(child)) {
                child.offsetTopAndBottom((int) offsetY);
            }
        }
        offsetViewport((int) offsetX, (int) offsetY);
        update();
    }

    public int[] getRowsDimensions() {
        return rows;
    }

    public int[] getColumnsDimensions() {
        return columns;
    }

    public int getFirstVisibleColumnX() {
        return firstVisibleColumnX;
    }

    public int getFirstVisibleRowY() {
        return firstVisibleRowY;
    }

    public int getFirstVisibleRowIndex() {
        return firstVisibleRowIndex;
    }

    public int getFirstVisibleColumnIndex() {
        return firstVisibleColumnIndex;
    }

    public Collection<Item> getVisibleItems() {
        return visibleItems.values();
    }

    public ItemsLayoutManager getItemsLayoutManager() {
        return mItemsLayoutManager;
    }

    public void setItemsLayoutManager(ItemsLayoutManager itemsLayoutManager) {
        this.mItemsLayoutManager = itemsLayoutManager;
    }

    public DATA getData() {
        return data;
    }

    public void setData(DATA data) {
        this.data = data;
        redrawItems();
    }

    /**
     * Order matters: the paint must exist before attributes set its width and color, and
     * cellPadding must be read before the layout manager is built from it. mGestureListener is a
     * field initializer, so it is already set when the constructor calls this.
     */
    protected void init(Context context, AttributeSet attrs) {
        setWillNotDraw(false);
        mViewsCache = new ViewsCache();
        mGestureDetector = createGestureDetector();
        mScroller = new OverScroller(context);
        mLinePaint = new Paint();
        mLinePaint.setAntiAlias(true);
        initFromAttributes(context, attrs);
        mItemsLayoutManager = new ListItemsManager(cellPadding);
    }

    private GestureDetector createGestureDetector() {
        // Uses the platform detector when the magnification gesture setting is on, and
        // CustomGestureDetector otherwise.
        return Utils.isMagnificationGesturesSettingsEnabled(getContext()) ?
                new GestureDetector(getContext(), mGestureListener) :
                new CustomGestureDetector(getContext(), mGestureListener);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Only adds items that are now visible; detaching off-screen items happens in update.
        fillGrid();
    }

    protected int getItemWidth(int row, int column, int item) {
        return data.getItemWidth(row, column, item);
    }

    protected int getItemHeight(int row, int column, int item) {
        return data.getItemHeight(row, column, item);
    }


    protected Item createItem(int row, int column, int item) {
        Item i = new Item();
        i.id = data.getItemId(row, column, item);
        i.row = row;
        i.column = column;
        i.item = item;
        i.type = getItemViewType(row, column, item);
        // The cached view for this type is passed as the convert view, so the provider may rebind
        // it instead of inflating a new one.
        i.view = getItemView(mViewsCache.get(i.type), row, column, item);
        return i;
    }

    protected View getItemView(View convertView, int row, int column, int item) {
        return data.getItemView(convertView, row, column, item);
    }

    protected Object getItemViewType(int row, int column, int item) {
        return data.getItemViewType(row, column, item);
    }

    protected void removeItemFromLayout(Object itemId) {
        // The view goes back to the cache before it is detached, and the item's reference is
        // cleared so later visibility checks treat it as gone.
        if (visibleItems.containsKey(itemId)) {
            Item item = visibleItems.remove(itemId);
            mViewsCache.put(item.type, item.view);
            removeViewInLayout(item.view);
            item.view = null;
        }
    }

    /**
     * Walks rows from the first visible one, and within each row the columns from the first
     * visible one, until the view's measured size or the counts run out. Pinned cells are skipped
     * here and filled afterwards so their views are added last and brought to the front.
     */
    protected void fillGrid() {
        if (data == null) {
            return;
        }
        int localRowY = firstVisibleRowY;
        int rowIndex = firstVisibleRowIndex;
        int localColumnX = firstVisibleColumnX;
        int columnIndex = 0;

        while (localRowY < getMeasuredHeight() && rowIndex < data.getRowsCount()) {
            localColumnX = firstVisibleColumnX;
            columnIndex = firstVisibleColumnIndex;
            while (localColumnX < getMeasuredWidth() && columnIndex < data.getColumnsCount()) {
                // sticky cells are filled separately
                if (!isCurrentRowTopSticky(rowIndex) && !isCurrentColumnLeftSticky(columnIndex)) {
                    for (int itemIndex = 0; itemIndex < data.getItemsCountAtCell(rowIndex, columnIndex); itemIndex++) {
                        handleCellItem(localColumnX, localRowY, rowIndex, columnIndex, itemIndex);
                    }
                }
                localColumnX += columns[columnIndex];
                columnIndex++;
            }
            localRowY += rows[rowIndex];
            rowIndex++;
        }
        // The counters sit one past the last cell walked; mLastVisibleColumn comes from the final
        // row's inner walk.
        mLastVisibleRow = rowIndex - 1;
        mLastVisibleColumn = columnIndex - 1;
        fillTopRowStickyItems();
        fillLeftColumnStickyItems();
        fillCornerStickyItem();
        mRepositionVisibleItems = false;
    }

    private void fillTopRowStickyItems() {
        if (!isTopRowSticky()) {
            return;
        }
        // Walks visible columns along row 0; getItemBounds puts these items at top 0, so only
        // their horizontal position follows the scroll.
        int localColumnX = firstVisibleColumnX;
        int localRowY = firstVisibleRowY;
        int columnIndex = firstVisibleColumnIndex;
        while (localColumnX < getMeasuredWidth() && columnIndex < data.getColumnsCount()) {
            fillStickyItem(localColumnX, localRowY, 0, columnIndex);
            localColumnX += columns[columnIndex];
            columnIndex++;
        }
    }

    private void fillLeftColumnStickyItems() {
        if (!isLeftColumnSticky()) {
            return;
        }
        // Walks visible rows along column 0; these items get left 0, so only their vertical
        // position follows the scroll.
        int localColumnX = firstVisibleColumnX;
        int localRowY = firstVisibleRowY;
        int rowIndex = firstVisibleRowIndex;
        while (localRowY < getMeasuredHeight() && rowIndex < data.getRowsCount()) {
            fillStickyItem(localColumnX, localRowY, rowIndex, 0);
            localRowY += rows[rowIndex];
            rowIndex++;
        }
    }

    /**
     * Cell (0,0) is pinned on both axes and must stay visible once column 0 has scrolled out of
     * the walk above.
     */
    private void fillCornerStickyItem() {
        if (!isLeftColumnSticky() || !isTopRowSticky()) {
            return;
        }
        fillStickyItem(firstVisibleColumnX, firstVisibleRowY, 0, 0);
    }

    private void fillStickyItem(int startX, int startY, int rowIndex, int columnIndex) {
        for (int itemIndex = 0; itemIndex < data.getItemsCountAtCell(rowIndex, columnIndex); itemIndex++) {
            // bringToFront runs even for items that were already attached, keeping pinned cells
            // above the scrolled ones on every pass.
            handleCellItem(startX, startY, rowIndex, columnIndex, itemIndex);
            Item item = getVisibleItem(data.getItemId(rowIndex, columnIndex, itemIndex));
            if (item != null) {
                View child = item.view;
                if (child != null) {
                    child.bringToFront();
                    child.invalidate();
                }
            }
        }
    }

    /**
     * Shared tail of scrolling and repositioning: attach what became visible, detach what left,
     * flash the scroll bars and request a redraw.
     */
    private void update() {
        fillGrid();
        removeInvisibleItems();
        awakenScrollBars();
        ViewCompat.postInvalidateOnAnimation(GridView.this);
    }

    private void fling(int velocityX, int velocityY) {
        // Stops any running fling so the new one starts from the current offsets; scroll positions
        // run from 0 to the right and bottom bounds.
        mScroller.forceFinished(true);
        mScroller.fling(-mOffsetX, -mOffsetY, velocityX, velocityY, 0, getRightOffsetBounds(), 0, getBottomOffsetBounds());
        ViewCompat.postInvalidateOnAnimation(GridView.this);
    }

    private void initFromAttributes(Context context, AttributeSet attrs) {
        // Without attributes cellPadding stays 0 and the paint keeps its defaults.
        if (attrs == null) {
            return;
        }
        final TypedArray styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.GridView);
        cellPadding = (int) styledAttributes.getDimension(R.styleable.GridView_cellPadding, 8);
        mLinePaint.setStrokeWidth(styledAttributes.getDimension(R.styleable.GridView_lineWidth, 2));
        mLinePaint.setColor(styledAttributes.getColor(R.styleable.GridView_lineColor, Color.BLACK));
        styledAttributes.recycle();
    }

    /**
     * The map is cleared after the loop so iteration is not disturbed by the removal.
     */
    private void removeAllItems() {
        for (Item item : visibleItems.values()) {
            removeViewInLayout(item.view);
            mViewsCache.put(item.type, item.view);
        }
        visibleItems.clear();
    }

    private void calculateGridDimensions() {
        if (data == null) {
            return;
        }
        // The layout manager is updated first because the row and column sizes below read its cell
        // sizes.
        mItemsLayoutManager.update(data);
        int rows = data.getRowsCount();
        int columns = data.getColumnsCount();
        calculateRowsHeight(rows, columns);
        calculateColumnsWidth(rows, columns);
        calculateGridContentSize();
    }

    /**
     * Each row takes the tallest cell across all columns; for example cell heights 40, 90 and 60
     * give a row height of 90.
     */
    private void calculateRowsHeight(int rows, int columns) {
        this.rows = new int[rows];
        for (int row = 0; row < rows; row++) {
            int maxRowHeight = 0;
            for (int column = 0; column < columns; column++) {
                maxRowHeight = Math.max(maxRowHeight, mItemsLayoutManager.getCellHeight(row, column));
            }
            this.rows[row] = maxRowHeight;
        }
    }

    /**
     * Each column takes the widest cell across all rows, so every cell in a column shares one
     * width.
     */
    private void calculateColumnsWidth(int rows, int columns) {
        this.columns = new int[columns];
        for (int column = 0; column < columns; column++) {
            int maxColumnWidth = 0;
            for (int row = 0; row < rows; row++) {
                maxColumnWidth = Math.max(maxColumnWidth, mItemsLayoutManager.getCellWidth(row, column));
            }
            this.columns[column] = maxColumnWidth;
        }
    }

    /**
     * Content size is the plain sum of column widths and row heights; widths 120, 80 and 200 give
     * 400.
     */
    private void calculateGridContentSize() {
        mGridContentWidth = 0;
        for (int width : columns) {
            mGridContentWidth += width;
        }
        mGridContentHeight = 0;
        for (int height : rows) {
            mGridContentHeight += height;
        }
    }

    private void offsetViewport(int offsetX, int offsetY) {
        mOffsetX += offsetX;
        mOffsetY += offsetY;
        calculateViewport();
    }

    /**
     * Skips rows whose bottom edge is still above the view top. With offset -250 and row heights
     * 100 each: row 0 ends at -150 and row 1 at -50, so row 2 is first with firstVisibleRowY -50.
     * A row ending exactly at 0 counts as visible.
     */
    private void calculateViewport() {
        firstVisibleColumnX = 0;
        firstVisibleColumnIndex = 0;
        firstVisibleRowIndex = 0;
        firstVisibleRowY = 0;

        if (data == null) {
            return;
        }

        firstVisibleRowY = mOffsetY;
        int row = 0;
        while (row < rows.length && firstVisibleRowY + rows[row] < 0) {
            firstVisibleRowY += rows[row];
            row++;
        }
        firstVisibleRowIndex = row;

        firstVisibleColumnX = mOffsetX;
        int column = 0;
        while (column < columns.length && firstVisibleColumnX + columns[column] < 0) {
            firstVisibleColumnX += columns[column];
            column++;
        }
        firstVisibleColumnIndex = column;
    }

    /**
     * Pulls an offset back to the far bound when it lies past it, for example after content
     * shrank; with bounds 100 an offset of -160 becomes -100. Nothing changes when content fits
     * the view.
     */
    protected void adjustOffsets() {
        int maxOffsetX = getRightOffsetBounds();
        int maxOffsetY = getBottomOffsetBounds();
        if (maxOffsetX > 0 && Math.abs(mOffsetX) > maxOffsetX) {
            mOffsetX = -maxOffsetX;
        }
        if (maxOffsetY > 0 && Math.abs(mOffsetY) > maxOffsetY) {
            mOffsetY = -maxOffsetY;
        }
    }


    private void handleCellItem(int localColumnX, int localRowY, int rowIndex, int columnIndex, int itemIndex) {
        // Lookup is by item id, so an item that moved to another cell keeps its view and is only
        // re-laid out when repositioning.
        Item item = visibleItems.get(data.getItemId(rowIndex, columnIndex, itemIndex));
        if (item == null) {
            handleNewCellItem(localColumnX, localRowY, rowIndex, columnIndex, itemIndex);
        } else {
            if (mRepositionVisibleItems) {
                repositionExistedCellItem(localColumnX, localRowY, rowIndex, columnIndex, itemIndex, item);
            }
        }
    }

    private void repositionExistedCellItem(int localColumnX, int localRowY, int rowIndex, int columnIndex, int itemIndex, Item item) {
        item.row = rowIndex;
        item.column = columnIndex;
        item.item = itemIndex;

        Rect bounds = getItemBounds(localColumnX, localRowY, rowIndex, columnIndex, itemIndex);

        View child = item.view;
        measureView(child, bounds.width(), bounds.height());
        child.layout(bounds.left, bounds.top, bounds.right, bounds.bottom);
    }

    private void handleNewCellItem(int localColumnX, int localRowY, int rowIndex, int columnIndex, int itemIndex) {
        Rect bounds = getItemBounds(localColumnX, localRowY, rowIndex, columnIndex, itemIndex);
        // Items are created only when their bounds touch the viewport; edges exactly on the border
        // count as inside.
        if (isItemOutsideVisibleArea(bounds)) {
            return;
        }
        Item item = createItem(rowIndex, columnIndex, itemIndex);
        visibleItems.put(item.id, item);
        View child = item.view;
        // Items in row 0 or column 0 are flagged so offsetBy leaves them fixed on the pinned axis.
        StickyAxisHelperUtils.setAxisXItemSticky(child, isCurrentRowTopSticky(rowIndex));
        StickyAxisHelperUtils.setAxisYItemSticky(child, isCurrentColumnLeftSticky(columnIndex));
        addViewToLayout(child);
        measureView(child, bounds.width(), bounds.height());
        child.layout(bounds.left, bounds.top, bounds.right, bounds.bottom);
        child.invalidate();
    }

    private Rect getItemBounds(int localColumnX, int localRowY, int rowIndex, int columnIndex, int itemIndex) {
        // Pinned column items sit at left 0 and pinned row items at top 0 regardless of scroll;
        // other items sit at the cell origin plus the layout manager's offset inside the cell.
        mItemBounds.left = isCurrentColumnLeftSticky(columnIndex) ? 0 : localColumnX + mItemsLayoutManager.getItemLeft(rowIndex, columnIndex, itemIndex);
        mItemBounds.right = mItemBounds.left + getItemWidth(rowIndex, columnIndex, itemIndex);
        mItemBounds.top = isCurrentRowTopSticky(rowIndex) ? 0 : localRowY + mItemsLayoutManager.getItemTop(rowIndex, columnIndex, itemIndex);
        mItemBounds.bottom = mItemBounds.top + getItemHeight(rowIndex, columnIndex, itemIndex);
        return mItemBounds;
    }

    private boolean isItemOutsideVisibleArea(Rect bounds) {
        // Items are created only when this returns false, so items lying wholly beyond any edge
        // get no view.
        return bounds.bottom < 0 || bounds.top > getMeasuredHeight() || bounds.right < 0 || bounds.left > getMeasuredWidth();
    }

    private void addViewToLayout(View child) {
        LayoutParams lp = child.getLayoutParams();
        if (lp == null) {
            lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        }
        // Adds without requesting a layout, since this runs inside fill passes that already place
        // the child.
        addViewInLayout(child, -1, lp, true);
    }

    private void measureView(View child, int width, int height) {
        // Children are measured to exactly their bounds, so their own size preferences are
        // overridden.
        int widthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        child.measure(widthSpec, heightSpec);
    }

    private final GestureDetector.SimpleOnGestureListener mGestureListener = new GestureDetector.SimpleOnGestureListener() {

        @Override
        public void onLongPress(MotionEvent e) {
            // The touched item is looked up again here rather than reusing the one found on down.
            touchedItem = getTouchedItem(e.getX(), e.getY());
            if (touchedItem != null) {
                onItemLongPress(touchedItem);
            }
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return GridView.this.onScroll(distanceX, distanceY);
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Velocities are negated because the scroller works in positive scroll positions while
            // offsets are negative.
            fling((int) -velocityX, (int) -velocityY);
            return true;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            // A touch that interrupts a running fling only stops it and records no item, so it
            // cannot trigger a click. Returning true lets the detector receive the rest of the
            // gesture.
            touchedItem = mScroller.computeScrollOffset() ? null : getTouchedItem(e.getX(), e.getY());
            mScroller.forceFinished(true);
            ViewCompat.postInvalidateOnAnimation(GridView.this);
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            return GridView.this.onDoubleTap(e);
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // touchedItem is cleared in every case so a stale item cannot be clicked by a later
            // tap.
            if (touchedItem != null) {
                handleItemClick(touchedItem);
            }
            touchedItem = null;
            return true;
        }
    };

    private Item getTouchedItem(float x, float y) {
        // Touches over a pinned row or column return no item, so pinned cells never receive clicks
        // or long presses.
        if (isTopRowSticky() && y <= rows[0]) {
            return null;
        }
        if (isLeftColumnSticky() && x <= columns[0]) {
            return null;
        }
        for (final Item item : visibleItems.values()) {
            // Linear scan with strict bounds, so a point exactly on a view edge hits nothing.
            if (x > item.view.getLeft() && x < item.view.getRight() && item.view.getTop() < y && item.view.getBottom() > y) {
                return item;
            }
        }
        return null;
    }

    private void handleItemClick(final Item item) {
        if (item == null || item.view == null) {
            return;
        }
        touchedItem = null;
        final View view = item.view;
        // The press state is shown first and the click is delivered after the platform's
        // pressed-state duration, then the press is cleared.
        view.setPressed(true);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                data.onItemClick(item.id, item.row, item.column, item.item);
                view.setPressed(false);
            }
        }, ViewConfiguration.getPressedStateDuration());
    }

    /**
     * Largest scroll distance: content size minus view size; 400 wide content in a 300 wide view
     * gives 100, so mOffsetX ranges from -100 to 0. Negative when the content is smaller than the
     * view.
     */
    private int getBottomOffsetBounds() {
        return computeVerticalScrollRange() - getMeasuredHeight();
    }

    private int getRightOffsetBounds() {
        return computeHorizontalScrollRange() - getMeasuredWidth();
    }

    private void removeInvisibleItems() {
        // Ids are collected first and removed afterwards because removing from visibleItems while
        // iterating its values would fail.
        mItemIdsToRemove.clear();
        for (final Item child : visibleItems.values()) {
            if (isItemInvisible(child)) {
                mItemIdsToRemove.add(child.id);
            }
        }
        for (Object id : mItemIdsToRemove) {
            removeItemFromLayout(id);
        }
    }

    private boolean isItemInvisible(Item item) {
        // An item is dropped when it lies past the last walked row or column, has no view, or its
        // view lies fully outside the viewport.
        return item == null || item.row > mLastVisibleRow || item.column > mLastVisibleColumn || isViewInvisible(item.view);
    }

    private boolean isViewInvisible(View view) {
        // A view whose edge lies exactly on the viewport border counts as invisible here.
        return view == null || view.getLeft() >= getMeasuredWidth() || view.getRight() <= 0 || view.getTop() >= getMeasuredHeight() || view.getBottom() <= 0;
    }

    /**
     * Draws one line at the right edge of each visible column, no taller than the content. With a
     * pinned first column its edge line is drawn once and lines that would fall under it are
     * skipped.
     */
    private void drawVerticalLines(Canvas canvas) {
        int localColumnX;
        int columnIndex;
        if (isLeftColumnSticky()) {
            int stickyColumnWidth = columns[0];
            canvas.drawLine(stickyColumnWidth, 0, stickyColumnWidth, Math.min(mGridContentHeight, getMeasuredHeight()), mLinePaint);
            localColumnX = firstVisibleColumnX;
            columnIndex = firstVisibleColumnIndex;
            while (columnIndex < columns.length && localColumnX < getMeasuredWidth()) {
                localColumnX += columns[columnIndex];
                if (localColumnX > stickyColumnWidth) {
                    canvas.drawLine(localColumnX, 0, localColumnX, Math.min(mGridContentHeight, getMeasuredHeight()), mLinePaint);
                }
                columnIndex++;
            }
        } else {
            localColumnX = firstVisibleColumnX;
            columnIndex = firstVisibleColumnIndex;
            while (columnIndex < columns.length && localColumnX < getMeasuredWidth()) {
                localColumnX += columns[columnIndex];
                canvas.drawLine(localColumnX, 0, localColumnX, Math.min(mGridContentHeight, getMeasuredHeight()), mLinePaint);
                columnIndex++;
            }
        }
    }

    /**
     * Same scheme as the vertical lines, using row bottoms and the pinned first row.
     */
    private void drawHorizontalLines(Canvas canvas) {
        int localRowY;
        int rowIndex;
        if (isTopRowSticky()) {
            int stickyRowHeight = rows[0];
            canvas.drawLine(0, stickyRowHeight, Math.min(mGridContentWidth, getMeasuredWidth()), stickyRowHeight, mLinePaint);
            rowIndex = firstVisibleRowIndex;
            localRowY = firstVisibleRowY;
            while (rowIndex < rows.length && localRowY < getMeasuredHeight()) {
                localRowY += rows[rowIndex];
                if (localRowY > stickyRowHeight) {
                    canvas.drawLine(0, localRowY, Math.min(mGridContentWidth, getMeasuredWidth()), localRowY, mLinePaint);
                }
                rowIndex++;
            }
        } else {
            rowIndex = firstVisibleRowIndex;
            localRowY = firstVisibleRowY;
            while (rowIndex < rows.length && localRowY < getMeasuredHeight()) {
                localRowY += rows[rowIndex];
                canvas.drawLine(0, localRowY, Math.min(mGridContentWidth, getMeasuredWidth()), localRowY, mLinePaint);
                rowIndex++;
            }
        }
    }

    private boolean isCurrentRowTopSticky(int row) {
        return isTopRowSticky() && row == 0;
    }

    private boolean isCurrentColumnLeftSticky(int column) {
        return isLeftColumnSticky() && column == 0;
    }

    /**
     * Clamps a delta so offset + delta stays within [-bounds, 0]. With bounds 300, offset -250 and
     * delta -100 the result is -50, ending at -300; with offset -20 and delta 50 it is 20, ending
     * at 0. Negative bounds act as 0, so content smaller than the view does not scroll.
     */
    private int adjustOffsetDelta(int offset, float delta, int rightOffsetBounds) {
        if (rightOffsetBounds < 0) {
            rightOffsetBounds = 0;
        }
        if (offset + delta > 0) {
            delta = -offset;
        } else if (rightOffsetBounds + offset + delta < 0) {
            delta = -(offset + rightOffsetBounds);
        }
        return (int) delta;
    }

    /**
     * Hooks for subclasses; by default neither the first row nor the first column is pinned, and
     * double taps and long presses do nothing.
     */
    protected boolean isTopRowSticky() {
        return false;
    }

    protected boolean isLeftColumnSticky() {
        return false;
    }

    protected boolean onDoubleTap(MotionEvent e) {
        return false;
    }

    protected void onItemLongPress(Item item) {

    }

    /**
     * Parcelable holder for the scroll offsets plus the parent view's state.
     */
    public static class SavedState implements Parcelable {

        public static final SavedState EMPTY_STATE = new SavedState();

        private Parcelable mSuperState;
        int offsetX;
        int offsetY;

        public SavedState() {
            mSuperState = null;
        }

        public SavedState(Parcelable superState) {
            // EMPTY_STATE is stored as null, so it is never written into the parcel.
            mSuperState = superState != EMPTY_STATE ? superState : null;
        }

        public SavedState(Parcel in) {
            // Read order must match writeToParcel: parent state, then offsetX, then offsetY.
            Parcelable superState = in.readParcelable(getClass().getClassLoader());
            mSuperState = superState != EMPTY_STATE ? superState : null;
            offsetX = in.readInt();
            offsetY = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeParcelable(mSuperState, flags);
            out.writeInt(offsetX);
            out.writeInt(offsetY);
        }

        public Parcelable getSuperState() {
            return mSuperState;
        }

        @Override
        public int describeContents() {
            return 0;
        }


        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {

            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };

    }

}
