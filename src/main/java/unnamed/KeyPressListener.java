/*
 * Dialog key listener whose onKey returns true for back and search, consuming both their presses
 * and releases; every other key returns false and gets the dialog's usual handling.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Key listener of the app's modal dialogs (loading, fee, meter, error, SIP unlock ...): the back
 * and search keys are swallowed, so such a dialog closes only through its own buttons. The mode
 * tells the dialogs apart and does not change this.
 */
public final class KeyPressListener implements DialogInterface.OnKeyListener {
    public final byte mode;

    public KeyPressListener(byte mode) {
        this.mode = mode;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_SEARCH;
    }
}
