/*
 * Renders a folder row for a group of views and lets the user expand or collapse it. bind copies
 * the name, indent, dimming, hidden marker and expanded state from the item. A click flips the
 * locally held expanded flag, swaps the folder icon and reports the new state with the holder's
 * adapter position to the registered listener. The item model is not changed here, so the next
 * bind shows whatever isExpanded then returns.
 */
package com.belvetec.targetprocess.views.main.ui.adapter;

import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.views.main.model.ViewsMenuItem;

class GroupViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private GroupItemExpandCollapseListener mGroupItemExpandCollapseListener;
    private TextView mGroupNameTextView;
    private ImageView mGroupIcon;
    private View mRowViewIndent;
    private View mHiddenIcon;
    /**
     * Mirrors the icon currently shown. onClick toggles this flag, so it must be reset from the
     * item on each bind.
     */
    private boolean mExpanded = false;

    GroupViewHolder(View itemView) {
        super(itemView);

        mGroupNameTextView = itemView.findViewById(R.id.row_menu_group_name);
        mGroupIcon = itemView.findViewById(R.id.row_menu_group_icon);
        mRowViewIndent = itemView.findViewById(R.id.row_menu_item_indent);
        mHiddenIcon = itemView.findViewById(R.id.row_menu_hidden_icon);
        // The whole row, not just the icon, toggles expansion.
        itemView.setOnClickListener(this);
    }

    public void bind(ViewsMenuItem item, boolean isFiltered) {
        mGroupNameTextView.setText(item.getName());
        setLevel(item.getLevel());
        // Same dimming rule as child rows, but with this layout's own hidden and default text
        // colors.
        if ((isFiltered && !item.isFiltered()) || item.isHidden()) {
            setTextColor(R.color.text_hidden_menu_item);
            mGroupIcon.setAlpha(.5f);
        } else {
            setTextColor(R.color.text_default);
            mGroupIcon.setAlpha(1f);
        }
        mHiddenIcon.setVisibility(item.isHidden() ? View.VISIBLE : View.GONE);
        // Reset from the model on every bind, because a recycled holder would otherwise keep the
        // flag from the group it showed before.
        setExpanded(item.isExpanded());
    }

    private void setExpanded(boolean expanded) {
        mExpanded = expanded;
        if (expanded) {
            mGroupIcon.setImageDrawable(ContextCompat.getDrawable(mGroupIcon.getContext(), R.drawable.folder_opened));
        } else {
            mGroupIcon.setImageDrawable(ContextCompat.getDrawable(mGroupIcon.getContext(), R.drawable.folder));
        }
    }

    public void setGroupItemExpandCollapseListener(GroupItemExpandCollapseListener groupItemExpandCollapseListener) {
        mGroupItemExpandCollapseListener = groupItemExpandCollapseListener;
    }

    @Override
    public void onClick(View v) {
        // The icon flips at once, before the listener runs. If the listener does not update the
        // item, a later rebind restores the old icon.
        setExpanded(!mExpanded);
        if (mGroupItemExpandCollapseListener != null) {
            // getAdapterPosition can be NO_POSITION while the row is being removed. The adapter's
            // lookup then finds no item and ignores the event.
            mGroupItemExpandCollapseListener.onGroupItemExpandStateChanged(getAdapterPosition(), mExpanded);
        }
    }

    private void setLevel(int level) {
        int indentWidth = level * mRowViewIndent.getResources().getDimensionPixelSize(R.dimen.views_left_indent);
        mRowViewIndent.setLayoutParams(new LinearLayout.LayoutParams(indentWidth, 0));
    }

    private void setTextColor(@ColorRes int colorResId) {
        // Resolves a single color, whereas ChildViewHolder loads a color state list for its name.
        mGroupNameTextView.setTextColor(ContextCompat.getColor(mGroupNameTextView.getContext(), colorResId));
    }

    /**
     * Receives the adapter position and the new expanded state after the icon has already been
     * switched.
     */
    interface GroupItemExpandCollapseListener {
        void onGroupItemExpandStateChanged(int position, boolean expanded);
    }
}
