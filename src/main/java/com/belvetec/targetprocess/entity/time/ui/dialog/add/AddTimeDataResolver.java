/*
 * Supplies the starting field values for the add-time form. A nonzero suggested spent-hours value
 * replaces the default spent hours and is subtracted from the selected role's default remaining
 * hours. Every other value comes from the base defaults.
 */
package com.belvetec.targetprocess.entity.time.ui.dialog.add;

import com.belvetec.targetprocess.common.data.model.templates.FieldTemplate;
import com.belvetec.targetprocess.entity.time.ui.dialog.base.TimeDataResolver;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;

public class AddTimeDataResolver extends TimeDataResolver implements Serializable {
    /**
     * The suggested spent hours; zero stands for no suggestion.
     */
    private final BigDecimal mSpentHours;

    public AddTimeDataResolver(ArrayList<FieldTemplate> fieldTemplates, BigDecimal spentHours) {
        super(fieldTemplates);
        mSpentHours = spentHours;
    }

    @Override
    public BigDecimal getSpentHoursValue() {
        return hasSpentHoursValue() ? mSpentHours : getDefaultSpentHoursValue();
    }

    @Override
    public BigDecimal getRemainHoursValue() {
        BigDecimal defaultRemainHours = getDefaultRemainHoursValueForRole(getSelectedRoleValue());
        // Example: with a role default of 5 remaining hours, a suggestion of 2 gives 3, and a
        // suggestion of 8 gives -3, which max clamps to 0.
        return hasSpentHoursValue() ? defaultRemainHours.subtract(mSpentHours).max(BigDecimal.ZERO) : defaultRemainHours;
    }

    @Override
    public String getDescriptionValue() {
        return getDefaultDescriptionValue();
    }

    @Override
    public Date getDateValue() {
        return getDefaultDateValue();
    }

    @Override
    public boolean isRoleSelectorEnabled() {
        // The role can be changed only when more than one role is available.
        return getAvailableRoleValues().size() > 1;
    }

    @Override
    public long getSelectedRoleValue() {
        return getDefaultRoleValue();
    }

    @Override
    public BigDecimal getDefaultRemainHoursValue() {
        return getDefaultRemainHoursValueForRole(getSelectedRoleValue());
    }

    private boolean hasSpentHoursValue() {
        // BigDecimal.equals compares scale as well as value, so 0.00 is not equal to ZERO. A 0.00
        // suggestion therefore counts as present: it is returned as spent hours and leaves the
        // remaining hours unchanged.
        return !BigDecimal.ZERO.equals(mSpentHours);
    }
}
