/*
 * Adds an assignments section to the stated-entity screen. The assignments view is located
 * together with the parent's views, and each time entity data is shown the parent setup runs
 * first, then initProgress, initTime and the assignments setup, in that order.
 */
package com.belvetec.targetprocess.entity.main.ui.fragment.entity.base;

import android.support.annotation.NonNull;
import android.view.View;

import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.common.data.model.Assignable;
import com.belvetec.targetprocess.common.data.model.Role;
import com.belvetec.targetprocess.entity.main.model.AssignableEntityData;
import com.belvetec.targetprocess.entity.main.ui.view.AssignmentsView;

import java.util.List;

public abstract class AssignableEntityFragment<DATA extends AssignableEntityData<? extends Assignable>>
        extends StatedEntityFragment<DATA> {

    private AssignmentsView mAssignmentsView;

    @Override
    protected void findViews(View containerView) {
        super.findViews(containerView);
        mAssignmentsView = findView(containerView, R.id.fragment_entity_assignments);
    }

    @Override
    protected void initViewsWithEntityData(DATA entityData) {
        super.initViewsWithEntityData(entityData);
        initProgress(entityData.entity, entityData.context);
        initTime(entityData.entity, entityData.context);
        initAssignments(entityData.entity, entityData.availableRoles);
    }

    /**
     * With no available roles this returns before the view is touched, so its listener, visibility
     * and content stay as the layout left them. Otherwise this fragment becomes the view's
     * listener and the view is shown with the entity's assignments.
     */
    private void initAssignments(Assignable assignable, @NonNull List<Role> availableRoles) {
        if(availableRoles.isEmpty()) {
            return;
        }
        mAssignmentsView.setListener(this);
        mAssignmentsView.setVisibility(View.VISIBLE);
        mAssignmentsView.setAssignments(assignable, availableRoles);
    }
}
