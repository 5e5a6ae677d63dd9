/*
 * Works out which time-entry fields a dialog shows, which of them are required, and what default
 * values they start with, all from a list of field templates. Every query looks up a template by
 * id, ignoring case, through getFieldTemplate, which returns the first match or null. A missing
 * template means the field is absent, and each default falls back to a fixed value: zero, an empty
 * string, the current date or -1. Subclasses supply the values currently being edited through the
 * abstract getters, while this class derives the flags and defaults.
 */
package com.belvetec.targetprocess.entity.time.ui.dialog.base;

import android.support.annotation.Nullable;

import com.belvetec.targetprocess.common.data.model.templates.FieldTemplate;
import com.belvetec.targetprocess.common.data.model.templates.OptionDefaultValue;
import com.belvetec.targetprocess.common.data.model.templates.Value;
import com.belvetec.targetprocess.common.util.Formatter;
import com.belvetec.targetprocess.common.util.Utils;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;

public abstract class TimeDataResolver implements Serializable {

    /**
     * Scanned from the start on every lookup, so if two templates share an id ignoring case, the
     * earlier one wins.
     */
    protected final ArrayList<FieldTemplate> templates;

    public abstract BigDecimal getSpentHoursValue();
    public abstract BigDecimal getRemainHoursValue();
    public abstract String getDescriptionValue();
    public abstract Date getDateValue();
    public abstract long getSelectedRoleValue();
    public abstract BigDecimal getDefaultRemainHoursValue();

    public TimeDataResolver(ArrayList<FieldTemplate> templates) {
        this.templates = templates;
    }

    public boolean isSpentHoursFieldAvailable() {
        return getFieldTemplate("Spent") != null;
    }

    public boolean isRemainHoursFieldAvailable() {
        return getFieldTemplate("Remain") != null;
    }

    public boolean isDescriptionFieldAvailable() {
        return getFieldTemplate("Description") != null;
    }

    public boolean isRoleFieldAvailable() {
        return getFieldTemplate("Role") != null;
    }

    public boolean isDateFieldAvailable() {
        return getFieldTemplate("Date") != null;
    }

    /**
     * Checking availability first keeps the second lookup from running when the template is
     * missing, so a null is never dereferenced.
     */
    public boolean isSpentHoursRequired() {
        return isSpentHoursFieldAvailable()
                && getFieldTemplate("Spent").isRequired;
    }

    public boolean isRemainHoursRequired() {
        return isRemainHoursFieldAvailable()
                && getFieldTemplate("Remain").isRequired;
    }

    /**
     * The base class never enables the role selector; a subclass must override this to turn it on.
     */
    public boolean isRoleSelectorEnabled() {
        return false;
    }

    public boolean isDescriptionRequired() {
        return isDescriptionFieldAvailable()
                && getFieldTemplate("Description").isRequired;
    }

    /**
     * Returns the value of the entry whose key parses to roleId, or else the last entry with a
     * null key, or else zero. Example: with entries {null: "2"} and {"5": "3"}, roleId 5 first
     * records the fallback 2, then matches the second entry and returns 3, while roleId 7 returns
     * 2.
     */
    public BigDecimal getDefaultRemainHoursValueForRole(long roleId) {
        BigDecimal defaultRemain = BigDecimal.ZERO;
        FieldTemplate remainTemplate = getFieldTemplate("Remain");
        if (remainTemplate != null) {
            ArrayList<OptionDefaultValue> defaultValues = remainTemplate.option.defaultValues;

            if (defaultValues != null) {
                for (OptionDefaultValue value : defaultValues) {
                    if (value.key != null && roleId == Utils.parseLong(value.key.toString(), -1L)) {
                        // If we found a matching key, it's the one we will return, no matter what else we find
                        return Utils.parseBigDecimal(value.value.toString(), BigDecimal.ZERO);
                    } else if (value.key == null) {
                        // If it's general, we will assign it to a fallback and get back to it
                        defaultRemain = Utils.parseBigDecimal(value.value.toString(), BigDecimal.ZERO);
                    }
                }
            }
        }

        // We will return the default value if nothing was found, general or otherwise
        return defaultRemain;
    }

    /**
     * Returns -1 when there is no Project template; otherwise returns the option's preselected id.
     */
    public long getDefaultProjectValue() {
        long defaultProjectId = -1;
        FieldTemplate projectTemplate = getFieldTemplate("Project");

        if (projectTemplate != null) {
            defaultProjectId = projectTemplate.option.selectedValueId;
        }

        return defaultProjectId;
    }

    /**
     * Returns a new list, so callers can change it without altering the template; it is empty when
     * there is no Role template or it has no values.
     */
    public ArrayList<Value> getAvailableRoleValues() {
        ArrayList<Value> roleValues = new ArrayList<>();
        FieldTemplate roleTemplate = getFieldTemplate("Role");

        if (roleTemplate != null && !roleTemplate.option.values.isEmpty()) {
            final ArrayList<Value> rolesForUser = roleTemplate.option.values;
            roleValues.addAll(rolesForUser);
        }

        return roleValues;
    }

    /**
     * Returns zero when there is no Spent template or it has no default; otherwise the default's
     * text is parsed, with zero as the parse fallback.
     */
    protected BigDecimal getDefaultSpentHoursValue() {
        BigDecimal defaultSpentValue = BigDecimal.ZERO;
        FieldTemplate spentTemplate = getFieldTemplate("Spent");

        if (spentTemplate != null && spentTemplate.option.defaultValue != null) {
            String hoursOptionString = spentTemplate.option.defaultValue.toString();
            defaultSpentValue = Utils.parseBigDecimal(hoursOptionString, BigDecimal.ZERO);
        }

        return defaultSpentValue;
    }

    protected String getDefaultDescriptionValue() {
        String defaultDescriptionValue = "";
        FieldTemplate templateDescription = getFieldTemplate("Description");

        if (templateDescription != null && templateDescription.option.defaultValue != null) {
            defaultDescriptionValue = templateDescription.option.defaultValue.toString();
        }

        return defaultDescriptionValue;
    }

    /**
     * Starts from the current time, so a missing Date template or default yields now; otherwise
     * the default's text is parsed by the shared Formatter.
     */
    protected Date getDefaultDateValue() {
        Date date = new Date();
        FieldTemplate templateDate = getFieldTemplate("Date");

        if (templateDate != null && templateDate.option.defaultValue != null) {
            date = Formatter.getInstance().dateWithTimeZone(templateDate.option.defaultValue.toString());
        }

        return date;
    }

    /**
     * Returns -1 when there is no Role template, the same sentinel used for the project.
     */
    protected long getDefaultRoleValue() {
        long roleId = -1;
        FieldTemplate templateRole = getFieldTemplate("Role");

        if (templateRole != null) {
            roleId = templateRole.option.selectedValueId;
        }

        return roleId;
    }

    /**
     * Each call builds a fresh copy of the role list and compares ids one by one.
     */
    protected boolean hasRoleValue(long id) {
        for (Value value : getAvailableRoleValues()) {
            if (value.id == id) {
                return true;
            }
        }

        return false;
    }

    @Nullable
    private FieldTemplate getFieldTemplate(String fieldType) {
        for (FieldTemplate template : templates) {
            if (fieldType.equalsIgnoreCase(template.id)) {
                return template;
            }
        }

        return null;
    }
}
