/*
 * Wraps one vertical lane name, which may be null, and passes itself to a new creator on each
 * call; equals and hashCode depend only on that name.
 */
package com.belvetec.targetprocess.views.viewsetup.model.container;

import com.belvetec.targetprocess.views.viewsetup.ui.view.creator.VerticalLaneTypeContainerCreator;

public class VerticalLaneTypeContainer implements ViewSetupItemContainer {
    private String mLaneName;

    public VerticalLaneTypeContainer(String name) {
        mLaneName = name;
    }

    public String getLaneName() {
        return mLaneName;
    }

    @Override
    public VerticalLaneTypeContainerCreator getContainerCreator() {
        return new VerticalLaneTypeContainerCreator(this);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Exact class match, so a horizontal lane type with the same name is unequal.
        if (o == null || VerticalLaneTypeContainer.class != o.getClass()) return false;

        VerticalLaneTypeContainer that = (VerticalLaneTypeContainer) o;

        return mLaneName != null ? mLaneName.equals(that.mLaneName) : that.mLaneName == null;
    }

    @Override
    public int hashCode() {
        // A null name hashes to 0, consistent with equals.
        return mLaneName != null ? mLaneName.hashCode() : 0;
    }
}
