/*
 * A wrapping flex layout that shows an entity's tags as TagItemView chips followed by a single
 * AddTagView. A TagsContainerPresenter drives it and calls onTagsChanged to rebuild the children
 * and showDeleteTagConfirmationDialog before a removal. The presenter acts as listener for adds,
 * through the AddTagView, and for deletes, through each chip. It also receives entity change
 * events from the event bus while this view is attached. initData must be called to start both the
 * add view and the presenter.
 */
package com.belvetec.targetprocess.entity.tags.ui.view;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.AttributeSet;

import com.google.android.flexbox.FlexboxLayout;
import com.belvetec.targetprocess.App;
import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.common.analytics.Analytics;
import com.belvetec.targetprocess.common.event.BusProvider;
import com.belvetec.targetprocess.entity.main.event.EntityChangeFailedEvent;
import com.belvetec.targetprocess.entity.main.event.EntityChangedEvent;
import com.belvetec.targetprocess.entity.tags.contracts.TagsContainerContract;
import com.belvetec.targetprocess.entity.tags.presenters.TagsContainerPresenter;

import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.Subscribe;

public class TagsContainer extends FlexboxLayout implements TagsContainerContract.View {

    /**
     * Injected at the start of init, before the presenter that receives it is created.
     */
    @Inject
    Analytics analytics;

    private TagsContainerContract.Presenter mPresenter;
    /**
     * Created once and re-added at the end of every rebuild, so its input state survives tag list
     * changes.
     */
    private AddTagView mAddTagView;

    public TagsContainer(Context context) {
        this(context, null);
    }

    public TagsContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagsContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        App.getInstance().getDaggerComponent().inject( this );
        setPresenter( new TagsContainerPresenter( this, analytics ) );

        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setAlignContent( 4 );
        setDividerDrawable( ContextCompat.getDrawable( getContext(), R.drawable.divider_flexbox ) );
        setFlexDirection( 0 );
        setFlexWrap( 1 );
        // Dividers are drawn only between children, not before the first or after the last.
        setShowDivider( SHOW_DIVIDER_MIDDLE );

        mAddTagView = new AddTagView( getContext() );
        // The presenter is passed as the add-tag listener, so tags confirmed in the add view reach
        // it directly.
        mAddTagView.setOnTagsAddedListener( mPresenter );
    }

    public void initData(long entityId, String entityName, String description) {
        // The add view is started with the entity name first, then the presenter with the id, name
        // and description.
        mAddTagView.initData( entityName );
        mPresenter.start(entityId, entityName, description);
    }

    public void setOnTagsChangedListener(OnTagsChangedListener onTagsChangedListener) {
        mPresenter.setOnTagsChangedListener( onTagsChangedListener );
    }

    @Override
    public void showDeleteTagConfirmationDialog(final String tag, final TagsContainerPresenter.OnDeleteListener onDeleteListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.AppCompatAlertDialogStyle);
        builder.setMessage(R.string.delete_tag_message);
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                onDeleteListener.onDeleteConfirmed(tag);
            }
        });
        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                onDeleteListener.onDeleteCanceled();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    public void setPresenter(TagsContainerContract.Presenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public void onTagsChanged(List<String> tags) {
        // Rebuilds from scratch: the view is shown, all children are removed, and one chip is
        // added per tag in list order with the add view last. An empty list leaves only the add
        // view. Removing and re-adding the add view while attached runs its detach and attach
        // hooks.
        setVisibility(VISIBLE);
        removeAllViews();

        for (String tagText : tags ) {
            TagItemView view = new TagItemView( getContext() );
            view.setText( tagText );
            view.setOnTagDeletedListener( mPresenter );
            addView(view);
        }
        addView(mAddTagView);
    }

    /**
     * Subscriber methods only receive events between register in onAttachedToWindow and unregister
     * in onDetachedFromWindow.
     */
    @Subscribe
    public void onEvent(EntityChangedEvent event) {
        mPresenter.onEntityChangedEventReceived(event);
    }

    @Subscribe
    public void onEvent(EntityChangeFailedEvent event) {
        mPresenter.onEntityChangeFailedEventReceived(event);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        BusProvider.getInstance().register( this );
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        BusProvider.getInstance().unregister(this);
    }

    /**
     * Receives a single tag string rather than the full list; the presenter holds this listener.
     */
    public interface OnTagsChangedListener {
        void onTagsChanged(String tag);
    }
}
