/*
 * Drives TagsContainerPresenter through a stub view and checks how it trims, merges and sorts
 * tags. It also checks what it saves after each change, and how it reacts to failure and change
 * events. The stub view records the last list shown and confirms every delete at once. The
 * presenter's saveTags is overridden to log a comma-joined snapshot of the shown list on each
 * call, so tests can assert the sequence of saves.
 */
package com.belvetec.targetprocess.entity.tags.presenters;

import com.belvetec.targetprocess.common.analytics.Analytics;
import com.belvetec.targetprocess.common.analytics.TauAnalyticsManager;
import com.belvetec.targetprocess.entity.main.event.EntityChangeFailedEvent;
import com.belvetec.targetprocess.entity.main.event.EntityChangedEvent;
import com.belvetec.targetprocess.entity.tags.contracts.TagsContainerContract;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class TagsRulesTest {

    /**
     * Holds a copy of the list last passed to onTagsChanged, so later changes by the presenter
     * cannot alter it.
     */
    private List<String> mShown;
    /**
     * Gets one entry for each saveTags call, in call order.
     */
    private final List<String> mSaved = new ArrayList<>();

    private final TagsContainerContract.View mView = new TagsContainerContract.View() {
        @Override
        public void onTagsChanged(List<String> tags) {
            mShown = new ArrayList<>(tags);
        }

        @Override
        public void setPresenter(TagsContainerContract.Presenter presenter) {
        }

        @Override
        public void showDeleteTagConfirmationDialog(String tag, TagsContainerPresenter.OnDeleteListener listener) {
            // Confirms at once in place of showing the dialog, so onDeleteTagClicked leads
            // straight to the delete.
            listener.onDeleteConfirmed(tag);
        }
    };

    /**
     * The anonymous subclass can override saveTags because it is package-private and this test is
     * in the same package.
     */
    private final TagsContainerPresenter mPresenter = new TagsContainerPresenter(mView, new Analytics(new TauAnalyticsManager(null))) {
        @Override
        void saveTags() {
            // Records the shown list at the moment of the save. This relies on the view having
            // been updated before saveTags runs.
            mSaved.add(String.join(",", mShown));
        }
    };

    @Test
    public void tagsAreTrimmedDeduplicatedAndSorted() {
        // Trace: " mobile, Auth,mobile ,beta" is split on commas and trimmed. The second "mobile"
        // is dropped, which leaves Auth, beta and mobile in that order.
        mPresenter.start(75, "UserStory", " mobile, Auth,mobile ,beta");
        assertEquals(Arrays.asList("Auth", "beta", "mobile"), mShown);
    }

    @Test
    public void addingAndRemovingSavesTheWholeList() {
        mPresenter.start(75, "UserStory", "mobile, auth");
        mPresenter.onTagAdded(" ui ");
        mPresenter.onTagAdded("mobile");
        mPresenter.onDeleteTagClicked("auth");
        // Adding " ui " is trimmed and saved. Adding the existing "mobile" still saves, giving an
        // identical second entry. Deleting "auth" saves the rest.
        assertEquals(Arrays.asList("auth,mobile,ui", "auth,mobile,ui", "mobile,ui"), mSaved);
    }

    @Test
    public void failedSaveRestoresTheTagsAndTheServerAnswerReplacesThem() {
        mPresenter.start(75, "UserStory", "mobile");
        mPresenter.onTagAdded("ui");
        // A failed TAGS save for entity 75 restores the list from before "ui" was added.
        mPresenter.onEntityChangeFailedEventReceived(new EntityChangeFailedEvent(75, 0, null, EntityChangedEvent.What.TAGS));
        assertEquals(Arrays.asList("mobile"), mShown);
        // A change event for a different entity, 76, leaves the tags untouched.
        mPresenter.onEntityChangedEventReceived(new EntityChangedEvent(76).tags("other"));
        assertEquals(Arrays.asList("mobile"), mShown);
        // A change event for entity 75 replaces the shown tags with the tags it carries.
        mPresenter.onEntityChangedEventReceived(new EntityChangedEvent(75).tags("mobile,web"));
        assertEquals(Arrays.asList("mobile", "web"), mShown);
    }
}
