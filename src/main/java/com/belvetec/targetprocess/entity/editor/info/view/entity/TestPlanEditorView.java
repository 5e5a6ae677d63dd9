/*
 * Shows the test plan linked to an entity as a read-only selector field. The constructor turns
 * editing off and no edit fragment is supplied here. The view only builds a test plan detail
 * fragment for opening the current value and follows TEST_PLAN change events.
 */
package com.belvetec.targetprocess.entity.editor.info.view.entity;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.belvetec.targetprocess.common.analytics.model.OpenEntityParams;
import com.belvetec.targetprocess.common.data.model.TestPlan;
import com.belvetec.targetprocess.entity.editor.base.view.EntitySelectorFieldView;
import com.belvetec.targetprocess.entity.main.event.EntityChangedEvent;
import com.belvetec.targetprocess.entity.main.request.composite.CompositeTestPlanRequest;
import com.belvetec.targetprocess.entity.main.ui.fragment.entity.TestPlanFragment;
import com.belvetec.targetprocess.entity.main.ui.fragment.entity.base.EntityFragment;

public class TestPlanEditorView extends EntitySelectorFieldView<TestPlan> {

  public TestPlanEditorView(Context context) {
    super(context);
    // Switched off at construction; nothing in this class turns editing back on.
    editable(false);
  }

  @Override protected Fragment getOpenFragment() {
    OpenEntityParams openParams = new OpenEntityParams.OpenEntityParamsBuilder()
        .requester("entity_screen").build();
    EntityFragment<CompositeTestPlanRequest.TestPlanDataResponse> fragment = new TestPlanFragment();
    // Reads value.id and value.name, so a current test plan must be set before opening; the fixed
    // type name is "TestPlan".
    fragment.arguments(value.id, "TestPlan", value.name, openParams);
    return fragment;
  }

  @Override protected void handleEntityChangedEvent(EntityChangedEvent event) {
    if (event.what == EntityChangedEvent.What.TEST_PLAN) {
      value(event.testPlan);
    }
  }

}
