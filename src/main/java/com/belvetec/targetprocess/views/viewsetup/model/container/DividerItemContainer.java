/*
 * Marker item with no state: every instance equals every other, and the class hash keeps hashCode
 * consistent with that.
 */
package com.belvetec.targetprocess.views.viewsetup.model.container;

import com.belvetec.targetprocess.views.viewsetup.ui.view.creator.DividerItemContainerCreator;

public class DividerItemContainer implements ViewSetupItemContainer {

    @Override
    public DividerItemContainerCreator getContainerCreator() {
        return new DividerItemContainerCreator(this);
    }

    @Override
    public boolean equals(Object o) {
        // instanceof also accepts subclasses and is false for null.
        return o instanceof DividerItemContainer;
    }

    @Override
    public int hashCode() {
        return DividerItemContainer.class.hashCode();
    }
}
