/*
 * Drives the add-tag control: start stores the entity type and shows view mode, clicks switch
 * between view and edit mode, and each step logs an analytics event with that type. Typed text of
 * two or more characters starts a tag search on the SpiceManager, whose result is turned into
 * display names and shown as suggestions. A confirmed non-blank tag goes to the listener set by
 * setOnTagAddedListener, which the tags container presenter implements.
 */
package com.belvetec.targetprocess.entity.tags.presenters;

import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.belvetec.targetprocess.common.analytics.Analytics;
import com.belvetec.targetprocess.common.data.model.Entity;
import com.belvetec.targetprocess.entity.tags.contracts.AddTagContract;
import com.belvetec.targetprocess.entity.tags.request.TagsRequest;
import com.belvetec.targetprocess.entity.tags.ui.view.AddTagView;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

import timber.log.Timber;

public class AddTagPresenter implements AddTagContract.Presenter {
    private AddTagContract.View mView;
    private SpiceManager mRequestManager;
    private AddTagView.OnTagAddedListener mOnTagsAddedListener;
    private Analytics mAnalytics;

    /**
     * Set by start and only used as the analytics label, so start should run before the click
     * handlers.
     */
    private String mEntityType;

    public AddTagPresenter(AddTagContract.View view, SpiceManager requestManager, Analytics analytics) {
        mView = view;
        mRequestManager = requestManager;
        mAnalytics = analytics;
    }

    @Override
    public void start(String entityType) {
        mEntityType = entityType;
        mView.switchToViewMode();
    }

    @Override
    public void onAddTagClick() {
        mAnalytics.logAddTagStart(mEntityType);
        mView.switchToEditMode();
    }

    @Override
    public void onCancelAddTagClick() {
        mAnalytics.logAddTagCancel(mEntityType);
        mView.switchToViewMode();
    }

    @Override
    public void onTagInputTextChanged(String text) {
        requestAvailableTags(text);
    }

    private void requestAvailableTags(String query) {
        // Skips the search for empty or one-character input, so "a" sends nothing and "ab" sends a
        // request.
        if (StringUtils.isEmpty(query) || query.length() == 1) {
            return;
        }
        TagsRequest request = new TagsRequest();
        request.contains(query);
        // Responses arrive through the shared listener below; an older request's result may be
        // shown after a newer one's.
        mRequestManager.execute(request, mTagsSuggestionsRequestListener);
    }

    /**
     * Failures are only logged, so the suggestions on screen stay as they were.
     */
    private RequestListener<TagsRequest.TagsResponse> mTagsSuggestionsRequestListener = new RequestListener<TagsRequest.TagsResponse>() {

        @Override
        public void onRequestFailure(SpiceException e) {
            Timber.e(e);
        }

        @Override
        public void onRequestSuccess(TagsRequest.TagsResponse tagsResponse) {
            // Each returned tag is shown by its display name, in response order.
            List<String> tags = new ArrayList<>();
            for (Entity tag : tagsResponse.items) {
                tags.add(tag.getNameForUi());
            }
            mView.showTagSuggestions(tags);
        }
    };

    @Override
    public void onAddTagConfirm(String newTag, boolean fromSuggestions) {
        // The confirm event is logged before the checks, so blank input is also counted as a
        // confirm.
        mAnalytics.logAddTagConfirm(mEntityType, fromSuggestions ? "suggestion" : "btn_done");
        // Blank text or a missing listener adds nothing, but the view still returns to view mode
        // below.
        if (mOnTagsAddedListener != null && StringUtils.isNotBlank(newTag)) {
            mOnTagsAddedListener.onTagAdded(newTag);
        }
        mView.switchToViewMode();
    }

    @Override
    public void setOnTagAddedListener(AddTagView.OnTagAddedListener onTagAddedListener) {
        mOnTagsAddedListener = onTagAddedListener;
    }

    @Override
    public void onAddTagInputFocusChanged(boolean gainFocus) {
        mView.setAddTagInputKeyboardVisibility(gainFocus);
        // Losing focus hides the keyboard and also leaves edit mode, so no separate cancel is
        // needed.
        if (!gainFocus) {
            mView.switchToViewMode();
        }
    }
}
