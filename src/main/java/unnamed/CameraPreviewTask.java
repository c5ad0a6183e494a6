/*
 * Requests a single camera preview frame in two hops: mode 0 checks that the host is running and
 * re-enqueues this task as mode 1 on the host's session, and mode 1 then hands the callback holder
 * to the codec's preview callback and registers it for one frame.
 */
package unnamed;

import android.hardware.Camera;
import android.util.Log;

public final class CameraPreviewTask implements Runnable {
    public final byte mode;
    public final ServiceState host;
    public final ByteAccumulator callback;

    public CameraPreviewTask(ServiceState host, ByteAccumulator callback, byte mode) {
        this.mode = mode;
        this.host = host;
        this.callback = callback;
    }

    @Override
    public final void run() {
        byte mode = this.mode;
        ByteAccumulator callbackHolder = this.callback;
        ServiceState scanCamera = this.host;
        switch (mode) {
            case 0:
                if (!scanCamera.running) {
                    Log.d("ha", "Camera is closed, not requesting preview");
                    return;
                } else {
                    // Hand the preview request over to the camera thread
                    scanCamera.session.enqueue(new CameraPreviewTask(scanCamera, callbackHolder, (byte) 1));
                    return;
                }
            default:
                ProtocolCodec protocolCodec = scanCamera.codec;
                Camera camera = protocolCodec.camera;
                // A null camera or a stopped preview drops the request silently;
                // setOneShotPreviewCallback delivers at most one frame, so each run of mode 1 asks
                // for one frame only.
                if (camera != null && protocolCodec.previewing) {
                    PreviewFrameCallback frameCallback = protocolCodec.previewCallback;
                    frameCallback.callback = callbackHolder;
                    camera.setOneShotPreviewCallback(frameCallback);
                    return;
                }
                return;
        }
    }
}
