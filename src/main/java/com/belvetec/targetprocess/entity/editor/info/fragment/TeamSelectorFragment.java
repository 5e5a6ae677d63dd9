/*
 * Loads all teams for a single-choice picker, puts a "no team" entry first, and passes the chosen
 * team to EntityModel.changeTeam. The static prefetch sends the same request through EntityModel
 * with a null listener.
 */
package com.belvetec.targetprocess.entity.editor.info.fragment;

import com.octo.android.robospice.request.listener.RequestListener;
import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.common.data.model.Team;
import com.belvetec.targetprocess.entity.main.event.EntityChangedEvent;
import com.belvetec.targetprocess.entity.main.request.base.TeamRequest;
import com.belvetec.targetprocess.entity.main.util.EntityModel;

import java.util.List;

public class TeamSelectorFragment extends BaseSingleEntitySelectorFragment<Team>
	implements RequestListener<TeamRequest.TeamResponse>
{
	public static void prefetch()
	{
		TeamRequest request = createLoadEntitiesRequest();
		request.setPriority( 100 );
		EntityModel.request( request, 300000L, null );
	}

	private static TeamRequest createLoadEntitiesRequest()
	{
		return new TeamRequest();
	}

	@Override
	public void onRequestSuccess( TeamRequest.TeamResponse teamResponse )
	{
		super.onRequestSuccess();
		List<Team> items = teamResponse.items;
		// The "no team" entry is inserted into the response's list at index 0, so a team can be
		// cleared; four teams give five rows.
		items.add( 0, Team.createNoTeam() );
		setEntities( items );
	}

	@Override
	protected void requestEntitiesForSelection()
	{
		super.requestEntitiesForSelection();
		// This fragment is the listener, so the loaded teams arrive in onRequestSuccess.
		request( createLoadEntitiesRequest(), this );
	}

	@Override
	protected void onEntitySelected( Team entity )
	{
		super.onEntitySelected( entity );
		EntityModel.changeTeam( entityId, entityType, entity );
	}

	@Override
	protected EntityChangedEvent.What getEntityChangedEventType()
	{
		return EntityChangedEvent.What.TEAM;
	}

	@Override
	protected String getToolbarTitle()
	{
		return getString( R.string.entity_select_team_title );
	}
}
