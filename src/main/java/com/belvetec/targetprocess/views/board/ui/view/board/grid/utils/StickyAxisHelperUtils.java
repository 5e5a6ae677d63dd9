/*
 * Marks a view as sticky on the X or Y axis by storing a fixed marker string under that axis's own
 * view tag key, and reads the mark back by comparing the tag with the marker.
 */
package com.belvetec.targetprocess.views.board.ui.view.board.grid.utils;

import android.view.View;

import com.belvetec.targetprocess.R;

public final class StickyAxisHelperUtils {

    private static final String KEY_AXIS_X_ITEM_STICKY = "KEY_AXIS_X_ITEM_STICKY";
    private static final String KEY_AXIS_Y_ITEM_STICKY = "KEY_AXIS_Y_ITEM_STICKY";

    private StickyAxisHelperUtils() {
    }

    public static boolean isStickyAxisXItem(View view) {
        Object tag = view.getTag(R.id.tag_board_axis_x_sticky_item);
        // Comparing from the constant side means a view with no tag (null) simply reports false.
        return KEY_AXIS_X_ITEM_STICKY.equals(tag);
    }

    public static void setAxisXItemSticky(View view, boolean isSticky) {
        // Clearing stores null, so the check above reports false afterwards.
        view.setTag(R.id.tag_board_axis_x_sticky_item, isSticky ? KEY_AXIS_X_ITEM_STICKY : null);
    }

    public static boolean isStickyAxisYItem(View view) {
        Object tag = view.getTag(R.id.tag_board_axis_y_sticky_item);
        return KEY_AXIS_Y_ITEM_STICKY.equals(tag);
    }

    public static void setAxisYItemSticky(View view, boolean isSticky) {
        view.setTag(R.id.tag_board_axis_y_sticky_item, isSticky ? KEY_AXIS_Y_ITEM_STICKY : null);
    }
}
