/*
 * Supplies the dialog's current values from an existing time history entry. It hides the role
 * field and always shows the description as optional, whatever the templates say.
 */
package com.belvetec.targetprocess.entity.time.ui.dialog.edit;

import com.belvetec.targetprocess.common.data.model.templates.FieldTemplate;
import com.belvetec.targetprocess.common.util.Formatter;
import com.belvetec.targetprocess.entity.time.model.TimeHistoryItemData;
import com.belvetec.targetprocess.entity.time.ui.dialog.base.TimeDataResolver;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;

public class EditTimeDataResolver extends TimeDataResolver implements Serializable {

    private final TimeHistoryItemData mEditTimeData;

    public EditTimeDataResolver(ArrayList<FieldTemplate> templates, TimeHistoryItemData timeData) {
        super(templates);
        mEditTimeData = timeData;
    }

    @Override
    public BigDecimal getSpentHoursValue() {
        return mEditTimeData.spent;
    }

    @Override
    public BigDecimal getRemainHoursValue() {
        return mEditTimeData.remain;
    }

    @Override
    public String getDescriptionValue() {
        return mEditTimeData.description;
    }

    @Override
    public Date getDateValue() {
        return Formatter.getInstance().dateWithTimeZone(mEditTimeData.date);
    }

    @Override
    public boolean isRoleFieldAvailable() {
        return false;
    }

    @Override
    public boolean isDescriptionFieldAvailable() {
        return true;
    }

    @Override
    public boolean isDescriptionRequired() {
        return false;
    }

    /**
     * If the entry's own role is not among the roles offered, the template's preselected role is
     * used instead, which is -1 when there is no Role template.
     */
    @Override
    public long getSelectedRoleValue() {
        long roleId = mEditTimeData.user.role.id;

        if (!hasRoleValue(roleId)) {
            roleId = getDefaultRoleValue();
        }

        return roleId;
    }

    /**
     * Sums the entry's hours. Example: spent 1.5 and remain 4 give a default remain of 5.5.
     */
    @Override
    public BigDecimal getDefaultRemainHoursValue() {
        // When editing time entry, allow to return it back to the original value
        return mEditTimeData.spent.add(mEditTimeData.remain);
    }
}
