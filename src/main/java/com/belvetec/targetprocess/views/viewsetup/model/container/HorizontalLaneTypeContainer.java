/*
 * Wraps one lane name, possibly null, and passes itself to its creator; equality and hash depend
 * only on that name, and a null name equals another null.
 */
package com.belvetec.targetprocess.views.viewsetup.model.container;

import com.belvetec.targetprocess.views.viewsetup.ui.view.creator.HorizontalLaneTypeContainerCreator;

public class HorizontalLaneTypeContainer implements ViewSetupItemContainer {
    private String mLaneName;

    public HorizontalLaneTypeContainer(String name) {
        mLaneName = name;
    }

    public String getLaneName() {
        return mLaneName;
    }

    @Override
    public HorizontalLaneTypeContainerCreator getContainerCreator() {
        return new HorizontalLaneTypeContainerCreator(this);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Exact class match, so a subclass instance is never equal.
        if (o == null || HorizontalLaneTypeContainer.class != o.getClass()) return false;

        HorizontalLaneTypeContainer that = (HorizontalLaneTypeContainer) o;

        return mLaneName != null ? mLaneName.equals(that.mLaneName) : that.mLaneName == null;
    }

    @Override
    public int hashCode() {
        // Zero for a null name keeps equal objects with equal hashes.
        return mLaneName != null ? mLaneName.hashCode() : 0;
    }
}
