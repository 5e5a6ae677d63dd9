/*
 * Shows the views menu as one flat RecyclerView list. Each ViewsMenuItem chooses its row type from
 * its flags: an all-views header, a favorites header, a group folder or a selectable view. Headers
 * get fixed text when they are created and are not bound. Groups and views are bound with the
 * adapter's filter flag, and views also get the selected key. Clicks on view rows and expand
 * toggles on group rows both go to one ChildViewSelectListener. The adapter does not insert or
 * remove rows itself when a group expands, so the visible rows change only when a new list is
 * passed to updateItems.
 */
package com.belvetec.targetprocess.views.main.ui.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.views.main.model.ViewsMenuItem;

import java.util.ArrayList;
import java.util.List;

public class ViewsExpandableAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements GroupViewHolder.GroupItemExpandCollapseListener {

    /**
     * These four values link getItemViewType to onCreateViewHolder and must stay distinct. Any
     * other value makes onCreateViewHolder throw.
     */
    private static final int VIEW_TYPE_GROUP = 0;
    private static final int VIEW_TYPE_CHILD = 1;
    private static final int VIEW_TYPE_FAVORITES_HEADER = 2;
    private static final int VIEW_TYPE_ALL_VIEWS_HEADER = 3;

    /**
     * This list belongs to the adapter. updateItems copies the element references into it, so
     * later changes to the caller's list do not reach the adapter.
     */
    private List<ViewsMenuItem> mViews;
    private LayoutInflater mInflater;
    private ChildViewSelectListener mChildSelectListener;
    private String mSelectedViewKey;
    private boolean mIsFilterApplied;

    public ViewsExpandableAdapter(Context context, ChildViewSelectListener childSelectListener) {
        mInflater = LayoutInflater.from(context);
        mChildSelectListener = childSelectListener;
        mViews = new ArrayList<>();
    }

    /**
     * Replaces the whole list and redraws every row. The filter flag is stored before the notify
     * call so the rebinds read the new value.
     */
    public void updateItems(List<ViewsMenuItem> items, boolean isFiltered) {
        mIsFilterApplied = isFiltered;
        mViews.clear();
        mViews.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Selection is held as a key rather than a position, so it still matches after updateItems
     * replaces the list. The full refresh clears the highlight on the row that was selected
     * before.
     */
    public void setViewSelected(String viewKey) {
        mSelectedViewKey = viewKey;
        notifyDataSetChanged();
    }

    public boolean isEmpty() {
        return mViews == null || mViews.isEmpty();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case VIEW_TYPE_GROUP:
                return onCreateGroupViewHolder(parent);
            case VIEW_TYPE_CHILD:
                return onCreateChildViewHolder(parent);
            case VIEW_TYPE_FAVORITES_HEADER:
                return onCreateFavoritesHeaderViewHolder(parent);
            case VIEW_TYPE_ALL_VIEWS_HEADER:
                return onCreateAllViewsHeaderViewHolder(parent);
            default:
                throw new IllegalStateException("Cannot create view holder. Incorrect view type: " + viewType);
        }
    }

    private GroupViewHolder onCreateGroupViewHolder(ViewGroup parent) {
        final View view = mInflater.inflate(R.layout.row_menu_group, parent, false);
        final GroupViewHolder holder = new GroupViewHolder(view);
        holder.setGroupItemExpandCollapseListener(this);
        return holder;
    }

    private ChildViewHolder onCreateChildViewHolder(ViewGroup parent) {
        View view = mInflater.inflate(R.layout.row_menu_item, parent, false);
        final ChildViewHolder holder = new ChildViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click can arrive while the row is being removed and has NO_POSITION. Such
                // clicks are dropped instead of looking up a stale index.
                if (mChildSelectListener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    ViewsMenuItem item = getViewItem(holder.getAdapterPosition());
                    mChildSelectListener.onChildViewSelect(item);
                }
            }
        });
        return holder;
    }

    private DummyViewHolder onCreateAllViewsHeaderViewHolder(ViewGroup parent) {
        // Header text is set once here, because onBindViewHolder skips headers.
        final TextView view = (TextView) mInflater.inflate(R.layout.row_menu_header, parent, false);
        view.setText(R.string.drawer_header_all_views);
        return new DummyViewHolder(view);
    }

    private DummyViewHolder onCreateFavoritesHeaderViewHolder(ViewGroup parent) {
        final TextView view = (TextView) mInflater.inflate(R.layout.row_menu_header, parent, false);
        view.setText(R.string.drawer_header_favorites);
        return new DummyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewsMenuItem viewsMenuItem = getViewItem(position);
        // A position outside the list means the adapter and RecyclerView disagree about the item
        // count, so binding fails loudly.
        if (viewsMenuItem == null) {
            throw new IllegalStateException("Incorrect ViewHolder found");
        }
        // Headers are checked before the group flag, in the same order as getItemViewType, so
        // these casts match the holder created for each row.
        if (holder instanceof DummyViewHolder) {
            // no need to bind headers
            return;
        }
        if (viewsMenuItem.isGroupItem()) {
            ((GroupViewHolder) holder).bind(viewsMenuItem, mIsFilterApplied);
        } else {
            ((ChildViewHolder) holder).bind(viewsMenuItem, mSelectedViewKey, mIsFilterApplied);
        }
    }

    @Override
    public int getItemCount() {
        return mViews.size();
    }

    @Override
    public int getItemViewType(int position) {
        ViewsMenuItem viewsMenuItem = getViewItem(position);
        if (viewsMenuItem == null) {
            throw new IllegalStateException("Null object added");
        }

        // Order matters: an item with several flags set takes the first match, for example a group
        // that is also marked as the favorites header is drawn as a header.
        if (viewsMenuItem.isAllViewsHeader()) {
            return VIEW_TYPE_ALL_VIEWS_HEADER;
        } else if (viewsMenuItem.isFavoritesHeader()) {
            return VIEW_TYPE_FAVORITES_HEADER;
        } else if (viewsMenuItem.isGroupItem()) {
            return VIEW_TYPE_GROUP;
        }
        return VIEW_TYPE_CHILD;
    }

    @Override
    public void onGroupItemExpandStateChanged(int position, boolean expanded) {
        ViewsMenuItem viewsMenuItem = getViewItem(position);
        // A position that is NO_POSITION, outside the list or no longer a group is ignored, so a
        // stale event does not reach the listener.
        if (isGroupItemAtPosition(position)) {
            mChildSelectListener.onExpandedStateChanged(viewsMenuItem, expanded);
        }
    }

    private boolean isGroupItemAtPosition(int position) {
        ViewsMenuItem item = getViewItem(position);
        return item != null && item.isGroupItem();
    }

    @Nullable
    private ViewsMenuItem getViewItem(int position) {
        // Gives null for any position outside the list, including NO_POSITION (-1). The callers
        // decide whether that throws or is skipped.
        if (position >= 0 && position < mViews.size()) {
            return mViews.get(position);
        }
        return null;
    }

    /**
     * A plain holder for header rows, whose text is fixed when the holder is created.
     */
    private static class DummyViewHolder extends RecyclerView.ViewHolder {

        DummyViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Receives both view selection and group expand or collapse events. Either item argument may
     * be null.
     */
    public interface ChildViewSelectListener {

        void onChildViewSelect(@Nullable ViewsMenuItem viewsMenuItem);

        void onExpandedStateChanged(@Nullable ViewsMenuItem viewsMenuItem, boolean expanded);
    }
}
