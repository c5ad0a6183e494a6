/*
 * Reports fragment-reuse violations. The violation is logged at debug level when FragmentManager
 * logging is enabled, and the policy is then looked up. getNearestPolicy walks up the
 * parent-fragment chain until it reaches null and always returns the LAX policy.
 */
package unnamed;

import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.strictmode.FragmentReuseViolation;
import androidx.fragment.app.strictmode.FragmentStrictMode;

public abstract class StrictModeHelper {
    public static final FragmentStrictMode.Policy DEFAULT_POLICY = FragmentStrictMode.Policy.LAX;

    public static FragmentStrictMode.Policy getNearestPolicy(Fragment fragment) {
        while (fragment != null) {
            if (fragment.isAdded()) {
                fragment.getParentFragmentManager();
            }
            Fragment parent = fragment.getParentFragment();
            fragment = parent;
        }
        return DEFAULT_POLICY;
    }

    public static void logViolation(FragmentReuseViolation violation) {
        // Level 3 is Log.DEBUG, so the violation is logged only when debug logging is enabled for
        // FragmentManager.
        if (FragmentManager.isLoggingEnabled(3)) {
            Log.d("FragmentManager", "StrictMode violation in " + violation.getFragment().getClass().getName(), violation);
        }
    }

    public static final void checkFragmentReuse(Fragment fragment, String previousFragmentId) {
        // A null previous id fails here with NullPointerException, before any violation is built.
        previousFragmentId.getClass();
        FragmentReuseViolation violation = new FragmentReuseViolation(fragment, previousFragmentId);
        logViolation(violation);
        getNearestPolicy(fragment).getClass();
    }
}
