/*
 * Inflates the card-types section of the view setup screen and fills its list with one entry per
 * type name held by the container. The callback passed to createContainer goes no further than the
 * override, so this section raises no events.
 */
package com.belvetec.targetprocess.views.viewsetup.ui.view.creator;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.entity.main.ui.view.EntityTypeView;
import com.belvetec.targetprocess.views.viewsetup.model.container.CardTypesContainer;

public class CardTypesContainerCreator extends ContainerCreator<CardTypesContainer> {

    public CardTypesContainerCreator(CardTypesContainer container) {
        super(container);
    }

    @Override
    public View createContainer(LayoutInflater inflater, ViewGroup viewGroup, ViewSetupContainerCallback callback) {
        return createCardTypesContainer(inflater, viewGroup);
    }

    private View createCardTypesContainer(LayoutInflater inflater, ViewGroup viewGroup) {
        // The section layout must hold a ViewGroup with id card_types_list, or findView returns
        // null and the loop below fails on addView.
        View view = inflateView(inflater, viewGroup, R.layout.view_view_setup_card_types_container);
        ViewGroup typesContainer = findView(view, R.id.card_types_list);
        // Rows are added in the order getTypes iterates, and an empty collection leaves the list
        // empty.
        for (String type : container.getTypes()) {
            typesContainer.addView(createCardTypeView(inflater, viewGroup, type));
        }
        return view;
    }

    private View createCardTypeView(LayoutInflater inflater, ViewGroup viewGroup, String type) {
        EntityTypeView view = (EntityTypeView) inflateView(inflater, viewGroup, R.layout.view_view_setup_entity_type);
        view.setEntityType(type);
        // Every row is shown as checked, and no listener is set here, so a change to a row reaches
        // no code in this document.
        view.setChecked(true);
        return view;
    }
}
