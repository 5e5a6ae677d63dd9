/*
 * Configures the shared single-select screen for user stories. It supplies the user story picker
 * view, the toolbar title and the layout. It also builds a presenter that, beyond the base values,
 * receives a project id read from the fragment arguments.
 */
package com.belvetec.targetprocess.common.controls.singleselector.userstory.fragment;

import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.common.controls.singleselector.base.fragment.BaseSingleSelectContract;
import com.belvetec.targetprocess.common.controls.singleselector.base.fragment.BaseSingleSelectFragment;
import com.belvetec.targetprocess.common.controls.singleselector.userstory.view.UserStorySingleSelectorView;
import com.belvetec.targetprocess.common.data.model.UserStory;

public class AssignUserStoryFragment extends BaseSingleSelectFragment<UserStory> {

    private static final String ARGUMENT_PROJECT_ID = "ARGUMENT_PROJECT_ID";

    @Override
    protected BaseSingleSelectContract.Presenter<UserStory> createPresenter(
            long mEntityId, String mEntityType, UserStory mEntity, boolean isFirstSelection) {
        // Bundle.getLong returns 0 when ARGUMENT_PROJECT_ID was never set, and that 0 is then
        // passed on as the project id.
        long entityProjectId = getArguments().getLong(ARGUMENT_PROJECT_ID);
        return new AssignUserStoryPresenter(this, requestManager, mEntityId, mEntityType, entityProjectId, mEntity, isFirstSelection);
    }

    @Override
    protected UserStorySingleSelectorView createSelectorView() {
        return new UserStorySingleSelectorView(getActivity());
    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.entity_select_user_story_title);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_assign_user_story;
    }

}
