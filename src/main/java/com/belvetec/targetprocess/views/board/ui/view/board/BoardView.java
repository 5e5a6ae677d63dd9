/*
 * Board grid built on ZoomGridView that adds drag and drop, placeholder views and axis coloring. A
 * scroll is first offered to the drag helper to start a drag, a long press toggles card selection,
 * and newly created items get their selection state back. View creation and view types go through
 * the placeholder helper, which also hears about zoom start and end and each grid fill. Drawing
 * paints the axis backgrounds and the drop highlight before the superclass draws.
 */
package com.belvetec.targetprocess.views.board.ui.view.board;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.views.board.ui.BoardCardsProvider;
import com.belvetec.targetprocess.views.board.ui.view.board.grid.item.Item;
import com.belvetec.targetprocess.views.board.ui.view.board.zoom.ZoomGridView;

public class BoardView extends ZoomGridView<BoardCardsProvider> {

    private Paint mAxisPaint;

    private CardsPlaceholderHelper mPlaceholdersHelper;
    private BoardDragNDropHelper mDragNDropHelper;

    public BoardView(Context context) {
        this(context, null);
    }

    public BoardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BoardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onScroll(float distanceX, float distanceY) {
        // Start dragging the touched selected card if possible, otherwise scroll grid.
        return mDragNDropHelper.onDrag(touchedItem) || super.onScroll(distanceX, distanceY);
    }

    @Override
    protected void onItemLongPress(Item item) {
        super.onItemLongPress(item);
        // Selection is toggled after the superclass has handled the long press.
        mDragNDropHelper.onItemSelect(item);
    }

    @Override
    protected void init(Context context, AttributeSet attrs) {
        super.init(context, attrs);

        mPlaceholdersHelper = new CardsPlaceholderHelper(this);
        // The drag helper must exist before readAttributes, which sets its highlight color.
        mDragNDropHelper = new BoardDragNDropHelper(this);
        this.setOnDragListener(mDragNDropHelper);


        mAxisPaint = new Paint();
        mAxisPaint.setAntiAlias(true);
        mAxisPaint.setStyle(Paint.Style.FILL);
        readAttributes(context, attrs);
    }

    @Override
    protected Item createItem(int row, int column, int item) {
        Item newItem = super.createItem(row, column, item);
        mDragNDropHelper.onCreateItem(newItem);
        return newItem;
    }

    @Override
    protected View getItemView(View convertView, int row, int column, int item) {
        // At placeholder positions a reused view is returned unchanged and only a missing one is
        // built; the helper is given each placeholder's id. Other positions report newly created
        // views to the helper before the superclass binds them.
        if (mPlaceholdersHelper.shouldRenderAsPlaceholder(row, column, item)) {
            mPlaceholdersHelper.onPlaceholderAdded(data.getItemId(row, column, item));

            if (convertView == null) {
                convertView = mPlaceholdersHelper.createPlaceholderView();
            }
        } else {
            if (convertView == null) {
                mPlaceholdersHelper.onNonPlaceholderCreated();
            }
            convertView = super.getItemView(convertView, row, column, item);
        }
        return convertView;
    }

    @Override
    protected Object getItemViewType(int row, int column, int item) {
        return mPlaceholdersHelper.shouldRenderAsPlaceholder(row, column, item) ? mPlaceholdersHelper.getPlaceholderType() : super.getItemViewType(row, column, item);
    }

    @Override
    protected void fillGrid() {
        super.fillGrid();
        mPlaceholdersHelper.onAfterFillGrid();
    }

    public void setDragNDropCallback(BoardDragNDropHelper.DragNDropCallback callback) {
        mDragNDropHelper.setCallback(callback);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Axes and highlight are drawn before super.onDraw, so they lie under whatever the
        // superclass draws.
        if (data != null) {
            colorAxes(canvas);
        }
        if (mDragNDropHelper.isDragActive()) {
            mDragNDropHelper.highlightDropArea(canvas);
        }
        super.onDraw(canvas);
    }

    @Override
    protected void onZoomStart() {
        super.onZoomStart();
        mPlaceholdersHelper.onZoomStart();
    }

    @Override
    protected void onZoomEnd() {
        super.onZoomEnd();
        mPlaceholdersHelper.onZoomEnd();
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BoardView);
        mAxisPaint.setColor(a.getColor(R.styleable.BoardView_axisColor, context.getResources().getColor(R.color.board_axis)));
        mDragNDropHelper.setDropAreaHighlightColor(a.getColor(R.styleable.BoardView_dropAreaHighlightColor, context.getResources().getColor(R.color.board_card_tap_highlight)));
        a.recycle();
    }

    private void colorAxes(Canvas canvas) {
        // Each axis background is painted only while its first row or column is on screen.
        if (data.hasAxisX() && firstVisibleRowIndex == 0) {
            colorAxisX(canvas);
        }
        if (data.hasAxisY() && firstVisibleColumnIndex == 0) {
            colorAxisY(canvas);
        }
    }

    private void colorAxisY(Canvas canvas) {
        int top = firstVisibleRowY;
        // The loop sums row heights until the view's bottom is passed, giving the bottom of the
        // last visible row. Example: first row y=-10, rows of 50, height 120: top goes -10, 40,
        // 90, 140, and the rectangle spans 0..left by 0..140.
        int left = firstVisibleColumnX + columns[0];
        //find last visible row
        for (int r = firstVisibleRowIndex; r < rows.length && top < getMeasuredHeight(); top += rows[r++]) ;
        canvas.drawRect(0, 0, left, top, mAxisPaint);
    }

    private void colorAxisX(Canvas canvas) {
        int left = firstVisibleColumnX;
        int top = firstVisibleRowY + rows[0];
        //find last visible column
        for (int c = firstVisibleColumnIndex; c < columns.length && left < getMeasuredWidth(); left += columns[c++]) ;
        canvas.drawRect(0, 0, left, top, mAxisPaint);
    }

    /**
     * Package-level entry for the drag helper to take a card's view out of the layout.
     */
    void removeItem(final Object itemId) {
        removeItemFromLayout(itemId);
    }

    @Override
    protected int getItemWidth(int row, int column, int item) {
        // Axis items take the full cell size instead of the superclass size.
        if (data.isAxisItem(row, column)) {
            return columns[column];
        }
        return super.getItemWidth(row, column, item);
    }

    @Override
    protected int getItemHeight(int row, int column, int item) {
        if (data.isAxisItem(row, column)) {
            return rows[row];
        }
        return super.getItemHeight(row, column, item);
    }

    @Override
    protected boolean isTopRowSticky() {
        return data != null && data.hasAxisX();
    }

    @Override
    protected boolean isLeftColumnSticky() {
        // The left axis column stays sticky only when the phone resource flag is false.
        return data != null && data.hasAxisY() && !getContext().getResources().getBoolean(R.bool.isPhone);
    }

}
