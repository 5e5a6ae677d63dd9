/*
 * Binds one time-history row. The collapsed row shows the date, spent and remaining hours, and the
 * owner avatar. The expanded row hides that avatar and shows a details block: a second avatar, the
 * owner's name and role, and either the comment or a no-comment view. The arrow is rotated 180
 * degrees when the row is expanded and reset to 0 otherwise.
 */
package com.belvetec.targetprocess.entity.time.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.common.util.Formatter;
import com.belvetec.targetprocess.common.util.ImageLoader;
import com.belvetec.targetprocess.entity.time.model.TimeHistoryItemData;

public class TimeHistoryViewHolder extends RecyclerView.ViewHolder {

    /**
     * These are the arrow rotation angles in degrees: 0 when collapsed and 180, pointing the
     * opposite way, when expanded.
     */
    private static final float INITIAL_POSITION = 0.0f;
    private static final float ROTATED_POSITION = 180f;

    private TextView mDate, mTimeSpent, mTimeRemain, mDetailsOwnerName, mDetailsRole, mDetailsComment;
    private ImageView mOwnerAvatar, mDetailsAvatar, mArrowImage;
    private View mDetailsContainer, mDetailsWithoutComment;

    /**
     * The context is taken from the row view and is used to resolve the hours and role format
     * strings.
     */
    private Context mContext;

    public TimeHistoryViewHolder(View view) {
        super(view);
        mContext = view.getContext();

        mDate = (TextView) view.findViewById(R.id.row_time_history_date);
        mTimeSpent = (TextView) view.findViewById(R.id.row_time_history_spent_hours);
        mTimeRemain = (TextView) view.findViewById(R.id.row_time_history_remain_hours);
        mOwnerAvatar = (ImageView) view.findViewById(R.id.row_time_history_user_avatar);
        mArrowImage = (ImageView) view.findViewById(R.id.row_time_history_arrow);

        mDetailsContainer = view.findViewById(R.id.row_time_history_details_container);
        mDetailsAvatar = (ImageView) view.findViewById(R.id.row_time_history_details_avatar);
        mDetailsOwnerName = (TextView) view.findViewById(R.id.row_time_history_details_user);
        mDetailsRole = (TextView) view.findViewById(R.id.row_time_history_details_role);
        mDetailsWithoutComment = view.findViewById(R.id.row_time_history_details_without_comment);
        mDetailsComment = (TextView) view.findViewById(R.id.row_time_history_details_comment);
    }

    public void bind(TimeHistoryItemData data, boolean isExpanded) {
        mDate.setText(Formatter.getInstance().formatDayOfWeekDate(data.date));
        // Spent and remaining hours are both formatted as decimal numbers and placed into the same
        // hours format string.
        mTimeSpent.setText(mContext.getString(R.string.time_history_hours_format, Formatter.getInstance().formatDecimalNumber(data.spent)));
        mTimeRemain.setText(mContext.getString(R.string.time_history_hours_format, Formatter.getInstance().formatDecimalNumber(data.remain)));

        // The same avatar URI feeds both the collapsed-row avatar and the details avatar.
        ImageLoader.loadAvatar(mOwnerAvatar, data.user.avatarUri);
        ImageLoader.loadAvatar(mDetailsAvatar, data.user.avatarUri);
        mDetailsOwnerName.setText(data.user.getNameForUi());
        // This line needs data.user and data.user.role to be set. The role name is inserted into
        // the role format string.
        mDetailsRole.setText(String.format(mContext.getString(R.string.time_history_add_time_role), data.user.role.getNameForUi()));

        // Both branches set both views, because a recycled holder may still show the other state
        // from a previous item.
        if (data.hasDescription()) {
            mDetailsWithoutComment.setVisibility(View.GONE);
            mDetailsComment.setVisibility(View.VISIBLE);
            mDetailsComment.setText(data.description);
        } else {
            mDetailsWithoutComment.setVisibility(View.VISIBLE);
            mDetailsComment.setVisibility(View.GONE);
        }

        // Visibility and rotation are set in both branches for the same reason, so a reused holder
        // never keeps the previous row's expansion state.
        if (isExpanded) {
            mOwnerAvatar.setVisibility(View.GONE);
            mDetailsContainer.setVisibility(View.VISIBLE);
            mArrowImage.setRotation(ROTATED_POSITION);
        } else {
            mOwnerAvatar.setVisibility(View.VISIBLE);
            mDetailsContainer.setVisibility(View.GONE);
            mArrowImage.setRotation(INITIAL_POSITION);
        }
    }
}
