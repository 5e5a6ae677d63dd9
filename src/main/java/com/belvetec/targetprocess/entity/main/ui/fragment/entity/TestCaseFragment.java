/*
 * Displays a test case: after the base setup it adds project, owner, priority and creation date
 * fields, then the last run result and last run date. It registers TestPlans and Relations inner
 * lists and refuses quick add on every inner list, whatever its name. createCompositeEntityRequest
 * builds the request for an entity id, and its nested response type is what the two data-taking
 * methods receive.
 */
package com.belvetec.targetprocess.entity.main.ui.fragment.entity;

import android.support.v4.app.FragmentActivity;

import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.common.data.model.TestCase;
import com.belvetec.targetprocess.common.util.Utils;
import com.belvetec.targetprocess.entity.editor.base.view.AbsFieldView;
import com.belvetec.targetprocess.entity.editor.base.view.TextFieldView;
import com.belvetec.targetprocess.entity.editor.info.view.DateTimeReadOnlyFieldView;
import com.belvetec.targetprocess.entity.editor.info.view.PriorityEditorView;
import com.belvetec.targetprocess.entity.editor.info.view.entity.OwnerEditorView;
import com.belvetec.targetprocess.entity.editor.info.view.entity.ProjectEditorView;
import com.belvetec.targetprocess.entity.main.request.composite.CompositeTestCaseRequest;
import com.belvetec.targetprocess.entity.main.ui.fragment.entity.base.GeneralEntityFragment;

public class TestCaseFragment extends GeneralEntityFragment<CompositeTestCaseRequest.TestCaseDataResponse> {

    @Override
    protected void initViewsWithEntityData(CompositeTestCaseRequest.TestCaseDataResponse data) {
        super.initViewsWithEntityData(data);

        FragmentActivity activity = (FragmentActivity) getActivity();
        TestCase testCase = data.entity;

        ProjectEditorView projectEditorView = new ProjectEditorView(activity);
        projectEditorView.title(R.string.entity_project);
        projectEditorView.value(testCase.project);
        addInfoItem(projectEditorView);

        OwnerEditorView ownerView = new OwnerEditorView(activity);
        // The owner field is scoped by the test case's project, which is set before the owner
        // value.
        ownerView.project(testCase.project);
        ownerView.title(R.string.entity_owner);
        ownerView.value(testCase.owner);
        addInfoItem(ownerView);

        AbsFieldView priorityView = new PriorityEditorView(activity);
        priorityView.title(R.string.entity_priority);
        priorityView.value(testCase.priority);
        addInfoItem(priorityView);

        AbsFieldView createDateView = new TextFieldView(activity);
        createDateView.title(R.string.entity_creation_date);
        // The creation date goes into a plain text field, unlike the last run date, which uses a
        // read-only date view.
        createDateView.value(testCase.getCreateDate());
        addInfoItem(createDateView);

        AbsFieldView lastRunResultView = new TextFieldView(activity);
        lastRunResultView.title(R.string.entity_last_run_result);
        // The raw result string is split at camel-case boundaries for display, and the field is
        // then locked against editing.
        lastRunResultView.value(Utils.splitCamelCase(testCase.lastRunResult));
        lastRunResultView.editable(false);
        addInfoItem(lastRunResultView);

        AbsFieldView lastRunDateView = new DateTimeReadOnlyFieldView(activity);
        lastRunDateView.title(R.string.entity_last_run_date);
        lastRunDateView.value(testCase.getLastRunDate());
        addInfoItem(lastRunDateView);
    }

    @Override
    protected void initInnerLists() {
        super.initInnerLists();

        addInnerListItem("TestPlans");
        addInnerListItem("Relations");
    }

    @Override
    protected CompositeTestCaseRequest createCompositeEntityRequest(long entityId) {
        return new CompositeTestCaseRequest(getActivity(), entityId);
    }

    @Override
    protected boolean isQuickAddOnInnerListAvailable(CompositeTestCaseRequest.TestCaseDataResponse data, String name) {
        // Quick add is off for all inner lists, including any the base registers, without
        // consulting the base rule.
        return false;
    }
}
