// Stand-in for the design library's BottomNavigationView (not served here): a row of one clickable item view per item of the menu given as app:menu.
package android.support.design.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

public class BottomNavigationView extends LinearLayout {
    private final Menu mMenu;
    private OnNavigationItemSelectedListener mSelectedListener;
    private OnNavigationItemReselectedListener mReselectedListener;

    public BottomNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mMenu = new PopupMenu(context, this).getMenu();
        TypedArray a = context.obtainStyledAttributes(attrs,
                new int[]{getResources().getIdentifier("menu", "attr", context.getPackageName())});
        new MenuInflater(context).inflate(a.getResourceId(0, 0), mMenu);
        a.recycle();
        for (int i = 0; i < mMenu.size(); i++) {
            final MenuItem item = mMenu.getItem(i);
            mMenu.setGroupCheckable(item.getGroupId(), true, true);
            LinearLayout itemView = new LinearLayout(context);
            itemView.setOrientation(VERTICAL);
            itemView.setGravity(Gravity.CENTER);
            itemView.addView(new ImageView(context));
            TextView title = new TextView(context);
            title.setTextSize(12);
            // Every item keeps its title visible here; in its default label mode the library shows
            // only the selected item's title once the menu has more than three items.
            itemView.addView(title);
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSelectedItemId(item.getItemId());
                }
            });
            addView(itemView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        if (mMenu.size() > 0) {
            mMenu.getItem(0).setChecked(true);
        }
        updateItemViews();
    }

    public Menu getMenu() {
        return mMenu;
    }

    public void setOnNavigationItemSelectedListener(OnNavigationItemSelectedListener listener) {
        mSelectedListener = listener;
    }

    public void setOnNavigationItemReselectedListener(OnNavigationItemReselectedListener listener) {
        mReselectedListener = listener;
    }

    public void setSelectedItemId(int itemId) {
        MenuItem item = mMenu.findItem(itemId);
        if (item == null) {
            return;
        }
        if (item.isChecked() && mReselectedListener != null) {
            mReselectedListener.onNavigationItemReselected(item);
        } else if (mSelectedListener == null || mSelectedListener.onNavigationItemSelected(item)) {
            item.setChecked(true);
        }
        updateItemViews();
    }

    // shows each item's current icon, title and checked state
    private void updateItemViews() {
        for (int i = 0; i < mMenu.size() && i < getChildCount(); i++) {
            MenuItem item = mMenu.getItem(i);
            LinearLayout itemView = (LinearLayout) getChildAt(i);
            ImageView icon = (ImageView) itemView.getChildAt(0);
            if (icon.getDrawable() != item.getIcon()) {
                icon.setImageDrawable(item.getIcon());
            }
            TextView title = (TextView) itemView.getChildAt(1);
            if (!TextUtils.equals(title.getText(), item.getTitle())) {
                title.setText(item.getTitle());
            }
            itemView.setSelected(item.isChecked());
            // An unchecked item is dimmed by alpha in this stub, while the library instead tints
            // the icon and title with colours chosen by checked state.
            itemView.setAlpha(item.isChecked() ? 1f : 0.6f);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // items changed through getMenu() (setChecked, setIcon) show on the next frame
        updateItemViews();
        super.dispatchDraw(canvas);
    }

    public interface OnNavigationItemSelectedListener {
        boolean onNavigationItemSelected(@NonNull MenuItem item);
    }

    public interface OnNavigationItemReselectedListener {
        void onNavigationItemReselected(@NonNull MenuItem item);
    }
}
