/*
 * Asks the v2 API for the custom field values of one entity: the constructor fixes the filter to
 * that id and the selector to customValues, and the reply parses as a paging collection of
 * CustomFields.
 */
package com.belvetec.targetprocess.entity.main.request.v2;

import com.belvetec.targetprocess.common.data.model.v2.CustomFields;
import com.belvetec.targetprocess.common.data.model.v2.PagingCollectionV2;

/**
 * Request for custom fields values of a requested (concrete) entity
 */
public class EntityCustomFieldsValuesRequest extends EntityV2Request<EntityCustomFieldsValuesRequest.Response> {

    public EntityCustomFieldsValuesRequest(long id, String entityServiceName) {
        super(Response.class, entityServiceName);
        where(id);
    }

    @Override
    public String getDataSelector() {
        return "(customValues)";
    }

    public static class Response extends PagingCollectionV2<CustomFields> {
    }
}
