/*
 * Base screen for picking one value for an entity. It reads the entity id, entity type, current
 * value and required flag from its arguments and hands them to a subclass-built presenter. The
 * layout must provide a selector holder and a progress bar, and may provide a filter. After the
 * activity is created, the filter feeds the selector, the selector is registered with the
 * presenter, and data is loaded on first creation. The presenter then calls back to show progress,
 * reveal the filter when the list is long enough, and close through the host activity's back
 * stack.
 */
package com.belvetec.targetprocess.common.controls.singleselector.base.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.common.controls.filter.IFilterView;
import com.belvetec.targetprocess.common.controls.singleselector.base.view.ISingleSelectorView;
import com.belvetec.targetprocess.common.ui.BackStackCallback;
import com.belvetec.targetprocess.common.ui.fragment.BaseFragment;
import com.belvetec.targetprocess.entity.innerlists.main.util.InnerListUtils;

import java.io.Serializable;

public abstract class BaseSingleSelectFragment<DATA extends Serializable>
        extends BaseFragment implements BaseSingleSelectContract.View<DATA> {

    private static final String ARG_ENTITY_ID = "ARG_ENTITY_ID";
    private static final String ARG_ENTITY_TYPE = "ARG_ENTITY_TYPE";
    private static final String ARG_SELECTED_VALUE = "ARG_SELECTED_VALUE";
    private static final String ARG_IS_REQUIRED = "ARG_IS_REQUIRED";
    private static final int MIN_ENTITIES_NUMBER_TO_SHOW_FILTER = 20;

    private BaseSingleSelectContract.Presenter<DATA> mPresenter;
    private ISingleSelectorView<DATA> mSelectorView;
    private FrameLayout mSelectorViewHolder;
    private ProgressBar mProgressBar;
    private BackStackCallback mBackStackCallback;

    @Nullable private IFilterView mFilterView;

    /**
     * The presenter is created here, before any view exists, so later lifecycle steps can rely on
     * mPresenter being set; the selected value comes back through an unchecked cast to DATA.
     */
    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        setPresenter(createPresenter(
                arguments.getLong(ARG_ENTITY_ID),
                arguments.getString(ARG_ENTITY_TYPE),
                (DATA) arguments.getSerializable(ARG_SELECTED_VALUE),
                arguments.getBoolean(ARG_IS_REQUIRED)
        ));
    }

    @Override @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // The subclass layout must contain the selector_view_holder and progress_bar ids used by
        // findViews.
        View view = inflater.inflate(getLayoutResId(), container, false);

        findViews(view);
        initViews();

        return view;
    }

    @LayoutRes
    protected abstract int getLayoutResId();

    @CallSuper
    protected void findViews(View view) {
        mSelectorViewHolder = findView(view, R.id.selector_view_holder);
        mProgressBar = findView(view, R.id.progress_bar);
        // The filter is optional, so mFilterView stays null when the layout has no filter view.
        if (findView(view, R.id.filter) != null) {
            mFilterView = findView(view, R.id.filter);
        }
    }

    /**
     * The selector starts hidden and is inserted as the holder's first child, so children declared
     * in the layout draw above it.
     */
    private void initViews() {
        mSelectorView = createSelectorView();
        mSelectorView.getView().setVisibility(View.GONE);

        mSelectorViewHolder.addView(mSelectorView.getView(), 0);
    }

    protected abstract ISingleSelectorView<DATA> createSelectorView();

    /**
     * Registering the selector before loading matters: loading success calls initData on the
     * registered selector. On recreation with saved state no load is started.
     */
    @Override public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (mFilterView != null) {
            mFilterView.setOnFilterChangedListener(mSelectorView);
        }
        mPresenter.registerSingleSelectorView(mSelectorView);

        if (savedInstanceState == null) {
            mPresenter.loadSelectionData();
        }
    }

    @Override
    public void onRequestStart() {
        mProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRequestEnd() {
        mProgressBar.setVisibility(View.GONE);
    }

    @Override public void close() {
        if (mBackStackCallback != null) {
            mBackStackCallback.popBackStack();
        }
    }

    /**
     * Called after the selector has received its data, so getCount reflects the loaded list.
     */
    @Override
    public void onDataLoaded() {
        if (mFilterView != null) {
            mFilterView.setVisibility(isFilterable() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * With the threshold of 20, 20 items show the filter and 19 hide it.
     */
    protected boolean isFilterable() {
        return mSelectorView.getCount() >= MIN_ENTITIES_NUMBER_TO_SHOW_FILTER;
    }

    /**
     * Both bar colours are derived from the entity type argument.
     */
    @Override @Nullable protected Integer getToolbarColor() {
        return InnerListUtils.resolveInnerListToolbarColor(getArguments().getString(ARG_ENTITY_TYPE));
    }

    @Override @Nullable protected Integer getStatusBarColor() {
        return InnerListUtils.resolveInnerListStatusBarColor(getArguments().getString(ARG_ENTITY_TYPE));
    }

    public void setPresenter(BaseSingleSelectContract.Presenter<DATA> presenter) {
        this.mPresenter = presenter;
    }

    /**
     * The host activity must implement BackStackCallback; any other host fails at attach time with
     * an exception.
     */
    @Override public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof BackStackCallback) {
            mBackStackCallback = (BackStackCallback) context;
        } else {
            throw new IllegalArgumentException("Context must be instance of BackStackCallback");
        }
    }

    /**
     * Cleared on detach, so close after detaching does nothing instead of touching the old
     * activity.
     */
    @Override public void onDetach() {
        super.onDetach();
        mBackStackCallback = null;
    }

    /**
     * Receives the values read from the fragment arguments in onCreate.
     */
    protected abstract BaseSingleSelectContract.Presenter<DATA> createPresenter(long entityId,
            String entityType, DATA selectedValue, boolean isRequired);
}
