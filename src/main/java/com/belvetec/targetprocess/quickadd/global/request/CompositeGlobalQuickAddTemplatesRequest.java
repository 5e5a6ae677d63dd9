/*
 * Loads quick-add field templates for a set of entity types, choosing the call to make by the
 * host's back-end version. Hosts at or above the minimum version get one request that covers every
 * type at once. Older hosts get one request per type, made in sequence, and each reply is wrapped
 * with its type into a DataTemplate, so both paths yield the same QuickAddTemplatesResponse shape.
 */
package com.belvetec.targetprocess.quickadd.global.request;

import android.content.Context;

import com.belvetec.targetprocess.common.data.Data;
import com.belvetec.targetprocess.common.data.model.templates.AvailableResource;
import com.belvetec.targetprocess.common.network.request.VersionRequest;
import com.belvetec.targetprocess.quickadd.base.model.DataTemplate;
import com.belvetec.targetprocess.quickadd.base.model.QuickAddTemplatesResponse;
import com.belvetec.targetprocess.quickadd.base.request.BaseCompositeQuickAddTemplatesRequest;

public class CompositeGlobalQuickAddTemplatesRequest extends BaseCompositeQuickAddTemplatesRequest {

    private static final String TEMPLATES_WITHOUT_TERMS_REQUEST_MIN_SUPPORTED_VERSION = "3.10.7";

    /**
     * The result is the negation of isBefore, so a host that reports exactly 3.10.7 counts as
     * supported, while 3.10.6 falls back to the per-entity path.
     */
    private static boolean isTemplatesWithoutTermsRequestSupported(VersionRequest.BackEndVersion version) {
        return !version.isBefore(new VersionRequest.BackEndVersion(TEMPLATES_WITHOUT_TERMS_REQUEST_MIN_SUPPORTED_VERSION));
    }

    private final String[] mEntityTypes;

    public CompositeGlobalQuickAddTemplatesRequest(Context context, String[] entityTypesSupportedByQuickAdd) {
        super(context);
        mEntityTypes = entityTypesSupportedByQuickAdd;
    }

    @Override
    protected QuickAddTemplatesResponse loadData() throws Exception {
        if (isTemplatesWithoutTermsRequestSupported(Data.getHostVersion())) {
            return new GlobalQuickAddTemplatesWithoutTermsRequest(mEntityTypes).loadDataFromNetworkWithRetry();
        } else {    // support for old backend APIs
            return loadTemplatesPerEntity(mEntityTypes);
        }
    }

    /**
     * Items are added in array order. With three types, this makes three sequential network calls
     * and returns three items; an empty array returns an empty response without any call. An
     * exception from any call propagates, and the items gathered so far are discarded.
     */
    private QuickAddTemplatesResponse loadTemplatesPerEntity(String[] entityTypes) throws Exception {
        QuickAddTemplatesResponse result = new QuickAddTemplatesResponse();

        for (String entityType : entityTypes) {
            GlobalQuickAddTemplatesForEntityRequest.Response response =
                    new GlobalQuickAddTemplatesForEntityRequest(entityType).loadDataFromNetworkWithRetry();
            result.items.add(new DataTemplate(new AvailableResource(entityType), response));
        }

        return result;
    }
}
