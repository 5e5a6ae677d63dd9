/*
 * Loads test plans for the shared entity selector. requestEntitiesForSelection runs the base step
 * first, builds a test plan request sorted by id and sends it with this fragment as the listener,
 * so onRequestSuccess later receives the response and passes its items to setEntities.
 */
package com.belvetec.targetprocess.quickadd.base.ui.selector;

import com.octo.android.robospice.request.listener.RequestListener;
import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.common.data.model.TestPlan;
import com.belvetec.targetprocess.entity.main.request.base.EntityRequest;
import com.belvetec.targetprocess.entity.main.request.base.TestPlanRequest;

public class QaTestPlanSelectorFragment extends QaBaseEntitySelectorFragment<TestPlan> implements RequestListener<TestPlanRequest.TestPlanResponse> {

    @Override
    public void onRequestSuccess(TestPlanRequest.TestPlanResponse result) {
        super.onRequestSuccess();

        setEntities(result.items);
    }

    @Override
    protected void requestEntitiesForSelection() {
        super.requestEntitiesForSelection();

        EntityRequest request = new TestPlanRequest();

        // With projectId at -1 no Project condition is added, so test plans are requested without
        // a project filter.
        if (projectId != -1) {
            request.where("Project", projectId);
        }

        request.orderBy("id", false);

        request(request, this);
    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.entity_select_test_plan_title);
    }
}
