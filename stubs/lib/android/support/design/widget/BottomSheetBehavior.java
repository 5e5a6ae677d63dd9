// Stand-in for the design library's BottomSheetBehavior (not served here): sets the state of a bottom sheet view (a BottomSheetDialog's sheet is always laid out whole).
package android.support.design.widget;

import android.view.View;

public class BottomSheetBehavior<V extends View> {
    public static final int STATE_EXPANDED = 3;

    private final V mSheet;

    private BottomSheetBehavior(V sheet) {
        mSheet = sheet;
    }

    public static <V extends View> BottomSheetBehavior<V> from(V view) {
        return new BottomSheetBehavior<>(view);
    }

    public void setState(int state) {
        mSheet.setVisibility(View.VISIBLE);
    }
}
