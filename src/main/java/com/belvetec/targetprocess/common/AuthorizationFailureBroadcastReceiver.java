/*
 * Turns an authorization-failure broadcast into a dialog screen by starting
 * AuthorizationFailureDialogActivity; the received intent's action and extras are not read.
 */
package com.belvetec.targetprocess.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belvetec.targetprocess.common.ui.activity.AuthorizationFailureDialogActivity;

public class AuthorizationFailureBroadcastReceiver extends BroadcastReceiver {

    public static final String ACTION_AUTHORIZATION_FAILED = "com.belvetec.targetprocess.action.AUTHORIZATION_FAILED";

    @Override
    public void onReceive(Context context, Intent i) {
        // A receiver's context is not an Activity, so Android requires FLAG_ACTIVITY_NEW_TASK to
        // start an activity from it.
        Intent intent = new Intent(context,
                AuthorizationFailureDialogActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
