/*
 * Queries RequestTypes with only id and name selected, ordered by name.
 */
package com.belvetec.targetprocess.entity.main.request;

import com.belvetec.targetprocess.common.data.model.PagingCollection;
import com.belvetec.targetprocess.common.data.model.RequestType;
import com.belvetec.targetprocess.entity.main.request.base.EntityRequest;

public class RequestTypeRequest extends EntityRequest<RequestTypeRequest.RequestTypeResponse> {

    public RequestTypeRequest() {
        super(RequestTypeResponse.class, "RequestTypes");
        // Ordering is set in the constructor, so every instance sorts by name without the caller
        // asking.
        orderBy("name", true);
    }

    @Override
    public String getDataSelector() {
        return "[id,name]";
    }

    public static class RequestTypeResponse extends PagingCollection<RequestType> {}
}
