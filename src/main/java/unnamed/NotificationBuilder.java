/*
 * Collects notification fields, partly here and partly on a raw Notification, and build() copies
 * them into a platform Notification.Builder. The channel id is used only on API 26 and above.
 * Title and text are cut to 5120 characters when they are set.
 */
package unnamed;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;

/**
 * Builds a notification on a channel. Callers set the icon, ticker, delete intent and flags
 * straight on rawNotification and the content intent on contentIntent; build() carries them over.
 */
public final class NotificationBuilder {
    /**
     * 5 * 1024 = 5120 characters.
     */
    public static final int MAX_CHARSEQUENCE_LENGTH = 5 * 1024;

    public final Context context;
    public final String channelId;
    public final Notification rawNotification = new Notification();
    public PendingIntent contentIntent;
    public CharSequence contentTitle;
    public CharSequence contentText;
    public Bitmap largeIcon;

    public NotificationBuilder(Context context, String channelId) {
        this.context = context;
        this.channelId = channelId;
        // The timestamp is taken at construction, not at build().
        rawNotification.when = System.currentTimeMillis();
    }

    /**
     * Cuts text longer than 5120 characters, as the platform keeps no more.
     */
    public static CharSequence formatTicker(CharSequence text) {
        // Null passes through unchanged; a 6000-character text keeps its first 5120 characters.
        if (text != null && text.length() > MAX_CHARSEQUENCE_LENGTH) {
            return text.subSequence(0, MAX_CHARSEQUENCE_LENGTH);
        }
        return text;
    }

    public NotificationBuilder setContentTitle(CharSequence title) {
        contentTitle = formatTicker(title);
        return this;
    }

    public NotificationBuilder setContentText(CharSequence text) {
        contentText = formatTicker(text);
        return this;
    }

    public NotificationBuilder setLargeIcon(Bitmap icon) {
        largeIcon = icon;
        return this;
    }

    public Notification build() {
        Notification.Builder builder = Build.VERSION.SDK_INT >= 26
                ? new Notification.Builder(context, channelId)
                : new Notification.Builder(context);
        Notification raw = rawNotification;
        builder.setWhen(raw.when)
                .setContentTitle(contentTitle)
                .setContentText(contentText)
                .setContentIntent(contentIntent)
                .setDeleteIntent(raw.deleteIntent)
                .setTicker(raw.tickerText)
                .setLargeIcon(largeIcon);
        // An icon of 0 means none was set, so the builder's small icon is left alone.
        if (raw.icon != 0) {
            builder.setSmallIcon(raw.icon);
        }
        Notification notification = builder.build();
        // Flags set on rawNotification are ORed onto those the builder produced, so neither set is
        // lost.
        notification.flags |= raw.flags;
        return notification;
    }
}
