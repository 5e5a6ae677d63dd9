/*
 * Builds the view for a view-setup filter item. It inflates the shared text-container layout, sets
 * the header to a fixed string resource and fills the text field with the filter string held by
 * the container given to the constructor.
 */
package com.belvetec.targetprocess.views.viewsetup.ui.view.creator;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.views.viewsetup.model.container.ViewSetupFilterContainer;

public class ViewSetupFilterContainerCreator extends ContainerCreator<ViewSetupFilterContainer> {
    public ViewSetupFilterContainerCreator(ViewSetupFilterContainer container) {
        super(container);
    }

    @Override
    public View createContainer(LayoutInflater inflater, ViewGroup container, ViewSetupContainerCallback callback) {
        return createViewSetupFilterContainer(inflater, container);
    }

    private View createViewSetupFilterContainer(LayoutInflater inflater, ViewGroup container) {
        View layout = inflateView(inflater, container, R.layout.view_view_setup_text_container);

        ((TextView) findView(layout, R.id.header)).setText(R.string.view_setup_view_setup_filter_header);

        // The text comes from the container passed at construction, so each call shows the same
        // filter string.
        initViewSetupFilterTextView(layout, this.container.getViewSetupFilterContainer());

        return layout;
    }

    private void initViewSetupFilterTextView(View layout, String viewSetupFilter) {
        ((TextView) findView(layout, R.id.text)).setText(viewSetupFilter);
    }
}
