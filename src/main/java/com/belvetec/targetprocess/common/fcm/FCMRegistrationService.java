/*
 * Runs token register and unregister commands on the IntentService worker thread. The static
 * register and unregister methods start the service with a CommandType extra, which onHandleIntent
 * reads. For REGISTER it gets an FCM token for the app's sender ID and sends it in a
 * RegisterDeviceRequest through the injected SpiceManager. It then blocks on a latch until the
 * listener reports back, and only a successful request stores the token through Data. UNREGISTER
 * deletes the token with Firebase, and failures on either path are logged, not rethrown.
 */
package com.belvetec.targetprocess.common.fcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.iid.FirebaseInstanceId;
import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.SpiceRequest;
import com.octo.android.robospice.request.listener.RequestListener;
import com.belvetec.targetprocess.App;
import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.common.data.Data;
import com.belvetec.targetprocess.common.fcm.request.RegisterDeviceRequest;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;

import javax.inject.Inject;

import timber.log.Timber;

public class FCMRegistrationService extends IntentService {

    private static final String TAG = FCMRegistrationService.class.getSimpleName();

    private static final String ARGUMENT_COMMAND = "ARGUMENT_COMMAND";

    /**
     * Counted down by either listener callback, so that saveToken's worker thread waits until the
     * request has finished.
     */
    private final CountDownLatch mLatch = new CountDownLatch(1);

    @Inject
    SpiceManager requestManager;

    public FCMRegistrationService() {
        super(TAG);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Dagger sets requestManager here, so this has to run before onHandleIntent reaches
        // executeRequest.
        App.getInstance().getDaggerComponent().inject(this);
    }

    public static void register(Context context) {
        Intent intent = new Intent(context, FCMRegistrationService.class);
        intent.putExtra(ARGUMENT_COMMAND, CommandType.REGISTER);
        context.startService(intent);
    }

    public static void unregister(Context context) {
        Intent intent = new Intent(context, FCMRegistrationService.class);
        intent.putExtra(ARGUMENT_COMMAND, CommandType.UNREGISTER);
        context.startService(intent);
    }

    public <T> void executeRequest(SpiceRequest<T> request, RequestListener<T> listener) {
        // Starts the SpiceManager bound to this service before executing the request; the outcome
        // comes back through the listener's success or failure callback.
        requestManager.start(this);
        requestManager.execute(request, listener);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // If the extra is missing, type is null and the switch throws NullPointerException, which
        // the catch below logs.
        CommandType type = (CommandType) intent.getSerializableExtra(ARGUMENT_COMMAND);
        try {
            switch (type) {
                case REGISTER:
                    saveToken(obtainToken(this));
                    break;
                case UNREGISTER:
                    revokeToken(this);
                    break;
                default:
                    break;
            }
        } catch (Exception ex) {
            Timber.e(ex);
        }
    }

    private String obtainToken(Context context) throws IOException {
        String senderId = context.getString(R.string.gcm_defaultSenderId);
        // getToken may throw IOException, which propagates to onHandleIntent and is logged there,
        // so saveToken is never reached.
        return FirebaseInstanceId.getInstance().getToken(senderId, "FCM");
    }

    private void revokeToken(Context context) throws IOException {
        String senderId = context.getString(R.string.gcm_defaultSenderId);
        FirebaseInstanceId.getInstance().deleteToken(senderId, "FCM");
    }

    private void saveToken(final String token) throws InterruptedException {
        executeRequest(new RegisterDeviceRequest(token), new RequestListener<String>() {
            @Override
            public void onRequestFailure(SpiceException spiceException) {
                mLatch.countDown();
            }

            @Override
            public void onRequestSuccess(String response) {
                Data.setPushNotificationToken(token);
                mLatch.countDown();
            }
        });
        // Blocks the worker thread until one of the callbacks counts down. An interrupt surfaces
        // as InterruptedException and is logged by onHandleIntent.
        mLatch.await();
    }

    public enum CommandType {
        REGISTER,
        UNREGISTER
    }

}
