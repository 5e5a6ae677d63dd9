/*
 * Models a schedulable work item parsed from API data by @Key field mapping, extending
 * StatedEntity with effort, time, priority, planning links and sub-collections. Planned dates
 * arrive as strings and are turned into Date objects lazily, cached in transient fields so
 * serialization carries only the source strings. Units are honoured only for certain subclasses, a
 * sentinel instance stands for no selection, and equals and hashCode cover the same fields so they
 * stay consistent.
 */
package com.belvetec.targetprocess.common.data.model;

import android.support.annotation.Nullable;

import com.google.api.client.util.Key;
import com.belvetec.targetprocess.App;
import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.common.util.Formatter;

import java.io.Serializable;
import java.util.Date;

public class Assignable extends StatedEntity implements Serializable {

    @Key("PlannedStartDate")
    private String mPlannedStartDateSource;
    /**
     * Transient cache: null until first read and again after deserialization, when the getter
     * parses the source string anew.
     */
    private transient Date mPlannedStartDate;

    @Nullable
    public Date getPlannedStartDate() {
        // Parses once and reuses the result; if parsing gives null the cache stays empty and the
        // next call parses again.
        if (mPlannedStartDate == null)
            mPlannedStartDate = Formatter.getInstance().dateWithTimeZone(mPlannedStartDateSource);
        return mPlannedStartDate;
    }

    @Key("PlannedEndDate")
    private String mPlannedEndDateSource;
    private transient Date mPlannedEndDate;

    @Nullable
    public Date getPlannedEndDate() {
        // Same lazy pattern as the start date, with its own cache.
        if (mPlannedEndDate == null)
            mPlannedEndDate = Formatter.getInstance().dateWithTimeZone(mPlannedEndDateSource);
        return mPlannedEndDate;
    }

    @Key("TimeRemain")
    public Double timeRemain;
    @Key("TimeSpent")
    public Double timeSpent;
    @Key("Priority")
    public Priority priority;
    @Key("Progress")
    public Double progress;
    /**
     * Starts as "h" and keeps it unless parsing assigns Units; getUnits reads it only for some
     * subclasses.
     */
    @Key("Units")
    private String mUnits = "h";
    @Key("LeadTime")
    public Double leadTime;
    @Key("CycleTime")
    public Double cycleTime;
    @Key("ForecastEndDate")
    public String forecastEndDate;
    @Key("Effort")
    public Double effort;
    @Key("Iteration")
    public Iteration iteration = null;
    @Key("TeamIteration")
    public TeamIteration teamIteration = null;
    @Key("Team")
    public Team team = null;
    @Key("Release")
    public Release release = null;

    @Key("Assignments")
    public PagingCollection<Assignment> assignments;
    @Key("RoleEfforts")
    public PagingCollection<RoleEffort> roleEfforts;
    @Key("Impediments")
    @Nullable
    public PagingCollection<Impediment> impediments;

    /**
     * Placeholder standing for no assignable: id -1 and a localized name from App resources, which
     * must be available when it is called.
     */
    public static Assignable createNoAssignable() {
        Assignable none = new Assignable();
        none.id = -1;
        none.name = App.getAppResources().getString(R.string.no_assignable);
        return none;
    }

    public String getUnits() {
        // UserStory, Bug and TestPlan report the parsed units; any other Assignable whose Units is
        // "pt" still reports "h".
        return (this instanceof UserStory || this instanceof Bug || this instanceof TestPlan) ? mUnits : "h";
    }


    @Override
    @SuppressWarnings({"simplifiable-if-statement", "SimplifiableIfStatement"})
    public boolean equals(Object o) {
        if (this == o) return true;
        // Exact class match, so a Bug and a UserStory never compare equal even with identical
        // fields; StatedEntity's fields are checked next.
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;

        Assignable that = (Assignable) o;

        if (timeRemain != null ? !timeRemain.equals(that.timeRemain) : that.timeRemain != null)
            return false;
        if (timeSpent != null ? !timeSpent.equals(that.timeSpent) : that.timeSpent != null)
            return false;
        if (progress != null ? !progress.equals(that.progress) : that.progress != null)
            return false;
        // Compares the raw field, not getUnits, so two items that both report "h" can still differ
        // here on their parsed units.
        if (mUnits != null ? !mUnits.equals(that.mUnits) : that.mUnits != null) return false;
        if (effort != null ? !effort.equals(that.effort) : that.effort != null) return false;
        if (iteration != null ? !iteration.equals(that.iteration) : that.iteration != null)
            return false;
        if (teamIteration != null ? !teamIteration.equals(that.teamIteration) : that.teamIteration != null)
            return false;
        if (team != null ? !team.equals(that.team) : that.team != null) return false;
        if (release != null ? !release.equals(that.release) : that.release != null) return false;
        if (priority != null ? !priority.equals(that.priority) : that.priority != null)
            return false;
        if (assignments != null ? !assignments.equals(that.assignments) : that.assignments != null)
            return false;
        if (roleEfforts != null ? !roleEfforts.equals(that.roleEfforts) : that.roleEfforts != null)
            return false;
        // Dates are compared by their source strings, so whether the cached Date has been filled
        // in never affects equality.
        if (mPlannedStartDateSource != null ? !mPlannedStartDateSource.equals(that.mPlannedStartDateSource) : that.mPlannedStartDateSource != null)
            return false;
        if (mPlannedEndDateSource != null ? !mPlannedEndDateSource.equals(that.mPlannedEndDateSource) : that.mPlannedEndDateSource != null)
            return false;
        if (leadTime != null ? !leadTime.equals(that.leadTime) : that.leadTime != null)
            return false;
        if (cycleTime != null ? !cycleTime.equals(that.cycleTime) : that.cycleTime != null)
            return false;
        if (forecastEndDate != null ? !forecastEndDate.equals(that.forecastEndDate) : that.forecastEndDate != null)
            return false;
        return impediments != null ? impediments.equals(that.impediments) : that.impediments == null;
    }

    @Override
    public int hashCode() {
        // Mixes in exactly the fields equals checks, each null counting as 0, so equal objects
        // always get equal hashes.
        int result = super.hashCode();
        result = 31 * result + (timeRemain != null ? timeRemain.hashCode() : 0);
        result = 31 * result + (timeSpent != null ? timeSpent.hashCode() : 0);
        result = 31 * result + (progress != null ? progress.hashCode() : 0);
        result = 31 * result + (mUnits != null ? mUnits.hashCode() : 0);
        result = 31 * result + (effort != null ? effort.hashCode() : 0);
        result = 31 * result + (iteration != null ? iteration.hashCode() : 0);
        result = 31 * result + (teamIteration != null ? teamIteration.hashCode() : 0);
        result = 31 * result + (team != null ? team.hashCode() : 0);
        result = 31 * result + (release != null ? release.hashCode() : 0);
        result = 31 * result + (priority != null ? priority.hashCode() : 0);
        result = 31 * result + (assignments != null ? assignments.hashCode() : 0);
        result = 31 * result + (roleEfforts != null ? roleEfforts.hashCode() : 0);
        result = 31 * result + (mPlannedStartDateSource != null ? mPlannedStartDateSource.hashCode() : 0);
        result = 31 * result + (mPlannedEndDateSource != null ? mPlannedEndDateSource.hashCode() : 0);
        result = 31 * result + (leadTime != null ? leadTime.hashCode() : 0);
        result = 31 * result + (cycleTime != null ? cycleTime.hashCode() : 0);
        result = 31 * result + (forecastEndDate != null ? forecastEndDate.hashCode() : 0);
        result = 31 * result + (impediments != null ? impediments.hashCode() : 0);
        return result;
    }
}
