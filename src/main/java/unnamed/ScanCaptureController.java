/*
 * Drives a barcode capture screen around a CaptureActivity and its DecoratedBarcodeView. The
 * constructor registers a state listener on the camera view. It also creates the handler, an
 * inactivity timer whose timeout task refers back to this controller, and a beep manager. pause
 * stops the camera and cancels the timer. If the camera was still open, pause marks the result as
 * handled; otherwise it finishes the activity. showErrorDialog needs the activity to be still
 * running and neither destroyed nor resultHandled set. So an error arriving after pause is not
 * shown.
 */
package unnamed;

import android.app.AlertDialog;
import android.os.Handler;

import com.lanrovo.driver.R;
import com.journeyapps.barcodescanner.CaptureActivity;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

public final class ScanCaptureController {
    public static final int NONE = 0;

    public final CaptureActivity activity;

    public final DecoratedBarcodeView barcodeView;
    public final AutoHideState inactivityTimer;
    public boolean continuous = true;
    public int cameraIndex = -1;
    public boolean destroyed = false;
    public boolean resultHandled = false;

    public final Handler handler;
    public final BeepManager beepManager;
    public final ByteAccumulator resumer = new ByteAccumulator(this, (byte) 12);

    public boolean scannerPaused = false;

    public String resultText = "";

    public boolean askedOnce;

    public ScanCaptureController(CaptureActivity captureActivity, DecoratedBarcodeView decoratedBarcodeView) {
        ScanCallback callback = new ScanCallback(this, (byte) 1);
        this.askedOnce = false;
        this.activity = captureActivity;
        this.barcodeView = decoratedBarcodeView;
        decoratedBarcodeView.getBarcodeView().addStateListener(callback);
        this.handler = new Handler();
        this.inactivityTimer = new AutoHideState(captureActivity, new TimeoutTask(this, (byte) 0));
        this.beepManager = new BeepManager(captureActivity);
    }

    public final void pause() {
        boolean z;
        DecoratedBarcodeView decoratedBarcodeView = this.barcodeView;
        // The camera state is read before the camera's pause() is called, so the branch reflects
        // whether it was open when pause was requested.
        if (decoratedBarcodeView.getBarcodeView().isCameraClosed()) {
            z = false;
        } else {
            z = true;
        }
        if (z) {
            this.resultHandled = true;
        } else {
            this.activity.finish();
        }
        decoratedBarcodeView.getBarcodeView().pause();
        this.inactivityTimer.cancel();
    }

    public final void showErrorDialog(String message) {
        String str;
        CaptureActivity captureActivity = this.activity;
        if (!captureActivity.isFinishing() && !this.destroyed && !this.resultHandled) {
            // An empty message falls back to the zxing camera-framework-bug string resource.
            if (message.isEmpty()) {
                str = captureActivity.getString(R.string.zxing_msg_camera_framework_bug);
            } else {
                str = message;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(captureActivity);
            builder.setTitle(captureActivity.getString(R.string.zxing_app_name));
            builder.setMessage(str);
            // Both the OK button and cancelling the dialog go to listeners that receive this
            // controller.
            builder.setPositiveButton(R.string.zxing_button_ok, new FinishOnClickListener2(this));
            builder.setOnCancelListener(new DialogCancelListener(this));
            builder.show();
        }
    }
}
