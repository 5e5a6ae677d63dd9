/*
 * Builds the view setup section for the vertical lane type: a header, then the lane name with a
 * vertical-lane icon drawn on its left. It reuses the shared text container layout and sends no
 * callback events.
 */
package com.belvetec.targetprocess.views.viewsetup.ui.view.creator;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.views.viewsetup.model.container.VerticalLaneTypeContainer;

public class VerticalLaneTypeContainerCreator extends ContainerCreator<VerticalLaneTypeContainer> {

    public VerticalLaneTypeContainerCreator(VerticalLaneTypeContainer container) {
        super(container);
    }

    @Override
    public View createContainer(LayoutInflater inflater, ViewGroup viewGroup, ViewSetupContainerCallback callback) {
        return createVerticalLaneTypeContainer(inflater, viewGroup);
    }

    private View createVerticalLaneTypeContainer(LayoutInflater inflater, ViewGroup viewGroup) {
        View view = inflateView(inflater, viewGroup, R.layout.view_view_setup_text_container);
        TextView headerView = findView(view, R.id.header);
        headerView.setText(R.string.view_setup_vertical_lane_type_header);
        initVerticalLaneTypeTextView(view, container.getLaneName());
        return view;
    }

    private void initVerticalLaneTypeTextView(View view, String laneName) {
        TextView textView = findView(view, R.id.text);
        textView.setText(laneName);
        // Only the left drawable slot is set, and the zeros clear the others. The icon keeps its
        // intrinsic size.
        textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_view_setup_vertical_lane, 0, 0, 0);
        // The icon-to-text gap uses the padding dimension converted to pixels.
        textView.setCompoundDrawablePadding(textView.getContext().getResources().getDimensionPixelSize(R.dimen.padding));
    }
}
