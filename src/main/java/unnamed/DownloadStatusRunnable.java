/*
 * Shows, on the download thread's activity, the toast that says why an FTP download failed. The
 * posting thread passes the mode, and the mode alone picks the message.
 */
package unnamed;

import android.widget.Toast;

/**
 * Posted to the UI thread when an FtpDownloadThread fails: mode 0 when the login was refused, any
 * other mode for any other error.
 */
public final class DownloadStatusRunnable implements Runnable {
    public final byte mode;
    public final FtpDownloadThread thread;

    public DownloadStatusRunnable(FtpDownloadThread thread, byte mode) {
        this.mode = mode;
        this.thread = thread;
    }

    @Override
    public final void run() {
        // Only mode 0 gets the login-refused text; every other byte shows the general failure
        // text.
        switch (this.mode) {
            case 0:
                Toast.makeText(this.thread.activity, "檔案下載失敗，伺服器登入被拒。", Toast.LENGTH_LONG).show();
                return;
            default:
                Toast.makeText(this.thread.activity, "檔案下載失敗。", Toast.LENGTH_LONG).show();
        }
    }
}
