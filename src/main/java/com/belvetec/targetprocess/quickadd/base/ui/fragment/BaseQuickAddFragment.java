/*
 * Base quick-add screen that shows an entity type selector and a fields container, forwarding user
 * actions to a presenter and reacting to its callbacks. The host must call setPresenter before
 * onActivityCreated, which starts the presenter with any restored presenter and field states, and
 * the hosting context must implement BackStackCallback. While a request runs, the progress bar
 * shows and the selector, fields and create menu item are disabled; loaded templates rebuild the
 * type selector and select the current type. Subclasses provide the layout, which must contain the
 * view ids looked up in findViews.
 */
package com.belvetec.targetprocess.quickadd.base.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.common.analytics.model.OpenEntityParams;
import com.belvetec.targetprocess.common.event.BusProvider;
import com.belvetec.targetprocess.common.ui.BackStackCallback;
import com.belvetec.targetprocess.common.ui.fragment.BaseFragment;
import com.belvetec.targetprocess.common.util.Utils;
import com.belvetec.targetprocess.entity.main.ui.fragment.entity.base.EntityFragment;
import com.belvetec.targetprocess.entity.main.ui.view.EntityTypeGroupView;
import com.belvetec.targetprocess.quickadd.base.event.QuickAddFieldChangedEvent;
import com.belvetec.targetprocess.quickadd.base.model.CreatedEntityData;
import com.belvetec.targetprocess.quickadd.base.model.DataTemplate;
import com.belvetec.targetprocess.quickadd.base.model.FieldKey;
import com.belvetec.targetprocess.quickadd.base.ui.view.QuickAddFieldsContainer;
import com.belvetec.targetprocess.quickadd.base.ui.view.field.QaFieldView;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class BaseQuickAddFragment extends BaseFragment implements
        EntityTypeGroupView.SelectEntityTypeCallback,
        QaFieldView.Callback,
        QuickAddContract.View {

    /**
     * Bundle keys for the presenter state and the merged field-state map saved across recreation.
     */
    private static final String KEY_PRESENTER_STATE = "KEY_PRESENTER_STATE";
    private static final String KEY_FIELDS_STATE = "KEY_FIELDS_STATE";

    protected View rootView;

    private View mViewContainer;
    private EntityTypeGroupView mTypeSelector;
    private QuickAddFieldsContainer mFieldsContainer;
    private ProgressBar mProgressView;
    private View mEmptyTemplatesView;

    private BackStackCallback mBackStackCallback;

    private MenuItem mCreateMenuItem;
    /**
     * Read by onPrepareOptionsMenu to enable or disable the create item.
     */
    private boolean mIsMenuEnabled;

    private QuickAddContract.Presenter mPresenter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        final View rootView = inflater.inflate(getViewLayoutId(), container, false);
        // Views must be found before initViews registers this fragment as the type selector's
        // callback.
        findViews(rootView);
        initViews();
        return rootView;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        BaseQuickAddPresenter.QuickAddPresenterState presenterState = null;
        HashMap<FieldKey, QaFieldView.FieldState> fieldStates = null;
        // On first creation both states stay null and the presenter starts fresh.
        if (savedInstanceState != null) {
            presenterState = (BaseQuickAddPresenter.QuickAddPresenterState) savedInstanceState.getSerializable(KEY_PRESENTER_STATE);
            fieldStates = (HashMap<FieldKey, QaFieldView.FieldState>) savedInstanceState.getSerializable(KEY_FIELDS_STATE);
        }
        mPresenter.start(presenterState, fieldStates);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(KEY_PRESENTER_STATE, mPresenter.getPresenterState());

        if (mFieldsContainer != null) {
            // Field states from the presenter are overlaid with the container's current ones, so
            // for a shared key the on-screen state wins.
            final HashMap<FieldKey, QaFieldView.FieldState> fieldStates = mPresenter.getCurrentFieldStates();
            fieldStates.putAll(mFieldsContainer.getFieldStates());
            outState.putSerializable(KEY_FIELDS_STATE, fieldStates);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a context that is not a BackStackCallback fails at once with an
        // IllegalArgumentException.
        if (context instanceof BackStackCallback) {
            mBackStackCallback = (BackStackCallback) context;
        }
        else {
            throw new IllegalArgumentException("Context must be instance of BackStackCallback");
        }
    }

    @Override
    public void onDetach() {
        mBackStackCallback = null;
        // Removes any sticky field-change event from the bus when detaching.
        BusProvider.getInstance().removeStickyEvent(QuickAddFieldChangedEvent.class);
        super.onDetach();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_quick_add, menu);
        mCreateMenuItem = menu.findItem(R.id.menu_create_entity);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Applies the flag stored by setMenuEnabled each time the menu is re-prepared after
        // invalidation.
        mCreateMenuItem.setEnabled(mIsMenuEnabled);
    }

    @Override
    protected boolean hasOptionsMenuItems() {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_create_entity) {
            // Returning true marks the create action as handled; other items go to the superclass.
            createEntity();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected boolean shouldShowBackButton() {
        return false;
    }

    @Override
    public void onEntityTypeSelected(String entityType) {
        Utils.hideSoftKeyboard(getActivity());
        // The container's current states go to the presenter before setupFields replaces the
        // fields, so values entered for the previous type are captured first; the new fields are
        // then built from the new type's templates and the presenter's states.
        mPresenter.onEntityTypeChange(entityType, mFieldsContainer.getFieldStates());
        mFieldsContainer.setupFields(mPresenter.getFieldTemplates(entityType),
                                     mPresenter.getCurrentFieldStates(), this);
    }

    @Override
    public void showFragment(Fragment fragment) {
        if (fragment == null) {
            return;
        }
        Utils.hideSoftKeyboard(getActivity());
        // Dialogs are shown through the child fragment manager with an empty tag; other fragments
        // go to the host's back stack callback, and nothing happens once onDetach has cleared it.
        if (fragment instanceof DialogFragment) {
            ((DialogFragment) fragment).show(getChildFragmentManager(), "");
        }
        else if (mBackStackCallback != null) {
            mBackStackCallback.showFragment(fragment, true);
        }
    }

    public void setPresenter(QuickAddContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void onDataTemplatesEmpty() {
        // Shows the empty view and hides both the progress bar and the form.
        mEmptyTemplatesView.setVisibility(View.VISIBLE);
        mProgressView.setVisibility(View.GONE);
        mViewContainer.setVisibility(View.GONE);
    }

    @Override
    public void onDataTemplatesLoadError() {
        // On a load error only the progress bar is hidden; the form and empty view keep their
        // visibility.
        mProgressView.setVisibility(View.GONE);
    }

    @Override
    public void onDataTemplatesLoaded(ArrayList<DataTemplate> data, String currentEntityType) {
        setupViews(data, currentEntityType);
    }

    @Override
    public void onRequestStart() {
        lockUi();
    }

    @Override
    public void onRequestEnd() {
        releaseUi();
    }

    @Override
    public void clearFieldValues() {
        mFieldsContainer.clearFieldValues();
    }

    protected abstract int getViewLayoutId();

    protected void openEntity(CreatedEntityData createdEntityData) {
        // Opens the created entity, tagging the open with requester "add_and_open" in its
        // analytics parameters.
        final OpenEntityParams.OpenEntityParamsBuilder builder = new OpenEntityParams.OpenEntityParamsBuilder();
        builder.requester("add_and_open");
        final OpenEntityParams openEntityParams = builder.build();

        EntityFragment.createAndStart(createdEntityData.id, createdEntityData.type, createdEntityData.name,
                mBackStackCallback, getActivity(), openEntityParams, toastManager);
    }

    private void findViews(View rootView) {
        // The root view field is the child with the root view id, not the inflated view itself.
        this.rootView = findView(rootView, R.id.fragment_quick_add_root_view);
        mViewContainer = findView(rootView, R.id.fragment_quick_add_view_container);
        mTypeSelector = findView(rootView, R.id.fragment_quick_add_entity_type_selector);
        mFieldsContainer = findView(rootView, R.id.fragment_quick_add_entity_fields_container);
        mProgressView = findView(rootView, R.id.fragment_quick_add_progress_view);
        mEmptyTemplatesView = findView(rootView, android.R.id.empty);
    }

    private void initViews() {
        mTypeSelector.setCallback(this);
    }

    private void setupViews(ArrayList<DataTemplate> data, String currentEntityType) {
        // Loading ends the locked state, so the UI is released before the container is shown and
        // the selector rebuilt.
        releaseUi();
        mViewContainer.setVisibility(View.VISIBLE);
        mTypeSelector.buildEntityTypeGroupFromTemplate(data);
        // Selects the presenter's current type after the selector is rebuilt from the templates.
        mTypeSelector.selectEntityByType(currentEntityType);
    }

    private void lockUi() {
        mProgressView.setVisibility(View.VISIBLE);
        mTypeSelector.setEnabled(false);
        mFieldsContainer.setEnabled(false);
        setMenuEnabled(false);
    }

    private void releaseUi() {
        mProgressView.setVisibility(View.GONE);
        mTypeSelector.setEnabled(true);
        mFieldsContainer.setEnabled(true);
        setMenuEnabled(true);
    }

    private void setMenuEnabled(boolean enabled) {
        mIsMenuEnabled = enabled;
        // Invalidating the menu makes the framework call onPrepareOptionsMenu, which reads the
        // stored flag.
        getActivity().invalidateOptionsMenu();
    }

    private void createEntity() {
        // Invalid fields stop creation here, before the keyboard is hidden or the presenter is
        // called.
        if (!validateFields()) return;

        Utils.hideSoftKeyboard(getActivity());
        // Sends the container's formatted values to the presenter to create the entity.
        mPresenter.createEntity(mFieldsContainer.getFormattedValues());
    }

    private boolean validateFields() {
        return mFieldsContainer.validateFieldValues();
    }
}
