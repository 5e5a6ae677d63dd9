/*
 * Carries one personal filter string for a view setup item; getContainerCreator wraps this
 * instance in a new creator, and equality compares the string with null-safe logic.
 */
package com.belvetec.targetprocess.views.viewsetup.model.container;

import com.belvetec.targetprocess.views.viewsetup.ui.view.creator.PersonalFilterContainerCreator;

public class PersonalFilterContainer implements ViewSetupItemContainer {
    private String mPersonalFilter;

    public PersonalFilterContainer(String personalFilter) {
        mPersonalFilter = personalFilter;
    }

    public String getPersonalFilter() {
        return mPersonalFilter;
    }

    @Override
    public PersonalFilterContainerCreator getContainerCreator() {
        // A fresh creator on every call; nothing is cached here.
        return new PersonalFilterContainerCreator(this);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || PersonalFilterContainer.class != o.getClass()) return false;

        PersonalFilterContainer that = (PersonalFilterContainer) o;

        // Two null filters count as equal; a null against a non-null is unequal.
        return mPersonalFilter != null ? mPersonalFilter.equals(that.mPersonalFilter) : that.mPersonalFilter == null;
    }

    @Override
    public int hashCode() {
        return mPersonalFilter != null ? mPersonalFilter.hashCode() : 0;
    }
}
