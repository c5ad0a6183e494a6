/*
 * Wraps single platform calls that take extra arguments, fixing those arguments so callers pass
 * only their own values. The two foreground starts pass different fixed type values, binding
 * passes a fixed flag value and the caller's executor, and the two styleable helpers record
 * CoordinatorLayout attribute data against either its default style attribute or its widget style
 * resource.
 */
package unnamed;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Window;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.lanrovo.driver.R;
import com.lanrovo.driver.service.Tcpservice;

import java.util.concurrent.Executor;

public abstract class CompatHelper {
    public static void startForegroundCompat(Service context, int id, Notification builder) {
        // The third argument is a fixed foreground service type; the caller picks the notification
        // id.
        context.startForeground(id, builder, 1);
    }

    public static void disableStatusBarContrast(Window window) {
        window.setStatusBarContrastEnforced(false);
    }

    public static void saveStyleableWithNoDefault(CoordinatorLayout result, Context title, int[] context, AttributeSet attrs, TypedArray defStyleRes) {
        // No default style attribute is given, so the widget style resource is the recorded
        // default.
        result.saveAttributeDataForStyleable(title, context, attrs, defStyleRes, 0, R.style.Widget_Support_CoordinatorLayout);
    }

    public static void startForegroundService(Tcpservice service, Notification notification) {
        // Always uses notification id 1, with a type value different from startForegroundCompat's.
        service.startForeground(1, notification, 8);
    }

    public static boolean bindServiceCompat(Context context, Intent result, Executor defStyleRes, ServiceBinder attrs) {
        // Connection callbacks are delivered through the given executor; the flag value is fixed.
        return context.bindService(result, 4225, defStyleRes, attrs);
    }

    public static void enableNavigationBarContrast(Window window) {
        window.setNavigationBarContrastEnforced(true);
    }

    public static void saveStyleableWithDefault(CoordinatorLayout result, Context title, int[] context, AttributeSet attrs, TypedArray defStyleRes) {
        result.saveAttributeDataForStyleable(title, context, attrs, defStyleRes, R.attr.coordinatorLayoutStyle, 0);
    }
}
