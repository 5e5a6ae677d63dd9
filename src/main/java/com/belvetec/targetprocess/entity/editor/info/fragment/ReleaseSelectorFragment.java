/*
 * Loads the releases that belong to one project for a single-choice picker and passes the chosen
 * release to EntityModel.changeRelease. The project id travels through the fragment arguments:
 * arguments() stores it, initFromArguments reads it back into mEntityProjectId, and
 * requestEntitiesForSelection uses it to filter the request. An empty "no release" row is offered
 * only when the hasNoEntity flag is set.
 */
package com.belvetec.targetprocess.entity.editor.info.fragment;

import android.os.Bundle;

import com.octo.android.robospice.request.listener.RequestListener;
import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.common.data.model.Release;
import com.belvetec.targetprocess.entity.main.event.EntityChangedEvent;
import com.belvetec.targetprocess.entity.main.request.base.EntityRequest;
import com.belvetec.targetprocess.entity.main.request.base.ReleaseRequest;
import com.belvetec.targetprocess.entity.main.util.EntityModel;

import java.util.List;

public class ReleaseSelectorFragment extends BaseSingleEntitySelectorFragment<Release>
	implements RequestListener<ReleaseRequest.ReleaseResponse>
{
	public static void prefetch( long entityProjectId )
	{
		EntityRequest<ReleaseRequest.ReleaseResponse> request = createLoadEntitiesRequest( entityProjectId );
		request.setPriority( 100 );
		EntityModel.request( request, 300000L, null );
	}

	private static EntityRequest<ReleaseRequest.ReleaseResponse> createLoadEntitiesRequest( long entityProjectId )
	{
		EntityRequest<ReleaseRequest.ReleaseResponse> request = new ReleaseRequest();
		// Filters the releases by the "Project" field, so only releases of the given project are
		// returned.
		request.where( "Project", entityProjectId );
		return request;
	}

	private static final String ARGUMENT_PROJECT_ID = "ARGUMENT_PROJECT_ID";

	/**
	 * Filled only by initFromArguments; it stays 0 until then, so requests made earlier would
	 * filter on project 0.
	 */
	private long mEntityProjectId;

	public ReleaseSelectorFragment arguments( long actualEntityId, String entityType, long actualSelectedEntityId,
	                                          long entityProjectId, boolean hasNoEntity )
	{
		// The base call must run first, because the project id is added to the Bundle it leaves
		// behind; getArguments() returns that Bundle, and setArguments stores it again with the
		// extra key.
		super.arguments( actualEntityId, entityType, actualSelectedEntityId, hasNoEntity );
		Bundle arguments = getArguments();
		arguments.putLong( ARGUMENT_PROJECT_ID, entityProjectId );
		setArguments( arguments );
		return this;
	}

	@Override
	public void onRequestSuccess( ReleaseRequest.ReleaseResponse releaseResponse )
	{
		super.onRequestSuccess();
		List<Release> items = releaseResponse.items;
		// With hasNoEntity false, the list holds only real releases; with it true, a response of
		// two releases shows three rows, the empty one first.
		if( hasNoEntity )
			items.add( 0, Release.createNoRelease() );
		setEntities( items );
	}

	@Override
	protected void initFromArguments( Bundle arguments )
	{
		super.initFromArguments( arguments );
		if( arguments == null )
			return;
		// Bundle.getLong returns 0 when the key is missing, so a fragment built without
		// arguments() filters on project 0.
		mEntityProjectId = arguments.getLong( ARGUMENT_PROJECT_ID );
	}

	@Override
	protected void requestEntitiesForSelection()
	{
		super.requestEntitiesForSelection();
		request( createLoadEntitiesRequest( mEntityProjectId ), this );
	}

	@Override
	protected void onEntitySelected( Release entity )
	{
		super.onEntitySelected( entity );
		EntityModel.changeRelease( entityId, entityType, entity );
	}

	@Override
	protected EntityChangedEvent.What getEntityChangedEventType()
	{
		return EntityChangedEvent.What.RELEASE;
	}

	@Override
	protected String getToolbarTitle()
	{
		return getString( R.string.entity_select_release_title );
	}
}
