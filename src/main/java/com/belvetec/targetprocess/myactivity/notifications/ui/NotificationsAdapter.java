/*
 * Binds Notification items to list rows through a renderer created per row by the base adapter.
 * initRenderer locates the row's views once, and initView then fills them for each item: avatar,
 * author, relative date, colored entity name and a type-specific HTML summary. For mentions the
 * comment text is shown as plain text; for all other types that view is hidden.
 */
package com.belvetec.targetprocess.myactivity.notifications.ui;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.common.ui.Renderer;
import com.belvetec.targetprocess.common.ui.adapter.BaseAdapter;
import com.belvetec.targetprocess.common.util.Formatter;
import com.belvetec.targetprocess.common.util.HtmlCompat;
import com.belvetec.targetprocess.common.util.ImageLoader;
import com.belvetec.targetprocess.entity.main.util.EntityUtils;
import com.belvetec.targetprocess.myactivity.notifications.model.Notification;
import com.belvetec.targetprocess.myactivity.notifications.model.NotificationTypes;

import java.util.List;

import timber.log.Timber;

public class NotificationsAdapter extends BaseAdapter<Notification> {
    private static final String TAG = NotificationsAdapter.class.getSimpleName();

    public NotificationsAdapter(Context context, List<Notification> items) {
        super(context, items);
    }

    @Override
    protected Renderer<Notification> createRenderer() {
        return new NotificationRenderer();
    }

    /**
     * The view fields are set by initRenderer and must be populated before initView runs.
     */
    public static class NotificationRenderer implements Renderer<Notification> {
        ImageView avatar;
        TextView user;
        TextView date;
        TextView entity;
        TextView info;
        TextView comment;

        @Override
        public void initRenderer(View contentView) {
            avatar = (ImageView) contentView.findViewById(R.id.row_notification_avatar);
            user = (TextView) contentView.findViewById(R.id.row_notification_user);
            date = (TextView) contentView.findViewById(R.id.row_notification_date);
            info = (TextView) contentView.findViewById(R.id.row_notification_info);
            entity = (TextView) contentView.findViewById(R.id.row_notification_entity);
            comment = (TextView) contentView.findViewById(R.id.row_notification_comment);
        }

        @Override
        public void initView(Notification item) {
            ImageLoader.loadAvatar(avatar, item.getAuthorAvatarUri());
            user.setText(item.authorName);
            // The raw server date string is turned into a relative time by the shared Formatter.
            final String relativeDate = Formatter.getInstance().relativeTime(item.date);
            date.setText(relativeDate);
            entity.setText(item.entityName);
            entity.setTextColor(EntityUtils.resolveEntityColorByType(item.entityType));
            // The summary string may contain markup, so it is parsed as HTML before it is
            // displayed.
            info.setText(HtmlCompat.fromHtml(resolveNotificationInfo(item)));

            // The comment view's visibility is set on both branches, so a row always shows the
            // state that matches its current item.
            if (item.type == NotificationTypes.MENTION) {
                // The comment is stored as HTML; converting it to text and trimming removes the
                // tags and the surrounding whitespace.
                final String commentText = HtmlCompat.fromHtml(item.getCommentText()).toString().trim();
                comment.setText(commentText);
                comment.setVisibility(View.VISIBLE);
            } else {
                comment.setVisibility(View.GONE);
            }
        }

        /**
         * Builds the summary from a string resource formatted with the item's data; a state
         * change, for example, fills the old and the new state names into the "moved" text.
         */
        private String resolveNotificationInfo(Notification item) {
            switch (item.type) {
                case NotificationTypes.STATE_CHANGE:
                    return info.getContext().getString(
                            R.string.notification_history_moved,
                            item.getOldEntityState(),
                            item.getNewEntityState());

                case NotificationTypes.MENTION:
                    return info.getContext().getString(R.string.notification_history_mentioned);

                case NotificationTypes.ASSIGN:
                    // The entity type is turned into a localized name before it is inserted into
                    // the text.
                    return info.getContext().getString(
                            R.string.notification_history_assigned,
                            EntityUtils.resolveEntityTypeName(info.getContext(), item.entityType));

                case NotificationTypes.UNASSIGN:
                    return info.getContext().getString(
                            R.string.notification_history_unassigned,
                            EntityUtils.resolveEntityTypeName(info.getContext(), item.entityType));

                // UNKNOWN and any other code are logged and leave the summary empty instead of
                // failing the row.
                default:
                    Timber.tag(TAG).w("Cannot resolve notification info. Invalid type value: %s", item.type);
                    return "";
            }
        }

        @Override
        public int getLayoutResource() {
            return R.layout.row_notification;
        }
    }
}
