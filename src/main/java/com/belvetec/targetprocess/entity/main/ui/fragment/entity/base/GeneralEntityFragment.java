/*
 * Shows a general entity's screen and keeps it in step with the server. Once the entity's data
 * arrives, initViewsWithEntityData fills the header, description and the comment and attachment
 * counts, then fires two requests. The custom field values fill the custom fields view, and the
 * current user's follower record sets mFollowerId, which decides whether the menu offers follow or
 * unfollow. Subclasses add their own info rows with addInfoItem and call initProgress and
 * initTime. Field views call back through the AbsFieldView and AssignmentsView callbacks, which
 * route links, analytics and requests through this fragment.
 */
package com.belvetec.targetprocess.entity.main.ui.fragment.entity.base;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.octo.android.robospice.persistence.DurationInMillis;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.common.analytics.Analytics;
import com.belvetec.targetprocess.common.analytics.model.OpenEntityParams;
import com.belvetec.targetprocess.common.data.Data;
import com.belvetec.targetprocess.common.data.model.Entity;
import com.belvetec.targetprocess.common.data.model.General;
import com.belvetec.targetprocess.common.data.model.Practice;
import com.belvetec.targetprocess.common.data.model.v2.CustomFieldValue;
import com.belvetec.targetprocess.common.network.request.CachedRequest;
import com.belvetec.targetprocess.common.ui.BackStackCallback;
import com.belvetec.targetprocess.common.util.HtmlCompat;
import com.belvetec.targetprocess.common.util.ToastManager;
import com.belvetec.targetprocess.common.util.Utils;
import com.belvetec.targetprocess.entity.attachments.ui.fragment.EntityAttachmentsFragment;
import com.belvetec.targetprocess.entity.comments.ui.fragment.v1.EntityCommentsFragment;
import com.belvetec.targetprocess.entity.comments.ui.fragment.v2.EntityCommentsV2Fragment;
import com.belvetec.targetprocess.entity.comments.ui.fragment.v2.EntityCommentsV2Presenter;
import com.belvetec.targetprocess.entity.editor.base.richtext.EditorUtils;
import com.belvetec.targetprocess.entity.editor.base.richtext.MarkdownToHtmlConverter;
import com.belvetec.targetprocess.entity.editor.base.view.AbsFieldView;
import com.belvetec.targetprocess.entity.editor.description.activity.EntityDescriptionActivity;
import com.belvetec.targetprocess.entity.main.EntityServiceNames;
import com.belvetec.targetprocess.entity.main.event.EntityChangedEvent;
import com.belvetec.targetprocess.entity.main.model.CustomFieldTemplate;
import com.belvetec.targetprocess.entity.main.model.EntityContext;
import com.belvetec.targetprocess.entity.main.model.GeneralEntityData;
import com.belvetec.targetprocess.entity.main.request.EntityFollowersRequest;
import com.belvetec.targetprocess.entity.main.request.FollowEntityRequest;
import com.belvetec.targetprocess.entity.main.request.UnfollowEntityRequest;
import com.belvetec.targetprocess.entity.main.request.v2.EntityCustomFieldsValuesRequest;
import com.belvetec.targetprocess.entity.main.ui.view.AssignmentsView;
import com.belvetec.targetprocess.entity.main.ui.view.CustomFieldsView;
import com.belvetec.targetprocess.entity.main.ui.view.ProgressView;
import com.belvetec.targetprocess.entity.main.util.EntityModel;
import com.belvetec.targetprocess.entity.main.util.EntityUtils;
import com.belvetec.targetprocess.entity.tags.ui.view.TagsContainer;
import com.belvetec.targetprocess.entity.time.ui.view.TimeView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * Screen of a general entity: its header (id, name, tags, description), progress, time, the info items
 * added by the screen of its type, custom fields, comments, attachments and inner lists; the menu
 * follows/unfollows the entity and shares its link.
 */
public abstract class GeneralEntityFragment<DATA extends GeneralEntityData<? extends General>> extends EntityFragment<DATA>
        implements AbsFieldView.Callback, AssignmentsView.Callback {

    /**
     * Views are found once in findViews and filled again on each data load.
     */
    private TextView mIdView;
    private EditText mNameView;
    private TagsContainer mTagsView;
    private TextView mDescriptionView;
    private ProgressView mProgressView;
    private TimeView mTimeView;
    private LinearLayout mInfoContainer;
    private CustomFieldsView mCustomFieldsView;
    private TextView mCommentsView;
    private TextView mAttachmentsView;

    // id of the current user's follower record: null while unknown, NO_ENTITY_ID when not following
    @Nullable
    private Integer mFollowerId;

    /**
     * Same as the overload below, with INITIAL_SCREEN_DEFAULT.
     */
    public static void createAndStart(General entity, BackStackCallback backStackCallback, Context context,
                                      OpenEntityParams openEntityParams, ToastManager toastManager) {
        createAndStart(entity, backStackCallback, context, openEntityParams, INITIAL_SCREEN_DEFAULT, toastManager);
    }

    public static void createAndStart(General entity, BackStackCallback backStackCallback, Context context,
                                      OpenEntityParams openEntityParams, @InitialScreen int initialScreen,
                                      ToastManager toastManager) {
        // Unpacks the entity into its id, type name and display name for the id-based
        // createAndStart.
        createAndStart(entity.id, entity.type.name, entity.getNameForUi(), backStackCallback, context, openEntityParams,
                initialScreen, toastManager);
    }

    @Override
    protected int getViewLayoutId() {
        return R.layout.fragment_general_entity;
    }

    @Nullable
    @Override
    protected String getToolbarTitle() {
        // The toolbar shows the entity type's display name, while the entity's own name sits in
        // the editable header.
        return EntityUtils.resolveEntityTypeName(getActivity(), entityType);
    }

    @Override
    protected void findViews(View containerView) {
        super.findViews(containerView);
        mIdView = findView(containerView, R.id.fragment_entity_id);
        mNameView = findView(containerView, R.id.fragment_entity_name);
        mTagsView = findView(containerView, R.id.fragment_entity_tags);
        mDescriptionView = findView(containerView, R.id.fragment_entity_description);
        mProgressView = findView(containerView, R.id.fragment_entity_progress_view);
        mTimeView = findView(containerView, R.id.fragment_entity_time);
        mInfoContainer = findView(containerView, R.id.fragment_entity_info);
        mCustomFieldsView = findView(containerView, R.id.fragment_entity_custom_fields);
        mCommentsView = findView(containerView, R.id.fragment_entity_comments);
        mAttachmentsView = findView(containerView, R.id.fragment_entity_attachments);
    }

    @Override
    protected void initViewsAtStart() {
        super.initViewsAtStart();
        mNameView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Saves only on the keyboard's Done action; returning false for other actions
                // leaves them to the default handling.
                if (actionId != EditorInfo.IME_ACTION_DONE) {
                    return false;
                }
                saveName();
                return true;
            }
        });
        mDescriptionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks before the entity has loaded are ignored, here and in the attachments
                // click; the description editor is opened with the current text.
                if (entityData != null) {
                    startActivity(EntityDescriptionActivity.createIntent(getActivity(), entityId, entityType,
                            entityData.entity.description));
                }
            }
        });
        mCommentsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openComments();
            }
        });
        mAttachmentsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (entityData != null) {
                    // Passes the loaded attachment list along, so the attachments screen starts
                    // with it.
                    showFragment(EntityAttachmentsFragment.newInstance(entityId, entityType, entityData.entity.attachments.items));
                }
            }
        });
    }

    @Override
    protected void initViewsWithEntityData(DATA data) {
        super.initViewsWithEntityData(data);
        General entity = data.entity;
        // Clears info rows from an earlier load so reloads don't stack them; rows added through
        // addInfoItem after this call are kept.
        mInfoContainer.removeAllViews();
        mIdView.setText(getString(R.string.entity_id, entity.id));
        mNameView.setText(entity.name);
        mTagsView.initData(entity.id, entity.type.name, entity.tags);
        // Markdown descriptions have their header trimmed and are converted to HTML, and anything
        // else is taken as HTML; an empty or null description shows the no-value text instead.
        String description = EditorUtils.isMarkdownText(entity.description) ? MarkdownToHtmlConverter.getInstance()
                .convertMarkdownToHtml(EditorUtils.trimMarkdownHeader(entity.description)) : entity.description;
        mDescriptionView.setText(TextUtils.isEmpty(description) ? getString(R.string.no_value) : HtmlCompat.fromHtml(description));
        mCommentsView.setText(getString(R.string.entity_comments_count, entity.commentsCount));
        mAttachmentsView.setText(getString(R.string.entity_attachments_count, entity.attachments.items.size()));
        // Each load fetches the custom field values and the user's follower record again; their
        // callbacks fill the custom fields view and the follow menu.
        requestCustomFields();
        request(new EntityFollowersRequest(entityId, Data.getAuthorizedUser().id), mFollowersCallback);
        // The flag is cleared in the arguments before opening, so a later reload of the data does
        // not open the comments again.
        if (getArguments().getBoolean(ARGUMENT_OPEN_COMMENTS)) {
            getArguments().putBoolean(ARGUMENT_OPEN_COMMENTS, false);
            openComments();
        }
    }

    protected void addInfoItem(AbsFieldView view) {
        // Needs entityData loaded, since it dereferences entityData.entity; the view gets the
        // entity, and this fragment as its callback for links, analytics and requests.
        view.entity(entityData.entity);
        view.callback(this);
        mInfoContainer.addView(view);
    }

    protected void initProgress(General entity, EntityContext context) {
        mProgressView.initWithEntityAndContext(entity, context);
    }

    protected void initTime(General entity, EntityContext context) {
        // The time view becomes visible here and gets the back-stack callback along with the
        // entity and context.
        mTimeView.setVisibility(View.VISIBLE);
        mTimeView.initWithEntityAndContext(entity, context, backStackCallback);
    }

    @Nullable
    protected static String getEntityName(@Nullable Entity entity) {
        // A null entity gives null.
        return entity == null ? null : entity.getNameForUi();
    }

    @Override
    protected boolean isInnerListSupported(DATA entityData, String innerListType) {
        // "Epic" and "Features" lists need the epics-and-features practice, and "Iterations" the
        // iterations practice, in the entity's context; any other list type returns true. E.g.
        // "Iterations" with that practice off returns false.
        switch (innerListType) {
            case "Epic":
            case "Features":
                return entityData.context.hasPracticeEnabled(Practice.EPICS_AND_FEATURES);
            case "Iterations":
                return entityData.context.hasPracticeEnabled(Practice.ITERATIONS);
            default:
                return true;
        }
    }

    @Override
    protected boolean isQuickAddOnInnerListAvailable(DATA entityData, String innerListType) {
        // Quick add is allowed on every inner list at this level.
        return true;
    }

    @Override
    @Subscribe
    public void onEvent(EntityChangedEvent event) {
        super.onEvent(event);
        // Only this entity's custom-field refresh events reload the custom fields; other events
        // are handled by super alone.
        if (event.entityId == entityId && event.what == EntityChangedEvent.What.REFRESH_CUSTOM_FIELDS) {
            requestCustomFields();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The entity menu is inflated before super adds its items.
        inflater.inflate(R.menu.menu_entity, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // While mFollowerId is null (unknown or failed lookup), both items stay hidden;
        // NO_ENTITY_ID shows follow, and a real record id shows unfollow.
        menu.findItem(R.id.menu_follow).setVisible(mFollowerId != null && mFollowerId == Entity.NO_ENTITY_ID);
        menu.findItem(R.id.menu_unfollow).setVisible(mFollowerId != null && mFollowerId != Entity.NO_ENTITY_ID);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_follow:
                // Follow creates a record for the signed-in user; the id in the response switches
                // the menu to unfollow.
                request(new FollowEntityRequest(entityId, Data.getAuthorizedUser().id), mFollowCallback);
                return true;
            case R.id.menu_unfollow:
                // Reachable only while unfollow is visible, so mFollowerId here is a real follower
                // record id.
                request(new UnfollowEntityRequest(mFollowerId), mUnfollowCallback);
                return true;
            case R.id.menu_share_link:
                analytics.logShareEntityLinkEvent(entityType);
                // After logging the event, shares the entity's link as plain text through the
                // system chooser.
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, EntityUtils.buildEntityLink(entityId));
                startActivity(Intent.createChooser(intent, getString(R.string.entity_share_link)));
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    // AbsFieldView.Callback, AssignmentsView.Callback

    @Override
    public void onOpenLink(String url) {
        // Links from field views open through Utils.openLink with this fragment's activity and
        // toast manager.
        Utils.openLink(getActivity(), toastManager, url);
    }

    @Override
    public void onAnalyticsEvent(Analytics.EventModel event) {
        analytics.logEvent(event);
    }

    @Override
    public <T> void executeRequest(CachedRequest<T> cachedRequest, RequestListener<T> requestListener) {
        // Field views send their requests through this fragment's request, so they get the same
        // request handling as its own.
        request(cachedRequest, requestListener);
    }

    private void saveName() {
        // The keyboard is hidden and focus dropped even when nothing is saved.
        Utils.hideSoftKeyboard(getActivity(), mNameView);
        mNameView.clearFocus();
        String name = mNameView.getText().toString().trim();
        if (entityData == null) {
            return;
        }
        // A blank or unchanged name puts the stored name back in the field, e.g. " Bug 1 " for a
        // stored "Bug 1" just resets the text; only a different non-blank name is sent.
        if (name.isEmpty() || name.equals(entityData.entity.name)) {
            mNameView.setText(entityData.entity.name);
        } else {
            // The change goes through EntityModel, and the field keeps the typed text meanwhile.
            EntityModel.changeName(entityId, entityType, name);
        }
    }

    private void openComments() {
        // Hosts whose version supports mentions v2 get the v2 comments screen, and others get the
        // v1 one.
        showFragment(EntityCommentsV2Presenter.isCurrentBackEndVersionSupportsMentionsV2(Data.getHostVersion())
                ? EntityCommentsV2Fragment.newInstance(entityId, entityType)
                : EntityCommentsFragment.newInstance(entityId, entityType));
    }

    private void requestCustomFields() {
        // ALWAYS_EXPIRED makes the cache count as stale, so field values are fetched fresh each
        // time.
        request(new EntityCustomFieldsValuesRequest(entityId, EntityServiceNames.resolveServiceName(entityType)),
                DurationInMillis.ALWAYS_EXPIRED, mCustomFieldsCallback);
    }

    private void setFollowerId(Integer followerId) {
        mFollowerId = followerId;
        // Responses can arrive after the fragment is detached, when getActivity() would be null;
        // then only the field changes, and the menu reads it on its next preparation.
        if (isAdded()) {
            getActivity().invalidateOptionsMenu();
        }
    }

    private RequestListener<EntityCustomFieldsValuesRequest.Response> mCustomFieldsCallback =
            new RequestListener<EntityCustomFieldsValuesRequest.Response>() {
        @Override
        public void onRequestFailure(SpiceException exception) {
            showError(R.string.entity_error_load_custom_fields, exception);
        }

        @Override
        public void onRequestSuccess(EntityCustomFieldsValuesRequest.Response result) {
            // The templates come from the entity's context, so a response that arrives before the
            // data has loaded is dropped.
            if (entityData == null || entityData.context == null) {
                return;
            }
            // Uses the values of the first response item, or an empty list when there is none, and
            // pairs them with the entity type's templates.
            List<CustomFieldValue> values = result.items.isEmpty() ? new ArrayList<CustomFieldValue>()
                    : result.items.get(0).customFields;
            List<Pair<CustomFieldTemplate, CustomFieldValue>> fields = CustomFieldsView.getCustomFieldsData(
                    entityType, entityData.context.customFieldTemplates.items, values);
            // The view is hidden when no field applies, and is bound with this fragment as its
            // callback.
            mCustomFieldsView.setVisibility(fields.isEmpty() ? View.GONE : View.VISIBLE);
            mCustomFieldsView.setCustomFields(entityData.entity, GeneralEntityFragment.this, fields);
        }
    };

    private RequestListener<EntityFollowersRequest.EntityFollowersResponse> mFollowersCallback =
            new RequestListener<EntityFollowersRequest.EntityFollowersResponse>() {
        @Override
        public void onRequestFailure(SpiceException exception) {
            // A failed lookup leaves the state unknown, which hides both follow and unfollow.
            setFollowerId(null);
        }

        @Override
        public void onRequestSuccess(EntityFollowersRequest.EntityFollowersResponse result) {
            // An empty result means the user doesn't follow; otherwise the first record's id is
            // kept for unfollowing.
            setFollowerId(result.items.isEmpty() ? Entity.NO_ENTITY_ID : result.items.get(0).id);
        }
    };

    private RequestListener<FollowEntityRequest.FollowEntityResponse> mFollowCallback =
            new RequestListener<FollowEntityRequest.FollowEntityResponse>() {
        @Override
        public void onRequestFailure(SpiceException exception) {
            showError(R.string.entity_error_follow, exception);
        }

        @Override
        public void onRequestSuccess(FollowEntityRequest.FollowEntityResponse result) {
            analytics.logFollowEntityEvent(entityType);
            setFollowerId(result.id);
        }
    };

    private RequestListener<Object> mUnfollowCallback = new RequestListener<Object>() {
        @Override
        public void onRequestFailure(SpiceException exception) {
            showError(R.string.entity_error_unfollow, exception);
        }

        @Override
        public void onRequestSuccess(Object result) {
            analytics.logUnfollowEntityEvent(entityType);
            // Going back to NO_ENTITY_ID shows follow again.
            setFollowerId(Entity.NO_ENTITY_ID);
        }
    };
}
