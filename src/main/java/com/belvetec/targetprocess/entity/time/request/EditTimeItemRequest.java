/*
 * Sends an edit of an existing time entry. The id selects the entry in the URL, and the JSON body
 * carries the id, spent and remaining hours, description, start date and, optionally, a role.
 */
package com.belvetec.targetprocess.entity.time.request;

import com.google.api.client.http.GenericUrl;
import com.google.gson.JsonObject;
import com.belvetec.targetprocess.common.data.Data;
import com.belvetec.targetprocess.common.network.request.FailFastRequest;
import com.belvetec.targetprocess.common.util.Formatter;
import com.belvetec.targetprocess.entity.time.model.TimeData;

public class EditTimeItemRequest extends FailFastRequest<Object> {

    private final int mTimeItemId;
    private final TimeData mData;

    public EditTimeItemRequest(int timeItemId, TimeData data) {
        super(Object.class);

        mTimeItemId = timeItemId;
        mData = data;
    }

    @Override
    protected String getRequestContent() {
        JsonObject requestObject = new JsonObject();
        requestObject.addProperty("id", mTimeItemId);
        requestObject.addProperty("spent", mData.getSpentHrs());
        requestObject.addProperty("remain", mData.getRemainHrs());
        requestObject.addProperty("description", mData.getDescription());
        // The start date is serialized through Formatter.serverDate rather than by Gson's own date
        // handling.
        requestObject.addProperty("date", Formatter.getInstance().serverDate(mData.getStartDate()));

        // -1 means no role was chosen
        if (-1L != mData.getRoleId()) {
            JsonObject roleObject = new JsonObject();
            roleObject.addProperty("id", mData.getRoleId());
            // The role is nested as an object holding only its id. When the role id is -1, the
            // "role" key is left out of the body entirely rather than being sent empty.
            requestObject.add("role", roleObject);
        }

        return requestObject.toString();
    }

    @Override
    protected GenericUrl buildUrl() {
        return new GenericUrl(Data.getHost() + "/api/v1/times.asmx/" + mTimeItemId);
    }
}
