/*
 * Shows a custom field that refers to another entity, lets the user open that entity and edits the
 * reference through an entity selector. supportedTypes() turns the allowed type list into a
 * comma-separated string. prefetch and getEditFragment both pass that string to
 * EntityCfSelectorFragment along with the owning entity's project id. getOpenFragment maps the
 * referenced entity's type name to a screen fragment and fills in its id, name and analytics
 * parameters. An empty value or an unknown type name makes getOpenFragment return null.
 */
package com.belvetec.targetprocess.entity.editor.customfields.view;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.belvetec.targetprocess.common.analytics.model.OpenEntityParams;
import com.belvetec.targetprocess.common.data.model.General;
import com.belvetec.targetprocess.entity.editor.base.view.EntitySelectorFieldView;
import com.belvetec.targetprocess.entity.editor.customfields.fragment.EntityCfSelectorFragment;
import com.belvetec.targetprocess.entity.main.ui.fragment.entity.BugFragment;
import com.belvetec.targetprocess.entity.main.ui.fragment.entity.BuildFragment;
import com.belvetec.targetprocess.entity.main.ui.fragment.entity.EpicFragment;
import com.belvetec.targetprocess.entity.main.ui.fragment.entity.FeatureFragment;
import com.belvetec.targetprocess.entity.main.ui.fragment.entity.ImpedimentFragment;
import com.belvetec.targetprocess.entity.main.ui.fragment.entity.IterationFragment;
import com.belvetec.targetprocess.entity.main.ui.fragment.entity.ProgramFragment;
import com.belvetec.targetprocess.entity.main.ui.fragment.entity.ReleaseFragment;
import com.belvetec.targetprocess.entity.main.ui.fragment.entity.RequestFragment;
import com.belvetec.targetprocess.entity.main.ui.fragment.entity.TaskFragment;
import com.belvetec.targetprocess.entity.main.ui.fragment.entity.TeamIterationFragment;
import com.belvetec.targetprocess.entity.main.ui.fragment.entity.TestCaseFragment;
import com.belvetec.targetprocess.entity.main.ui.fragment.entity.TestPlanFragment;
import com.belvetec.targetprocess.entity.main.ui.fragment.entity.TestPlanRunFragment;
import com.belvetec.targetprocess.entity.main.ui.fragment.entity.UserStoryFragment;
import com.belvetec.targetprocess.entity.main.ui.fragment.entity.base.EntityFragment;

public class EntityFieldView extends EntitySelectorFieldView<General> {

    public static final String KEY_ID = "id";
    public static final String KEY_NAME = "name";
    public static final String KEY_KIND = "kind";

    @SuppressWarnings("WeakerAccess")
    public static final General DEFAULT_VALUE = null;

    /**
     * This is the same -1 that getEditFragment passes as the selected entity id when the field is
     * empty.
     */
    @SuppressWarnings("WeakerAccess")
    public static final int DEFAULT_ID = -1;

    @SuppressWarnings("WeakerAccess")
    public static final String DEFAULT_NAME = "";
    @SuppressWarnings("WeakerAccess")
    public static final String DEFAULT_KIND = "";

    /**
     * Set only by supportedTypes(); until then it is null when prefetch or getEditFragment reads
     * it.
     */
    private String mCommaSeparatedEntityTypesIds;

    public EntityFieldView(Context context) {
        super(context);
    }

    @Override
    protected void prefetch() {
        super.prefetch();
        // The project id, or -1 without a project, is what the selector receives as entityTypeId.
        final int entityTypeId = getEntity().project != null ? getEntity().project.id : -1;
        // Prefetch gets the same project id and type list that getEditFragment later passes, so
        // the two stay in step.
        EntityCfSelectorFragment.prefetch(entityTypeId, mCommaSeparatedEntityTypesIds);
    }

    @Override
    protected Fragment getOpenFragment() {
        if (isValueEmpty(value)) {
            return null;
        }
        // The selected value's type name picks the screen; a type with no mapped fragment returns
        // null, so the field cannot be opened.
        final EntityFragment openFragment = getOpenFragment(value.type.name);
        if (openFragment == null) {
            return null;
        }

        final OpenEntityParams.OpenEntityParamsBuilder paramsBuilder = new OpenEntityParams.OpenEntityParamsBuilder();
        paramsBuilder.requester("entity_screen");

        // The fragment receives the referenced entity's id, type name and name, plus params whose
        // requester is "entity_screen".
        openFragment.arguments(value.id, value.type.name, value.name, paramsBuilder.build());

        return openFragment;
    }

    public EntityFieldView supportedTypes(String supportedTypes) {
        // Turns CRLF-separated ids into a comma list, e.g. "4\r\n8" becomes "4,8".
        mCommaSeparatedEntityTypesIds = supportedTypes.replace("\r\n", ",");
        return this;
    }

    private EntityFragment getOpenFragment(String entityTypeName) {
        if (TextUtils.isEmpty(entityTypeName)) {
            return null;
        }
        // Matching is exact and case-sensitive, so "userstory" or any unlisted type falls to
        // default and returns null.
        switch (entityTypeName) {
            case "Bug":
                return new BugFragment();
            case "Build":
                return new BuildFragment();
            case "Epic":
                return new EpicFragment();
            case "Feature":
                return new FeatureFragment();
            case "Impediment":
                return new ImpedimentFragment();
            case "Iteration":
                return new IterationFragment();
            case "Program":
                return new ProgramFragment();
            case "Release":
                return new ReleaseFragment();
            case "Request":
                return new RequestFragment();
            case "Task":
                return new TaskFragment();
            case "TeamIteration":
                return new TeamIterationFragment();
            case "TestCase":
                return new TestCaseFragment();
            case "TestPlan":
                return new TestPlanFragment();
            case "TestPlanRun":
                return new TestPlanRunFragment();
            case "UserStory":
                return new UserStoryFragment();
            default:
                return null;
        }
    }

    @Override
    protected Fragment getEditFragment() {
        // An empty field sends -1 as the selected id; the last flag is true only for optional
        // fields.
        final int entityId = isValueEmpty(value) ? -1 : value.id;
        final int entityTypeId = getEntity().project != null ? getEntity().project.id : -1;

        final EntityCfSelectorFragment entityCfSelectorFragment = new EntityCfSelectorFragment();
        entityCfSelectorFragment.arguments(getEntity().id, getEntity().type.name, title,
                entityId, entityTypeId, mCommaSeparatedEntityTypesIds, !isRequired());
        return entityCfSelectorFragment;
    }

}
