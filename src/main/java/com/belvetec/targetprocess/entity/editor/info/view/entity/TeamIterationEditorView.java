/*
 * Supplies the team-iteration field of an entity editor as a selector field view typed to
 * TeamIteration. The team that scopes the iterations is pushed in through the fluent team() setter
 * and stored in mTeam. Prefetch and the edit fragment read it through getEntityTeamId, which falls
 * back to -1. Opening builds a team iteration detail fragment, and team-iteration change events
 * replace the value.
 */
package com.belvetec.targetprocess.entity.editor.info.view.entity;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.belvetec.targetprocess.common.analytics.model.OpenEntityParams;
import com.belvetec.targetprocess.common.data.model.Entity;
import com.belvetec.targetprocess.common.data.model.Team;
import com.belvetec.targetprocess.common.data.model.TeamIteration;
import com.belvetec.targetprocess.entity.editor.base.view.EntitySelectorFieldView;
import com.belvetec.targetprocess.entity.editor.info.fragment.TeamIterationSelectorFragment;
import com.belvetec.targetprocess.entity.main.event.EntityChangedEvent;
import com.belvetec.targetprocess.entity.main.request.base.TeamIterationRequest;
import com.belvetec.targetprocess.entity.main.request.composite.CompositeTeamIterationRequest;
import com.belvetec.targetprocess.entity.main.ui.fragment.entity.TeamIterationFragment;
import com.belvetec.targetprocess.entity.main.ui.fragment.entity.base.EntityFragment;

public class TeamIterationEditorView extends EntitySelectorFieldView<TeamIteration> {

  /**
   * Team that scopes which iterations can be chosen; null until team() is called with a team.
   */
  private Team mTeam;

  public TeamIterationEditorView(Context context) {
    super(context);
  }

  public TeamIterationEditorView team(Team team) {
    mTeam = team;
    return this;
  }

  @Override protected void prefetch() {
    super.prefetch();
    // Prefetch runs only if TeamIterationRequest accepts the team id; the -1 produced when no team
    // was set also goes through this check first.
    if (TeamIterationRequest.canPerformRequest(getEntityTeamId())) {
      TeamIterationSelectorFragment.prefetch(getEntityTeamId());
    }
  }

  @Override protected Fragment getEditFragment() {
    TeamIterationSelectorFragment fragment =
        new TeamIterationSelectorFragment();
    // Unlike the prefetch path, the team id is passed here without any check, so it can be -1 when
    // no team was set.
    fragment.arguments(getEntity().id, getEntity().type.name, value.id, getEntityTeamId());
    return fragment;
  }

  @Override protected Fragment getOpenFragment() {
    OpenEntityParams openParams = new OpenEntityParams.OpenEntityParamsBuilder()
        .requester("entity_screen").build();
    EntityFragment<CompositeTeamIterationRequest.TeamIterationDataResponse> fragment =
        new TeamIterationFragment();
    // Reads value.id and value.name and tags the open with the "entity_screen" requester and the
    // fixed type name "TeamIteration".
    fragment.arguments(value.id, "TeamIteration", value.name, openParams);
    return fragment;
  }

  @Override protected void handleEntityChangedEvent(EntityChangedEvent event) {
    if (event.what == EntityChangedEvent.What.TEAM_ITERATION) {
      value(event.teamIteration);
    }
  }

  /**
   * Returns the stored team's id, or -1 when team() was never called or was given null.
   */
  private int getEntityTeamId() {
    Entity team = mTeam;
    return team == null ? -1 : team.id;
  }

}
