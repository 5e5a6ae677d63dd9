/*
 * Screen that pairs a navigation drawer holding DrawerFragment with a content area showing a
 * BoardFragment for the chosen view. It wires an ActionBarDrawerToggle to the toolbar and
 * registers itself as the drawer's Callback. On each selection it stores the view key through
 * Data, replaces the board and sets the action-bar title. The title is saved and restored across
 * recreation, and a layout listener resets the board whenever the content area's bounds change.
 */
package com.belvetec.targetprocess.views.main.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.common.data.Data;
import com.belvetec.targetprocess.common.ui.fragment.BaseFragment;
import com.belvetec.targetprocess.views.board.ui.fragment.BoardFragment;
import com.belvetec.targetprocess.views.main.model.ViewsMenuItemData;

public class ViewsFragment extends BaseFragment
        implements DrawerFragment.Callback {

    public static final String KEY_EXTRA_BOARD_TITLE = "KEY_EXTRA_BOARD_TITLE";

    private String mBoardTitle;

    private DrawerFragment mDrawerFragment;

    private DrawerLayout mDrawerView;
    private ActionBarDrawerToggle mDrawerToggle;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_views, container, false);

        findViews(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The app name serves as both the open and the close description of the toggle.
        mDrawerToggle = new ActionBarDrawerToggle(
                getActivity(),
                mDrawerView,
                toolbar,
                R.string.app_name,
                R.string.app_name
        );
        // The drawer fragment is looked up by id in the child fragment manager, and initViews then
        // calls setCallback on it, so the layout must declare it.
        mDrawerFragment = (DrawerFragment) getChildFragmentManager().findFragmentById(R.id.drawer_fragment);

        initViews();

        // The title is restored only if one was saved; it stays null until the first selection.
        if (savedInstanceState != null) {
            mBoardTitle = savedInstanceState.getString(KEY_EXTRA_BOARD_TITLE);
            if (mBoardTitle!= null) {
                setTitle(mBoardTitle);
            }
        }
    }

    @Override
    protected boolean hasOptionsMenuItems() {
        return true;
    }

    @Override
    protected void logOpenEvent() {
        analytics.logEvent("Open: views");
    }

    private void findViews(View view) {
        mDrawerView = findView(view, R.id.fragment_views_drawer);
    }

    private void initViews() {
        mDrawerView.addDrawerListener(mDrawerToggle);
        mDrawerView.setScrimColor(
                ContextCompat.getColor(getActivity(), R.color.drawer_scrim)
        );
        // Aligns the toggle icon with the drawer's current open or closed state after the listener
        // is attached.
        mDrawerToggle.syncState();
        mDrawerFragment.setCallback(this);

        resetBoard();
    }

    private void resetBoard() {
        final View root = findView(getView(), R.id.view_content);
        root.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Resets only when the content root's own bounds changed, for example when right
                // goes from 720 to 1280, and a board is attached. hasAttachedView keeps the lookup
                // below from returning null.
                if (root.equals(v) &&
                        (oldBottom != bottom || oldRight != right || oldTop != top || oldLeft != left) &&
                        hasAttachedView()) {
                    BoardFragment boardFragment =
                            (BoardFragment) getChildFragmentManager().findFragmentByTag(BoardFragment.TAG);
                    boardFragment.reset();
                }
            }
        });
    }

    private void setTitle(String title) {
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(title);
    }

    @Override
    public void onViewSelected(@Nullable ViewsMenuItemData itemData) {
        // Null item data is ignored.
        if (itemData == null) {
            return;
        }
        // The key is stored before the board is swapped in.
        Data.setLastOpenedViewKey(itemData.key);
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(
                R.id.view_content,
                BoardFragment.create(itemData.key),
                BoardFragment.TAG
        );
        // commitAllowingStateLoss lets the replacement run even after state has been saved, at the
        // cost of losing this transaction if the fragment is then restored.
        transaction.commitAllowingStateLoss();
        mBoardTitle = itemData.getName();
        setTitle(itemData.getName());
    }

    @Override
    public void closeDrawer() {
        // Skipped when the drawer layout has not been found yet.
        if (mDrawerView != null) {
            mDrawerView.closeDrawers();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The title is stored as a Serializable and read back with getString, which works because
        // String is Serializable.
        outState.putSerializable(KEY_EXTRA_BOARD_TITLE, mBoardTitle);
        super.onSaveInstanceState(outState);
    }

    private boolean hasAttachedView() {
        // A board counts as attached when a fragment with its tag is present.
        return getChildFragmentManager().findFragmentByTag(BoardFragment.TAG) != null;
    }
}
