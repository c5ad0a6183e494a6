/*
 * Runnable that shows a titled notice with one confirm button on a SipBaseActivity.
 */
package unnamed;

import com.lanrovo.driver.R;

/**
 * Mode 1 shows a titled notice with a 確定 button as the activity's notice.
 */
public final class NoticeRunnable implements Runnable {
    public final byte mode;
    public final SipBaseActivity activity;
    public final String title;
    public final String message;

    public NoticeRunnable(SipBaseActivity activity, String title, String message, byte mode) {
        this.mode = mode;
        this.activity = activity;
        this.title = title;
        this.message = message;
    }

    @Override
    public final void run() {
        // Every mode takes the default branch; a finishing activity shows nothing, and no listener
        // is attached.
        switch (this.mode) {
            default:
                if (!this.activity.isFinishing()) {
                    this.activity.startSession(R.drawable.notification_logo2, this.title, this.message, "確定", null, null, null);
                }
        }
    }
}
