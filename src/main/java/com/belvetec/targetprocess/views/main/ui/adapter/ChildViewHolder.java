/*
 * Renders one selectable view row in the menu. bind sets the selected state, name, indent depth
 * and dimming from a ViewsMenuItem and the adapter's current selection key and filter flag.
 * Because holders are reused, every bind writes each visual property in both branches, so no state
 * is left over from the row's previous item.
 */
package com.belvetec.targetprocess.views.main.ui.adapter;

import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.views.main.model.ViewsMenuItem;

import org.apache.commons.lang3.StringUtils;

class ChildViewHolder extends RecyclerView.ViewHolder {

    private View mRowItemIcon;
    private TextView mRowItemName;
    private View mRowViewIndent;
    private View mHiddenIcon;

    ChildViewHolder(View itemView) {
        super(itemView);
        mRowItemIcon = itemView.findViewById(R.id.row_menu_item_icon);
        mRowItemName = itemView.findViewById(R.id.row_menu_item_name);
        mRowViewIndent = itemView.findViewById(R.id.row_menu_item_indent);
        mHiddenIcon = itemView.findViewById(R.id.row_menu_hidden_icon);
    }

    public void bind(ViewsMenuItem item, String selectedViewKey, boolean isFiltered) {
        // Selection is written on every bind, including false, so a reused row that was
        // highlighted for another item is cleared.
        itemView.setSelected(isSelected(item, selectedViewKey));
        setName(item.getName());
        setLevel(item.getLevel());
        // A row is dimmed when a filter is active and this item does not match it, or when the
        // item is hidden. The name gets the hidden color and the icon drops to half opacity.
        if ((isFiltered && !item.isFiltered()) || item.isHidden()) {
            setTextColor(R.color.drawer_item_hidden_text_color);
            mRowItemIcon.setAlpha(.5f);
        } else {
            setTextColor(R.color.drawer_item_text_color);
            mRowItemIcon.setAlpha(1f);
        }
        // The hidden marker follows only isHidden, so a row dimmed just by a filter mismatch shows
        // no marker.
        mHiddenIcon.setVisibility(item.isHidden() ? View.VISIBLE : View.GONE);
    }

    private void setName(String name) {
        mRowItemName.setText(name);
    }

    private void setTextColor(@ColorRes int colorResId) {
        mRowItemName.setTextColor(ContextCompat.getColorStateList(mRowItemName.getContext(), colorResId));
    }

    private void setLevel(int level) {
        // Indent grows linearly with depth: with a 16 px dimension, level 2 gives 32 px and level
        // 0 gives no indent.
        int indentWidth = level * mRowViewIndent.getResources().getDimensionPixelSize(R.dimen.views_left_indent);
        mRowViewIndent.setLayoutParams(new LinearLayout.LayoutParams(indentWidth, 0));
    }

    private static boolean isSelected(ViewsMenuItem item, String selectedViewKey) {
        // A null or empty key matches nothing, so no row is selected until a view key has been
        // set.
        return !StringUtils.isEmpty(selectedViewKey) && selectedViewKey.equals(item.getKey());
    }
}
