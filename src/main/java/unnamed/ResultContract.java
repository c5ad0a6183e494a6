/*
 * createIntent passes the input through as the Intent to start, so the input must be an Intent;
 * parseResult pairs the returned Intent and result code in a new ActivityResult.
 */
package unnamed;

import android.content.Intent;

/**
 * Activity-result contracts by kind; kind 1 starts the given intent and gives its ActivityResult.
 */
public final class ResultContract extends AppUtils2 {
    public final byte kind;

    public ResultContract(byte kind) {
        this.kind = kind;
    }

    @Override
    public final Intent createIntent(ActivityBase context, Object input) {
        return (Intent) input;
    }

    @Override
    public final Object parseResult(Intent intent, int resultCode) {
        return new ActivityResult(intent, resultCode);
    }
}
