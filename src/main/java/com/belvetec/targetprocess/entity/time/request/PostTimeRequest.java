/*
 * Posts a new time entry. The TimeData is wrapped in a FullTimeData when the request is
 * constructed, and it is serialized with Gson each time the body is requested.
 */
package com.belvetec.targetprocess.entity.time.request;

import com.google.api.client.http.GenericUrl;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belvetec.targetprocess.common.data.Data;
import com.belvetec.targetprocess.common.network.request.FailFastRequest;
import com.belvetec.targetprocess.entity.time.model.FullTimeData;
import com.belvetec.targetprocess.entity.time.model.TimeData;

public class PostTimeRequest extends FailFastRequest<Object> {
    private FullTimeData mRequestContent;
    /**
     * The URL is built once, at construction, from the host current at that moment. The sibling
     * requests instead build their URLs on each buildUrl call.
     */
    private GenericUrl mUrl = new GenericUrl(Data.getHost() + "/slice/v1/matrix/viewAddData");

    public PostTimeRequest(TimeData data){
        super(Object.class);

        mRequestContent = new FullTimeData(data);
    }

    @Override
    protected String getRequestContent() {
        return new Gson().toJson(mRequestContent, new TypeToken<FullTimeData>(){}.getType());
    }

    @Override
    protected GenericUrl buildUrl() {
        return mUrl;
    }
}
