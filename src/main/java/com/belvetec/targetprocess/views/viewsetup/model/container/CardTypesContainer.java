/*
 * Holds an ordered list of card type names for one view setup item and hands itself to a matching
 * creator; equality and hash follow the list contents and order.
 */
package com.belvetec.targetprocess.views.viewsetup.model.container;

import com.belvetec.targetprocess.views.viewsetup.ui.view.creator.CardTypesContainerCreator;

import java.util.ArrayList;
import java.util.List;

public class CardTypesContainer implements ViewSetupItemContainer {
    private List<String> mTypes;

    public CardTypesContainer(List<String> types) {
        // Copies the argument so later changes to the caller's list do not show here; a null list
        // throws from the ArrayList constructor.
        mTypes = new ArrayList<>(types);
    }

    public List<String> getTypes() {
        return mTypes;
    }

    @Override
    public CardTypesContainerCreator getContainerCreator() {
        return new CardTypesContainerCreator(this);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || CardTypesContainer.class != o.getClass()) return false;

        CardTypesContainer that = (CardTypesContainer) o;

        return mTypes != null ? mTypes.equals(that.mTypes) : that.mTypes == null;
    }

    @Override
    public int hashCode() {
        return mTypes != null ? mTypes.hashCode() : 0;
    }
}
