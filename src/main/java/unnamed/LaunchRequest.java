/*
 * Pairs an intent with the request code it is started under, so its result can be matched back to
 * it.
 */
package unnamed;

import android.content.Intent;

/**
 * An activity start queued through SipBaseActivity.launchIntent: the intent and the request code
 * that its result comes back with.
 */
public final class LaunchRequest {
    public final Intent intent;
    public final int requestCode;

    public LaunchRequest(Intent intent, int requestCode) {
        this.intent = intent;
        this.requestCode = requestCode;
    }
}
