/*
 * Prepares the add-time dialog. It loads the time field templates for the given entity with retry.
 * It then wraps the first template set's fields, together with the preset spent hours, in an
 * AddTimeDataResolver. An empty template response fails with a localized error instead of
 * producing a resolver.
 */
package com.belvetec.targetprocess.entity.time.request;

import android.content.Context;

import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.common.data.model.templates.FieldTemplate;
import com.belvetec.targetprocess.common.network.request.CompositeNetworkRequest;
import com.belvetec.targetprocess.entity.time.ui.dialog.add.AddTimeDataResolver;
import com.belvetec.targetprocess.entity.time.ui.dialog.base.TimeDataResolver;

import java.math.BigDecimal;
import java.util.ArrayList;

public class InitAddTimeDialogRequest extends CompositeNetworkRequest<TimeDataResolver> {

    private final Context mContext;
    private final long mEntityId;
    private final String mEntityType;
    private final BigDecimal mSpentHours;

    public InitAddTimeDialogRequest(Context context, long entityId, String entityType, BigDecimal spentHours) {
        super(TimeDataResolver.class);

        mContext = context;
        mEntityId = entityId;
        mEntityType = entityType;
        mSpentHours = spentHours;
    }

    @Override
    protected AddTimeDataResolver executeRequest() throws Exception {
        TimeViewDataTemplateRequest.Response response = new TimeViewDataTemplateRequest(mEntityId, mEntityType)
                .loadDataFromNetworkWithRetry();

        if (response.items.isEmpty()) {
            throw new RuntimeException(mContext.getString(R.string.dialog_time_error_initialize));
        }

        // Only the first returned template set is used; any further items are ignored.
        ArrayList<FieldTemplate> fieldTemplateList = response.items.get(0).templates.items;
        return new AddTimeDataResolver(fieldTemplateList, mSpentHours);
    }
}
