/*
 * Queries programs sorted by name ascending; the constructor sets this order, and a later orderBy
 * call can replace it. The include list is fixed and ignores the fullInfo flag.
 */
package com.belvetec.targetprocess.entity.main.request.base;

import com.belvetec.targetprocess.common.data.model.PagingCollection;
import com.belvetec.targetprocess.common.data.model.Program;

public class ProgramRequest extends GeneralEntityRequest<ProgramRequest.ProgramResponse> {

    public static class ProgramResponse extends PagingCollection<Program> { }

    public ProgramRequest() {
        super(ProgramResponse.class, "Programs");
        orderBy("name", true);
    }

    @Override
    public String getDataSelector() {
        // The string is split only for line length; the two parts join into one list.
        return  "[id,name,tags,description,createDate,startDate,endDate,attachments[id,name,mimeType,owner[id,firstName," +
                "lastName],general[id],date,thumbnailUri,uri,size],entityType[id,name],comments-count]";
    }
}
