/*
 * Kotlin function object that takes Resources and returns, as a Boolean, whether the current
 * configuration is in night mode.
 */
package unnamed;

import android.content.res.Resources;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class NightModeCheck extends Lambda implements Function1 {
    /**
     * Shared instance with arity 1, for the single Resources argument.
     */
    public static final NightModeCheck INSTANCE = new NightModeCheck(1);

    @Override
    public final Object invoke(Object obj) {
        boolean isNightMode;
        Resources resources = (Resources)obj;
        // 48 is Configuration.UI_MODE_NIGHT_MASK and 32 is UI_MODE_NIGHT_YES. Night-no (16) or
        // undefined (0) yields false.
        if ((resources.getConfiguration().uiMode & 48) == 32) {
            isNightMode = true;
        } else {
            isNightMode = false;
        }
        return Boolean.valueOf(isNightMode);
    }

    public NightModeCheck(int i) {
        super(i);
    }
}
