/*
 * A build whose date is parsed lazily from its source string, linked to an iteration and a
 * release.
 */
package com.belvetec.targetprocess.common.data.model;

import android.support.annotation.Nullable;

import com.google.api.client.util.Key;
import com.belvetec.targetprocess.App;
import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.common.util.Formatter;

import java.util.Date;

public class Build extends General {

    @Key("BuildDate")
    private String mBuildDateSource;
    private transient Date mBuildDate;

    @Nullable
    public Date getBuildDate() {
        // Parsed on first read and cached; a null parse leaves the cache empty for the next call.
        if (mBuildDate == null)
            mBuildDate = Formatter.getInstance().dateWithTimeZone(mBuildDateSource);
        return mBuildDate;
    }

    @Key("Iteration")
    public Iteration iteration;
    @Key("Release")
    public Release release;

    /**
     * Placeholder standing for no build, with id -1 and a localized name read from App resources.
     */
    public static Build createNoBuild() {
        Build none = new Build();
        none.id = -1;
        none.name = App.getAppResources().getString(R.string.no_build);
        return none;
    }
}
