/*
 * Turns a launch request into its intent and remembers the request's code, then pairs the returned
 * intent and result code with that code.
 */
package unnamed;

import android.content.Intent;

public final class IntentResultContract extends AppUtils2 {
    public int requestCode;

    @Override
    public final Intent createIntent(final ActivityBase context, final Object input) {
        LaunchRequest intentResult = (LaunchRequest) input;
        // parseResult reads this field later, so each launch must pass through createIntent first.
        requestCode = intentResult.requestCode;
        return intentResult.intent;
    }

    @Override
    public final Object parseResult(final Intent intent, final int resultCode) {
        return new ResultPacket(new ActivityResult(intent, resultCode), requestCode);
    }
}
