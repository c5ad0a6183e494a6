/*
 * Holds the scanner's camera state. Only setEnabled has logic, and it switches the torch through
 * the camera parameters.
 */
package unnamed;

import android.hardware.Camera;

import java.util.List;

/**
 * The scanner's open camera: whether its preview runs, the callback that receives preview
 * frames, and the torch.
 */
public final class ProtocolCodec {
    public Camera camera;
    public boolean previewing;
    public final PreviewFrameCallback previewCallback = new PreviewFrameCallback();

    /**
     * Turns the torch on or off, where the camera offers torch mode.
     */
    public final void setEnabled(boolean on) {
        Camera camera = this.camera;
        // With no camera open, the call does nothing.
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        List<String> modes = parameters.getSupportedFlashModes();
        String mode = on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF;
        // A null mode list means no flash support. The mode is set only when it is supported and
        // differs from the current one, which avoids a needless setParameters call.
        if (modes != null && modes.contains(mode) && !mode.equals(parameters.getFlashMode())) {
            parameters.setFlashMode(mode);
            camera.setParameters(parameters);
        }
    }
}
