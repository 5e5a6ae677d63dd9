/*
 * Supplies the user-story field of an entity editor as a selector field view typed to UserStory.
 * It builds a user story selector fragment for editing and a user story detail fragment for
 * opening the current value. It replaces the value on USER_STORY change events.
 */
package com.belvetec.targetprocess.entity.editor.info.view.entity;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.belvetec.targetprocess.common.analytics.model.OpenEntityParams;
import com.belvetec.targetprocess.common.data.model.UserStory;
import com.belvetec.targetprocess.entity.editor.base.view.EntitySelectorFieldView;
import com.belvetec.targetprocess.entity.editor.info.fragment.UserStorySelectorFragment;
import com.belvetec.targetprocess.entity.main.event.EntityChangedEvent;
import com.belvetec.targetprocess.entity.main.request.composite.CompositeUserStoryRequest;
import com.belvetec.targetprocess.entity.main.ui.fragment.entity.UserStoryFragment;
import com.belvetec.targetprocess.entity.main.ui.fragment.entity.base.EntityFragment;

public class UserStoryEditorView extends EntitySelectorFieldView<UserStory> {

  public UserStoryEditorView(Context context) {
    super(context);
  }

  @Override protected Fragment getEditFragment() {
    UserStorySelectorFragment fragment =
        new UserStorySelectorFragment();
    // Besides the entity id, type name and current story id, passes the entity's project id, so
    // getEntity().project must be non-null. It also passes the negation of isRequired(): a
    // required field sends false, an optional one true.
    fragment.arguments(getEntity().id, getEntity().type.name, value.id,
        getEntity().project.id, !isRequired());
    return fragment;
  }

  @Override protected Fragment getOpenFragment() {
    OpenEntityParams openParams = new OpenEntityParams.OpenEntityParamsBuilder()
        .requester("entity_screen").build();
    EntityFragment<CompositeUserStoryRequest.UserStoryDataResponse> fragment =
        new UserStoryFragment();
    // The fixed name "UserStory" identifies the type for the detail screen, tagged with the
    // "entity_screen" requester.
    fragment.arguments(value.id, "UserStory", value.name, openParams);
    return fragment;
  }

  @Override protected void handleEntityChangedEvent(EntityChangedEvent event) {
    if (event.what == EntityChangedEvent.What.USER_STORY) {
      value(event.userStory);
    }
  }
}
