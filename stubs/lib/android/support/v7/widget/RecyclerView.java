// Stand-in for the Android support library's RecyclerView (not served here): a vertical ScrollView that binds every adapter item into its own child views.
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RecyclerView extends ScrollView {
    public static final int NO_POSITION = -1;
    public static final long NO_ID = -1;
    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;

    private final LinearLayout mList;
    private final List<ViewHolder> mHolders = new ArrayList<>();
    private final List<ItemDecoration> mDecorations = new ArrayList<>();
    private final List<OnScrollListener> mScrollListeners = new ArrayList<>();
    private final Runnable mIdle = () -> setScrollState(SCROLL_STATE_IDLE);
    private Adapter mAdapter;
    private LayoutManager mLayout;
    /**
     * This is null by default, so nothing animates unless an animator is set, unlike the library,
     * which starts with a DefaultItemAnimator.
     */
    private ItemAnimator mItemAnimator;
    private int mScrollState;

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mList = new LinearLayout(context);
        mList.setOrientation(LinearLayout.VERTICAL);
        addView(mList, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * The manager is only stored, and items always stack vertically. Unlike the library, nothing
     * stops one manager from being attached to two RecyclerViews.
     */
    public void setLayoutManager(LayoutManager layout) {
        mLayout = layout;
        layout.mRecyclerView = this;
    }

    public LayoutManager getLayoutManager() {
        return mLayout;
    }

    public void setAdapter(Adapter adapter) {
        if (mAdapter != null) mAdapter.mRecyclerView = null;
        mAdapter = adapter;
        if (adapter != null) adapter.mRecyclerView = this;
        bindAll();
    }

    public void setItemAnimator(ItemAnimator animator) {
        mItemAnimator = animator;
    }

    public void addItemDecoration(ItemDecoration decoration) {
        mDecorations.add(decoration);
        bindAll();
    }

    public void addOnScrollListener(OnScrollListener listener) {
        mScrollListeners.add(listener);
    }

    /** Recreates the child views: each item's view (holders reused by view type, and by id when ids are stable), preceded by its decoration views. */
    void bindAll() {
        mList.removeAllViews();
        List<ViewHolder> old = new ArrayList<>(mHolders);
        mHolders.clear();
        for (ViewHolder h : old) h.mPosition = NO_POSITION;
        int n = mAdapter == null ? 0 : mAdapter.getItemCount();
        boolean animate = n > 0 && mItemAnimator != null && mAdapter.mHasStableIds && !old.isEmpty();
        for (int i = 0; i < n; i++) {
            int type = mAdapter.getItemViewType(i);
            long id = mAdapter.getItemId(i);
            ViewHolder h = null;
            for (Iterator<ViewHolder> it = old.iterator(); h == null && it.hasNext(); ) {
                ViewHolder o = it.next();
                if (o.mItemViewType == type && (!mAdapter.mHasStableIds || o.mItemId == id)) {
                    h = o;
                    it.remove();
                }
            }
            boolean created = h == null;
            if (created) h = mAdapter.onCreateViewHolder(mList, type);
            h.mPosition = i;
            h.mItemViewType = type;
            h.mItemId = id;
            for (ItemDecoration d : mDecorations) {
                View v = d.getViewBefore(this, i);
                if (v != null) mList.addView(v);
            }
            mList.addView(h.itemView);
            mHolders.add(h);
            mAdapter.onBindViewHolder(h, i);
            if (created && animate) mItemAnimator.animateAdd(h);
        }
    }

    int findFirstVisiblePosition() {
        for (ViewHolder h : mHolders) if (h.itemView.getBottom() > getScrollY()) return h.mPosition;
        return NO_POSITION;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Every scroll change, even a fling or a programmatic scroll, reports DRAGGING and then
        // IDLE after 100 ms without scrolling. The library reports DRAGGING only for touch and
        // SETTLING otherwise.
        setScrollState(SCROLL_STATE_DRAGGING);
        removeCallbacks(mIdle);
        postDelayed(mIdle, 100);
    }

    private void setScrollState(int state) {
        if (state == mScrollState) return;
        mScrollState = state;
        for (OnScrollListener l : new ArrayList<>(mScrollListeners)) l.onScrollStateChanged(this, state);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        for (ItemDecoration d : mDecorations) d.onDrawOver(canvas, this);
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        RecyclerView mRecyclerView;
        boolean mHasStableIds;

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public long getItemId(int position) {
            return NO_ID;
        }

        public void setHasStableIds(boolean hasStableIds) {
            // There is no check here, but the library throws IllegalStateException when this
            // changes while observers are registered.
            mHasStableIds = hasStableIds;
        }

        public final void notifyDataSetChanged() {
            // This rebinds the one attached view at once, while the library notifies every
            // registered observer and rebinds on the next layout pass.
            if (mRecyclerView != null) mRecyclerView.bindAll();
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int mPosition = NO_POSITION;
        int mItemViewType;
        long mItemId = NO_ID;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        public final int getAdapterPosition() {
            return mPosition;
        }
    }

    public abstract static class LayoutManager {
        RecyclerView mRecyclerView;
    }

    public abstract static class ItemDecoration {
        /** A view to show before the item at position (a divider, a header), or null. */
        public abstract View getViewBefore(RecyclerView parent, int position);

        /** Draws over the items; the canvas is in scrolled content coordinates. */
        public void onDrawOver(Canvas c, RecyclerView parent) {
        }
    }

    public abstract static class ItemAnimator {
        /** Animates the appearance of a newly added item's view. */
        public abstract void animateAdd(ViewHolder holder);
    }

    public abstract static class OnScrollListener {
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }
    }
}
