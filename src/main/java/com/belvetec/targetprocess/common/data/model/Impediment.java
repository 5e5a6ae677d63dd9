/*
 * Impediment record built on StatedEntity, with a priority, a privacy flag, the assignable it
 * concerns, a responsible user and planned start and end dates. The planned dates work as in
 * General: raw server strings are parsed lazily through Formatter.dateWithTimeZone into transient
 * Date caches that serialization skips. Equality and hashing use only the raw strings, so parsing
 * a date never changes how two impediments compare.
 */
package com.belvetec.targetprocess.common.data.model;

import android.support.annotation.Nullable;

import com.google.api.client.util.Key;
import com.belvetec.targetprocess.common.util.Formatter;

import java.io.Serializable;
import java.util.Date;

public class Impediment extends StatedEntity implements Serializable {

    /**
     * The raw PlannedStartDate text is kept; mPlannedStartDate caches its parsed Date.
     */
    @Key("PlannedStartDate")
    private String mPlannedStartDateSource;
    private transient Date mPlannedStartDate;

    @Key("PlannedEndDate")
    private String mPlannedEndDateSource;
    private transient Date mPlannedEndDate;

    @Key("Priority")
    public Priority priority;

    @Key("IsPrivate")
    public boolean isPrivate;

    @Key("Assignable")
    public Assignable assignable;

    @Key("Responsible")
    public User responsible;

    /**
     * Parses on the first call and reuses the cached Date afterwards; a null parse result is
     * retried on every call.
     */
    @Nullable
    public Date getPlannedStartDate() {
        if (mPlannedStartDate == null) {
            mPlannedStartDate = Formatter.getInstance().dateWithTimeZone(mPlannedStartDateSource);
        }
        return mPlannedStartDate;
    }

    /**
     * Works like getPlannedStartDate, but for the planned end date.
     */
    @Nullable
    public Date getPlannedEndDate() {
        if (mPlannedEndDate == null) {
            mPlannedEndDate = Formatter.getInstance().dateWithTimeZone(mPlannedEndDateSource);
        }
        return mPlannedEndDate;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The exact class check keeps subclasses from comparing equal to an Impediment.
        if (o == null || Impediment.class != o.getClass()) return false;
        if (!super.equals(o)) return false;

        Impediment that = (Impediment) o;

        if (isPrivate != that.isPrivate) return false;
        // Compares the raw date strings rather than the cached Dates, matching hashCode below.
        if (mPlannedStartDateSource != null ? !mPlannedStartDateSource.equals(that.mPlannedStartDateSource) : that.mPlannedStartDateSource != null)
            return false;
        if (mPlannedEndDateSource != null ? !mPlannedEndDateSource.equals(that.mPlannedEndDateSource) : that.mPlannedEndDateSource != null)
            return false;
        if (priority != null ? !priority.equals(that.priority) : that.priority != null) return false;
        if (assignable != null ? !assignable.equals(that.assignable) : that.assignable != null) return false;
        return responsible != null ? responsible.equals(that.responsible) : that.responsible == null;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (isPrivate ? 1 : 0);
        result = 31 * result + (mPlannedStartDateSource != null ? mPlannedStartDateSource.hashCode() : 0);
        result = 31 * result + (mPlannedEndDateSource != null ? mPlannedEndDateSource.hashCode() : 0);
        result = 31 * result + (priority != null ? priority.hashCode() : 0);
        result = 31 * result + (assignable != null ? assignable.hashCode() : 0);
        result = 31 * result + (responsible != null ? responsible.hashCode() : 0);
        return result;
    }
}
