// Stand-in for the support library's NotificationCompat (not served here): builds over the platform Notification.Builder.
package android.support.v4.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.net.Uri;

public class NotificationCompat {
    public static class Builder {
        private final Notification.Builder mBuilder;

        public Builder(Context context) {
            mBuilder = new Notification.Builder(context);
        }

        /**
         * This calls the platform constructor that takes a channel, which exists only from API 26;
         * the library's builder also runs on older releases, where it ignores the channel.
         */
        public Builder(Context context, String channelId) {
            mBuilder = new Notification.Builder(context, channelId);
        }

        public Builder setChannelId(String channelId) { mBuilder.setChannelId(channelId); return this; }
        public Builder setStyle(Style style) { mBuilder.setStyle(style.mStyle); return this; }
        public Builder setSmallIcon(int icon) { mBuilder.setSmallIcon(icon); return this; }
        public Builder setContentTitle(CharSequence title) { mBuilder.setContentTitle(title); return this; }
        public Builder setContentText(CharSequence text) { mBuilder.setContentText(text); return this; }
        public Builder setAutoCancel(boolean autoCancel) { mBuilder.setAutoCancel(autoCancel); return this; }
        public Builder setSound(Uri sound) { mBuilder.setSound(sound); return this; }
        public Builder setContentIntent(PendingIntent intent) { mBuilder.setContentIntent(intent); return this; }
        public Builder setDeleteIntent(PendingIntent intent) { mBuilder.setDeleteIntent(intent); return this; }
        public Builder setGroup(String groupKey) { mBuilder.setGroup(groupKey); return this; }
        public Builder setGroupSummary(boolean isGroupSummary) { mBuilder.setGroupSummary(isGroupSummary); return this; }

        public Notification build() {
            return mBuilder.build();
        }
    }

    public abstract static class Style {
        final Notification.Style mStyle;

        Style(Notification.Style style) {
            mStyle = style;
        }
    }

    public static class BigTextStyle extends Style {
        public BigTextStyle() {
            super(new Notification.BigTextStyle());
        }

        public BigTextStyle bigText(CharSequence text) {
            ((Notification.BigTextStyle) mStyle).bigText(text);
            return this;
        }
    }

    public static class InboxStyle extends Style {
        public InboxStyle() {
            super(new Notification.InboxStyle());
        }

        public InboxStyle addLine(CharSequence line) {
            ((Notification.InboxStyle) mStyle).addLine(line);
            return this;
        }

        public InboxStyle setSummaryText(CharSequence text) {
            ((Notification.InboxStyle) mStyle).setSummaryText(text);
            return this;
        }
    }
}
