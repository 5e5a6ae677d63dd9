/*
 * Defines the view and presenter roles for an entity's tag list. The presenter is started with a
 * comma-separated tag string, takes entity change and failure events, and reports tag changes to
 * the view and an optional listener. The view shows the tags and asks to confirm each deletion.
 */
package com.belvetec.targetprocess.entity.tags.contracts;

import com.belvetec.targetprocess.common.BasePresenter;
import com.belvetec.targetprocess.common.BaseView;
import com.belvetec.targetprocess.entity.main.event.EntityChangeFailedEvent;
import com.belvetec.targetprocess.entity.main.event.EntityChangedEvent;
import com.belvetec.targetprocess.entity.tags.presenters.TagsContainerPresenter;
import com.belvetec.targetprocess.entity.tags.ui.view.AddTagView;
import com.belvetec.targetprocess.entity.tags.ui.view.TagItemView;
import com.belvetec.targetprocess.entity.tags.ui.view.TagsContainer;

import java.util.List;

public interface TagsContainerContract {

    interface View extends BaseView<TagsContainerContract.Presenter> {
        void onTagsChanged(List<String> tags);
        void showDeleteTagConfirmationDialog(String tag, TagsContainerPresenter.OnDeleteListener onDeleteListener);
    }

    /**
     * By also being the tag-added and delete-click listener, the presenter can be handed straight
     * to the add-tag view and to each tag item.
     */
    interface Presenter extends BasePresenter, AddTagView.OnTagAddedListener, TagItemView.OnDeleteTagClickedListener{
        void start(long entityId, String entityType, String tags);

        void onEntityChangeFailedEventReceived(EntityChangeFailedEvent event);
        void onEntityChangedEventReceived(EntityChangedEvent event);

        void setOnTagsChangedListener(TagsContainer.OnTagsChangedListener onTagsChangedListener);
    }
}
