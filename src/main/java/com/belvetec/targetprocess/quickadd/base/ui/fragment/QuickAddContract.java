/*
 * Defines the two sides of the quick-add screen: the presenter takes user actions and holds state,
 * and the view receives loading, result and error callbacks. In BaseQuickAddPresenter, a template
 * load ends in exactly one of onDataTemplatesLoaded, onDataTemplatesEmpty or
 * onDataTemplatesLoadError. A create request is wrapped in onRequestStart and onRequestEnd.
 */
package com.belvetec.targetprocess.quickadd.base.ui.fragment;

import android.support.annotation.Nullable;
import android.support.annotation.StringRes;

import com.google.gson.JsonArray;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.belvetec.targetprocess.common.BasePresenter;
import com.belvetec.targetprocess.common.BaseView;
import com.belvetec.targetprocess.common.data.model.templates.FieldTemplate;
import com.belvetec.targetprocess.quickadd.base.model.CreatedEntityData;
import com.belvetec.targetprocess.quickadd.base.model.DataTemplate;
import com.belvetec.targetprocess.quickadd.base.model.FieldKey;
import com.belvetec.targetprocess.quickadd.base.ui.view.field.QaFieldView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public interface QuickAddContract {

    interface Presenter extends BasePresenter {

        /**
         * Must be called before the other methods. Either argument may be null; a null or empty
         * saved state means a fresh start.
         */
        void start(@Nullable BaseQuickAddPresenter.QuickAddPresenterState initialState,
                   @Nullable HashMap<FieldKey, QaFieldView.FieldState> initialFieldsState);

        void onEntityTypeChange(String newSelection,
                                HashMap<FieldKey, QaFieldView.FieldState> fieldsState);

        BaseQuickAddPresenter.QuickAddPresenterState getPresenterState();

        HashMap<FieldKey, QaFieldView.FieldState> getCurrentFieldStates();

        /**
         * The match on entityResourceType ignores case, and an unknown type yields an empty list
         * rather than null.
         */
        List<FieldTemplate> getFieldTemplates(String entityResourceType);

        void createEntity(JsonArray fieldsData);
    }

    interface View extends BaseView<Presenter> {

        void showError(@StringRes int resId, SpiceException exception);

        /**
         * Can arrive twice for one start: once from the saved state, then again once the fresh
         * load succeeds.
         */
        void onDataTemplatesLoaded(ArrayList<DataTemplate> templates, String selectedEntityType);

        void onDataTemplatesLoadError();

        void onDataTemplatesEmpty();

        void onRequestStart();

        void onEntityCreated(CreatedEntityData entityData);

        /**
         * Called after a successful creation, between onRequestEnd and onEntityCreated.
         */
        void clearFieldValues();

        void onRequestEnd();
    }
}
