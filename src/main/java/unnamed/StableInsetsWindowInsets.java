/*
 * Wraps a platform WindowInsets. Consume calls and isConsumed go to the platform object, and
 * stable insets are built from it once and then cached.
 */
package unnamed;

import android.view.WindowInsets;

public class StableInsetsWindowInsets extends WindowInsetsCompatBase {
    /**
     * Null until the first getStableInsets call or a setStableInsets call.
     */
    public EdgeInsets stableInsetsCache = null;

    public StableInsetsWindowInsets(WindowInsetsCompat windowInsetsCompat, WindowInsets windowInsets) {
        super(windowInsetsCompat, windowInsets);
    }

    @Override // unnamed.WindowInsetsCompatBase
    public WindowInsetsCompat consumeStableInsets() {
        // The platform returns new insets with stable insets consumed, and these are wrapped in a
        // new compat object rather than changing this one.
        WindowInsets windowInsetsConsumeStableInsets = platformInsets.consumeStableInsets();
        return WindowInsetsCompat.toWindowInsetsCompat(windowInsetsConsumeStableInsets, null);
    }

    @Override // unnamed.WindowInsetsCompatBase
    public WindowInsetsCompat consumeSystemWindowInsets() {
        WindowInsets windowInsetsConsumeSystemWindowInsets = platformInsets.consumeSystemWindowInsets();
        return WindowInsetsCompat.toWindowInsetsCompat(windowInsetsConsumeSystemWindowInsets, null);
    }

    @Override // unnamed.WindowInsetsCompatBase
    public final EdgeInsets getStableInsets() {
        // Built once from the platform's four stable inset values. After setStableInsets the
        // stored value is returned instead, and setting null makes the next call rebuild it.
        if (stableInsetsCache == null) {
            WindowInsets windowInsets = platformInsets;
            stableInsetsCache = EdgeInsets.of(windowInsets.getStableInsetLeft(), windowInsets.getStableInsetTop(), windowInsets.getStableInsetRight(), windowInsets.getStableInsetBottom());
        }
        return stableInsetsCache;
    }

    @Override // unnamed.WindowInsetsCompatBase
    public boolean isConsumed() {
        return platformInsets.isConsumed();
    }

    @Override // unnamed.WindowInsetsCompatBase
    public void setStableInsets(EdgeInsets edgeInsetsEnsureInsets) {
        stableInsetsCache = edgeInsetsEnsureInsets;
    }
}
