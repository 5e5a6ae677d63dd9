/*
 * Holds a test case's fields as read from the server, with the last-run date string parsed into a
 * Date on first use.
 */
package com.belvetec.targetprocess.common.data.model;

import android.support.annotation.Nullable;

import com.google.api.client.util.Key;
import com.belvetec.targetprocess.common.util.Formatter;

import java.util.Date;

public class TestCase extends General {

    @Key("Priority")
    public Priority priority;

    @Key("LastRunStatus")
    public String lastRunResult;

    @Key("LastRunDate")
    private String mLastRunDateSource;
    private transient Date mLastRunDate;

    @Key("TestPlans")
    public PagingCollection<TestPlan> testPlans;

    @Nullable
    public Date getLastRunDate() {
        // Parses once and caches; an empty or unparsable string gives null, so it is parsed again
        // on each call.
        if (mLastRunDate == null)
            mLastRunDate = Formatter.getInstance().dateWithTimeZone(mLastRunDateSource);
        return mLastRunDate;
    }
}
