/*
 * Reports whether android.os.Trace says tracing is enabled right now.
 */
package unnamed;

import android.os.Trace;

public abstract class TraceUtil {

    public static boolean isTraceEnabled() {
        return Trace.isEnabled();
    }
}
