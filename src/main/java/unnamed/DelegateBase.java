/*
 * Holds process-wide state shared by delegate instances and declares the operations each delegate
 * implements. Static fields keep the requested and stored app locales and the cached
 * autoStoreLocales flag read from service metadata. They also keep a set of weak references to
 * active delegates, guarded by activeLock. readAutoStoreLocales reuses a cached value once one is
 * set, and removeActiveDelegate prunes the shared set under that lock.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.BaseBundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppLocalesMetadataHolderService;
import androidx.core.os.LocaleListCompat;

import java.lang.ref.WeakReference;

public abstract class DelegateBase {
    public static final SerialTaskQueue DEFAULT_HOLDER = new SerialTaskQueue(new NewThreadExecutor());
    public static final int DEFAULT_NIGHT_MODE;
    public static LocaleListCompat requestedAppLocales;
    public static LocaleListCompat storedAppLocales;
    public static Boolean autoStoreLocales;
    public static boolean frameworkSyncChecked;
    public static final ArraySetCompat activeDelegates;
    public static final Object activeLock;
    public static final Object localesStorageLock;

    static {
        DEFAULT_NIGHT_MODE = -100;
        requestedAppLocales = null;
        storedAppLocales = null;
        autoStoreLocales = null;
        frameworkSyncChecked = false;
        activeDelegates = new ArraySetCompat(0);
        activeLock = new Object();
        localesStorageLock = new Object();
    }

    public static boolean readAutoStoreLocales(Context context) {
        if (autoStoreLocales == null) {
            try {
                // Flags 640 combine GET_META_DATA and MATCH_DISABLED_COMPONENTS, so metaData is
                // filled even when the service is disabled.
                BaseBundle bundle = context.getPackageManager().getServiceInfo(new ComponentName(context, AppLocalesMetadataHolderService.class), 640).metaData;
                if (bundle != null) {
                    autoStoreLocales = Boolean.valueOf(bundle.getBoolean("autoStoreLocales"));
                }
            } catch (PackageManager.NameNotFoundException e) {
                // A missing service is cached as false, so later calls skip the lookup.
                Log.d("AppCompatDelegate", "Checking for metadata for AppLocalesMetadataHolderService : Service not found");
                autoStoreLocales = Boolean.FALSE;
            }
        }
        return autoStoreLocales.booleanValue();
    }

    public static void removeActiveDelegate(AnimatedPopup animatedPopup) {
        synchronized (activeLock) {
            ArraySetCompat delegates = activeDelegates;
            delegates.getClass();
            SourceIterator sourceIterator = new SourceIterator(delegates);
            while (sourceIterator.hasNext()) {
                // One pass drops the given popup's entry and every reference whose delegate was
                // already collected, using the iterator's remove.
                DelegateBase delegate = (DelegateBase) ((WeakReference) sourceIterator.next()).get();
                if (delegate == animatedPopup || delegate == null) {
                    sourceIterator.remove();
                }
            }
        }
    }

    public abstract void prepare();

    public abstract void invalidateMenu();

    public abstract void destroy();

    public abstract boolean requestFeature(int featureId);

    public abstract void setContentView(int layoutId);

    public abstract void setContentView(View view);

    public abstract void setContentView(View view, ViewGroup.LayoutParams layoutParams);

    public abstract void setTitle(CharSequence title);
}
