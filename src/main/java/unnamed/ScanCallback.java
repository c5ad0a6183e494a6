/*
 * Reacts to camera preview state on the scan screen, where only camera errors and closing matter
 * and the other preview events are ignored. It reads the controller's resultHandled flag and
 * activity.
 */
package unnamed;

import com.journeyapps.barcodescanner.CameraPreview;

/**
 * Camera state listener of the scan screen: a camera error shows the error dialog, and a closed
 * camera finishes the screen once a result was handled.
 */
public final class ScanCallback implements CameraPreview.StateListener {
    public final ScanCaptureController controller;
    public final byte mode;

    public ScanCallback(ScanCaptureController controller, byte mode) {
        this.controller = controller;
        this.mode = mode;
    }

    @Override
    public final void previewSized() {
    }

    @Override
    public final void previewStarted() {
    }

    @Override
    public final void previewStopped() {
    }

    @Override
    public final void cameraError(Exception error) {
        this.controller.showErrorDialog("");
    }

    @Override
    public final void cameraClosed() {
        // Closing the camera finishes the activity only after a result was handled; otherwise the
        // screen stays open.
        if (this.controller.resultHandled) {
            this.controller.activity.finish();
        }
    }
}
