/*
 * Runnable that opens or closes the UserPayDetail screen's progress dialog. Mode 0 shows it, and
 * every other mode dismisses it. The dialog sits in the screen's progressDialog field, so show and
 * close runnables for one screen act on the same dialog.
 */
package unnamed;

import android.app.ProgressDialog;

import com.lanrovo.driver.payment.UserPayDetail;

/**
 * Posted around the drawing of a payment receipt: mode 0 shows the progress dialog, any other mode
 * closes it.
 */
public final class UiUpdateTask implements Runnable {
    public final byte mode;
    public final UserPayDetail detail;

    public UiUpdateTask(UserPayDetail detail, byte mode) {
        this.mode = mode;
        this.detail = detail;
    }

    @Override
    public final void run() {
        UserPayDetail detail = this.detail;
        switch (this.mode) {
            case 0:
                // Built on first show with its title and message, then reused.
                if (detail.progressDialog == null) {
                    detail.progressDialog = new ProgressDialog(detail);
                    detail.progressDialog.setTitle("通知");
                    detail.progressDialog.setMessage("處理中，請稍候...");
                }
                detail.progressDialog.show();
                return;
            default:
                if (detail.progressDialog != null) {
                    detail.progressDialog.dismiss();
                    // Nulled after dismissal, so a later show builds a new dialog and a second
                    // close does nothing.
                    detail.progressDialog = null;
                }
        }
    }
}
