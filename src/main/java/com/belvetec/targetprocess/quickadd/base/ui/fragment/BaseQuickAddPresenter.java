/*
 * Drives a quick-add form. It loads entity templates through the SpiceManager, tracks which entity
 * type is selected and the state of each field, and submits a create request, reporting progress,
 * results and errors to the view. start must run before any other method because it is the only
 * place that sets state. Subclasses supply the two requests, and the two shared listeners handle
 * what comes back. Field states build up in one map from start, entity-type changes and
 * addFieldStateIfExists; this class clears them only when a template load returns no templates.
 */
package com.belvetec.targetprocess.quickadd.base.ui.fragment;

import android.content.Context;
import android.support.annotation.Nullable;

import com.google.gson.JsonArray;
import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.common.analytics.Analytics;
import com.belvetec.targetprocess.common.data.model.templates.FieldTemplate;
import com.belvetec.targetprocess.quickadd.base.model.CreatedEntityData;
import com.belvetec.targetprocess.quickadd.base.model.DataTemplate;
import com.belvetec.targetprocess.quickadd.base.model.FieldKey;
import com.belvetec.targetprocess.quickadd.base.model.QuickAddTemplatesResponse;
import com.belvetec.targetprocess.quickadd.base.request.BaseCompositeQuickAddTemplatesRequest;
import com.belvetec.targetprocess.quickadd.base.request.CompositeCreateEntityRequest;
import com.belvetec.targetprocess.quickadd.base.ui.view.field.QaFieldView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class BaseQuickAddPresenter implements QuickAddContract.Presenter {

    protected final Context context;
    protected final Analytics analytics;
    /**
     * Set only in start, so getFieldTemplates, onEntityTypeChange and the listeners depend on
     * start having run first.
     */
    protected QuickAddPresenterState state;
    private final QuickAddContract.View mView;
    private final SpiceManager mRequestManager;
    /**
     * Keyed by FieldKey, so a later put for the same key replaces the earlier state.
     */
    private HashMap<FieldKey, QaFieldView.FieldState> mFieldsState = new HashMap<>();

    public BaseQuickAddPresenter(Context context,
                                 QuickAddContract.View view,
                                 SpiceManager requestManager,
                                 Analytics analytics) {
        this.context = context;
        this.mView = view;
        this.mRequestManager = requestManager;
        this.analytics = analytics;
    }

    @Override
    public void start(@Nullable QuickAddPresenterState savedState,
                      @Nullable HashMap<FieldKey, QaFieldView.FieldState> initialStates) {
        if (initialStates != null) {
            mFieldsState.putAll(initialStates);
        }
        // A saved state that has templates is shown at once. Otherwise a fresh state is created
        // and a loading indicator is shown. Either way the templates are fetched again below. A
        // restored selection survives that fetch, because the success listener only fills
        // selectedEntityType when it is null.
        if(savedState == null || savedState.templates.isEmpty()){
            state = new QuickAddPresenterState();
            mView.onRequestStart();
        } else {
            state = savedState;
            mView.onDataTemplatesLoaded(savedState.templates, savedState.selectedEntityType);
        }
        mRequestManager.execute(createDataTemplatesRequest(), mDataTemplateRequestListener);
    }

    @Override
    public void onEntityTypeChange(String newSelection,
                                   HashMap<FieldKey, QaFieldView.FieldState> fieldsState) {
        // This merges rather than replaces, so keys missing from fieldsState keep their earlier
        // states across type switches.
        mFieldsState.putAll(fieldsState);
        state.selectedEntityType = newSelection;
    }

    @Override
    public HashMap<FieldKey, QaFieldView.FieldState> getCurrentFieldStates() {
        // Returns the live map, not a copy, so a caller that changes it changes the presenter's
        // field states.
        return mFieldsState;
    }

    @Override
    public ArrayList<FieldTemplate> getFieldTemplates(String entityResourceType) {
        if(state.templates != null) {
            for (DataTemplate template : state.templates) {
                // The match ignores case, and the first matching template wins: "userstory"
                // matches a resource named "UserStory". The template's own items list is returned.
                // No match, or null templates, gives a new empty list.
                if (entityResourceType.equalsIgnoreCase(template.resource.name)) {
                    return template.templates.items;
                }
            }
        }
        return new ArrayList<>();
    }

    @Override
    public void createEntity(JsonArray fieldsData) {
        // The progress started here is ended by the create listener: through onEntityCreated on
        // success, or directly on failure.
        mView.onRequestStart();
        mRequestManager.execute(createEntityCreationRequest(fieldsData), mCreateEntityRequestListener);
    }

    @Override
    public QuickAddPresenterState getPresenterState() {
        return state;
    }

    @Nullable
    protected String getDefaultEntityTypeSelected(List<DataTemplate> dataTemplates) {
        // The default is the first template's resource name. For templates [Bug, Task] it is
        // "Bug"; a null or empty list gives null.
        return (dataTemplates == null || dataTemplates.isEmpty())
                ? null
                : dataTemplates.get(0).resource.name;
    }

    /**
     * Order of calls: stop progress, clear the inputs, then report the created entity.
     */
    protected void onEntityCreated(CreatedEntityData entityData){
        mView.onRequestEnd();
        mView.clearFieldValues();
        mView.onEntityCreated(entityData);
    }

    /**
     * A null state is skipped, so any state already stored for that key is kept rather than
     * replaced with null.
     */
    protected void addFieldStateIfExists(FieldKey fieldKey, @Nullable QaFieldView.FieldState fieldState) {
        if (fieldState != null) {
            mFieldsState.put(fieldKey, fieldState);
        }
    }

    /**
     * Called on every start, so each load uses a new request object.
     */
    protected abstract BaseCompositeQuickAddTemplatesRequest createDataTemplatesRequest();

    /**
     * Called on every createEntity with the field values the view collected.
     */
    protected abstract CompositeCreateEntityRequest createEntityCreationRequest(JsonArray fields);

    private RequestListener<QuickAddTemplatesResponse> mDataTemplateRequestListener
            = new RequestListener<QuickAddTemplatesResponse>() {
        @Override
        public void onRequestFailure(SpiceException spiceException) {
            mView.onDataTemplatesLoadError();
            mView.showError(R.string.quick_add_error_load_data, spiceException);
        }

        @Override
        public void onRequestSuccess(QuickAddTemplatesResponse response) {
            ArrayList<DataTemplate> templates = response.items;
            // An empty result clears the field states, the templates and the selection before the
            // view is told.
            if(templates.isEmpty()){
                clearState();
                mView.onDataTemplatesEmpty();
            } else {
                // A selection that came from saved state or from onEntityTypeChange is kept; only
                // a missing one gets the default.
                if(state.selectedEntityType == null) {
                    state.selectedEntityType = getDefaultEntityTypeSelected(templates);
                }
                state.templates = templates;
                mView.onDataTemplatesLoaded(templates, state.selectedEntityType);
            }
        }
    };

    private void clearState(){
        mFieldsState.clear();
        // The list is cleared in place. If start adopted a saved state, this is the same list
        // object the caller passed in.
        state.templates.clear();
        state.selectedEntityType = null;
    }

    private RequestListener<CreatedEntityData> mCreateEntityRequestListener
            = new RequestListener<CreatedEntityData>() {
        @Override
        public void onRequestFailure(SpiceException spiceException) {
            // A failure ends progress but does not clear the field values, so the user's input
            // stays for a retry.
            mView.onRequestEnd();
            mView.showError(R.string.quick_add_error_create_entity, spiceException);
        }

        @Override
        public void onRequestSuccess(CreatedEntityData entityData) {
            onEntityCreated(entityData);
        }
    };

    /**
     * A snapshot handed back to start to restore the screen. templates begins empty and
     * selectedEntityType begins null until a load or a type change fills them.
     */
    public static class QuickAddPresenterState implements Serializable {

        public ArrayList<DataTemplate> templates = new ArrayList<>();
        public String selectedEntityType;
    }
}
