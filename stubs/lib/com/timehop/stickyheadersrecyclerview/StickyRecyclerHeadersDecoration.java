// Stand-in for timehop sticky-headers-recyclerview's StickyRecyclerHeadersDecoration (not served here): a header before each item starting a new header id, the current one pinned at the top.
package com.timehop.stickyheadersrecyclerview;

import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class StickyRecyclerHeadersDecoration extends RecyclerView.ItemDecoration {
    private final StickyRecyclerHeadersAdapter mAdapter;
    private final List<View> mHeaders = new ArrayList<>();

    public StickyRecyclerHeadersDecoration(StickyRecyclerHeadersAdapter adapter) {
        mAdapter = adapter;
    }

    /**
     * Unlike the library, which reserves header space by item offsets and draws and caches headers
     * itself, this creates and binds a new header view each call.
     */
    @Override
    @SuppressWarnings("unchecked")
    public View getViewBefore(RecyclerView parent, int position) {
        if (position == 0) mHeaders.clear();
        else if (mAdapter.getHeaderId(position) == mAdapter.getHeaderId(position - 1)) return null;
        RecyclerView.ViewHolder holder = mAdapter.onCreateHeaderViewHolder(parent);
        mAdapter.onBindHeaderViewHolder(holder, position);
        mHeaders.add(holder.itemView);
        return holder.itemView;
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent) {
        int top = parent.getScrollY();
        View pinned = null;
        int limit = Integer.MAX_VALUE;
        for (View h : mHeaders) {
            if (h.getParent() == null) continue;
            if (h.getTop() > top) {
                limit = h.getTop();
                break;
            }
            pinned = h;
        }
        if (pinned == null) return;
        c.save();
        c.translate(parent.getPaddingLeft() + pinned.getLeft(), parent.getPaddingTop() + Math.min(top, limit - pinned.getHeight()));
        pinned.draw(c);
        c.restore();
    }
}
