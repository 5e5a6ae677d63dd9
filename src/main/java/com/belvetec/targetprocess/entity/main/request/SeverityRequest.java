/*
 * Fetches severities through the generic entity request and returns them as a paging collection of
 * Severity. Each severity comes with its name, id, default flag and importance.
 */
package com.belvetec.targetprocess.entity.main.request;

import com.belvetec.targetprocess.common.data.model.PagingCollection;
import com.belvetec.targetprocess.common.data.model.Severity;
import com.belvetec.targetprocess.entity.main.request.base.EntityRequest;

public class SeverityRequest extends EntityRequest<SeverityRequest.SeverityResponse> {

    public SeverityRequest() {
        super(SeverityResponse.class, "Severities");
    }

    public static class SeverityResponse extends PagingCollection<Severity> {

    }

    @Override
    public String getDataSelector() {
        return "[name,id,isDefault,importance]";
    }
}
