// Stand-in for the support library's DrawerLayout (not served here): a FrameLayout whose children with a left/right layout_gravity are drawers, hidden until opened.
package android.support.v4.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class DrawerLayout extends FrameLayout {
    private final List<DrawerListener> mListeners = new ArrayList<>();
    private int mScrimColor = 0x99000000;

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addDrawerListener(DrawerListener listener) {
        mListeners.add(listener);
    }

    public void setScrimColor(int color) {
        mScrimColor = color;
        invalidate();
    }

    public void openDrawer(int gravity) {
        View drawer = findDrawer(gravity);
        if (drawer != null && drawer.getVisibility() != VISIBLE) {
            // The drawer appears at once, and edge swipes do not open it; the library slides it in
            // and calls onDrawerOpened when the animation ends.
            drawer.setVisibility(VISIBLE);
            for (DrawerListener listener : new ArrayList<>(mListeners)) {
                listener.onDrawerOpened(drawer);
            }
        }
    }

    public void closeDrawer(int gravity) {
        View drawer = findDrawer(gravity);
        if (drawer != null && drawer.getVisibility() == VISIBLE) {
            drawer.setVisibility(GONE);
            for (DrawerListener listener : new ArrayList<>(mListeners)) {
                listener.onDrawerClosed(drawer);
            }
        }
    }

    public void closeDrawers() {
        closeDrawer(Gravity.LEFT);
        closeDrawer(Gravity.RIGHT);
    }

    public boolean isDrawerOpen(int gravity) {
        View drawer = findDrawer(gravity);
        return drawer != null && drawer.getVisibility() == VISIBLE;
    }

    private View findDrawer(int gravity) {
        int side = Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
        for (int i = 0; i < getChildCount(); i++) {
            if (drawerSide(getChildAt(i)) == side) {
                return getChildAt(i);
            }
        }
        return null;
    }

    private int drawerSide(View child) {
        int side = Gravity.getAbsoluteGravity(((LayoutParams) child.getLayoutParams()).gravity, getLayoutDirection())
                & Gravity.HORIZONTAL_GRAVITY_MASK;
        return side == Gravity.LEFT || side == Gravity.RIGHT ? side : 0;
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (drawerSide(child) != 0) {
            child.setVisibility(GONE);
        }
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        if (drawerSide(child) != 0 && child.getVisibility() == VISIBLE) {
            canvas.drawColor(mScrimColor);
        }
        return super.drawChild(canvas, child, drawingTime);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // a touch on the scrim outside an open drawer closes it
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && drawerSide(child) != 0 && child.getVisibility() == VISIBLE
                    && (ev.getX() < child.getLeft() || ev.getX() > child.getRight())) {
                closeDrawers();
                return true;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * The library's listener also has onDrawerSlide and onDrawerStateChanged, which this stub
     * lacks.
     */
    public interface DrawerListener {
        void onDrawerOpened(View drawerView);

        void onDrawerClosed(View drawerView);
    }
}
