// Stand-in for the Android support library's DividerItemDecoration (not served here): puts the theme's list divider between items.
package android.support.v7.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    public static final int VERTICAL = LinearLayout.VERTICAL;

    private final Drawable mDivider;

    /** The RecyclerView stand-in lists vertically, so orientation is always VERTICAL. */
    public DividerItemDecoration(Context context, int orientation) {
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        mDivider = a.getDrawable(0);
        a.recycle();
    }

    @Override
    public View getViewBefore(RecyclerView parent, int position) {
        if (position == 0) return null;
        View divider = new View(parent.getContext());
        divider.setBackground(mDivider.getConstantState().newDrawable());
        divider.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Math.max(0, mDivider.getIntrinsicHeight())));
        return divider;
    }
}
