/*
 * Adapts the base picker to user stories. Entries are shown through EntitiesAdapter, the current
 * story is matched by id, and the nothing-selected row is the model's no-story value.
 */
package com.belvetec.targetprocess.common.controls.singleselector.userstory.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.belvetec.targetprocess.common.controls.singleselector.base.view.BaseSingleSelectorView;
import com.belvetec.targetprocess.common.data.model.UserStory;
import com.belvetec.targetprocess.common.ui.adapter.BaseAdapter;
import com.belvetec.targetprocess.entity.main.ui.adapter.EntitiesAdapter;

import java.util.List;

public class UserStorySingleSelectorView extends BaseSingleSelectorView<UserStory> {

    public UserStorySingleSelectorView(Context context) {
        super(context);
    }

    public UserStorySingleSelectorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected BaseAdapter<UserStory> createAdapter(List<UserStory> entities) {
        return new EntitiesAdapter<>(getContext(), entities);
    }

    @Override
    protected boolean isSame(UserStory item1, UserStory item2) {
        // Only ids are compared, so any entry with the current story's id is removed from the
        // choices, even if it is a different instance.
        return item1.id == item2.id;
    }

    @Override
    protected UserStory createNothingSelectedItem() {
        return UserStory.createNoUserStory();
    }

    @Override
    public View getView() {
        // The picker is itself the view to host.
        return this;
    }

}
