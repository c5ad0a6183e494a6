/*
 * Carries one result from a worker thread back to the UI. run casts owner to the type that mode
 * implies, then either shows a toast on that owner's activity or switches the payment screen's
 * re-send button. Owner and mode must agree, since each case casts without checking and a mismatch
 * throws ClassCastException. The flag is read only by modes 0 and 1; the login-refused case
 * ignores it.
 */
package unnamed;

import android.widget.Toast;

import com.lanrovo.driver.payment.PayQRCodeActivity;

/**
 * Posted to a UI thread with a result flag: mode 0 when an FtpDownloadThread has finished (flag:
 * its ReadMe was found), mode 1 with the payment display's link state for the payment screen (the
 * re-send button works only while linked), any other mode when a DocumentUploadThread's FTP login
 * was refused.
 */
public final class DownloadCompleteRunnable implements Runnable {
    /**
     * Picks the case in run: only 0 and 1 have their own branches, and every other byte falls
     * through to the login-refused toast.
     */
    public final byte mode;
    public final Object owner;
    public final boolean flag;

    public DownloadCompleteRunnable(Object owner, boolean flag, byte mode) {
        this.mode = mode;
        this.owner = owner;
        this.flag = flag;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                FtpDownloadThread thread = (FtpDownloadThread) this.owner;
                Toast.makeText(thread.activity, this.flag ? "檔案下載完成。" : "檔案下載失敗。", Toast.LENGTH_LONG).show();
                return;
            }
            case 1: {
                PayQRCodeActivity activity = (PayQRCodeActivity) this.owner;
                // A null button is skipped, so a link state that arrives while there is no button
                // is dropped rather than throwing.
                if (activity.rePostButton != null) {
                    activity.rePostButton.setEnabled(this.flag);
                }
                return;
            }
            default: {
                DocumentUploadThread thread = (DocumentUploadThread) this.owner;
                Toast.makeText(thread.activity, "照片上傳伺服器登入失敗。", Toast.LENGTH_LONG).show();
            }
        }
    }
}
