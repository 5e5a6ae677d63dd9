/*
 * Loads one project's user stories as picker choices and saves the chosen one onto the entity
 * given by entityId and entityType. Loading is an asynchronous request whose success or failure
 * goes to the base presenter's callbacks. Saving goes through EntityModel, and its outcome arrives
 * later as bus events. These are matched by entity id and event kind before the base success or
 * failure handler runs.
 */
package com.belvetec.targetprocess.common.controls.singleselector.userstory.fragment;

import android.support.annotation.Nullable;

import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.common.controls.singleselector.base.fragment.BaseSingleSelectContract;
import com.belvetec.targetprocess.common.controls.singleselector.base.fragment.BaseSingleSelectPresenter;
import com.belvetec.targetprocess.common.data.model.UserStory;
import com.belvetec.targetprocess.common.event.BusProvider;
import com.belvetec.targetprocess.entity.main.event.EntityChangeFailedEvent;
import com.belvetec.targetprocess.entity.main.event.EntityChangedEvent;
import com.belvetec.targetprocess.entity.main.request.base.EntityRequest;
import com.belvetec.targetprocess.entity.main.request.base.UserStoryRequest;
import com.belvetec.targetprocess.entity.main.util.EntityModel;

import org.greenrobot.eventbus.Subscribe;

public class AssignUserStoryPresenter extends BaseSingleSelectPresenter<UserStory> {

    private long mEntityProjectId;

    public AssignUserStoryPresenter(BaseSingleSelectContract.View<UserStory> view, SpiceManager requestManager, long entityId, String entityType, long entityProjectId, UserStory existingUserStory, boolean isFirstSelection) {
        super(view, requestManager, entityId, entityType, existingUserStory, isFirstSelection);
        mEntityProjectId = entityProjectId;
    }

    @Override
    public void loadSelectionData() {
        super.loadSelectionData();
        EntityRequest request = new UserStoryRequest();
        // Only stories whose Project equals mEntityProjectId are requested.
        request.where("Project", mEntityProjectId);
        requestManager.execute(request, new RequestListener<UserStoryRequest.UserStoryResponse>() {
            @Override
            public void onRequestFailure(SpiceException spiceException) {
                onLoadSelectionDataFailed(R.string.notification_error_available_entities, spiceException);
            }

            @Override
            public void onRequestSuccess(UserStoryRequest.UserStoryResponse userStoryRequestResult) {
                onLoadSelectionDataSuccess(userStoryRequestResult.items);
            }
        });
    }

    @Override
    protected void saveSelection(UserStory selectedEntity) {
        super.saveSelection(selectedEntity);
        // The base call runs first, then the change is issued; its outcome comes back through
        // onEvent, not a return value.
        EntityModel.changeUserStory(entityId, entityType, selectedEntity);
    }

    @Nullable
    protected EntityChangedEvent.What getEntityChangedEventType() {
        return null;
    }

    @Nullable
    protected EntityChangedEvent.What getEntityChangedFailedEventType() {
        return getEntityChangedEventType();
    }

    @Subscribe
    @SuppressWarnings("unused")
    public void onEvent(EntityChangedEvent event) {
        // Events for other entities or kinds are ignored; a match ends the save in the base
        // presenter and then posts the same event again on the shared bus.
        if (event.entityId == entityId && event.what == getEntityChangedEventType()) {
            onSaveSelectionSuccess();
            BusProvider.getInstance().post(event);
        }
    }

    @Subscribe
    @SuppressWarnings("unused")
    public void onEvent(EntityChangeFailedEvent event) {
        if (event.entityId == entityId && event.what == getEntityChangedFailedEventType()) {
            // The failure is reported with the user-story change error text and the event's own
            // error.
            onSaveSelectionFailed(R.string.entity_error_change_user_story, event.error);
        }
    }

}
