/*
 * Supplies the team field of an entity editor as a selector field view typed to Team. It hands its
 * base class a team selector fragment for editing, a team detail fragment for opening the current
 * team, and a localized empty-state text. It also replaces its value when a team-change event
 * arrives. Each fragment is built fresh on every call from the edited entity and the current
 * value.
 */
package com.belvetec.targetprocess.entity.editor.info.view.entity;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.common.analytics.model.OpenEntityParams;
import com.belvetec.targetprocess.common.data.model.Team;
import com.belvetec.targetprocess.entity.editor.base.view.EntitySelectorFieldView;
import com.belvetec.targetprocess.entity.editor.info.fragment.BaseSingleEntitySelectorFragment;
import com.belvetec.targetprocess.entity.editor.info.fragment.TeamSelectorFragment;
import com.belvetec.targetprocess.entity.main.event.EntityChangedEvent;
import com.belvetec.targetprocess.entity.main.request.composite.CompositeTeamRequest;
import com.belvetec.targetprocess.entity.main.ui.fragment.entity.TeamFragment;
import com.belvetec.targetprocess.entity.main.ui.fragment.entity.base.EntityFragment;

public class TeamEditorView extends EntitySelectorFieldView<Team> {

  public TeamEditorView(Context context) {
    super(context);
  }

  /**
   * Keeps the base prefetch and adds the team selector's own static prefetch after it.
   */
  @Override protected void prefetch() {
    super.prefetch();
    TeamSelectorFragment.prefetch();
  }

  @Override protected Fragment getEditFragment() {
    BaseSingleEntitySelectorFragment<Team> fragment = new TeamSelectorFragment();
    // Passes the edited entity's id and type name plus the current team id; value.id is read
    // directly, so a current value must be set.
    fragment.arguments(getEntity().id, getEntity().type.name, value.id);
    return fragment;
  }

  @Override protected Fragment getOpenFragment() {
    OpenEntityParams openParams = new OpenEntityParams.OpenEntityParamsBuilder()
        .requester("entity_screen").build();
    EntityFragment<CompositeTeamRequest.TeamDataResponse> fragment = new TeamFragment();
    // The fixed type name "Team" and the analytics requester tag "entity_screen" go along with the
    // team's id and name.
    fragment.arguments(value.id, "Team", value.name, openParams);
    return fragment;
  }

  @Override protected String getEmptyText() {
    return getResources().getString(R.string.no_team);
  }

  @Override protected void handleEntityChangedEvent(EntityChangedEvent event) {
    // Events for other fields are ignored; only a TEAM change replaces the value.
    if (event.what == EntityChangedEvent.What.TEAM) {
      value(event.team);
    }
  }

}
