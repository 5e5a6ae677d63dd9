/*
 * Holds one filter string for the view setup and hands itself to a new creator per call; two
 * instances are equal when the strings are equal or both null, and the hash follows the same rule.
 */
package com.belvetec.targetprocess.views.viewsetup.model.container;

import com.belvetec.targetprocess.views.viewsetup.ui.view.creator.ViewSetupFilterContainerCreator;

public class ViewSetupFilterContainer implements ViewSetupItemContainer {
    /**
     * Plain filter string, possibly null; set once in the constructor and never changed here.
     */
    private String mViewSetupFilterContainer;

    public ViewSetupFilterContainer(String viewSetupFilterContainer) {
        mViewSetupFilterContainer = viewSetupFilterContainer;
    }

    public String getViewSetupFilterContainer() {
        return mViewSetupFilterContainer;
    }

    @Override
    public ViewSetupFilterContainerCreator getContainerCreator() {
        return new ViewSetupFilterContainerCreator(this);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || ViewSetupFilterContainer.class != o.getClass()) return false;

        ViewSetupFilterContainer that = (ViewSetupFilterContainer) o;

        return mViewSetupFilterContainer != null ? mViewSetupFilterContainer.equals(that.mViewSetupFilterContainer) : that.mViewSetupFilterContainer == null;
    }

    @Override
    public int hashCode() {
        // Returns 0 for null so equal instances share a hash.
        return mViewSetupFilterContainer != null ? mViewSetupFilterContainer.hashCode() : 0;
    }
}
