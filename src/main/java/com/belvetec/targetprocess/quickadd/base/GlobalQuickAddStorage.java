/*
 * Saves the last quick-add choices in a PreferencesStorage and reads them back as field states.
 * The choices are the entity type, one project id, one team id, and several lists of project and
 * team ids. Each state getter returns null when its key was never written, so callers can tell an
 * absent value from a stored one. Otherwise the stored value is wrapped in a new
 * QaFieldView.FieldState. Values stay until clear() is called.
 */
package com.belvetec.targetprocess.quickadd.base;

import android.content.Context;
import android.support.annotation.Nullable;

import com.belvetec.targetprocess.common.data.persistence.PreferencesStorage;
import com.belvetec.targetprocess.common.data.persistence.Storage;
import com.belvetec.targetprocess.quickadd.base.ui.view.field.QaFieldView;

import java.util.List;

public class GlobalQuickAddStorage {

    /**
     * These strings are the keys values are saved under, so renaming one means values saved under
     * the old name are no longer read.
     */
    private static final String KEY_ENTITY_TYPE = "KEY_ENTITY_TYPE";

    private static final String KEY_PROJECT_ID = "KEY_PROJECT_ID";
    private static final String KEY_PROJECTS_IDS = "KEY_PROJECTS_IDS";

    private static final String KEY_TEAM_ID = "KEY_TEAM_ID";
    private static final String KEY_TEAMS_IDS = "KEY_TEAMS_IDS";

    private static final String KEY_PROJECTS_FOR_TEAM_IDS = "KEY_PROJECTS_FOR_TEAM_IDS";
    private static final String KEY_PROJECTS_FOR_USER_IDS = "KEY_PROJECTS_FOR_USER_IDS";

    private static final String KEY_TEAMS_FOR_PROJECT_IDS = "KEY_TEAMS_FOR_PROJECT_IDS";
    private static final String KEY_TEAMS_FOR_USER_IDS = "KEY_TEAMS_FOR_USER_IDS";

    private Storage mStorage;

    /**
     * Each call builds a new wrapper over the private constructor, and every one opens the store
     * under the same name.
     */
    public static GlobalQuickAddStorage newInstance(Context context) {
        return new GlobalQuickAddStorage(context);
    }

    private GlobalQuickAddStorage(Context context) {
        // The class's simple name is the store name, so all instances share one name.
        mStorage = new PreferencesStorage(context, GlobalQuickAddStorage.class.getSimpleName());
    }

    public void clear() {
        if (mStorage != null) {
            mStorage.clear();
        }
    }

    public void setEntityType(String entityType) {
        mStorage.putString(KEY_ENTITY_TYPE, entityType);
    }

    public String getEntityType() {
        return mStorage.getString(KEY_ENTITY_TYPE);
    }

    public void setProjectId(long value) {
        mStorage.putLong(KEY_PROJECT_ID, value);
    }

    @Nullable
    public QaFieldView.FieldState<Long> getProjectState() {
        // The contains check comes first because the -1 passed to getLong is only a fallback. A
        // stored id such as 42 comes back as a state holding 42, and a missing key gives null
        // rather than a state holding -1.
        return mStorage.contains(KEY_PROJECT_ID) ? new QaFieldView.FieldState<>(mStorage.getLong(KEY_PROJECT_ID, -1L)) : null;
    }

    /**
     * Replaces the whole list stored under the key; earlier ids are not merged in.
     */
    public void setProjectsIds(List<Integer> value) {
        mStorage.putIntegersList(KEY_PROJECTS_IDS, value);
    }

    @Nullable
    public QaFieldView.FieldState<List<Integer>> getProjectsState() {
        // Whatever list the storage returns is wrapped unchanged, and a missing key gives null
        // rather than an empty list.
        return mStorage.contains(KEY_PROJECTS_IDS) ? new QaFieldView.FieldState<>(mStorage.getIntegersList(KEY_PROJECTS_IDS)) : null;
    }

    public void setTeamId(long value) {
        mStorage.putLong(KEY_TEAM_ID, value);
    }

    @Nullable
    public QaFieldView.FieldState<Long> getTeamState() {
        return mStorage.contains(KEY_TEAM_ID) ? new QaFieldView.FieldState<>(mStorage.getLong(KEY_TEAM_ID, -1L)) : null;
    }

    public void setTeamsIds(List<Integer> value) {
        mStorage.putIntegersList(KEY_TEAMS_IDS, value);
    }

    @Nullable
    public QaFieldView.FieldState<List<Integer>> getTeamsState() {
        return mStorage.contains(KEY_TEAMS_IDS) ? new QaFieldView.FieldState<>(mStorage.getIntegersList(KEY_TEAMS_IDS)) : null;
    }

    /**
     * Like the other list setters, this overwrites the previous list for its key.
     */
    public void setTeamsForProjectIds(List<Integer> value) {
        mStorage.putIntegersList(KEY_TEAMS_FOR_PROJECT_IDS, value);
    }

    @Nullable
    public QaFieldView.FieldState<List<Integer>> getTeamsForProjectState() {
        return mStorage.contains(KEY_TEAMS_FOR_PROJECT_IDS) ? new QaFieldView.FieldState<>(mStorage.getIntegersList(KEY_TEAMS_FOR_PROJECT_IDS)) : null;
    }

    public void setProjectsForTeamIds(List<Integer> value) {
        mStorage.putIntegersList(KEY_PROJECTS_FOR_TEAM_IDS, value);
    }

    @Nullable
    public QaFieldView.FieldState<List<Integer>> getProjectsForTeamState() {
        return mStorage.contains(KEY_PROJECTS_FOR_TEAM_IDS) ? new QaFieldView.FieldState<>(mStorage.getIntegersList(KEY_PROJECTS_FOR_TEAM_IDS)) : null;
    }

    public void setProjectsForUserIds(List<Integer> value) {
        mStorage.putIntegersList(KEY_PROJECTS_FOR_USER_IDS, value);
    }

    @Nullable
    public QaFieldView.FieldState<List<Integer>> getProjectsForUserState() {
        return mStorage.contains(KEY_PROJECTS_FOR_USER_IDS) ? new QaFieldView.FieldState<>(mStorage.getIntegersList(KEY_PROJECTS_FOR_USER_IDS)) : null;
    }

    public void setTeamsForUserIds(List<Integer> value) {
        mStorage.putIntegersList(KEY_TEAMS_FOR_USER_IDS, value);
    }

    @Nullable
    public QaFieldView.FieldState<List<Integer>> getTeamsForUserState() {
        return mStorage.contains(KEY_TEAMS_FOR_USER_IDS) ? new QaFieldView.FieldState<>(mStorage.getIntegersList(KEY_TEAMS_FOR_USER_IDS)) : null;
    }
}
