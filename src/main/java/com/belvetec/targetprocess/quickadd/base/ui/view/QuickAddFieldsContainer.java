/*
 * Turns a list of field templates into field views stacked in this layout, then treats them as one
 * form. setupFields is the entry point: it discards the previous views, maps each template type to
 * a view through resolveFieldView and its create helpers, copies template metadata onto the view,
 * restores saved state keyed by field id and type, and appends the view. mFields mirrors the
 * layout's children, and the state, value, validation, enabling and clearing methods all iterate
 * it, so they see only views added by setupFields.
 */
package com.belvetec.targetprocess.quickadd.base.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.google.gson.JsonArray;
import com.belvetec.targetprocess.common.data.model.templates.FieldTemplate;
import com.belvetec.targetprocess.common.data.model.templates.Filter;
import com.belvetec.targetprocess.common.util.Formatter;
import com.belvetec.targetprocess.entity.main.util.EntityUtils;
import com.belvetec.targetprocess.quickadd.base.model.FieldKey;
import com.belvetec.targetprocess.quickadd.base.ui.view.field.QaDateFieldView;
import com.belvetec.targetprocess.quickadd.base.ui.view.field.QaDateTimeFieldView;
import com.belvetec.targetprocess.quickadd.base.ui.view.field.QaDropDownListFieldView;
import com.belvetec.targetprocess.quickadd.base.ui.view.field.QaEmailFieldView;
import com.belvetec.targetprocess.quickadd.base.ui.view.field.QaEntityFieldView;
import com.belvetec.targetprocess.quickadd.base.ui.view.field.QaFieldView;
import com.belvetec.targetprocess.quickadd.base.ui.view.field.QaIntegerFieldView;
import com.belvetec.targetprocess.quickadd.base.ui.view.field.QaMultiSelectEntityFieldView;
import com.belvetec.targetprocess.quickadd.base.ui.view.field.QaNameFieldView;
import com.belvetec.targetprocess.quickadd.base.ui.view.field.QaPasswordFieldView;
import com.belvetec.targetprocess.quickadd.base.ui.view.field.QaReleaseFieldView;
import com.belvetec.targetprocess.quickadd.base.ui.view.field.QaSimpleEditTextFieldView;
import com.belvetec.targetprocess.quickadd.base.ui.view.field.QaTestPlanFieldView;
import com.belvetec.targetprocess.quickadd.base.ui.view.field.QaUserStoryFieldView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class QuickAddFieldsContainer extends LinearLayout {

    /**
     * Field views in display order, kept in step with the layout's children by clearViews and
     * addFieldView; this order is the order of the getFormattedValues output.
     */
    private ArrayList<QaFieldView> mFields = new ArrayList<>();

    public QuickAddFieldsContainer(Context context) {
        this(context, null);
    }

    public QuickAddFieldsContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuickAddFieldsContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * fieldStates may be empty but must not be null, since it is queried with containsKey. Each
     * call rebuilds the form from scratch, so views from an earlier call are gone afterwards.
     */
    public void setupFields(List<FieldTemplate> templates, HashMap<FieldKey, QaFieldView.FieldState> fieldStates, QaFieldView.Callback callback) {

        clearViews();

        QaFieldView fieldView;
        FieldKey fieldKey;

        for (FieldTemplate template : templates) {

            fieldView = resolveFieldView(template, fieldStates);

            // Templates whose type resolveFieldView does not recognise are dropped, so they get no
            // view and no entry in later state snapshots.
            if (fieldView == null) {
                continue;
            }

            fieldView.fieldId(template.id);
            fieldView.type(template.type);
            fieldView.title(template.caption);
            fieldView.required(template.isRequired);

            fieldView.callback(callback);

            // Built from the same id and type that getFieldStates uses, so a map saved from that
            // method restores each view here.
            fieldKey = new FieldKey(template.id, template.type);

            if (fieldStates.containsKey(fieldKey)) {

                // Runs after resolveFieldView has applied template defaults, such as an Integer
                // default or a DDL selected id, so the saved state is applied last.
                fieldView.restoreState(fieldStates.get(fieldKey));
            }

            addFieldView(fieldView);
        }
    }

    @SuppressWarnings("WeakerAccess")
    public HashMap<FieldKey, QaFieldView.FieldState> getFieldStates() {

        HashMap<FieldKey, QaFieldView.FieldState> fieldStates = new HashMap<>();

        for (QaFieldView view : mFields) {
            fieldStates.put(new FieldKey(view.getFieldId(), view.getFieldType()), view.getFieldState());
        }

        return fieldStates;
    }

    @SuppressWarnings("WeakerAccess")
    public JsonArray getFormattedValues() {

        JsonArray array = new JsonArray();

        for (QaFieldView view : mFields) {
            array.add(view.getFormattedValue());
        }

        return array;
    }

    @SuppressWarnings("WeakerAccess")
    public boolean validateFieldValues() {

        boolean validated = true;

        for (QaFieldView view : mFields) {
            if (!view.validate()) {
                validated = false;
            }
        }

        return validated;
    }

    @Override
    public void setEnabled(boolean enabled) {

        for (QaFieldView view : mFields) {
            view.setEnabled(enabled);
        }
    }

    /**
     * Only views implementing Clearable are reset; the rest keep their values.
     */
    public void clearFieldValues() {

        for (QaFieldView view : mFields) {

            if (view instanceof Clearable) {
                ((Clearable) view).clearValue();
            }
        }
    }

    /**
     * Layout children and mFields are cleared together so the list never holds views no longer
     * shown.
     */
    private void clearViews() {

        removeAllViews();
        mFields.clear();
    }

    private void addFieldView(QaFieldView view) {

        addView(view);
        mFields.add(view);
    }

    /**
     * Dispatches on the type string with exact, case-sensitive matching; any unlisted type yields
     * null, which setupFields skips. The type must not be null, since a switch on a null String
     * throws NullPointerException. Selector types also receive fieldStates so a saved project
     * choice can narrow them.
     */
    private QaFieldView resolveFieldView(FieldTemplate template, HashMap<FieldKey, QaFieldView.FieldState> fieldStates) {

        QaFieldView view = null;
        String type = template.type;

        switch (type) {

            case "Text":
                view = createTextFieldView(template);
                break;

            case "Password":
                view = createPasswordFieldView();
                break;

            case "Integer":
                view = createIntegerFieldView(template);
                break;

            case "DDL":
                view = createDropDownListFieldView(template);
                break;

            case "ReleaseSelector":
                view = createReleaseFieldView(template, fieldStates);
                break;

            case "UserStorySelector":
                view = createUserStoryFieldView(template, fieldStates);
                break;

            case "TestPlanSelector":
                view = createTestPlanFieldView(template, fieldStates);
                break;

            case "TeamMultiSelect":
                view = createTeamMultiSelectEntityFieldView(template);
                break;

            case "ProjectMultiSelect":
                view = createProjectMultiSelectEntityFieldView(template);
                break;

            case "Date":
                view = createDateFieldView(template);
                break;

            case "DateTime":
                view = createDateTimeFieldView(template);
                break;
        }

        return view;
    }

    private QaFieldView createTextFieldView(FieldTemplate template) {

        QaFieldView view;

        // Text templates are split by id, compared ignoring case: Name and Email get dedicated
        // views, any other id a plain edit text.
        if ("Name".equalsIgnoreCase(template.id)) {
            view = new QaNameFieldView(getContext());

        } else if ("Email".equalsIgnoreCase(template.id)) {

            view = new QaEmailFieldView(getContext());

        } else {
            view = new QaSimpleEditTextFieldView(getContext());
        }

        return view;
    }

    private QaFieldView createIntegerFieldView(FieldTemplate template) {

        QaIntegerFieldView view = new QaIntegerFieldView(getContext());

        // defaultValue is untyped and only a Number is used, truncated by intValue, so 3.7 becomes
        // 3; any other default leaves the view's own initial value. template.option must be
        // non-null here.
        if (template.option.defaultValue instanceof Number) {

            view.value(((Number) template.option.defaultValue).intValue());
        }

        return view;
    }

    private QaFieldView createPasswordFieldView() {

        return new QaPasswordFieldView(getContext());
    }

    private QaFieldView createDropDownListFieldView(FieldTemplate template) {

        QaDropDownListFieldView view = new QaDropDownListFieldView(getContext());

        view.availableValues(template.option.values);
        view.value(Long.valueOf(template.option.selectedValueId));

        return view;
    }

    private QaFieldView createTeamMultiSelectEntityFieldView(FieldTemplate template) {

        QaMultiSelectEntityFieldView view = new QaMultiSelectEntityFieldView(getContext());

        view.availableValues(template.option.teams);
        // These two strings tie the generic multi-select view to teams; the project variant below
        // differs only in these strings and the option lists it reads.
        view.entityType("Team");
        view.fieldType("TeamMultiSelect");
        // Preselected teams are reduced to their ids by EntityUtils before becoming the value.
        view.value(EntityUtils.buildEntitiesIdsList(template.option.selectedTeams));

        return view;
    }

    private QaFieldView createProjectMultiSelectEntityFieldView(FieldTemplate template) {

        QaMultiSelectEntityFieldView view = new QaMultiSelectEntityFieldView(getContext());

        view.availableValues(template.option.projects);
        view.entityType("Project");
        view.fieldType("ProjectMultiSelect");
        view.value(EntityUtils.buildEntitiesIdsList(template.option.selectedProjects));

        return view;
    }

    private QaFieldView createUserStoryFieldView(FieldTemplate template, HashMap<FieldKey, QaFieldView.FieldState> fieldStates) {

        QaEntityFieldView view = new QaUserStoryFieldView(getContext());

        // The template filter supplies an initial project, but restoreEntityProject runs
        // afterwards and replaces it when a saved Project value exists.
        Filter filter = template.option.filter;

        if (filter != null) {
            view.setProjectId(filter.projectId);
        }

        restoreEntityProject(view, fieldStates);

        return view;
    }

    private QaFieldView createReleaseFieldView(FieldTemplate template, HashMap<FieldKey, QaFieldView.FieldState> fieldStates) {

        QaEntityFieldView view = new QaReleaseFieldView(getContext());

        Filter filter = template.option.filter;

        if (filter != null) {
            view.setProjectId(filter.projectId);
        }

        restoreEntityProject(view, fieldStates);

        return view;
    }

    private QaFieldView createTestPlanFieldView(FieldTemplate template, HashMap<FieldKey, QaFieldView.FieldState> fieldStates) {

        QaEntityFieldView view = new QaTestPlanFieldView(getContext());

        Filter filter = template.option.filter;

        if (filter != null) {
            view.setProjectId(filter.projectId);
        }

        restoreEntityProject(view, fieldStates);

        return view;
    }

    private QaFieldView createDateFieldView(FieldTemplate template) {

        QaDateFieldView view = new QaDateFieldView(getContext());

        if (template.option.defaultValue instanceof String) {
            // Only a string default is parsed, through the shared Formatter's dateWithTimeZone;
            // any other default leaves the value unset here.
            view.value(Formatter.getInstance().dateWithTimeZone((String) template.option.defaultValue));
        }

        return view;
    }

    private QaFieldView createDateTimeFieldView(FieldTemplate template) {

        QaDateTimeFieldView view = new QaDateTimeFieldView(getContext());

        if (template.option.defaultValue instanceof String) {
            // Parsed the same way as for the Date field.
            view.value(Formatter.getInstance().dateWithTimeZone((String) template.option.defaultValue));
        }

        return view;
    }

    /**
     * Looks up the saved state of the Project drop-down, keyed as id Project with type DDL, and
     * when its value is a Long uses it as this selector's project, so a project picked in the form
     * carries over to the release, user story and test plan fields after a rebuild. Any other
     * value type, including null, is ignored; a stored entry for that key must not itself be null,
     * since getValue is called on it.
     */
    private void restoreEntityProject(QaEntityFieldView view, HashMap<FieldKey, QaFieldView.FieldState> fieldStates) {

        FieldKey projectKey = new FieldKey("Project", "DDL");

        if (fieldStates.containsKey(projectKey)) {

            Object value = fieldStates.get(projectKey).getValue();

            if (value instanceof Long) {

                view.setProjectId((Long) value);
            }
        }
    }
}
