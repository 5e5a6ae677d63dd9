/*
 * Model of a server error body, read by both Gson and google-http-client annotations; it may nest
 * another error under "Error".
 */
package com.belvetec.targetprocess.common.network;

import android.text.TextUtils;

import com.google.api.client.util.Key;
import com.google.gson.annotations.SerializedName;

public class ResponseError {

    @SerializedName("Status")
    @Key("Status")
    public String status;

    @SerializedName("Message")
    @Key("Message")
    public String message;

    @SerializedName("Error")
    @Key("Error")
    public ResponseError error;

    @Override
    public String toString() {
        // Prefers a non-empty nested message: {"Message":"A","Error":{"Message":"B"}} gives "B".
        // With no nested message it gives "A", or null if that is absent too.
        return error != null && !TextUtils.isEmpty(error.message) ? error.message : message;
    }
}
