/*
 * Extends RoboSpice's listener notification with one extra step. After listeners hear of a failed
 * request, an HTTP 401 from any request other than AuthorizationRequest triggers an app-wide
 * broadcast. OnlineService installs this notifier with itself as the context.
 */
package com.belvetec.targetprocess.common.network;

import android.content.Context;
import android.content.Intent;

import com.google.api.client.http.HttpResponseException;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.CachedSpiceRequest;
import com.octo.android.robospice.request.listener.RequestListener;
import com.octo.android.robospice.request.notifier.DefaultRequestListenerNotifier;
import com.belvetec.targetprocess.login.request.AuthorizationRequest;

import java.util.Set;

public class AuthorizationFailureRequestListenerNotifier extends DefaultRequestListenerNotifier {
    private Context mContext;

    public AuthorizationFailureRequestListenerNotifier(Context context) {
        mContext = context;
    }

    @Override
    public <T> void notifyListenersOfRequestFailure(CachedSpiceRequest<T> request, SpiceException spiceException, Set<RequestListener<?>> listeners) {
        // Listeners are always notified first; the checks below only decide whether to add the
        // broadcast.
        super.notifyListenersOfRequestFailure(request, spiceException, listeners);

        // Failures of the login request itself never broadcast.
        if (request.getSpiceRequest() instanceof AuthorizationRequest)
            return;

        if (spiceException.getCause() == null)
            return;

        // Looks two levels down because NetworkRequest puts the HTTP error as the cause of a
        // NetworkRequestException, which is itself the cause of the exception received here. A
        // null inner cause, or any other type, simply fails the instanceof test.
        Throwable e = spiceException.getCause().getCause();
        if (e instanceof HttpResponseException && isAuthenticationError((HttpResponseException) e)) {
            mContext.sendBroadcast(new Intent("com.belvetec.targetprocess.action.AUTHORIZATION_FAILED"));
        }
    }

    private boolean isAuthenticationError(HttpResponseException exception) {
        // Only status 401 counts; 403 or any other status does not broadcast.
        return 401 == exception.getStatusCode();
    }
}
