/*
 * Presenter for the notifications history screen. It keeps one in-memory list of notifications,
 * loads entries through a SpiceManager request, and merges every response into that list with
 * duplicates removed and the newest first. start either shows the list restored from saved state
 * or triggers a load. requestNotificationsHistory asks for the full history when the list is
 * empty, and otherwise asks only from the date of the first, newest entry. A single shared
 * listener handles success and failure and pushes the list to the view. The mute menu either flips
 * the mute flag stored in Data or, when notifications are off in system settings, sends the user
 * to those settings.
 */
package com.belvetec.targetprocess.myactivity.notifications.ui;

import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.annotation.VisibleForTesting;

import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.common.analytics.Analytics;
import com.belvetec.targetprocess.common.data.Data;
import com.belvetec.targetprocess.common.util.Formatter;
import com.belvetec.targetprocess.common.util.NotificationManagerHelper;
import com.belvetec.targetprocess.myactivity.notifications.model.Notification;
import com.belvetec.targetprocess.myactivity.notifications.request.NotificationsRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class NotificationsPresenter implements NotificationsContract.Presenter {

    /**
     * Screen name sent to analytics on pull-to-refresh.
     */
    static final String SCREEN_NAME = "NOTIFICATIONS_HISTORY";
    /**
     * Kept sorted newest first after every merge, so index 0 holds the start date for update
     * requests; the same instance is handed to the view and to getNotifications.
     */
    private final ArrayList<Notification> mNotificationsList = new ArrayList<>();
    private final NotificationsContract.View mView;
    private final SpiceManager mRequestManager;
    private final Analytics mAnalytics;
    private final NotificationManagerHelper mNotificationManagerHelper;

    /**
     * One listener instance serves every request, so both the first load and later updates go
     * through the same merge path.
     */
    private RequestListener<NotificationsRequest.NotificationsResponse> mNotificationsListener
            = new RequestListener<NotificationsRequest.NotificationsResponse>() {
        @Override
        public void onRequestFailure(SpiceException e) {
            // The view's loading state is ended first on both paths, before any error or content
            // is shown.
            mView.onRequestEnd();
            mView.showError(R.string.notification_history_list_error, e);
            // The view is asked to retry the load later; the list is left as it was.
            mView.addNotificationsListToReloadQueue();
        }

        @Override
        public void onRequestSuccess(NotificationsRequest.NotificationsResponse result) {
            mView.onRequestEnd();
            mAnalytics.logNotificationsListLoadedEvent(result.items.size());

            // The empty view appears only when there is nothing stored and nothing new; an empty
            // response while items exist re-sends the unchanged list.
            if (mNotificationsList.isEmpty() && result.items.isEmpty()) {
                mView.showEmptyView();
            } else {
                mView.hideEmptyView();
                mergeNotificationsAndRemoveDuplicates(result.items);
                mView.updateNotifications(mNotificationsList);
            }
        }
    };

    public NotificationsPresenter(NotificationsContract.View view, SpiceManager spiceManager,
                                  Analytics analytics,
                                  NotificationManagerHelper notificationManagerHelper) {
        mView = view;
        mRequestManager = spiceManager;
        mAnalytics = analytics;
        mNotificationManagerHelper = notificationManagerHelper;
    }

    @Override
    public void start(@Nullable ArrayList<Notification> notifications) {
        // Clearing first makes start replace earlier contents, and a null argument is treated like
        // an empty list.
        mNotificationsList.clear();
        if (notifications != null) {
            mNotificationsList.addAll(notifications);
        }

        // Restored items are shown without a network call; an empty list triggers a full load.
        if (mNotificationsList.isEmpty()) {
            requestNotificationsHistory();
        } else {
            mView.updateNotifications(mNotificationsList);
        }
    }

    @Override
    public void requestNotificationsHistory() {
        mView.onRequestStart();
        // Example: if the newest stored item has date D, an update request starting at D is built;
        // with no items, a request with no start date is built.
        NotificationsRequest notificationsRequest = mNotificationsList.isEmpty()
            ? createInitialLoadNotificationRequest()
            : createUpdateNotificationRequest(mNotificationsList.get(0).date);

        mRequestManager.execute(notificationsRequest, mNotificationsListener);
    }

    /**
     * Package-visible factory methods let tests substitute the requests that are built.
     */
    @VisibleForTesting
    NotificationsRequest createInitialLoadNotificationRequest() {
        return new NotificationsRequest();
    }

    @VisibleForTesting
    NotificationsRequest createUpdateNotificationRequest(String startDate) {
        return new NotificationsRequest(startDate);
    }

    @Override
    public ArrayList<Notification> getNotifications() {
        return mNotificationsList;
    }

    @Override
    public void onMuteMenuItemClick() {
        // When system notifications are enabled, the stored flag is flipped; otherwise the flag is
        // left unchanged and the system settings screen is offered instead.
        if (mNotificationManagerHelper.areNotificationsEnabledInSystemSettings()){
            toggleMuteNotifications();
            // Read after the toggle, so isMuted is the new state that drives the analytics event
            // and the toast.
            boolean isMuted = Data.isPushNotificationsMuted();
            if (isMuted) {
                mAnalytics.logEvent("Action: mute push notifications");
            } else {
                mAnalytics.logEvent("Action: unmute push notifications");
            }
            mView.showToast(isMuted ? R.string.notification_history_mute_toast :
                                      R.string.notification_history_unmute_toast);
        } else {
            mView.tryOpenSystemNotificationsSettingsScreen();
            mView.showToast(R.string.notification_history_enable_system_setting_toast);
            mAnalytics.logEvent("Action: enable in settings push notifications");
        }
    }

    @Override
    public void onRefresh() {
        mAnalytics.logPullToRefresh(SCREEN_NAME);
        requestNotificationsHistory();
    }

    @StringRes
    @Override
    public int getMuteMenuItemTitle() {
        // The title reads "unmute" when system notifications are off or the app flag is muted;
        // "mute" appears only when both are enabled.
        boolean isSystemSettingsOff = !mNotificationManagerHelper.areNotificationsEnabledInSystemSettings();
        return isSystemSettingsOff || Data.isPushNotificationsMuted()
                ? R.string.notification_history_unmute
                : R.string.notification_history_mute;
    }

    private void toggleMuteNotifications() {
        // Invalidating the options menu makes it query getMuteMenuItemTitle again, so the title
        // follows the new flag.
        Data.setIsPushNotificationsMuted(!Data.isPushNotificationsMuted());
        mView.invalidateOptionsMenu();
    }

    private void mergeNotificationsAndRemoveDuplicates(List<Notification> newNotifications) {
        // The LinkedHashSet keeps the first of any equal items, based on Notification's equals and
        // hashCode, so stored entries win over equal ones from the response. Example: stored [A,
        // B] plus new [B, C] gives [A, B, C] before sorting.
        Set<Notification> mergedNotifications = new LinkedHashSet<>(mNotificationsList);
        mergedNotifications.addAll(newNotifications);

        mNotificationsList.clear();
        mNotificationsList.addAll(mergedNotifications);

        sortNotifications(mNotificationsList);
    }

    private void sortNotifications(List<Notification> mNotificationsList) {
        Collections.sort(mNotificationsList, new Comparator<Notification>() {
            @Override
            public int compare(Notification lhs, Notification rhs) {
                // A date that cannot be parsed becomes Long.MIN_VALUE, so that item sorts to the
                // end.
                long timestamp = Formatter.getInstance().parseMilliseconds(lhs.date, Long.MIN_VALUE);
                long prevTimestamp = Formatter.getInstance().parseMilliseconds(rhs.date, Long.MIN_VALUE);
                // The arguments are compared in reverse to sort newest first. Example: lhs 2000
                // and rhs 1000 give compare(1000, 2000), which is negative, so lhs goes first.
                return Long.valueOf(prevTimestamp).compareTo(timestamp);
            }
        });
    }
}
