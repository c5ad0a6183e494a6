/*
 * Runnable that opens or closes the activity's progress dialog. Mode 1 shows it, and every other
 * mode dismisses it. The dialog lives in the activity's progressDialog field, so all runnables for
 * one activity share the same dialog.
 */
package unnamed;

import android.app.ProgressDialog;

/**
 * Progress shown while a SipBaseActivity waits on a server exchange: mode 1 (updateUi) shows it,
 * mode 0 (the activity's uiRunnable) and mode 2 (refreshUi) close it.
 */
public final class UiRunnable implements Runnable {
    public final byte mode;
    public final SipBaseActivity activity;

    public UiRunnable(SipBaseActivity activity, byte mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        SipBaseActivity activity = this.activity;
        switch (this.mode) {
            case 1:
                // A finishing activity gets no dialog shown.
                if (activity.isFinishing()) {
                    return;
                }
                if (activity.progressDialog == null) {
                    // Built once with its title and message, then reused by later shows.
                    activity.progressDialog = new ProgressDialog(activity);
                    activity.progressDialog.setTitle("通知");
                    activity.progressDialog.setMessage("連線中，請稍候...");
                }
                activity.progressDialog.show();
                return;
            default:
                if (activity.progressDialog != null) {
                    activity.progressDialog.dismiss();
                    // Clearing the field makes the next show build a fresh dialog; a second close
                    // finds null and does nothing.
                    activity.progressDialog = null;
                }
        }
    }
}
