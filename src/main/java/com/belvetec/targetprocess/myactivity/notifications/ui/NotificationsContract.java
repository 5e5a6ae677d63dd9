/*
 * Defines the two halves of the notification history screen. The presenter owns the loaded list,
 * the refresh logic and the mute menu state, and the view only shows progress, errors, the empty
 * state and the list it is given, and can reopen system settings.
 */
package com.belvetec.targetprocess.myactivity.notifications.ui;

import android.support.annotation.Nullable;
import android.support.annotation.StringRes;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.belvetec.targetprocess.common.BasePresenter;
import com.belvetec.targetprocess.common.BaseView;
import com.belvetec.targetprocess.myactivity.notifications.model.Notification;

import java.util.ArrayList;
import java.util.List;

public interface NotificationsContract {
    interface Presenter extends BasePresenter {
        /**
         * savedData is null on a fresh start and holds the restored list after a state restore.
         */
        void start(@Nullable ArrayList<Notification> savedData);

        void requestNotificationsHistory();

        void onRefresh();

        @StringRes
        int getMuteMenuItemTitle();
        void onMuteMenuItemClick();

        ArrayList<Notification> getNotifications();
    }

    interface View extends BaseView<Presenter> {
        /**
         * Asks the view to retry the history request later through its reload mechanism.
         */
        void addNotificationsListToReloadQueue();

        void onRequestStart();

        void onRequestEnd();

        void showEmptyView();

        void hideEmptyView();

        void updateNotifications(List<Notification> notifications);

        void showError(@StringRes int mResources, SpiceException e);

        void showToast(@StringRes int resources);

        void invalidateOptionsMenu();

        void tryOpenSystemNotificationsSettingsScreen();
    }
}
