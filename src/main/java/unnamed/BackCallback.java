package unnamed;

import android.view.KeyEvent;

import androidx.activity.OnBackPressedCallback;

/**
 * Where the system no longer sends KEYCODE_BACK (API 36 and later), a back gesture is handed to
 * the activity as a back key press, so each screen's onKeyDown keeps deciding what back does.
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
        try {
            this.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            this.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        } finally {
            setEnabled(true);
        }
    }
}
