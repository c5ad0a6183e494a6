/*
 * Answers each request as cancelled right away; a launcher whose key has no request code in the
 * registry gets no result at all.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.lanrovo.driver.service.Tcpservice;

import org.json.JSONObject;

/**
 * Stand-in for the card-payment (NFC) vendor's requester, which no registry serves. It reaches no
 * terminal: each request is logged and answered at once, through the launcher's own result path,
 * as declined and unpaid (RESULT_CANCELED, no data).
 */
public final class PaymentRequester {
    public final Context context;

    public PaymentRequester(Context context) {
        this.context = context;
    }

    public final void request(DeferredLaunch launcher, JSONObject request, String title) {
        Tcpservice.logError(title, String.valueOf(request));
        Integer requestCode = launcher.registry.keyToRequestCode.get(launcher.key);
        if (requestCode != null) {
            launcher.registry.dispatchResult(requestCode, Activity.RESULT_CANCELED, null);
        }
    }
}
