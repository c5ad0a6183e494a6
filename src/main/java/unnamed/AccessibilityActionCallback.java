/*
 * Callback type that runs one accessibility action on a host view and reports whether it was
 * handled.
 */
package unnamed;

import android.view.View;

/**
 * Runs an accessibility action on a view; true when it was handled.
 */
public interface AccessibilityActionCallback {
    boolean performAction(View host);
}
