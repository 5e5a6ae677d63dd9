/*
 * Builds the personal filter section: a text line showing the container's filter string and a
 * clear button. Tapping the button is passed to the callback. The text is set once at creation, so
 * a changed filter needs a new view from createContainer.
 */
package com.belvetec.targetprocess.views.viewsetup.ui.view.creator;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.views.viewsetup.model.container.PersonalFilterContainer;

public class PersonalFilterContainerCreator extends ContainerCreator<PersonalFilterContainer> {

    public PersonalFilterContainerCreator(PersonalFilterContainer container) {
        super(container);
    }

    @Override
    public View createContainer(LayoutInflater inflater, ViewGroup viewGroup, ViewSetupContainerCallback callback) {
        return createPersonalFilterContainer(inflater, viewGroup, callback);
    }

    private View createPersonalFilterContainer(LayoutInflater inflater, ViewGroup viewGroup, ViewSetupContainerCallback callback) {
        View view = inflateView(inflater, viewGroup, R.layout.view_view_setup_personal_filter_container);
        // The filter string is set unchanged; null or empty shows no text.
        initPersonalFilterTextView(view, container.getPersonalFilter());
        initPersonalFilterClearButton(view, callback);
        return view;
    }

    private void initPersonalFilterTextView(View view, String personalFilter) {
        TextView personalFilterTextView = findView(view, R.id.personal_filter_text_view);
        personalFilterTextView.setText(personalFilter);
    }

    /**
     * The listener holds the callback for as long as the button exists.
     */
    private void initPersonalFilterClearButton(View view, final ViewSetupContainerCallback callback) {
        ImageButton personalFilterClearButton = findView(view, R.id.btn_clear_personal_filter);
        personalFilterClearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {
                // The event id is the button's own view id, btn_clear_personal_filter, with null
                // data, so receivers must match on that resource id.
                callback.onEvent(clickedView.getId(), null);
            }
        });
    }
}
