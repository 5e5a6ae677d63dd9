/*
 * Describes a file attached to an entity, with metadata strings defaulting to empty and a date
 * kept as its source string plus a lazily parsed transient cache.
 */
package com.belvetec.targetprocess.common.data.model;

import com.google.api.client.util.Key;
import com.belvetec.targetprocess.common.util.Formatter;

import java.io.Serializable;
import java.util.Date;

public class Attachment extends Entity implements Serializable {

    @Key("Description")
    public String description = "";

    @Key("MimeType")
    public String mimeType = "";

    @Key("Size")
    public long size;
    @Key("Uri")
    public String uri = "";
    @Key("ThumbnailUri")
    public String thumbnailUri = "";
    @Key("Owner")
    public User owner;
    @Key("Date")
    private String mDateSource;
    private transient Date mDate;

    public void updateDateSource(String dateSource) {
        mDateSource = dateSource;
        // Clearing is required because getDate parses only when mDate is null; without it the old
        // date would come back. The new date is then parsed at once.
        mDate = null;
        mDate = getDate();
    }

    public Date getDate() {
        if (mDate == null) {
            mDate = Formatter.getInstance().dateWithTimeZone(mDateSource);
        }
        return mDate;
    }
}
