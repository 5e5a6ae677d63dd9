/*
 * Supplies the test plan picker for a tap on an entity field. Each call builds a new
 * QaTestPlanSelectorFragment and passes it the field id, the fixed TestPlanSelector tag, the id of
 * the currently chosen value and the project id.
 */
package com.belvetec.targetprocess.quickadd.base.ui.view.field;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.belvetec.targetprocess.common.data.model.TestPlan;
import com.belvetec.targetprocess.quickadd.base.ui.selector.QaBaseEntitySelectorFragment;
import com.belvetec.targetprocess.quickadd.base.ui.selector.QaTestPlanSelectorFragment;

public class QaTestPlanFieldView extends QaEntityFieldView {

    public QaTestPlanFieldView(Context context) {
        super(context);
    }

    @Override
    protected Fragment getSelectorFragment() {
        QaBaseEntitySelectorFragment<TestPlan> selectorFragment = new QaTestPlanSelectorFragment();
        selectorFragment.arguments(id, "TestPlanSelector", getValueId(), projectId);
        return selectorFragment;
    }
}
