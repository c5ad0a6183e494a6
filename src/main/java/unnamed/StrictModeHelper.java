package unnamed;

import android.util.Log;

public abstract class StrictModeHelper {
    public static final ViolationPolicy DEFAULT_POLICY = ViolationPolicy.DEFAULT;

    /**
     * Walks up to the root fragment but always returns DEFAULT_POLICY.
     */
    public static ViolationPolicy getNearestPolicy(BaseFragment fragment) {
        while (fragment != null) {
            if (fragment.isAdded()) {
                fragment.getParentManager();
            }
            BaseFragment parent = fragment.parent;
            fragment = parent;
        }
        return DEFAULT_POLICY;
    }

    public static void logViolation(StrictViolation violation) {
        // Logs only when level 3 is loggable.
        if (DrawerController.isLoggable(3)) {
            Log.d("FragmentManager", "StrictMode violation in " + violation.fragment.getClass().getName(), violation);
        }
    }

    public static final void checkFragmentReuse(BaseFragment fragment, String previousFragmentId) {
        // A null previous ID throws here, before the violation is built.
        previousFragmentId.getClass();
        StrictViolation violation = new StrictViolation(fragment, "Attempting to reuse fragment " + fragment + " with previous ID " + previousFragmentId);
        logViolation(violation);
        getNearestPolicy(fragment).getClass();
    }
}
