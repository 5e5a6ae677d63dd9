/*
 * Practice record with an effort points value and string constants for practice names.
 * PracticeType lets lint check that a String it marks holds only EPICS_AND_FEATURES or ITERATIONS.
 * Its SOURCE retention means nothing of it remains at runtime.
 */
package com.belvetec.targetprocess.common.data.model;

import android.support.annotation.StringDef;

import com.google.api.client.util.Key;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class Practice extends Entity implements Serializable {

    public static final String EPICS_AND_FEATURES = "Requirements";
    public static final String ITERATIONS = "Iterations";
    public static final String BUG_TRACKING = "Bug Tracking";
    public static final String PLANNING = "Planning";
    public static final String SOURCE_CONTROL = "Source Control";
    public static final String HELP_DESK = "Help Desk";
    public static final String TEST_CASES = "Test Cases";
    public static final String TIME_TRACKING = "Time Tracking";

    @Key("EffortPoints")
    public String effortPoints;

    /**
     * Only two of the eight constants are allowed values here; the other constants can still be
     * compared against Practice names directly.
     */
    @StringDef({EPICS_AND_FEATURES, ITERATIONS})
    @Retention(RetentionPolicy.SOURCE)
    public @interface PracticeType {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The exact class check means a subclass instance never equals a Practice.
        if (o == null || Practice.class != o.getClass()) return false;
        if (!super.equals(o)) return false;

        Practice practice = (Practice) o;

        return effortPoints != null ? effortPoints.equals(practice.effortPoints) : practice.effortPoints == null;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (effortPoints != null ? effortPoints.hashCode() : 0);
        return result;
    }
}
