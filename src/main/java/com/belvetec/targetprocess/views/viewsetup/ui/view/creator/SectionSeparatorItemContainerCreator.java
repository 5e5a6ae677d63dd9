/*
 * Produces the static separator view placed between view setup sections; it reads no container
 * data.
 */
package com.belvetec.targetprocess.views.viewsetup.ui.view.creator;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.views.viewsetup.model.container.SectionSeparatorItemContainer;

public class SectionSeparatorItemContainerCreator extends ContainerCreator<SectionSeparatorItemContainer> {

    public SectionSeparatorItemContainerCreator(SectionSeparatorItemContainer container) {
        super(container);
    }

    @Override
    public View createContainer(LayoutInflater inflater, ViewGroup viewGroup, ViewSetupContainerCallback callback) {
        // The view is returned unattached, for the caller to add.
        return inflateView(inflater, viewGroup, R.layout.view_view_setup_section_separator);
    }
}
