/*
 * Runnable that writes a message into the QR scan activity's result view; it changes a view, so it
 * must run on the UI thread.
 */
package unnamed;

import com.lanrovo.driver.activity.QRCodeScanActivity;

/**
 * Mode 0 puts a hint in the QR scanner's result line, as a successful scan puts 掃描成功 there.
 * extra is not used by this mode.
 */
public final class MessageRunnable implements Runnable {
    public final byte mode;
    public final QRCodeScanActivity activity;
    public final String message;
    public final Object extra;

    public MessageRunnable(QRCodeScanActivity activity, String message, Object extra, byte mode) {
        this.mode = mode;
        this.activity = activity;
        this.message = message;
        this.extra = extra;
    }

    @Override
    public final void run() {
        // Every mode takes the default branch; a result view that is not set yet is skipped
        // without error.
        switch (this.mode) {
            default:
                if (this.activity.resultView != null) {
                    this.activity.resultView.setText(this.message);
                }
        }
    }
}
