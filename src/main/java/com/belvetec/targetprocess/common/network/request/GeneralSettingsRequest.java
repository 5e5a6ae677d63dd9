/*
 * Posts an empty JSON object to the global-settings page service and reads the default rich-editor
 * name from the reply, which arrives wrapped under a "d" property.
 */
package com.belvetec.targetprocess.common.network.request;

import com.google.api.client.http.GenericUrl;
import com.google.api.client.util.Key;
import com.belvetec.targetprocess.common.data.Data;

/**
 * Retrieves general settings of instance.
 */
public class GeneralSettingsRequest extends NetworkRequest<GeneralSettingsRequest.Response> {

    public GeneralSettingsRequest() {
        super(Response.class);
    }

    @Override
    protected String getRequestContent() {
        // A non-null body makes NetworkRequest send a POST; returning null would turn this into a
        // GET.
        return "{}";
    }

    @Override
    protected GenericUrl buildUrl() {
        // Unlike the other requests here, the host is read on every call, although the cache key
        // built from it is kept after the first call.
        return new GenericUrl(Data.getHost() + "/PageServices/GlobalSettingsService.asmx/GetGlobalSettings");
    }

    public static class Response {

        @Key("d")
        public ResponseData data;

        public static class ResponseData {
            @Key("DefaultRichEditor")
            public String editorType;
        }
    }

}
