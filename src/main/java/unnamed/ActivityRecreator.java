/*
 * Looks up by reflection, once at class load, the Activity fields and ActivityThread methods used
 * to recreate an activity. Each lookup returns null instead of throwing when the member is
 * missing, so callers check for null before use. All are held in static finals, together with a
 * main-thread handler.
 */
package unnamed;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

/**
 * The framework members that recreating an activity before API 28 reaches by reflection
 * (DispatchRunnable2 mode 0, RunnableTask 3). Each is null where the platform lacks it.
 */
public final class ActivityRecreator {
    /**
     * Posts work to the main thread whatever thread loads this class.
     */
    public static final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Both fields are declared on Activity itself, so they are looked up there.
     */
    public static final Field instanceField = getField("mMainThread");
    public static final Field tokenField = getField("mToken");
    /**
     * Two signatures of the same method are tried; either may be null depending on the platform.
     */
    public static final Method stopWithReason = getMethod("performStopActivity", IBinder.class, boolean.class, String.class);
    public static final Method stopMethod = getMethod("performStopActivity", IBinder.class, boolean.class);
    /** ActivityThread.requestRelaunchActivity, needed on API 26 and 27 only. */
    public static final Method method = Build.VERSION.SDK_INT == 26 || Build.VERSION.SDK_INT == 27
            ? getMethod("requestRelaunchActivity", IBinder.class, List.class, List.class, int.class, boolean.class, Configuration.class, Configuration.class, boolean.class, boolean.class)
            : null;

    private static Field getField(String name) {
        try {
            Field field = Activity.class.getDeclaredField(name);
            field.setAccessible(true);
            return field;
        } catch (Throwable e) {
            return null;
        }
    }

    private static Method getMethod(String name, Class... types) {
        try {
            // ActivityThread is not public, so it is found by name.
            Method found = Class.forName("android.app.ActivityThread").getDeclaredMethod(name, types);
            found.setAccessible(true);
            return found;
        } catch (Throwable e) {
            return null;
        }
    }
}
