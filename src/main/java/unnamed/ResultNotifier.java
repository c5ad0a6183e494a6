/*
 * Closes the checker's progress dialog while holding checker.lock and clears the field, then shows
 * a non-empty result as a long toast. It touches a dialog and a toast, so it must be posted to the
 * UI thread.
 */
package unnamed;

import android.content.Context;
import android.widget.Toast;

/**
 * Posted when an UpdateChecker has finished: its progress dialog closes and the outcome is shown.
 */
public final class ResultNotifier implements Runnable {
    public final UpdateChecker checker;
    public final Context context;
    public final String result;

    public ResultNotifier(UpdateChecker checker, Context context, String result) {
        this.checker = checker;
        this.context = context;
        this.result = result;
    }

    @Override
    public final void run() {
        UpdateChecker checker = this.checker;
        synchronized (checker.lock) {
            // A failed dismiss is ignored, so dialog is still set to null.
            try {
                if (checker.dialog != null && checker.dialog.isShowing()) {
                    checker.dialog.dismiss();
                }
            } catch (Exception ignored) {
            }
            checker.dialog = null;
        }
        if (this.result != null && !this.result.isEmpty()) {
            Toast.makeText(this.context, this.result, Toast.LENGTH_LONG).show();
        }
    }
}
