/*
 * Whenever Firebase refreshes the instance ID token, starts FCMRegistrationService with a register
 * command so that the new token is obtained and sent.
 */
package com.belvetec.targetprocess.common.fcm;

import com.google.firebase.iid.FirebaseInstanceIdService;

public class FCMInstanceIDListenerService extends FirebaseInstanceIdService {

    @Override
    public void onTokenRefresh() {
        super.onTokenRefresh();
        FCMRegistrationService.register(this);
    }

}
