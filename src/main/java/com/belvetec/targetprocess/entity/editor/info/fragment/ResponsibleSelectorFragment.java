/*
 * Picks the responsible user for an entity from the members of one project. The project id is
 * stored by arguments(), read back in initFromArguments and used to filter the members request;
 * the response holds project members, and only their active users are offered. The chosen user
 * goes to EntityModel.changeResponsible.
 */
package com.belvetec.targetprocess.entity.editor.info.fragment;

import android.os.Bundle;

import com.octo.android.robospice.request.listener.RequestListener;
import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.common.data.model.ProjectMember;
import com.belvetec.targetprocess.common.data.model.User;
import com.belvetec.targetprocess.entity.main.event.EntityChangedEvent;
import com.belvetec.targetprocess.entity.main.request.ProjectMembersRequest;
import com.belvetec.targetprocess.entity.main.request.base.EntityRequest;
import com.belvetec.targetprocess.entity.main.util.EntityModel;

import java.util.ArrayList;
import java.util.List;

public class ResponsibleSelectorFragment extends BaseSingleEntitySelectorFragment<User>
	implements RequestListener<ProjectMembersRequest.ProjectMembersResponse>
{
	public static void prefetch( long entityProjectId )
	{
		EntityRequest<ProjectMembersRequest.ProjectMembersResponse> request = createLoadEntitiesRequest( entityProjectId );
		request.setPriority( 100 );
		EntityModel.request( request, 300000L, null );
	}

	private static EntityRequest<ProjectMembersRequest.ProjectMembersResponse> createLoadEntitiesRequest( long entityProjectId )
	{
		EntityRequest<ProjectMembersRequest.ProjectMembersResponse> request = new ProjectMembersRequest();
		// Members are filtered by the "Project" field, so only people on the entity's project are
		// listed.
		request.where( "Project", entityProjectId );
		return request;
	}

	private static final String ARGUMENT_PROJECT_ID = "ARGUMENT_PROJECT_ID";

	private long mEntityProjectId;

	public ResponsibleSelectorFragment arguments( long actualEntityId, String entityType, long actualSelectedEntityId, long entityProjectId )
	{
		// This base overload has no hasNoEntity flag, and the base call must come first because
		// its Bundle receives the project id.
		super.arguments( actualEntityId, entityType, actualSelectedEntityId );
		Bundle arguments = getArguments();
		arguments.putLong( ARGUMENT_PROJECT_ID, entityProjectId );
		setArguments( arguments );
		return this;
	}

	@Override
	public void onRequestSuccess( ProjectMembersRequest.ProjectMembersResponse projectMembersResponse )
	{
		super.onRequestSuccess();
		List<User> users = new ArrayList<>();
		// The response holds ProjectMember records, but the picker works on User, so each member
		// is unwrapped; members whose user is inactive are dropped, so three members with one
		// inactive give two rows.
		for( ProjectMember projectMember : projectMembersResponse.items )
			if( projectMember.user.isActive )
				users.add( projectMember.user );
		setEntities( users );
	}

	@Override
	protected void initFromArguments( Bundle arguments )
	{
		super.initFromArguments( arguments );
		if( arguments == null )
			return;
		// Bundle.getLong gives 0 when the key is absent, so the request would then filter on
		// project 0.
		mEntityProjectId = arguments.getLong( ARGUMENT_PROJECT_ID );
	}

	@Override
	protected void requestEntitiesForSelection()
	{
		super.requestEntitiesForSelection();
		request( createLoadEntitiesRequest( mEntityProjectId ), this );
	}

	@Override
	protected void onEntitySelected( User entity )
	{
		super.onEntitySelected( entity );
		EntityModel.changeResponsible( entityId, entityType, entity );
	}

	@Override
	protected EntityChangedEvent.What getEntityChangedEventType()
	{
		return EntityChangedEvent.What.RESPONSIBLE;
	}

	@Override
	protected String getToolbarTitle()
	{
		return getString( R.string.entity_select_responsible_title );
	}
}
