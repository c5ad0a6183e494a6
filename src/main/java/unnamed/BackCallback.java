/*
 * Back-press callback, registered enabled, that passes each back event to the activity's
 * handleBack.
 */
package unnamed;

import androidx.activity.OnBackPressedCallback;

/**
 * Where the system no longer sends KEYCODE_BACK (API 36 and later), a back gesture is handed to
 * the activity's handleBack, which by default presses the back key, so each screen's onKeyDown
 * keeps deciding what back does.
 */
public final class BackCallback extends OnBackPressedCallback {
    public final SipBaseActivity activity;

    public BackCallback(SipBaseActivity activity) {
        super(true);
        this.activity = activity;
    }

    @Override
    public final void handleOnBackPressed() {
        // Disabled meanwhile, so a screen that leaves back to the platform reaches the default.
        setEnabled(false);
        // Re-enabling in finally means an exception in handleBack cannot leave back handling
        // switched off for good.
        try {
            this.activity.handleBack();
        } finally {
            setEnabled(true);
        }
    }
}
