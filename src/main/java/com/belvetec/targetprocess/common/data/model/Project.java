/*
 * Project entity mapped from API fields. Planned dates arrive as strings and are parsed on first
 * access into cached Dates. Equality and hash extend StatedEntity's with the active and product
 * flags, color, abbreviation, process and program. Company, progress and dates are left out.
 */
package com.belvetec.targetprocess.common.data.model;

import android.support.annotation.Nullable;

import com.google.api.client.util.Key;
import com.belvetec.targetprocess.common.util.Formatter;

import java.util.Date;
import java.util.Objects;

public class Project extends StatedEntity {

    @Key("IsActive")
    public boolean isActive;

    @Key("IsProduct")
    public boolean isProduct;

    @Key("Color")
    public String color;

    @Key("Abbreviation")
    public String abbreviation;

    @Key("Company")
    public Company company;

    @Key("Process")
    public Process process;

    @Key("Program")
    public Program program;

    @Key("Progress")
    public double progress;

    @Key("PlannedStartDate")
    private String mPlannedStartDateSource;
    /**
     * transient keeps the parsed cache out of Java serialization. After deserialization it is
     * rebuilt from the source string on the next call.
     */
    private transient Date mPlannedStartDate;

    @Key("PlannedEndDate")
    private String mPlannedEndDateSource;
    private transient Date mPlannedEndDate;

    @Nullable
    public Date getPlannedStartDate() {
        // A null result is not cached, so each later call parses the source again.
        if (mPlannedStartDate == null)
            mPlannedStartDate = Formatter.getInstance().dateWithTimeZone(mPlannedStartDateSource);
        return mPlannedStartDate;
    }

    @Nullable
    public Date getPlannedEndDate() {
        if (mPlannedEndDate == null)
            mPlannedEndDate = Formatter.getInstance().dateWithTimeZone(mPlannedEndDateSource);
        return mPlannedEndDate;
    }

    @Override
    public boolean equals(Object o) {
        if (!super.equals(o)) return false;
        Project that = (Project) o;
        return isActive == that.isActive && isProduct == that.isProduct && Objects.equals(color, that.color)
                && Objects.equals(abbreviation, that.abbreviation) && Objects.equals(process, that.process)
                && Objects.equals(program, that.program);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields that equals compares, so equal projects get equal hashes.
        return 31 * super.hashCode() + Objects.hash(isActive, isProduct, color, abbreviation, process, program);
    }
}
