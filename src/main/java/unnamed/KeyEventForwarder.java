/*
 * Adapts KeyEventHandler to a LoadingDialog by passing each key event to the dialog's
 * handleKeyEvent and returning its result.
 */
package unnamed;

import android.view.KeyEvent;

public final class KeyEventForwarder implements KeyEventHandler {
    public final LoadingDialog dialog;
    @Override // unnamed.KeyEventHandler
    public final boolean onKeyEvent(KeyEvent keyEvent) {
        LoadingDialog loadingDialog = this.dialog;
        return loadingDialog.handleKeyEvent(keyEvent);
    }

    public KeyEventForwarder(LoadingDialog loadingDialog) {
        this.dialog = loadingDialog;
    }
}
