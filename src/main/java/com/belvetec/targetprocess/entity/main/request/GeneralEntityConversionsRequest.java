/*
 * Finds conversion records whose source is the given general entity. For each record it includes
 * the resulting entity's id, type and name, and results get a default cache duration of -1.
 */
package com.belvetec.targetprocess.entity.main.request;

import com.google.api.client.http.GenericUrl;
import com.belvetec.targetprocess.common.data.Data;
import com.belvetec.targetprocess.common.data.model.GeneralConversion;
import com.belvetec.targetprocess.common.data.model.PagingCollection;
import com.belvetec.targetprocess.common.network.request.NetworkRequest;

import java.util.Locale;

public class GeneralEntityConversionsRequest extends NetworkRequest<GeneralEntityConversionsRequest.Response> {

    private final long mGeneralId;

    public GeneralEntityConversionsRequest(long generalId) {
        super(Response.class);
        mGeneralId = generalId;
    }

    @Override
    protected GenericUrl buildUrl() {
        GenericUrl url = new GenericUrl(Data.getHost() + "/api/v1/generalConversions");
        // generalId 42 gives fromGeneralId eq 42; Locale.US keeps the number as plain digits.
        url.put("where", String.format(Locale.US, "fromGeneralId eq %d", mGeneralId));
        url.put("include", "[id,actualGeneral[id,entityType[id,name],name]]");
        return url;
    }

    @Override
    public long getDefaultCacheDuration() {
        return -1L;
    }

    public static class Response extends PagingCollection<GeneralConversion> {}


}
