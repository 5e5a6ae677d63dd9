/*
 * Builds the view setup section that shows the vertical lane filter as a header and one line of
 * text from the container. It ignores the callback, so the section is display only.
 */
package com.belvetec.targetprocess.views.viewsetup.ui.view.creator;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.views.viewsetup.model.container.VerticalLaneFilterContainer;

public class VerticalLaneFilterContainerCreator extends ContainerCreator<VerticalLaneFilterContainer> {

    public VerticalLaneFilterContainerCreator(VerticalLaneFilterContainer container) {
        super(container);
    }

    @Override
    public View createContainer(LayoutInflater inflater, ViewGroup viewGroup, ViewSetupContainerCallback callback) {
        return createVerticalLaneFilterContainer(inflater, viewGroup);
    }

    private View createVerticalLaneFilterContainer(LayoutInflater inflater, ViewGroup viewGroup) {
        // This is the same text container layout used by the horizontal sections; only the header
        // string differs.
        View view = inflateView(inflater, viewGroup, R.layout.view_view_setup_text_container);
        TextView headerView = findView(view, R.id.header);
        headerView.setText(R.string.view_setup_lane_filter_header_vertical);
        initVerticalLaneFilterTextView(view, container.getLaneFilter());
        return view;
    }

    /**
     * The filter is shown unchanged; a null or empty value leaves the line blank.
     */
    private void initVerticalLaneFilterTextView(View view, String laneFilter) {
        TextView textView = findView(view, R.id.text);
        textView.setText(laneFilter);
    }
}
