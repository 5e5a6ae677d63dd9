/*
 * Loads the iterations of one team for a single-choice picker and passes the chosen one to
 * EntityModel.changeTeamIteration. The team id travels through the arguments into mEntityTeamId,
 * and TeamIterationRequest.canPerformRequest decides whether a request is sent for it at all. When
 * it says no, the fragment fills the list from an empty response instead, so the list still
 * appears with its "no team iteration" row.
 */
package com.belvetec.targetprocess.entity.editor.info.fragment;

import android.os.Bundle;

import com.octo.android.robospice.request.listener.RequestListener;
import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.common.data.model.TeamIteration;
import com.belvetec.targetprocess.entity.main.event.EntityChangedEvent;
import com.belvetec.targetprocess.entity.main.request.base.EntityRequest;
import com.belvetec.targetprocess.entity.main.request.base.TeamIterationRequest;
import com.belvetec.targetprocess.entity.main.util.EntityModel;

import java.util.List;

public class TeamIterationSelectorFragment extends BaseSingleEntitySelectorFragment<TeamIteration>
	implements RequestListener<TeamIterationRequest.TeamIterationResponse>
{
	public static void prefetch( long entityTeamId )
	{
		// Prefetch sends nothing for team ids that canPerformRequest rejects.
		if( TeamIterationRequest.canPerformRequest( entityTeamId ) )
		{
			EntityRequest<TeamIterationRequest.TeamIterationResponse> request = createLoadEntitiesRequest( entityTeamId );
			request.setPriority( 100 );
			EntityModel.request( request, 300000L, null );
		}
	}

	private static EntityRequest<TeamIterationRequest.TeamIterationResponse> createLoadEntitiesRequest( long entityTeamId )
	{
		EntityRequest<TeamIterationRequest.TeamIterationResponse> request = new TeamIterationRequest();
		// Filters iterations by the "Team" field, so only the given team's iterations are
		// returned.
		request.where( "Team", entityTeamId );
		return request;
	}

	private static final String ARGUMENT_TEAM_ID = "ARGUMENT_TEAM_ID";

	private long mEntityTeamId;

	public TeamIterationSelectorFragment arguments( long actualEntityId, String entityType, long actualSelectedEntityId, long entityTeamId )
	{
		// The base call must run first, because the team id is added to the Bundle it sets.
		super.arguments( actualEntityId, entityType, actualSelectedEntityId );
		Bundle arguments = getArguments();
		arguments.putLong( ARGUMENT_TEAM_ID, entityTeamId );
		setArguments( arguments );
		return this;
	}

	@Override
	public void onRequestSuccess( TeamIterationRequest.TeamIterationResponse teamIterationResponse )
	{
		super.onRequestSuccess();
		List<TeamIteration> items = teamIterationResponse.items;
		// The empty entry always goes first, so an empty response still shows one row.
		items.add( 0, TeamIteration.createNoTeamIteration() );
		setEntities( items );
	}

	@Override
	protected void initFromArguments( Bundle arguments )
	{
		super.initFromArguments( arguments );
		if( arguments == null )
			return;
		// A missing key reads as 0 from Bundle.getLong, which then goes through the
		// canPerformRequest check.
		mEntityTeamId = arguments.getLong( ARGUMENT_TEAM_ID );
	}

	@Override
	protected void requestEntitiesForSelection()
	{
		super.requestEntitiesForSelection();
		// When the team id is rejected, no request is made; onRequestSuccess is called directly
		// with a fresh response, so the base success step and the empty row still run on the same
		// path.
		if( TeamIterationRequest.canPerformRequest( mEntityTeamId ) )
			request( createLoadEntitiesRequest( mEntityTeamId ), this );
		else
			onRequestSuccess( new TeamIterationRequest.TeamIterationResponse() );
	}

	@Override
	protected void onEntitySelected( TeamIteration entity )
	{
		super.onEntitySelected( entity );
		EntityModel.changeTeamIteration( entityId, entityType, entity );
	}

	@Override
	protected EntityChangedEvent.What getEntityChangedEventType()
	{
		return EntityChangedEvent.What.TEAM_ITERATION;
	}

	@Override
	protected String getToolbarTitle()
	{
		return getString( R.string.entity_select_team_iteration_title );
	}
}
