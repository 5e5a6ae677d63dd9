/*
 * Forwards Timber log calls to Crashlytics: every message is added to the Crashlytics log, and
 * when a throwable comes with it, the throwable is also reported as a non-fatal exception. The
 * exception report is posted through the supplied Handler. If the throwable's direct cause is a
 * NetworkRequestException, a line with its URL, content and message is logged first, so it
 * precedes the exception report.
 */
package com.belvetec.targetprocess.common.util.logs;

import android.os.Handler;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.belvetec.targetprocess.common.network.NetworkRequestException;

import timber.log.Timber;

public class CrashlyticsTree extends Timber.Tree {

    private Handler mHandler;

    public CrashlyticsTree(Handler handler) {
        mHandler = handler;
    }

    @Override
    protected void log(int priority, String tag, String message, Throwable t) {
        Crashlytics.log(priority, tag, message);

        if (t != null) {
            logException(t);
        }
    }

    private void logException(Throwable t) {
        // Only the immediate cause is inspected; a NetworkRequestException deeper in the cause
        // chain is not unwrapped.
        if (t.getCause() != null && t.getCause() instanceof NetworkRequestException) {
            logNetworkException((NetworkRequestException) t.getCause());
        }

        logThrowableDelayed(t);
    }

    private void logNetworkException(NetworkRequestException e) {
        int priority = Log.ERROR;
        String tag = "Targetprocess";
        String message = String.format("Request failed: URL = '%s' with CONTENT = '%s' after EXCEPTION '%s'", e.url, e.content, e.getMessage());
        Crashlytics.log(priority, tag, message);
    }

    private void logThrowableDelayed(Throwable t) {
        // The report runs 100 ms later on the handler's thread instead of inline, so mHandler must
        // be non-null.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Crashlytics.logException(t);
            }
        }, 100);
    }

}
