/*
 * Builds the view setup section that shows the horizontal lane filter as a header plus one line of
 * text taken from the container. It ignores the callback, so this section is display only.
 */
package com.belvetec.targetprocess.views.viewsetup.ui.view.creator;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.views.viewsetup.model.container.HorizontalLaneFilterContainer;

public class HorizontalLaneFilterContainerCreator extends ContainerCreator<HorizontalLaneFilterContainer> {

    public HorizontalLaneFilterContainerCreator(HorizontalLaneFilterContainer container) {
        super(container);
    }

    @Override
    public View createContainer(LayoutInflater inflater, ViewGroup viewGroup, ViewSetupContainerCallback callback) {
        return createHorizontalLaneFilterContainer(inflater, viewGroup);
    }

    private View createHorizontalLaneFilterContainer(LayoutInflater inflater, ViewGroup viewGroup) {
        // This uses the text container layout shared with the other lane sections, which must
        // provide the ids header and text.
        View view = inflateView(inflater, viewGroup, R.layout.view_view_setup_text_container);
        TextView headerView = findView(view, R.id.header);
        headerView.setText(R.string.view_setup_lane_filter_header_horizontal);
        initHorizontalLaneFilterTextView(view, container.getLaneFilter());
        return view;
    }

    /**
     * The filter string is shown unchanged, so a null or empty filter gives an empty text line.
     */
    private void initHorizontalLaneFilterTextView(View view, String laneFilter) {
        TextView textView = findView(view, R.id.text);
        textView.setText(laneFilter);
    }
}
