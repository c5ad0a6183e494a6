package unnamed;

import android.content.Intent;

public final class IntentResultContract extends JsonParser {
    public int requestCode;

    @Override
    public final Intent createIntent(final ActivityBase context, final Object input) {
        IntentResult intentResult = (IntentResult) input;
        // requestCode is saved here and attached in parseResult, so one instance must not serve
        // two launches that overlap.
        requestCode = intentResult.requestCode;
        return intentResult.intent;
    }

    @Override
    public final Object parseResult(final Intent intent, final int resultCode) {
        return new RequestResult(new ActivityResultData(intent, resultCode), requestCode);
    }
}
