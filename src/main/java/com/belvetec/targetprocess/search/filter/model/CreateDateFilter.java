/*
 * Filters results by a creation date range with a display label. It counts as set only when both
 * ends are present, and only then does it expose a DateRange or use its label as the title.
 */
package com.belvetec.targetprocess.search.filter.model;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.belvetec.targetprocess.App;
import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.entity.editor.info.fragment.DateRangePickerDialogFragment;

import java.io.Serializable;
import java.util.Date;

public class CreateDateFilter implements Serializable, Filter {
    private String mLabel;
    private Date mFromDate;
    private Date mToDate;

    public void setValues(@NonNull String label, Date fromDate, Date toDate) {
        mLabel = label;
        mFromDate = fromDate;
        mToDate = toDate;
    }

    @Nullable
    public DateRangePickerDialogFragment.DateRange getRange() {
        // Returns null unless both dates are present, so callers never receive a half-open range.
        if (!isSet()) {
            return null;
        }
        DateRangePickerDialogFragment.DateRange range = new DateRangePickerDialogFragment.DateRange();
        range.dateStart = mFromDate;
        range.dateEnd = mToDate;

        return range;
    }

    @Override
    public String getTitle() {
        // The stored label is shown only when the filter is set; otherwise the title is the
        // generic create-date string.
        if (isSet()) {
            return mLabel;
        }
        return App.getAppResources().getString(R.string.search_filter_title_create_date);
    }

    public Date getFromDate() {
        return mFromDate;
    }

    public Date getToDate() {
        return mToDate;
    }

    @Override
    public boolean isSet() {
        return mFromDate != null && mToDate != null;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass is compared exactly, so a subclass never equals a CreateDateFilter.
        if (o == null || CreateDateFilter.class != o.getClass()) return false;

        CreateDateFilter that = (CreateDateFilter) o;

        // Label and both dates must all match, with two nulls counted as equal, which keeps equals
        // in step with hashCode.
        if (mLabel != null ? !mLabel.equals(that.mLabel) : that.mLabel != null) return false;
        if (mFromDate != null ? !mFromDate.equals(that.mFromDate) : that.mFromDate != null)
            return false;
        return mToDate != null ? mToDate.equals(that.mToDate) : that.mToDate == null;
    }

    @Override
    public int hashCode() {
        int result = mLabel != null ? mLabel.hashCode() : 0;
        result = 31 * result + (mFromDate != null ? mFromDate.hashCode() : 0);
        result = 31 * result + (mToDate != null ? mToDate.hashCode() : 0);
        return result;
    }
}
