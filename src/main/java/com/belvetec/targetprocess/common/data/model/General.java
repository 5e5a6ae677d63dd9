/*
 * Common record shared by work items, covering description, tags, owner, project, attachments,
 * entity type and comment count. Dates are kept as the raw strings received from the server. The
 * start, end and create getters each parse their string through Formatter.dateWithTimeZone on
 * first use and cache the Date in a transient field. That cache is skipped by Java serialization
 * and rebuilt by the next getter call. Equality and hashing use the raw strings instead of the
 * cached Dates, so results do not depend on whether a getter has run yet. Iteration extends this
 * class.
 */
package com.belvetec.targetprocess.common.data.model;

import android.support.annotation.Nullable;

import com.google.api.client.util.Key;
import com.belvetec.targetprocess.common.util.Formatter;

import java.io.Serializable;
import java.util.Date;

public class General extends Entity implements Serializable {

    /**
     * Starts as an empty string, so it is non-null unless the parser assigns null.
     */
    @Key("Description")
    public String description = "";

    /**
     * The raw CreateDate text is kept; mCreateDate below caches its parsed form.
     */
    @Key("CreateDate")
    private String mCreateDateSource;
    private transient Date mCreateDate;

    @Key("ModifyDate")
    private String mModifyDateSource;

    @Key("StartDate")
    private String mStartDateSource;
    private transient Date mStartDate;

    @Key("EndDate")
    private String mEndDateSource;
    private transient Date mEndDate;

    @Nullable
    public Date getStartDate() {
        // A null parse result is not cached, so if parsing yields null the next call parses again.
        if (mStartDate == null) {
            mStartDate = Formatter.getInstance().dateWithTimeZone(mStartDateSource);
        }
        return mStartDate;
    }

    @Nullable
    public Date getEndDate() {
        if (mEndDate == null) {
            mEndDate = Formatter.getInstance().dateWithTimeZone(mEndDateSource);
        }
        return mEndDate;
    }

    @Nullable
    public Date getCreateDate() {
        if (mCreateDate == null) {
            mCreateDate = Formatter.getInstance().dateWithTimeZone(mCreateDateSource);
        }
        return mCreateDate;
    }

    @Key("Owner")
    public User owner;

    /**
     * Defaults to an empty string, like description.
     */
    @Key("Tags")
    public String tags = "";

    @Key("Project")
    public Project project = null;

    /**
     * Starts as an empty collection, so reading attachments.items works when the JSON has no
     * Attachments key.
     */
    @Key("Attachments")
    public PagingCollection<Attachment> attachments = new PagingCollection<>();

    /**
     * Defaults to a fresh EntityType with id -1 and no name.
     */
    @Key("EntityType")
    public EntityType type = new EntityType();

    @Key("Comments-Count") // int
    public int commentsCount;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The getClass comparison keeps a General and an Iteration from ever comparing equal,
        // while two Iterations are compared only on the fields checked here.
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;

        General general = (General) o;

        if (commentsCount != general.commentsCount) return false;
        if (description != null ? !description.equals(general.description) : general.description != null) return false;
        if (tags != null ? !tags.equals(general.tags) : general.tags != null) return false;
        if (owner != null ? !owner.equals(general.owner) : general.owner != null) return false;
        if (project != null ? !project.equals(general.project) : general.project != null) return false;
        if (attachments != null ? !attachments.equals(general.attachments) : general.attachments != null) return false;
        // Compares the source strings, not the cached Dates, to match hashCode.
        if (mStartDateSource != null ? !mStartDateSource.equals(general.mStartDateSource) : general.mStartDateSource != null)
            return false;
        if (mEndDateSource != null ? !mEndDateSource.equals(general.mEndDateSource) : general.mEndDateSource != null)
            return false;
        if (mCreateDateSource != null ? !mCreateDateSource.equals(general.mCreateDateSource) : general.mCreateDateSource != null)
            return false;
        if (mModifyDateSource != null ? !mModifyDateSource.equals(general.mModifyDateSource) : general.mModifyDateSource != null)
            return false;
        return type != null ? type.equals(general.type) : general.type == null;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (description != null ? description.hashCode() : 0);
        result = 31 * result + (tags != null ? tags.hashCode() : 0);
        result = 31 * result + (owner != null ? owner.hashCode() : 0);
        result = 31 * result + (project != null ? project.hashCode() : 0);
        result = 31 * result + (attachments != null ? attachments.hashCode() : 0);
        result = 31 * result + commentsCount;
        result = 31 * result + (mStartDateSource != null ? mStartDateSource.hashCode() : 0);
        result = 31 * result + (mEndDateSource != null ? mEndDateSource.hashCode() : 0);
        result = 31 * result + (mCreateDateSource != null ? mCreateDateSource.hashCode() : 0);
        result = 31 * result + (mModifyDateSource != null ? mModifyDateSource.hashCode() : 0);
        result = 31 * result + (type != null ? type.hashCode() : 0);
        return result;
    }
}
