/*
 * Loads the list of programs for a single-choice picker, puts a "no program" entry at the top, and
 * passes the chosen program to EntityModel.changeProgram for the entity being edited. The static
 * prefetch sends the same request through EntityModel with a null listener, so no fragment
 * instance is needed for it.
 */
package com.belvetec.targetprocess.entity.editor.info.fragment;

import com.octo.android.robospice.request.listener.RequestListener;
import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.common.data.model.Program;
import com.belvetec.targetprocess.entity.main.event.EntityChangedEvent;
import com.belvetec.targetprocess.entity.main.request.base.ProgramRequest;
import com.belvetec.targetprocess.entity.main.util.EntityModel;

import java.util.List;

public class ProgramSelectorFragment extends BaseSingleEntitySelectorFragment<Program>
	implements RequestListener<ProgramRequest.ProgramResponse>
{
	public static void prefetch()
	{
		ProgramRequest request = createLoadEntitiesRequest();
		request.setPriority( 100 );
		EntityModel.request( request, 300000L, null );
	}

	private static ProgramRequest createLoadEntitiesRequest()
	{
		return new ProgramRequest();
	}

	@Override
	public void onRequestSuccess( ProgramRequest.ProgramResponse programResponse )
	{
		super.onRequestSuccess();
		List<Program> items = programResponse.items;
		// The "no program" entry is inserted into the response's own list at index 0, so it is
		// always the first row; a response with three programs shows four rows.
		items.add( 0, Program.createNoProgram() );
		setEntities( items );
	}

	@Override
	protected void requestEntitiesForSelection()
	{
		super.requestEntitiesForSelection();
		// Passing this as the listener sends the result back into onRequestSuccess, where the list
		// is filled.
		request( createLoadEntitiesRequest(), this );
	}

	@Override
	protected void onEntitySelected( Program entity )
	{
		super.onEntitySelected( entity );
		// The base handler runs first, then the change is handed to EntityModel for the edited
		// entity's id and type.
		EntityModel.changeProgram( entityId, entityType, entity );
	}

	@Override
	protected EntityChangedEvent.What getEntityChangedEventType()
	{
		return EntityChangedEvent.What.PROGRAM;
	}

	@Override
	protected String getToolbarTitle()
	{
		return getString( R.string.entity_select_program_title );
	}
}
