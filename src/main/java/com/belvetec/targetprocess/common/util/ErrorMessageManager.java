package com.belvetec.targetprocess.common.util;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.octo.android.robospice.exception.NoNetworkException;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.belvetec.targetprocess.R;

/**
 * The user-facing message of a failed request: the screen's message followed by the reason,
 * i.e. the server's error message (see {@link com.belvetec.targetprocess.common.network.NetworkRequestException})
 * or the network's one.
 */
public class ErrorMessageManager {

    public String getErrorMessage(Context context, @Nullable String message, @Nullable SpiceException exception) {
        String reason = getReason(context, exception);
        if (TextUtils.isEmpty(message)) {
            return reason;
        }
        return TextUtils.isEmpty(reason) ? message : message + "\n" + reason;
    }

    private String getReason(Context context, @Nullable SpiceException exception) {
        if (exception == null) {
            return "";
        }
        if (exception instanceof NoNetworkException) {
            return context.getString(R.string.error_no_network);
        }
        String reason = exception.getCause() != null ? exception.getCause().getMessage() : exception.getMessage();
        return reason != null ? reason : "";
    }
}
