/*
 * Static one-line wrappers that forward to Android platform calls for back-gesture dispatch,
 * package info, accessibility node queries, app locales and child selection on a PopupListView.
 * The locale and back-dispatcher helpers take Object arguments and cast them, so a caller passing
 * the wrong type gets a ClassCastException at the call. A callback registered with
 * registerBackCallback is later removed by unregisterBackCallback on the same dispatcher.
 */
package unnamed;

import android.app.LocaleManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.LocaleList;
import android.view.accessibility.AccessibilityNodeInfo;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

import androidx.appcompat.widget.Toolbar;

public abstract class ApiCompat {

    public static OnBackInvokedDispatcher findBackDispatcher(Toolbar toolbar) {
        return toolbar.findOnBackInvokedDispatcher();
    }

    public static PackageInfo getPackageInfo(PackageManager packageManager, Context context) throws PackageManager.NameNotFoundException {
        // PackageInfoFlags.of(0L) requests no optional fields; an unknown package name reaches the
        // caller as NameNotFoundException.
        return packageManager.getPackageInfo(context.getPackageName(), PackageManager.PackageInfoFlags.of(0L));
    }

    public static String getNodeUniqueId(AccessibilityNodeInfo info) { return info.getUniqueId(); }

    public static boolean isChildSelectionEnabled(PopupListView listView) { return listView.isSelectedChildViewEnabled(); }

    public static boolean isNodeTextSelectable(AccessibilityNodeInfo info) { return info.isTextSelectable(); }

    public static LocaleList getAppLocales(Object localeManagerObj) { return ((LocaleManager) localeManagerObj).getApplicationLocales(); }

    public static void setAppLocales(Object localeManagerObj, LocaleList localeList) { ((LocaleManager) localeManagerObj).setApplicationLocales(localeList); }

    public static void setChildSelectionEnabled(PopupListView obj, boolean b) { obj.setSelectedChildViewEnabled(b); }
    /**
     * 1000000 is the value of OnBackInvokedDispatcher.PRIORITY_OVERLAY, so this callback is
     * ordered ahead of default-priority ones.
     */
    public static void registerBackCallback(Object dispatcherObj, Object callbackObj) { ((OnBackInvokedDispatcher) dispatcherObj).registerOnBackInvokedCallback(1000000, (OnBackInvokedCallback) callbackObj); }
    public static void unregisterBackCallback(Object dispatcherObj, BackCallbackAdapter callback) { ((OnBackInvokedDispatcher) dispatcherObj).unregisterOnBackInvokedCallback(callback); }

}
