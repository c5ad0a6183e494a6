/*
 * Runnable carrying a message to show either as an activity notice or as a long toast, chosen by
 * mode.
 */
package unnamed;

import android.widget.Toast;

import com.lanrovo.driver.R;

/**
 * Shows a message on the UI thread. Mode 0 opens it as the activity's notice with a 確定 button
 * (its listener, if any, runs after the notice closes); mode 5 is the location service's toast.
 */
public final class MessageTask implements Runnable {
    public final byte mode;
    public final Object owner;
    public final String message;
    public final ClickActionListener2 listener;

    /**
     * Use with mode 0; that branch casts owner to SipBaseActivity.
     */
    public MessageTask(SipBaseActivity activity, String message, ClickActionListener2 listener, byte mode) {
        this.mode = mode;
        this.owner = activity;
        this.message = message;
        this.listener = listener;
    }

    /**
     * Use with a non-zero mode; listener is null here, and mode 0 with this owner would fail the
     * activity cast.
     */
    public MessageTask(LocationChangeTask task, String message, byte mode) {
        this.mode = mode;
        this.owner = task;
        this.message = message;
        this.listener = null;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                SipBaseActivity activity = (SipBaseActivity) this.owner;
                // A finishing activity gets no notice, and the listener then never runs.
                if (!activity.isFinishing()) {
                    activity.startSession(R.drawable.notification_logo2, "通知", this.message, "確定", null, this.listener, null);
                }
                return;
            }
            default:
                // Every mode other than 0 lands here and shows the toast with the task's context.
                Toast.makeText(((LocationChangeTask) this.owner).context, this.message, Toast.LENGTH_LONG).show();
        }
    }
}
