/*
 * Drives the global quick-add screen. It asks for data templates for the fixed ENTITY_TYPES list
 * and keeps the user's choices in GlobalQuickAddStorage between openings. On start it first copies
 * the stored project and team field states into the base presenter, then lets the base class
 * start. When the entity type changes it saves the new type. When an entity is created it logs an
 * analytics event before the base handling runs. When templates arrive, the saved entity type is
 * preselected only if one of the returned templates matches it.
 */
package com.belvetec.targetprocess.quickadd.global.ui;

import android.content.Context;
import android.support.annotation.Nullable;

import com.google.gson.JsonArray;
import com.octo.android.robospice.SpiceManager;
import com.belvetec.targetprocess.common.analytics.Analytics;
import com.belvetec.targetprocess.quickadd.base.GlobalQuickAddStorage;
import com.belvetec.targetprocess.quickadd.base.QaFieldUtils;
import com.belvetec.targetprocess.quickadd.base.model.CreatedEntityData;
import com.belvetec.targetprocess.quickadd.base.model.DataTemplate;
import com.belvetec.targetprocess.quickadd.base.model.FieldKey;
import com.belvetec.targetprocess.quickadd.base.request.CompositeCreateEntityRequest;
import com.belvetec.targetprocess.quickadd.base.ui.fragment.BaseQuickAddPresenter;
import com.belvetec.targetprocess.quickadd.base.ui.fragment.QuickAddContract;
import com.belvetec.targetprocess.quickadd.base.ui.view.field.QaFieldView;
import com.belvetec.targetprocess.quickadd.global.request.CompositeGlobalQuickAddTemplatesRequest;

import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class GlobalQuickAddPresenter extends BaseQuickAddPresenter {

    /**
     * These are the entity type names sent with the templates request, all lowercase;
     * getDefaultEntityTypeSelected compares template names against a saved type without regard to
     * case.
     */
    public static final String[] ENTITY_TYPES = {
            "epic",
            "feature",
            "userstory",
            "task",
            "bug",
            "request",
            "testcase",
            "testplan",
            "testplanrun",
            "impediment",
            "release",
            "iteration",
            "teamiteration",
            "build",
            "program",
            "project",
            "team",
            "user"
    };

    private final GlobalQuickAddStorage mDataStorage;

    public GlobalQuickAddPresenter(final Context context,
                                   final QuickAddContract.View view,
                                   final SpiceManager requestManager,
                                   final Analytics analytics,
                                   final GlobalQuickAddStorage dataStorage) {
        super(context, view, requestManager, analytics);
        mDataStorage = dataStorage;
    }

    @Override
    protected CompositeGlobalQuickAddTemplatesRequest createDataTemplatesRequest() {
        return new CompositeGlobalQuickAddTemplatesRequest(context, ENTITY_TYPES);
    }

    @Override
    protected CompositeCreateEntityRequest createEntityCreationRequest(JsonArray postData) {
        // The entity type comes from the base state's current selection, so postData must describe
        // fields of that type.
        return new CompositeCreateEntityRequest(context, state.selectedEntityType, postData);
    }

    @Override
    public void start(@Nullable QuickAddPresenterState initialState,
                      @Nullable HashMap<FieldKey, QaFieldView.FieldState> fieldStates) {
        // Stored states are registered before super.start so they are already in place when the
        // base class builds its fields from fieldStates.
        updateFieldStatesFromStorage();
        super.start(initialState, fieldStates);

    }

    /**
     * Eight field keys are each paired with the stored state of the matching project or team
     * field. Each pair goes through the inherited addFieldStateIfExists.
     */
    private void updateFieldStatesFromStorage() {
        addFieldStateIfExists(QaFieldUtils.projectDropDownListFieldKey(), mDataStorage.getProjectState());
        addFieldStateIfExists(QaFieldUtils.projectsMultiSelectFieldKey(), mDataStorage.getProjectsState());
        addFieldStateIfExists(QaFieldUtils.teamDropDownListFieldKey(), mDataStorage.getTeamState());
        addFieldStateIfExists(QaFieldUtils.teamsMultiSelectFieldKey(), mDataStorage.getTeamsState());
        addFieldStateIfExists(QaFieldUtils.teamsForProjectMultiSelectFieldKey(), mDataStorage.getTeamsForProjectState());
        addFieldStateIfExists(QaFieldUtils.projectsForTeamMultiSelectFieldKey(), mDataStorage.getProjectsForTeamState());
        addFieldStateIfExists(QaFieldUtils.projectsForUserMultiSelectFieldKey(), mDataStorage.getProjectsForUserState());
        addFieldStateIfExists(QaFieldUtils.teamsForUserMultiSelectFieldKey(), mDataStorage.getTeamsForUserState());
    }

    @Override
    public void onEntityTypeChange(final String entityType, final HashMap<FieldKey, QaFieldView.FieldState> fieldStates) {
        super.onEntityTypeChange(entityType, fieldStates);
        // The type is saved only after the base class has handled the change.
        // getDefaultEntityTypeSelected reads it back on a later opening.
        mDataStorage.setEntityType(entityType);
    }

    @Override
    protected void onEntityCreated(final CreatedEntityData entityData) {
        // The creation is logged by entity type before the base class handles it.
        analytics.logCreateEntityFromGlobalQuickAddEvent(entityData.type);
        super.onEntityCreated(entityData);
    }

    @Override
    protected String getDefaultEntityTypeSelected(List<DataTemplate> dataTemplates) {
        final String savedEntityType = mDataStorage.getEntityType();
        // Falls back to the base default when nothing is saved (StringUtils.isEmpty also covers
        // null) or when no template matches. Example: saved "bug" with templates only for
        // "userstory" and "task" gives the base default, while saved "task" returns "task".
        return StringUtils.isEmpty(savedEntityType) || !isEntityTypeTemplateAvailable(dataTemplates, savedEntityType) ?
                super.getDefaultEntityTypeSelected(dataTemplates) :
                savedEntityType;
    }

    private boolean isEntityTypeTemplateAvailable(final List<DataTemplate> dataTemplates, final String entityType) {
        for (DataTemplate template : dataTemplates) {
            // The match ignores case, so a saved "UserStory" matches a template named "userstory".
            // The first match returns, and an empty template list gives false.
            if (template.resource.name.equalsIgnoreCase(entityType)) {
                return true;
            }
        }
        return false;
    }
}
