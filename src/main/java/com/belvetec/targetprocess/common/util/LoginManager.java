package com.belvetec.targetprocess.common.util;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.belvetec.targetprocess.common.data.Data;
import com.belvetec.targetprocess.common.data.model.User;
import com.belvetec.targetprocess.common.fcm.FCMRegistrationService;
import com.belvetec.targetprocess.common.fcm.request.UnregisterDeviceRequest;
import com.belvetec.targetprocess.entity.time.db.TimeTrackingDbManager;

import timber.log.Timber;

/**
 * Signs the user in and out of the app.
 */
public class LoginManager {

    private final Context mContext;
    private final SpiceManager mSpiceManager;

    public LoginManager(Context context, SpiceManager spiceManager) {
        mContext = context;
        mSpiceManager = spiceManager;
    }

    /** Stores the signed-in user and registers the device for push notifications. */
    public void login(@NonNull User user) {
        Data.setAuthorizedUser(user);
        FCMRegistrationService.register(mContext);
    }

    /**
     * Unregisters the device from push notifications (by the token, as the stored data is gone by then),
     * drops the session cookies and the time tracking, and clears the stored data with the user.
     */
    @SuppressWarnings("deprecation")
    public void logout() {
        String pushNotificationToken = Data.getPushNotificationToken();
        if (!TextUtils.isEmpty(pushNotificationToken)) {
            if (!mSpiceManager.isStarted()) {
                mSpiceManager.start(mContext);
            }
            mSpiceManager.execute(new UnregisterDeviceRequest(Data.getAuthenticationToken(), pushNotificationToken),
                    new RequestListener<String>() {
                        @Override
                        public void onRequestFailure(SpiceException spiceException) {
                            Timber.e(spiceException);
                        }

                        @Override
                        public void onRequestSuccess(String result) {
                        }
                    });
        }
        FCMRegistrationService.unregister(mContext);
        CookieManager.getInstance().removeAllCookie();
        TimeTrackingDbManager.newInstance().clearAllTimeTrackingData();
        Data.clear();
    }
}
