/*
 * Builds the detail screen for a release. After the base setup it adds an assigned effort text,
 * start and finish date pickers and progress, and it names seven inner lists. isInnerListSupported
 * drops Iterations for a cross-project release, and isQuickAddOnInnerListAvailable disables quick
 * add on Projects; both defer to the base class otherwise. createCompositeEntityRequest makes the
 * CompositeReleaseRequest whose response the field setup receives.
 */
package com.belvetec.targetprocess.entity.main.ui.fragment.entity;

import android.support.v4.app.FragmentActivity;

import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.common.data.model.Release;
import com.belvetec.targetprocess.common.util.Formatter;
import com.belvetec.targetprocess.entity.editor.base.view.AbsFieldView;
import com.belvetec.targetprocess.entity.editor.base.view.TextFieldView;
import com.belvetec.targetprocess.entity.editor.info.view.DateTimePickerView;
import com.belvetec.targetprocess.entity.main.request.composite.CompositeReleaseRequest;
import com.belvetec.targetprocess.entity.main.ui.fragment.entity.base.GeneralEntityFragment;
import com.belvetec.targetprocess.entity.main.util.EffortUtils;
import com.belvetec.targetprocess.entity.main.util.EntityUtils;

public class ReleaseFragment extends GeneralEntityFragment<CompositeReleaseRequest.ReleaseDataResponse> {

    @Override
    protected void initViewsWithEntityData(CompositeReleaseRequest.ReleaseDataResponse entity) {
        super.initViewsWithEntityData(entity);

        final FragmentActivity context = (FragmentActivity) getActivity();
        final Release release = entity.entity;

        final AbsFieldView<Object> assignedEffort = new TextFieldView<>(context);
        assignedEffort.title(R.string.entity_assigned_effort);
        // Total assigned effort is formatted in the estimate units found for this release and the
        // response context.
        assignedEffort.value(Formatter.getInstance().formatUnits(EffortUtils.getTotalAssignedEffort(release),
                EntityUtils.getEstimateUnits(release, entity.context)));
        addInfoItem(assignedEffort);

        final DateTimePickerView startDate = new DateTimePickerView(context);
        // Both pickers get the release's start and end dates with a null third argument.
        startDate.startDate(release.getStartDate(), release.getEndDate(), null);
        startDate.title(R.string.entity_start_date);
        addInfoItem(startDate);

        final DateTimePickerView endDate = new DateTimePickerView(context);
        endDate.endDate(release.getStartDate(), release.getEndDate(), null);
        endDate.title(R.string.entity_finish_date);
        addInfoItem(endDate);

        initProgress(release, entity.context);
    }

    @Override
    protected void initInnerLists() {
        super.initInnerLists();

        // Iterations is registered here even though isInnerListSupported refuses it for a
        // cross-project release.
        addInnerListItem("Projects");
        addInnerListItem("Iterations");
        addInnerListItem("Epic");
        addInnerListItem("Features");
        addInnerListItem("UserStories");
        addInnerListItem("Bugs");
        addInnerListItem("Relations");
    }

    @Override
    protected boolean isInnerListSupported(CompositeReleaseRequest.ReleaseDataResponse entity, String innerList) {
        // The name test ignores case, so "iterations" is also refused for a cross-project release;
        // any other combination falls through to the base class.
        if ("Iterations".equalsIgnoreCase(innerList) && entity.entity.isCrossProjectRelease()) {
            // iterations are not supported for cross-project release
            return false;
        }
        return super.isInnerListSupported(entity, innerList);
    }

    @Override
    protected boolean isQuickAddOnInnerListAvailable(CompositeReleaseRequest.ReleaseDataResponse entity, String innerList) {
        // Unlike the case-insensitive check above, this switch matches "Projects" exactly, and a
        // null name throws NullPointerException.
        switch (innerList) {
            case "Projects":
                return false;
            default:
                return super.isQuickAddOnInnerListAvailable(entity, innerList);
        }
    }

    @Override
    protected CompositeReleaseRequest createCompositeEntityRequest(long entityId) {
        // The id passed in goes straight into the request together with the current activity.
        return new CompositeReleaseRequest(getActivity(), entityId);
    }
}
