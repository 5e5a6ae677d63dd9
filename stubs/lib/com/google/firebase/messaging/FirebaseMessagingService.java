// Stand-in for Firebase's FirebaseMessagingService (not served here): the host (or a test) hands a message to the
// app's service with deliver(...).
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
    public void onMessageReceived(RemoteMessage message) {
    }

    /** Creates the service of the given class in the context's application, as the host would, and hands it the message. */
    public static void deliver(Context context, Class<? extends FirebaseMessagingService> serviceClass,
                               RemoteMessage message) throws ReflectiveOperationException {
        FirebaseMessagingService service = serviceClass.getDeclaredConstructor().newInstance();
        service.attachBaseContext(context.getApplicationContext());
        service.onCreate();
        // Runs on the caller's thread; Firebase calls this on a background thread.
        service.onMessageReceived(message);
        service.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
