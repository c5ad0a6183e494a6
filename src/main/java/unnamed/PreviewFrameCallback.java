/*
 * Camera preview callback that wraps each frame's bytes with the preview size and queues them for
 * decoding. callback.payload must be the WorkerController whose lock and running flag control
 * delivery.
 */
package unnamed;

import android.hardware.Camera;

import com.lanrovo.driver.R;

/**
 * One-shot preview callback: hands each frame to the decoder thread behind callback, or reports
 * a failed preview when the frame has no size.
 */
public final class PreviewFrameCallback implements Camera.PreviewCallback {
    public ByteAccumulator callback;

    @Override
    public final void onPreviewFrame(byte[] data, Camera camera) {
        ByteAccumulator callback = this.callback;
        // Without a receiver, frames are dropped silently.
        if (callback == null) {
            return;
        }
        Camera.Size size = camera.getParameters().getPreviewSize();
        if (data == null || size == null) {
            callback.notifyPreviewFailed();
            return;
        }
        PreviewFrame frame = new PreviewFrame();
        frame.data = new ImageBytes(data, size.width, size.height);
        WorkerController controller = (WorkerController) callback.payload;
        // Checking running under the lock means no decode message is queued after the worker has
        // stopped.
        synchronized (controller.lock) {
            if (controller.running) {
                controller.workerHandler.obtainMessage(R.id.zxing_decode, frame).sendToTarget();
            }
        }
    }
}
