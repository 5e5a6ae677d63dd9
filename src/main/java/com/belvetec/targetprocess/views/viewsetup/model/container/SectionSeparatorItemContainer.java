/*
 * Stateless marker item: all instances are equal to one another, and hashCode returns the class
 * hash so equal objects share it.
 */
package com.belvetec.targetprocess.views.viewsetup.model.container;

import com.belvetec.targetprocess.views.viewsetup.ui.view.creator.SectionSeparatorItemContainerCreator;

public class SectionSeparatorItemContainer implements ViewSetupItemContainer {

    @Override
    public SectionSeparatorItemContainerCreator getContainerCreator() {
        return new SectionSeparatorItemContainerCreator(this);
    }

    @Override
    public boolean equals(Object o) {
        // Also true for subclasses; false for null since instanceof rejects it.
        return o instanceof SectionSeparatorItemContainer;
    }

    @Override
    public int hashCode() {
        return SectionSeparatorItemContainer.class.hashCode();
    }
}
