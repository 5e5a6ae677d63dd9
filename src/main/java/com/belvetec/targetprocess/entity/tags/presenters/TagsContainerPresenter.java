/*
 * Keeps the tag list of one entity and saves changes. Tags arrive as a comma-separated string, are
 * split, trimmed, de-duplicated and sorted, then pushed to the view and, as a joined string, to an
 * optional listener. Adds and confirmed deletes update the list at once and save it through
 * EntityModel.changeTags. A later change or failure event for the same entity then sets the
 * confirmed tags or restores the last known string.
 */
package com.belvetec.targetprocess.entity.tags.presenters;

import android.support.annotation.VisibleForTesting;

import com.belvetec.targetprocess.common.analytics.Analytics;
import com.belvetec.targetprocess.entity.main.event.EntityChangeFailedEvent;
import com.belvetec.targetprocess.entity.main.event.EntityChangedEvent;
import com.belvetec.targetprocess.entity.main.util.EntityModel;
import com.belvetec.targetprocess.entity.tags.contracts.TagsContainerContract;
import com.belvetec.targetprocess.entity.tags.ui.view.TagsContainer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

public class TagsContainerPresenter implements TagsContainerContract.Presenter {

    /**
     * Passed to the confirmation dialog so the user's choice comes back to this presenter.
     */
    public interface OnDeleteListener {
        void onDeleteConfirmed(String tagForDelete);

        void onDeleteCanceled();
    }

    private TagsContainerContract.View mView;

    private long mEntityId;
    private String mEntityType;

    /**
     * The last tag string taken from start or a change event; a failed save restores it.
     */
    private String mOriginalTags = "";
    private ArrayList<String> mCurrentTags = new ArrayList<>();

    private TagsContainer.OnTagsChangedListener mOnTagsChangedListener;

    private Analytics mAnalytics;

    public TagsContainerPresenter(TagsContainerContract.View view, Analytics analytics) {
        mView = view;
        mAnalytics = analytics;
    }

    @Override
    public void start(long entityId, String entityType, String tags) {
        mEntityId = entityId;
        mEntityType = entityType;
        setTags(tags);
    }

    /**
     * Both the baseline and the list are replaced; "b, a,b" splits into "b", " a", "b", which
     * updateCurrentTags turns into "a", "b".
     */
    private void setTags(String tags) {
        mOriginalTags = tags;

        mCurrentTags = new ArrayList<>();
        if (!StringUtils.isEmpty(tags)) {
            mCurrentTags.addAll(Arrays.asList(tags.trim().split(",")));
        }

        updateCurrentTags();
    }

    @Override
    public void onTagAdded(String newTag) {
        // The tag shows at once, before the save result is known.
        mCurrentTags.add(newTag);
        updateCurrentTags();
        saveTags();
    }

    @Override
    public void onDeleteTagClicked(String tagForDelete) {
        mAnalytics.logDeleteTagStart(mEntityType);
        mView.showDeleteTagConfirmationDialog(tagForDelete, new OnDeleteListener() {
            @Override
            public void onDeleteConfirmed(String tagForDelete) {
                deleteTag(tagForDelete);
            }

            @Override
            public void onDeleteCanceled() {
                mAnalytics.logDeleteTagCancel(mEntityType);
            }
        });
    }

    private void deleteTag(String tagForDelete) {
        mAnalytics.logDeleteTagConfirm(mEntityType);
        // Removes only the first equal entry, but the list has no duplicates after
        // updateCurrentTags.
        mCurrentTags.remove(tagForDelete);
        updateCurrentTags();
        saveTags();
    }

    @VisibleForTesting
    void saveTags() {
        String newTags = formatTags(mCurrentTags);
        EntityModel.changeTags(mEntityId, mEntityType, newTags);
    }

    @Override
    public void onEntityChangeFailedEventReceived(EntityChangeFailedEvent event) {
        // Events for other entities are ignored; a failed tag change goes back to the last known
        // string, dropping local edits.
        if (event.entityId != mEntityId) {
            return;
        }
        switch (event.what) {
            case TAGS:
                setTags(mOriginalTags);
                break;
            default:
                break;
        }
    }

    @Override
    public void onEntityChangedEventReceived(EntityChangedEvent event) {
        if (event.entityId != mEntityId) {
            return;
        }
        switch (event.what) {
            case TAGS:
                // The tags from the event become both the shown list and the new baseline.
                setTags(event.tags);
                break;
            default:
                break;
        }
    }

    @Override
    public void setOnTagsChangedListener(TagsContainer.OnTagsChangedListener onTagsChangedListener) {
        mOnTagsChangedListener = onTagsChangedListener;
    }

    /**
     * Trims each tag, removes exact duplicates through a HashSet (case-sensitive, so "Bug" and
     * "bug" both stay), then sorts ignoring case, since the set loses order. [" b", "a", "b"]
     * becomes ["a", "b"] and the listener gets "a,b".
     */
    private void updateCurrentTags() {
        for (int i = 0; i < mCurrentTags.size(); i++) {
            mCurrentTags.set(i, mCurrentTags.get(i).trim());
        }

        Set<String> tagsSet = new HashSet<>(mCurrentTags);
        mCurrentTags = new ArrayList<>(tagsSet);

        Collections.sort(mCurrentTags, String.CASE_INSENSITIVE_ORDER);

        mView.onTagsChanged(mCurrentTags);
        if (mOnTagsChangedListener != null) {
            mOnTagsChangedListener.onTagsChanged(formatTags(mCurrentTags));
        }
    }

    /**
     * Joins with a plain comma, the same separator setTags splits on.
     */
    private String formatTags(List<String> tags) {
        return StringUtils.join(tags, ",");
    }
}
