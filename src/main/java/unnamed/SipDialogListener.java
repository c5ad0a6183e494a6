/*
 * Click handler of the reconnect dialog on the SIP chat screen. It runs the base class's click
 * handling first and then acts on the mode fixed at construction.
 */
package unnamed;

import android.view.View;

import com.lanrovo.driver.activity.SipActivity;
import com.lanrovo.driver.service.LinphoneService;

/**
 * The choice shown when the chat channel dropped: mode 1 connects again, mode 2 leaves the chat.
 */
public final class SipDialogListener extends TaggedClickListener {
    public final SipActivity activity;
    public final byte mode;

    public SipDialogListener(SipActivity activity, byte mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final void onClick(View view) {
        super.onClick(view);
        if (this.mode == 1) {
            LinphoneService service = LinphoneService.instance;
            // Without a running service nothing is restarted, and the activity stays open.
            if (service != null) {
                // The job extras are set before startCore, so they are in place when the core
                // starts.
                service.extras = this.activity.jobExtras;
                service.startCore();
                // Any earlier reader is stopped before the new one replaces it, so only one reader
                // waits on the channel at a time.
                if (this.activity.socketReader != null) {
                    this.activity.socketReader.stop();
                }
                this.activity.socketReader = new SocketReader(this.activity);
                this.activity.socketReader.start();
            }
            return;
        }
        this.activity.finish();
    }
}
