package com.belvetec.targetprocess.entity.editor.info.fragment;

import com.octo.android.robospice.request.listener.RequestListener;
import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.common.data.model.Severity;
import com.belvetec.targetprocess.entity.main.event.EntityChangedEvent;
import com.belvetec.targetprocess.entity.main.request.SeverityRequest;
import com.belvetec.targetprocess.entity.main.util.EntityModel;

public class SeveritySelectorFragment extends BaseSingleEntitySelectorFragment<Severity>
	implements RequestListener<SeverityRequest.SeverityResponse>
{
	/**
	 * Loads severities before the selector opens, at priority 100 with 300000L. The null listener
	 * means nothing here receives the result.
	 */
	public static void prefetch()
	{
		SeverityRequest request = createLoadEntitiesRequest();
		request.setPriority( 100 );
		EntityModel.request( request, 300000L, null );
	}

	private static SeverityRequest createLoadEntitiesRequest()
	{
		return new SeverityRequest();
	}

	@Override
	public void onRequestSuccess( SeverityRequest.SeverityResponse severityResponse )
	{
		super.onRequestSuccess();
		// The list is used as received, with no empty entry, so severity cannot be cleared from
		// here.
		setEntities( severityResponse.items );
	}

	@Override
	protected void requestEntitiesForSelection()
	{
		super.requestEntitiesForSelection();
		request( createLoadEntitiesRequest(), this );
	}

	@Override
	protected void onEntitySelected( Severity entity )
	{
		super.onEntitySelected( entity );
		EntityModel.changeSeverity( entityId, entityType, entity );
	}

	@Override
	protected EntityChangedEvent.What getEntityChangedEventType()
	{
		return EntityChangedEvent.What.SEVERITY;
	}

	@Override
	protected String getToolbarTitle()
	{
		return getString( R.string.entity_select_severity_title );
	}
}
