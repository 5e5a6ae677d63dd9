/*
 * Loads the states an entity can take for a single-choice picker and passes the chosen state to
 * EntityModel.changeState. The request is built from one id: prefetch takes it as a parameter,
 * while the fragment uses the inherited actualSelectedEntityId. After a change it reports the
 * REFRESH event kind, not a state-specific one.
 */
package com.belvetec.targetprocess.entity.editor.info.fragment;

import com.octo.android.robospice.request.listener.RequestListener;
import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.common.data.model.EntityState;
import com.belvetec.targetprocess.entity.main.event.EntityChangedEvent;
import com.belvetec.targetprocess.entity.main.request.EntityStatesRequest;
import com.belvetec.targetprocess.entity.main.util.EntityModel;

public class StateSelectorFragment extends BaseSingleEntitySelectorFragment<EntityState>
	implements RequestListener<EntityStatesRequest.EntityStatesResponse>
{
	public static void prefetch( long entityId )
	{
		EntityStatesRequest request = createLoadEntitiesRequest( entityId );
		request.setPriority( 100 );
		EntityModel.request( request, 300000L, null );
	}

	private static EntityStatesRequest createLoadEntitiesRequest( long entityId )
	{
		// The id goes into the request's constructor instead of a where filter, unlike the
		// project-scoped pickers.
		return new EntityStatesRequest( entityId );
	}

	@Override
	public void onRequestSuccess( EntityStatesRequest.EntityStatesResponse entityStatesResponse )
	{
		super.onRequestSuccess();
		// The states sit one level deeper than in the other responses, under states.items, and are
		// shown without an empty row.
		setEntities( entityStatesResponse.states.items );
	}

	@Override
	protected void requestEntitiesForSelection()
	{
		super.requestEntitiesForSelection();
		// The id passed here is actualSelectedEntityId, the value the base class keeps for the
		// current selection.
		request( createLoadEntitiesRequest( actualSelectedEntityId ), this );
	}

	@Override
	protected void onEntitySelected( EntityState entity )
	{
		super.onEntitySelected( entity );
		EntityModel.changeState( entityId, entityType, entity );
	}

	@Override
	protected EntityChangedEvent.What getEntityChangedEventType()
	{
		// The base class uses this kind to match change events, so a state change is matched as
		// REFRESH.
		return EntityChangedEvent.What.REFRESH;
	}

	@Override
	protected String getToolbarTitle()
	{
		return getString( R.string.entity_select_state_title );
	}
}
