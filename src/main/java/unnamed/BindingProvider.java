/*
 * One class serves two roles, chosen by kind. As a binder it refuses services in stopped packages
 * and otherwise binds with BIND_AUTO_CREATE, using the executor overload on API 29 and up. As a
 * scroll-feedback listener its callbacks do nothing. unbindService must be given the same
 * connection object that was bound.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.util.Log;

import java.util.concurrent.Executor;

/**
 * Kind 17 binds and unbinds services for the Play services clients; kind 13 takes the scroll
 * feedback of a scroll view below API 35, where there is none to give.
 */
public final class BindingProvider implements ScrollFeedbackListener {
    public final byte kind;

    public BindingProvider(byte kind) {
        this.kind = kind;
    }

    /**
     * Binds to the service that the intent names, creating it if needed. A service in a stopped
     * package is not bound.
     */
    public boolean bindService(Context context, String action, Intent intent, ServiceConnection connection, Executor executor) {
        ComponentName component = intent.getComponent();
        // An implicit intent has no component, so the stopped-package check is skipped and the
        // bind goes ahead.
        if (component != null && isStoppedPackage(context, component.getPackageName())) {
            Log.w("ConnectionTracker", "Attempted to bind to a service in a STOPPED package.");
            return false;
        }
        // The executor overload exists only from API 29; without an executor, the older overload
        // delivers the connection callbacks on the main thread.
        if (Build.VERSION.SDK_INT >= 29 && executor != null) {
            return context.bindService(intent, Context.BIND_AUTO_CREATE, executor, connection);
        }
        return context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    public void unbindService(Context context, ServiceConnection connection) {
        context.unbindService(connection);
    }

    public static boolean isStoppedPackage(Context context, String packageName) {
        try {
            return (context.getPackageManager().getApplicationInfo(packageName, 0).flags & android.content.pm.ApplicationInfo.FLAG_STOPPED) != 0;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void onScrollProgress(int inputDeviceId, int source, int axis, int deltaInPixels) {
    }

    @Override
    public void onScrollLimit(int inputDeviceId, int source, int axis, boolean isStart) {
    }
}
