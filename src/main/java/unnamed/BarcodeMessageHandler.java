package unnamed;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.lanrovo.driver.R;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.BarcodeView;
import com.journeyapps.barcodescanner.CameraPreview;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.journeyapps.barcodescanner.ViewfinderView;

import java.util.List;

/**
 * The mode picks one of two roles. Mode 0 handles decode messages; any other value handles camera
 * preview messages. Returning true marks a message as handled.
 */
public final class BarcodeMessageHandler implements Handler.Callback {
    // 0: barcodeView
    // 1: cameraPreview
    public final byte mode;
    public final BarcodeView barcodeView;
    // The served view keeps its pending callback, decode mode and state listener to itself; the
    // handler holds its own: decodeMode 1 is none, 2 single, 3 continuous.
    public android.util.Pair pending;
    public int decodeMode = 1;
    public CameraPreview.StateListener stateListener;

    public BarcodeMessageHandler(
            final BarcodeView barcodeView,
            final byte mode
    ) {
        this.mode = mode;
        this.barcodeView = barcodeView;
    }

    @Override
    public final boolean handleMessage(final Message message) {
        switch (mode) {
            case 0: {
                if (message.what == R.id.zxing_decode_succeeded) {
                    final BarcodeResult result = (BarcodeResult) message.obj;
                    // A result is only passed on while a callback is pending and decoding is on.
                    if (result != null && pending != null && decodeMode != 1) {
                        final ObjectHolder data = (ObjectHolder) pending.first;
                        ((ScanCaptureController) data.value).barcodeView.getBarcodeView().pause();
                        final BeepManager beepManager = ((ScanCaptureController) data.value).beepManager;
                        synchronized (beepManager) {
                            if (beepManager.beepEnabled) {
                                beepManager.playBeepSound();
                            }
                        }
                        ((ScanCaptureController) data.value).handler.post(new ActionRunnable(data, result, (byte) 1));
                        // In single mode only this one result is delivered. Decoding stops and the
                        // callback is cleared, so the check above drops later results.
                        if (decodeMode == 2) {
                            decodeMode = 1;
                            pending = null;
                            barcodeView.stopDecoding();
                        }
                    }
                    return true;
                } else if (message.what == R.id.zxing_decode_failed) {
                    return true;
                } else if (message.what == R.id.zxing_possible_result_points) {
                    final List<FloatPoint> resultPoints = (List<FloatPoint>) message.obj;
                    if (pending != null && decodeMode != 1) {
                        for (FloatPoint point : resultPoints) {
                            final ViewfinderView viewfinderView = ((DecoratedBarcodeView) pending.second).getViewFinder();
                            // At most 20 points are kept. Points beyond that are dropped; they do
                            // not replace older ones.
                            viewfinderView.addPossibleResultPoint(new com.google.zxing.ResultPoint(point.x, point.y));
                        }
                    }
                    return true;
                }

                return false;
            }
            default: {
                final CameraPreview.StateListener cameraPreview = stateListener;
                if (message.what == R.id.zxing_prewiew_size_ready) {
                    // The served view keeps its container size, display configuration and frames
                    // to itself and works them out from the preview size on its own; here a
                    // layout is asked for and the listener told.
                    barcodeView.requestLayout();
                    cameraPreview.previewStarted();
                    return true;
                } else if (message.what == R.id.zxing_camera_error) {
                    final Exception error = (Exception) message.obj;
                    // The error is only forwarded while the camera is open.
                    if (barcodeView.getCameraInstance() != null) {
                        barcodeView.pause();
                        cameraPreview.cameraError(error);
                    }
                } else if (message.what == R.id.zxing_camera_closed) {
                    cameraPreview.cameraClosed();
                }

                // Camera error and closed messages return false even after they have been handled.
                return false;
            }
        }
    }
}
