/*
 * Lets the user pick a request source for one entity from a fixed list of strings in the app
 * resources, rather than a list loaded from the server. The fragment arguments carry the entity
 * id, its type and the current source; onActivityCreated reads them and fills the list, leaving
 * out the current source. A click hands the chosen string to EntityModel.changeRequestSource and
 * locks the list behind a progress bar. Bus events for the same entity id and the REQUEST_SOURCE
 * kind unlock it again; a success also pops the back stack and posts the event once more.
 */
package com.belvetec.targetprocess.entity.editor.info.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.common.event.BusProvider;
import com.belvetec.targetprocess.common.ui.BackStackCallback;
import com.belvetec.targetprocess.common.ui.fragment.BaseFragment;
import com.belvetec.targetprocess.entity.main.event.EntityChangeFailedEvent;
import com.belvetec.targetprocess.entity.main.event.EntityChangedEvent;
import com.belvetec.targetprocess.entity.main.ui.adapter.RequestSourceAdapter;
import com.belvetec.targetprocess.entity.main.util.EntityModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class RequestSourceSelectorFragment extends BaseFragment implements AdapterView.OnItemClickListener
{
	private static final String ARGUMENT_ENTITY_ID = "ARGUMENT_ENTITY_ID";
	private static final String ARGUMENT_ENTITY_TYPE = "ARGUMENT_ENTITY_TYPE";
	private static final String ARGUMENT_SELECTION = "ARGUMENT_SELECTION";

	/**
	 * Set in onAttach and cleared in onDetach; close() only uses it when it is set.
	 */
	private BackStackCallback mBackStackCallback;

	private ListView mListView;
	private ProgressBar mProgressBar;

	private long mEntityId;
	private String mEntityType;
	private String mActualSelection;
	private RequestSourceAdapter mAdapter;

	public RequestSourceSelectorFragment arguments( long entityId, String entityType, String selection )
	{
		Bundle args = new Bundle();
		args.putLong( ARGUMENT_ENTITY_ID, entityId );
		args.putString( ARGUMENT_ENTITY_TYPE, entityType );
		args.putString( ARGUMENT_SELECTION, selection );
		setArguments( args );
		return this;
	}

	//region Lifecycle
	@Override
	public void onAttach( Context context )
	{
		super.onAttach( context );
		// The hosting activity must implement BackStackCallback; any other context makes attaching
		// fail at once.
		if( !( context instanceof BackStackCallback ) )
			throw new IllegalArgumentException( "Context must be instance of BackStackCallback" );
		mBackStackCallback = (BackStackCallback)context;
	}

	@Override
	public void onDetach()
	{
		// Cleared before the base detach so a late bus event can't pop the back stack of an
		// activity this fragment has left.
		mBackStackCallback = null;
		super.onDetach();
	}

	@Override
	public void onActivityCreated( Bundle savedInstanceState )
	{
		super.onActivityCreated( savedInstanceState );
		// onActivityCreated runs after onCreateView, so mListView already exists when setItems
		// attaches the adapter.
		initFromArguments( getArguments() );
		// The fixed-size list from Arrays.asList is copied into an ArrayList because setItems
		// removes an element, which a fixed-size list would reject.
		setItems( new ArrayList<>( Arrays.asList( getResources().getStringArray( R.array.request_sources ) ) ) );
	}

	protected void initFromArguments( Bundle args )
	{
		if( args == null )
			return;
		// Bundle getters give 0 or null for missing keys, so a missing selection leaves the full
		// list in place.
		mEntityId = args.getLong( ARGUMENT_ENTITY_ID );
		mActualSelection = args.getString( ARGUMENT_SELECTION );
		mEntityType = args.getString( ARGUMENT_ENTITY_TYPE );
	}

	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
	{
		View rootView = inflater.inflate( R.layout.fragment_entities_selection, container, false );
		findViews( rootView );
		return rootView;
	}

	protected void findViews( View view )
	{
		// The list's click listener is set here, so clicks only reach onItemClick once the view
		// has been inflated.
		mListView = (ListView)findView( view, R.id.fragment_entities_selection_list );
		mListView.setOnItemClickListener( this );
		mProgressBar = (ProgressBar)findView( view, R.id.progress_bar );
	}
	//endregion

	//region Callbacks
	@Override
	public void onItemClick( AdapterView<?> adapterView, View view, int i, long l )
	{
		// The list is disabled before the change starts, so a second click can't send another
		// change while one is pending.
		onUpdateEntityRequestStart();
		// The clicked row is looked up in the adapter built by setItems; position i refers to the
		// list with the current source already removed.
		EntityModel.changeRequestSource( mEntityId, mEntityType, mAdapter.getItem( i ) );
	}
	//endregion

	protected void setItems( List<String> items )
	{
		// List.remove(Object) drops the first string equal to the current source, so the user
		// can't pick the value already set; if no string matches, the list is unchanged.
		items.remove( mActualSelection );
		mAdapter = new RequestSourceAdapter( getActivity(), items );
		mListView.setAdapter( mAdapter );
	}

	@Override
	protected String getToolbarTitle()
	{
		return getString( R.string.entity_select_request_source_title );
	}

	//region Bus events
	@Subscribe
	public void onEvent( EntityChangedEvent event )
	{
		// Events for other entities or other fields are ignored; only a REQUEST_SOURCE change of
		// this entity ends the wait.
		if( event.entityId == mEntityId && event.what == EntityChangedEvent.What.REQUEST_SOURCE )
		{
			onUpdateEntityRequestEnd();
			// The fragment closes before the event is posted again, so it is already leaving the
			// back stack when other subscribers receive the event.
			close();
			BusProvider.getInstance().post( event );
		}
	}

	@Subscribe
	public void onEvent( EntityChangeFailedEvent event )
	{
		// On failure the list is unlocked but the fragment stays open, so the user can pick again.
		if( event.entityId == mEntityId && event.what == EntityChangedEvent.What.REQUEST_SOURCE )
			onUpdateEntityRequestEnd();
	}
	//endregion

	//region Helpers
	private void onUpdateEntityRequestStart()
	{
		mProgressBar.setVisibility( View.VISIBLE );
		mListView.setEnabled( false );
	}

	private void onUpdateEntityRequestEnd()
	{
		mProgressBar.setVisibility( View.GONE );
		mListView.setEnabled( true );
	}

	private void close()
	{
		if( mBackStackCallback != null )
			mBackStackCallback.popBackStack();
	}
	//endregion
}
