package com.belvetec.targetprocess.common.data;

import android.content.Context;
import android.text.TextUtils;

import com.belvetec.targetprocess.common.fcm.FCMRegistrationService;

public class AppUpdater {

    /**
     * Holder class defers creation until the first getInstance() call, and JVM class
     * initialization makes that creation thread-safe.
     */
    private static class SingletonHolder {
        private static final AppUpdater HOLDER_INSTANCE = new AppUpdater();
    }

    public static AppUpdater getInstance() {
        return SingletonHolder.HOLDER_INSTANCE;
    }

    private AppUpdater() {
    }

    //Registers for push notifications if a logged-in user has no stored app version and token, then stores the current version
    void onAppUpdate(Context context) {
        // Must be read before the writes below, because after them every later call sees a stored
        // name and skips registration.
        String currentVersion = Data.getAppVersionName();
        if (Data.getAuthorizedUser() != null && TextUtils.isEmpty(currentVersion) && TextUtils.isEmpty(Data.getPushNotificationToken())) {
            FCMRegistrationService.register(context);
        }

        Data.setAppVersionName("2.16.8");
        Data.setAppVersionCode(70);
    }
}
