/*
 * Sends a scan result back from the scan screen: the controller held in data.value sets RESULT_OK
 * with an intent built from the result, and is then paused.
 */
package unnamed;

import android.app.Activity;

import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.CaptureManager;

/**
 * Returns a scan result to the activity that started the scan, then closes the scan screen.
 */
public final class ActionRunnable implements Runnable {
    public final ObjectHolder data;
    public final BarcodeResult result;
    public final byte mode;

    public ActionRunnable(ObjectHolder data, BarcodeResult result, byte mode) {
        this.data = data;
        this.result = result;
        this.mode = mode;
    }

    @Override
    public final void run() {
        // data.value has to hold a ScanCaptureController, or this cast throws.
        ScanCaptureController controller = (ScanCaptureController) this.data.value;
        controller.activity.setResult(Activity.RESULT_OK, CaptureManager.resultIntent(this.result, null));
        // The result is set first and the controller paused after.
        controller.pause();
    }
}
