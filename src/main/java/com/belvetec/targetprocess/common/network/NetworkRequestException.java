/*
 * Carries a failed request's URL and body alongside the original error and turns an HTTP error
 * into a user-readable message. getMessage resolves the text from the cause each time it is
 * called. A 401 gives a localized login-error string; other HTTP errors give the server's JSON
 * error via ResponseError, falling back to status code and reason.
 */
package com.belvetec.targetprocess.common.network;

import android.content.res.Resources;

import com.google.api.client.http.HttpResponseException;
import com.google.gson.JsonSyntaxException;
import com.belvetec.targetprocess.App;
import com.belvetec.targetprocess.R;

public class NetworkRequestException extends Exception {

    /**
     * Filled in by NetworkRequest after construction, and null until then.
     */
    public String url;
    public String content;

    public NetworkRequestException(String message, Throwable cause) {
        super(message, cause);
    }

    @Override
    public String getMessage() {
        // Without a cause, or with a cause that is not an HTTP error, the constructor's message is
        // returned as is.
        if (getCause() == null) {
            return super.getMessage();
        }
        if (getCause() instanceof HttpResponseException) {
            return getHttpExceptionMessage((HttpResponseException) getCause());
        }
        return super.getMessage();
    }

    private String getHttpExceptionMessage(HttpResponseException exception) {
        if (exception.getStatusCode() != 401) {
            return getJsonMessage(exception);
        } else {
            Resources resources = App.getAppResources();
            return resources.getString(R.string.notification_login_error_unauthorized);
        }
    }

    private String getJsonMessage(HttpResponseException exception) {
        try {
            ResponseError error = App.getJsonParser().fromJson(exception.getContent(), ResponseError.class);
            if (error == null) {
                // A body that parses to null gives "code reason", such as "500 Internal Server
                // Error".
                return String.format("%s %s", exception.getStatusCode(), exception.getStatusMessage());
            }
            return error.toString();
        } catch (JsonSyntaxException ex) {
            // A body that is not JSON, such as an HTML error page, ends up with the same
            // code-and-reason text.
            return String.format("%s %s", exception.getStatusCode(), exception.getStatusMessage());
        }
    }
}
