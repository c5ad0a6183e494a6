/*
 * Every mode takes the default branch: run blanks lastCmdText of the current
 * BusterSetupActivity.instance and does nothing when that instance or its view is null.
 */
package unnamed;

import com.lanrovo.driver.meter.BusterSetupActivity;

/**
 * Mode 0 runs on the UI thread when the meter link enters a state other than connected or
 * disconnected: the last meter command shown on the setup screen is cleared, since it may be
 * stale.
 */
public final class ResetRunnable implements Runnable {
    public final byte mode;

    public ResetRunnable(byte mode) {
        this.mode = mode;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            default:
                BusterSetupActivity setup = BusterSetupActivity.instance;
                if (setup != null && setup.lastCmdText != null) {
                    setup.lastCmdText.setText("");
                }
        }
    }
}
