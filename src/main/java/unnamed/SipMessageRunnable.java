/*
 * Wraps one of two SipActivity calls in a Runnable, so it can be posted to the activity's thread
 * with its argument bound in advance.
 */
package unnamed;

import com.lanrovo.driver.activity.SipActivity;

/**
 * Runs a SipActivity call on its thread: mode 0 startSipCall(value), mode 1
 * showCancelButton(value).
 */
public final class SipMessageRunnable implements Runnable {
    public final SipActivity activity;
    public final Object value;
    public final byte mode;

    public SipMessageRunnable(SipActivity activity, Object value, byte mode) {
        this.activity = activity;
        this.value = value;
        this.mode = mode;
    }

    @Override
    public final void run() {
        if (this.mode == 0) {
            // String.valueOf turns a null value into the text "null" instead of throwing, for both
            // calls.
            this.activity.startSipCall(String.valueOf(this.value));
        } else {
            this.activity.showCancelButton(String.valueOf(this.value));
        }
    }
}
