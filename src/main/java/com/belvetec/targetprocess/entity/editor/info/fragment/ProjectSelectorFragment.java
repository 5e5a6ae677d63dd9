/*
 * Loads the list of projects for a single-choice picker and passes the chosen project to
 * EntityModel.changeProject. The static prefetch issues the same unfiltered request through
 * EntityModel with a null listener.
 */
package com.belvetec.targetprocess.entity.editor.info.fragment;

import com.octo.android.robospice.request.listener.RequestListener;
import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.common.data.model.Project;
import com.belvetec.targetprocess.entity.main.event.EntityChangedEvent;
import com.belvetec.targetprocess.entity.main.request.base.ProjectRequest;
import com.belvetec.targetprocess.entity.main.util.EntityModel;

public class ProjectSelectorFragment extends BaseSingleEntitySelectorFragment<Project>
	implements RequestListener<ProjectRequest.ProjectResponse>
{
	public static void prefetch()
	{
		ProjectRequest request = createLoadEntitiesRequest();
		request.setPriority( 100 );
		EntityModel.request( request, 300000L, null );
	}

	private static ProjectRequest createLoadEntitiesRequest()
	{
		return new ProjectRequest();
	}

	@Override
	public void onRequestSuccess( ProjectRequest.ProjectResponse projectResponse )
	{
		super.onRequestSuccess();
		// Unlike the program, team and release pickers, no empty entry is added here, so every row
		// is a real project and the project can't be cleared from this list.
		setEntities( projectResponse.items );
	}

	@Override
	protected void requestEntitiesForSelection()
	{
		super.requestEntitiesForSelection();
		// This fragment is the listener, so the loaded list comes back through onRequestSuccess.
		request( createLoadEntitiesRequest(), this );
	}

	@Override
	protected void onEntitySelected( Project entity )
	{
		super.onEntitySelected( entity );
		EntityModel.changeProject( entityId, entityType, entity );
	}

	@Override
	protected EntityChangedEvent.What getEntityChangedEventType()
	{
		return EntityChangedEvent.What.PROJECT;
	}

	@Override
	protected String getToolbarTitle()
	{
		return getString( R.string.entity_select_project_title );
	}
}
