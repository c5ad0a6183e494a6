// Stand-in for the Linphone SDK's logger (org.linphone.core.tools.Log): writes to the Android log.
package org.linphone.core.tools;

public class Log {
    private static final String TAG = "Linphone";

    public static void e(Object... parts) {
        android.util.Log.e(TAG, join(parts));
    }

    public static void i(Object... parts) {
        android.util.Log.i(TAG, join(parts));
    }

    private static String join(Object[] parts) {
        StringBuilder text = new StringBuilder();
        for (Object part : parts) {
            text.append(part);
        }
        return text.toString();
    }
}
