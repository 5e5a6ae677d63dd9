/*
 * Loads the request types for a single-choice picker and passes the chosen one to
 * EntityModel.changeRequestType. The static prefetch sends the same unfiltered request through
 * EntityModel with a null listener.
 */
package com.belvetec.targetprocess.entity.editor.info.fragment;

import com.octo.android.robospice.request.listener.RequestListener;
import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.common.data.model.RequestType;
import com.belvetec.targetprocess.entity.main.event.EntityChangedEvent;
import com.belvetec.targetprocess.entity.main.request.RequestTypeRequest;
import com.belvetec.targetprocess.entity.main.util.EntityModel;

public class RequestTypeSelectorFragment extends BaseSingleEntitySelectorFragment<RequestType>
	implements RequestListener<RequestTypeRequest.RequestTypeResponse>
{
	public static void prefetch()
	{
		RequestTypeRequest request = createLoadEntitiesRequest();
		request.setPriority( 100 );
		EntityModel.request( request, 300000L, null );
	}

	private static RequestTypeRequest createLoadEntitiesRequest()
	{
		return new RequestTypeRequest();
	}

	@Override
	public void onRequestSuccess( RequestTypeRequest.RequestTypeResponse requestTypeResponse )
	{
		super.onRequestSuccess();
		// The response list is shown as it is, with no empty row, so a request type can be changed
		// here but not cleared.
		setEntities( requestTypeResponse.items );
	}

	@Override
	protected void requestEntitiesForSelection()
	{
		super.requestEntitiesForSelection();
		// This fragment is the listener, so the result comes back through onRequestSuccess.
		request( createLoadEntitiesRequest(), this );
	}

	@Override
	protected void onEntitySelected( RequestType entity )
	{
		super.onEntitySelected( entity );
		EntityModel.changeRequestType( entityId, entityType, entity );
	}

	@Override
	protected EntityChangedEvent.What getEntityChangedEventType()
	{
		return EntityChangedEvent.What.REQUEST_TYPE;
	}

	@Override
	protected String getToolbarTitle()
	{
		return getString( R.string.entity_select_request_type_title );
	}
}
