/*
 * Wraps one lane filter string, which may be null, and builds its creator from itself; two
 * instances are equal only when both are this exact class and hold equal strings or both hold
 * null.
 */
package com.belvetec.targetprocess.views.viewsetup.model.container;

import com.belvetec.targetprocess.views.viewsetup.ui.view.creator.HorizontalLaneFilterContainerCreator;

public class HorizontalLaneFilterContainer implements ViewSetupItemContainer {
    private String mLaneFilter;

    public HorizontalLaneFilterContainer(String laneFilter) {
        mLaneFilter = laneFilter;
    }

    public String getLaneFilter() {
        return mLaneFilter;
    }

    @Override
    public HorizontalLaneFilterContainerCreator getContainerCreator() {
        return new HorizontalLaneFilterContainerCreator(this);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing exact classes keeps a subclass from equaling this type, so equals stays
        // symmetric.
        if (o == null || HorizontalLaneFilterContainer.class != o.getClass()) return false;

        HorizontalLaneFilterContainer that = (HorizontalLaneFilterContainer) o;

        return mLaneFilter != null ? mLaneFilter.equals(that.mLaneFilter) : that.mLaneFilter == null;
    }

    @Override
    public int hashCode() {
        // Null maps to 0, matching the null branch in equals.
        return mLaneFilter != null ? mLaneFilter.hashCode() : 0;
    }
}
