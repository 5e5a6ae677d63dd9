/*
 * Wraps one vertical lane filter string and builds its creator from itself; it mirrors the
 * horizontal filter container but, being a separate class, is never equal to it even with the same
 * string.
 */
package com.belvetec.targetprocess.views.viewsetup.model.container;

import com.belvetec.targetprocess.views.viewsetup.ui.view.creator.VerticalLaneFilterContainerCreator;

public class VerticalLaneFilterContainer implements ViewSetupItemContainer {
    private String mLaneFilter;

    public VerticalLaneFilterContainer(String laneFilter) {
        mLaneFilter = laneFilter;
    }

    public String getLaneFilter() {
        return mLaneFilter;
    }

    @Override
    public VerticalLaneFilterContainerCreator getContainerCreator() {
        return new VerticalLaneFilterContainerCreator(this);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // This exact class test is what keeps the two lane filter types apart.
        if (o == null || VerticalLaneFilterContainer.class != o.getClass()) return false;

        VerticalLaneFilterContainer that = (VerticalLaneFilterContainer) o;

        return mLaneFilter != null ? mLaneFilter.equals(that.mLaneFilter) : that.mLaneFilter == null;
    }

    @Override
    public int hashCode() {
        // A null filter hashes to 0, consistent with equals.
        return mLaneFilter != null ? mLaneFilter.hashCode() : 0;
    }
}
