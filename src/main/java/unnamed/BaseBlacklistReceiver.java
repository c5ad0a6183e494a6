/*
 * Abstract broadcast receiver base whose only member is a zero-valued constant.
 */
package unnamed;

import android.content.BroadcastReceiver;

public abstract class BaseBlacklistReceiver extends BroadcastReceiver {

    public static final int DEFAULT_CODE;

    static {
        DEFAULT_CODE = 0;
    }
}
