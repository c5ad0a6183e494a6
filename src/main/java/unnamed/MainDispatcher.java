/*
 * Holds one shared instance, MAIN, built at class load with a new ApiExceptionMapper as its
 * StatusExceptionMapper; class loading calls Looper.getMainLooper, so it needs the Android
 * runtime.
 */
package unnamed;

import android.os.Looper;

import com.google.android.gms.common.api.internal.ApiExceptionMapper;
import com.google.android.gms.common.api.internal.StatusExceptionMapper;

public final class MainDispatcher {
    public static final MainDispatcher MAIN;
    public final StatusExceptionMapper dispatcher;

    static {
        StatusExceptionMapper taskExecutor = new ApiExceptionMapper();
        Looper mainLooper = Looper.getMainLooper();
        MAIN = new MainDispatcher(taskExecutor, mainLooper);
    }

    public MainDispatcher(StatusExceptionMapper taskExecutor, Looper looper) {
        this.dispatcher = taskExecutor;
    }
}
