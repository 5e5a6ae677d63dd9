/*
 * A base fragment that hosts a selector widget under a progress bar and adds a Save action,
 * leaving loading and saving to a presenter. The lifecycle sets the order of calls: onCreate reads
 * the entity id and type from the arguments and asks the subclass for a presenter; onCreateView
 * builds the widget; onActivityCreated registers the widget with the presenter and starts the
 * load. Every check change invalidates the options menu, so Save is enabled only while something
 * is selected. The host activity must implement BackStackCallback, which close uses to leave the
 * screen.
 */
package com.belvetec.targetprocess.common.controls.multiselector.base.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.common.controls.multiselector.base.view.IMultiSelectorView;
import com.belvetec.targetprocess.common.ui.BackStackCallback;
import com.belvetec.targetprocess.common.ui.fragment.BaseFragment;
import com.belvetec.targetprocess.entity.innerlists.main.util.InnerListUtils;

public abstract class BaseMultiSelectFragment<DATA, SELECTION> extends BaseFragment
        implements BaseMultiSelectContract.View<DATA, SELECTION> {

    private static final String ARG_ENTITY_ID = "ARG_ENTITY_ID";
    private static final String ARG_ENTITY_TYPE = "ARG_ENTITY_TYPE";

    private BaseMultiSelectContract.Presenter<DATA, SELECTION> mPresenter;

    private ProgressBar mProgressBar;
    private FrameLayout mSelectorViewHolder;
    private BackStackCallback mBackStackCallback;
    private MenuItem mSaveMenuItem;
    private IMultiSelectorView<DATA, SELECTION> mSelectorView;

    /**
     * Builds the bundle that onCreate and the toolbar and status bar color getters read, so a
     * fragment must get these arguments before it is created.
     */
    public static Bundle arguments(long entityId, String entityType) {
        Bundle extras = new Bundle();
        extras.putLong(ARG_ENTITY_ID, entityId);
        extras.putString(ARG_ENTITY_TYPE, entityType);
        return extras;
    }

    // Fragment callbacks
    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Bundle.getLong returns 0 when the key is absent, so a missing id reaches createPresenter
        // as 0 rather than failing.
        long entityId = args.getLong(ARG_ENTITY_ID);
        String entityType = args.getString(ARG_ENTITY_TYPE);
        setPresenter(createPresenter(entityId, entityType));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_multi_selector_list, container, false);
        findViews(rootView);
        initViews();
        return rootView;
    }

    private void findViews(View rootView) {
        mSelectorViewHolder = (FrameLayout) findView(rootView, R.id.selector_view_holder);
        mProgressBar = (ProgressBar) findView(rootView, R.id.progress_bar);
    }

    private void initViews() {
        mSelectorView = createSelectorView();
        // The widget starts hidden and goes in at index 0, so it is drawn beneath any child the
        // inflated holder already has.
        mSelectorView.getView().setVisibility(View.GONE);
        mSelectorViewHolder.addView(mSelectorView.getView(), 0);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registration runs here, after onCreateView has built mSelectorView, so the presenter
        // never sees a null widget; the presenter also makes itself the widget's check-state
        // listener.
        mPresenter.registerMultiSelectorView(mSelectorView);
        // No load is issued when the fragment is recreated from saved state, so the data is
        // requested only on a first creation.
        if (savedInstanceState == null) {
            mPresenter.loadSelectionData();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        mSaveMenuItem = menu.add(getString(R.string.action_save))
                .setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS)
                .setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        mPresenter.saveSelection();
                        return true;
                    }
                });
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Runs each time onCheckStateChanged invalidates the menu; Save is enabled only if the
        // widget reports at least one selected item. It relies on onCreateOptionsMenu having
        // already set mSaveMenuItem.
        mSaveMenuItem.setEnabled(!mSelectorView.getCurrentSelection().isEmpty());
    }

    // Contract
    @Override
    public void onRequestStart() {
        mProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRequestEnd() {
        mProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void close() {
        // The callback is cleared in onDetach, so a save that finishes after the fragment has
        // detached closes nothing.
        if (mBackStackCallback != null) {
            mBackStackCallback.popBackStack();
        }
    }

    @Override
    public void onCheckStateChanged() {
        // Invalidating the menu makes the framework call onPrepareOptionsMenu again, which updates
        // the Save item's enabled state.
        getActivity().invalidateOptionsMenu();
    }

    @Nullable
    @Override
    protected Integer getToolbarColor() {
        // Toolbar and status bar colors both come from the entity type argument passed to
        // arguments().
        return InnerListUtils.resolveInnerListToolbarColor(getArguments().getString(ARG_ENTITY_TYPE));
    }

    @Nullable
    @Override
    protected Integer getStatusBarColor() {
        return InnerListUtils.resolveInnerListStatusBarColor(getArguments().getString(ARG_ENTITY_TYPE));
    }

    @Override
    protected boolean hasOptionsMenuItems() {
        return true;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails at attach time instead of later in close, so a host without BackStackCallback is
        // caught at once.
        if (context instanceof BackStackCallback) {
            mBackStackCallback = (BackStackCallback) context;
        } else {
            throw new IllegalArgumentException("Context must be instance of BackStackCallback");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mBackStackCallback = null;
    }

    // Abstract
    protected abstract BaseMultiSelectContract.Presenter<DATA, SELECTION> createPresenter(long entityId, String entityType);

    /**
     * Called from initViews each time the fragment's view is created; the returned widget's
     * getView result is placed in the holder.
     */
    protected abstract IMultiSelectorView<DATA, SELECTION> createSelectorView();

    /**
     * Setters
     */
    public void setPresenter(BaseMultiSelectContract.Presenter<DATA, SELECTION> presenter) {
        mPresenter = presenter;
    }
}
