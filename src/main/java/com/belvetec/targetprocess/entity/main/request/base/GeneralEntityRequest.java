/*
 * Base for the typed entity requests; used alone, it queries the Generals endpoint for only id,
 * name and entity type. Its extra filter combines an optional project id and optional entity type
 * ids with and.
 */
package com.belvetec.targetprocess.entity.main.request.base;

import android.text.TextUtils;

import com.belvetec.targetprocess.common.data.model.General;
import com.belvetec.targetprocess.common.data.model.PagingCollection;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

public class GeneralEntityRequest<RESULT extends PagingCollection<? extends General>> extends EntityRequest<RESULT> {

    public static class GeneralResponse extends PagingCollection<General> { }

    public GeneralEntityRequest(Class<RESULT> responseClass) {
        this(responseClass, "Generals");
    }

    public GeneralEntityRequest(Class<RESULT> responseClass, String prefix) {
        super(responseClass, prefix);
    }

    /**
     * For example, (12, "4,8") gives (project.id in (12)) and (entityType.id in (4,8)), while (-1,
     * "") gives an empty filter, which buildUrl leaves out. entitiesStr is inserted as-is, so it
     * must already be a comma-separated id list.
     */
    public GeneralEntityRequest<RESULT> where(long projectId, String entitiesStr) {
        List<String> conditions = new ArrayList<>();
        // a project id of -1 adds no project condition
        if (projectId != -1L) {
            // Locale.US keeps the digits ASCII whatever the device locale is.
            conditions.add(String.format(Locale.US, "(project.id in (%d))", projectId));
        }
        if (!TextUtils.isEmpty(entitiesStr)) {
            conditions.add(String.format(Locale.US, "(entityType.id in (%s))", entitiesStr));
        }

        where(StringUtils.join(conditions, " and "));
        return this;
    }

    @Override
    public String getDataSelector() {
        return "[id,name,entityType[id,name]]";
    }
}
