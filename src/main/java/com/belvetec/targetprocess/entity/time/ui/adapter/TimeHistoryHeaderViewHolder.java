/*
 * Header row view that shows the month and year of a time entry, read from the entry's date
 * through Formatter.
 */
package com.belvetec.targetprocess.entity.time.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.common.util.Formatter;
import com.belvetec.targetprocess.entity.time.model.TimeHistoryItemData;

public class TimeHistoryHeaderViewHolder extends RecyclerView.ViewHolder {

    private TextView mHeader;

    public TimeHistoryHeaderViewHolder(View itemView) {
        super(itemView);
        mHeader = (TextView) itemView.findViewById(R.id.time_history_header_month_year);
    }

    public void bind(TimeHistoryItemData data) {
        // The text is taken from whichever item sits at the position the adapter binds.
        String header = Formatter.getInstance().formatMonthYearDate(data.date);
        mHeader.setText(header);
    }
}
