/*
 * Prepares the edit-time dialog. It loads the time field templates for the entity with retry. It
 * then pairs the first template set's fields with the existing history entry in an
 * EditTimeDataResolver.
 */
package com.belvetec.targetprocess.entity.time.request;

import android.content.Context;

import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.common.data.model.templates.FieldTemplate;
import com.belvetec.targetprocess.common.network.request.CompositeNetworkRequest;
import com.belvetec.targetprocess.entity.time.model.TimeHistoryItemData;
import com.belvetec.targetprocess.entity.time.ui.dialog.base.TimeDataResolver;
import com.belvetec.targetprocess.entity.time.ui.dialog.edit.EditTimeDataResolver;

import java.util.ArrayList;

public class InitEditTimeDialogRequest extends CompositeNetworkRequest<TimeDataResolver> {

    private Context mContext;
    private final long mEntityId;
    private final String mEntityType;
    private final TimeHistoryItemData mTimeData;

    public InitEditTimeDialogRequest(Context context, long entityId, String entityType, TimeHistoryItemData timeData) {
        super(TimeDataResolver.class);

        mContext = context;
        mEntityId = entityId;
        mEntityType = entityType;
        mTimeData = timeData;
    }

    @Override
    protected EditTimeDataResolver executeRequest() throws Exception {
        TimeViewDataTemplateRequest.Response response = new TimeViewDataTemplateRequest(mEntityId, mEntityType)
                .loadDataFromNetworkWithRetry();

        // With no template sets there is nothing to build the form from. The request therefore
        // fails with the localized initialization message instead of returning a resolver.
        if (response.items.isEmpty()) {
            throw new RuntimeException(mContext.getString(R.string.dialog_time_error_initialize));
        }

        // Only the first template set is read; later ones, if any, are ignored, the same as in the
        // add-dialog request.
        ArrayList<FieldTemplate> fieldTemplateList = response.items.get(0).templates.items;
        return new EditTimeDataResolver(fieldTemplateList, mTimeData);
    }
}
