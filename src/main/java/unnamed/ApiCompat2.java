/*
 * Static wrappers that each forward one call to a framework API. The APIs cover notifications,
 * menu items, location accuracy, view configuration, tooltips, text classification and receiver
 * registration. The methods keep no state and do no API-level checks themselves, so callers must
 * only use them on platform versions where the wrapped method exists. Several wrappers pass fixed
 * arguments instead of taking them from the caller.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Icon;
import android.location.Location;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.textclassifier.TextClassificationManager;
import android.view.textclassifier.TextClassifier;
import android.widget.TextView;

public abstract class ApiCompat2 {
    public static void setTooltipTextCompat(View view, CharSequence charSequence) {
        view.setTooltipText(charSequence);
    }

    /**
     * The builder is tied to a channel id. On platform versions with notification channels, a
     * notification whose channel does not exist is not shown.
     */
    public static Notification.Builder createBuilder(Context context, String str) {
        return new Notification.Builder(context, str);
    }

    public static void createNotificationChannel(NotificationManager notificationManager, NotificationChannel notificationChannel) {
        notificationManager.createNotificationChannel(notificationChannel);
    }

    /**
     * The bitmap becomes an adaptive icon, so the system may mask and crop its outer area.
     */
    public static Icon createAdaptiveIcon(Bitmap bitmap) {
        return Icon.createWithAdaptiveBitmap(bitmap);
    }

    /**
     * The result is only meaningful when hasBearingAccuracy returns true, and the speed and
     * vertical accuracy getters pair with their has-methods the same way.
     */
    public static float getBearingAccuracyDegrees(Location location) {
        return location.getBearingAccuracyDegrees();
    }

    public static float getScaledHorizontalScrollFactor(ViewConfiguration viewConfiguration) {
        return viewConfiguration.getScaledHorizontalScrollFactor();
    }

    public static float getScaledVerticalScrollFactor(ViewConfiguration viewConfiguration) {
        return viewConfiguration.getScaledVerticalScrollFactor();
    }

    public static float getSpeedAccuracyMetersPerSecond(Location location) {
        return location.getSpeedAccuracyMetersPerSecond();
    }

    public static TextClassifier getTextClassifier(TextView textView) {
        // When the text classification service is unavailable, the method falls back to
        // TextClassifier.NO_OP, so callers get a classifier object instead of null.
        TextClassificationManager textClassificationManager = (TextClassificationManager) textView.getContext().getSystemService(TextClassificationManager.class);
        if (textClassificationManager != null) {
            return textClassificationManager.getTextClassifier();
        }
        return TextClassifier.NO_OP;
    }

    public static float getVerticalAccuracyMeters(Location location) {
        return location.getVerticalAccuracyMeters();
    }

    public static boolean hasBearingAccuracy(Location location) {
        return location.hasBearingAccuracy();
    }

    public static boolean hasSpeedAccuracy(Location location) {
        return location.hasSpeedAccuracy();
    }

    public static boolean hasVerticalAccuracy(Location location) {
        return location.hasVerticalAccuracy();
    }

    public static void setPointerCaptureChanged(Window.Callback callback, boolean z) {
        callback.onPointerCaptureChanged(z);
    }

    public static Intent registerReceiverUnexported(Context context, BroadcastReceiver broadcastReceiver, IntentFilter intentFilter) {
        // Flag 4 is Context.RECEIVER_NOT_EXPORTED. The null permission adds no permission check, and the null
        // handler delivers onReceive on the main thread.
        return context.registerReceiver(broadcastReceiver, intentFilter, null, null, 4);
    }

    /**
     * Flag 2 is Context.RECEIVER_EXPORTED, so broadcasts from other apps can reach the receiver.
     * Permission and handler are null, as in the unexported variant.
     */
    public static Intent registerReceiverExported(Context context, BroadcastReceiver broadcastReceiver, IntentFilter intentFilter) {
        return context.registerReceiver(broadcastReceiver, intentFilter, null, null, 2);
    }

    public static void setAlphabeticShortcut(MenuItem menuItem, char alphaChar, int alphaModifiers) {
        menuItem.setAlphabeticShortcut(alphaChar, alphaModifiers);
    }

    /**
     * Badge icon type 0 is Notification.BADGE_ICON_NONE.
     */
    public static void setBadgeIconType(Notification.Builder builder) {
        builder.setBadgeIconType(0);
    }

    public static void setContentDescription(MenuItem menuItem, CharSequence charSequence) {
        menuItem.setContentDescription(charSequence);
    }

    /**
     * Behavior 0 is Notification.GROUP_ALERT_ALL, so both group summaries and children may alert.
     */
    public static void setGroupAlertBehavior(Notification.Builder builder) {
        builder.setGroupAlertBehavior(0);
    }

    public static void setIconTintList(MenuItem menuItem, ColorStateList colorStateList) {
        menuItem.setIconTintList(colorStateList);
    }

    public static void setIconTintMode(MenuItem menuItem, PorterDuff.Mode mode) {
        menuItem.setIconTintMode(mode);
    }

    public static void setNumericShortcut(MenuItem menuItem, char numericChar, int numericModifiers) {
        menuItem.setNumericShortcut(numericChar, numericModifiers);
    }

    /**
     * Passing null leaves the notification without custom settings text.
     */
    public static void setSettingsText(Notification.Builder builder) {
        builder.setSettingsText(null);
    }

    /**
     * Passing null leaves the notification unlinked to any shortcut.
     */
    public static void setShortcutId(Notification.Builder builder) {
        builder.setShortcutId(null);
    }

    public static void setTimeoutAfter(Notification.Builder builder) {
        builder.setTimeoutAfter(0L);
    }

    public static void setTooltipText(MenuItem menuItem, CharSequence charSequence) {
        menuItem.setTooltipText(charSequence);
    }
}
