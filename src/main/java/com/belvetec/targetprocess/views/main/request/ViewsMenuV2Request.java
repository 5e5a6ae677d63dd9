/*
 * Builds the request for the views menu from the v2 views endpoint under the host from Data,
 * asking for the same field list as the v1 request and naming ViewsMenuResponse as the type to
 * parse.
 */
package com.belvetec.targetprocess.views.main.request;

import com.google.api.client.http.GenericUrl;
import com.belvetec.targetprocess.common.data.Data;
import com.belvetec.targetprocess.common.network.request.NetworkRequest;
import com.belvetec.targetprocess.views.main.model.ViewsMenuResponse;

public class ViewsMenuV2Request extends NetworkRequest<ViewsMenuResponse> {

    /**
     * The host is read once, when the instance is created, so each request object keeps the host
     * that was current at construction.
     */
    private final GenericUrl mUrl = new GenericUrl(Data.getHost() + "/api/views/v2");

    public ViewsMenuV2Request() {
        super(ViewsMenuResponse.class);
        mUrl.put("select", "{acid,userAcid,customSharedData,edit,isFavorite,isShared,itemType,key,menuGroupKey,menuIsVisible,menuNumericPriority,name,icon,ownerIds,reportSettings,viewMode,isExpanded}");
    }

    @Override
    protected GenericUrl buildUrl() {
        // Each call returns the same URL object, which already holds the select parameter added in
        // the constructor.
        return mUrl;
    }
}
