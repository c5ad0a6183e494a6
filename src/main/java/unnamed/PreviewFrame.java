/*
 * Plain data holder passed as a message object. The producer sets its fields and the decoder side
 * reads them.
 */
package unnamed;

import android.graphics.Rect;

/**
 * One preview frame sent to the decoder thread: its bytes, the camera's rotation in degrees,
 * whether the image is mirrored, and the area to decode.
 */
public final class PreviewFrame {
    public ImageBytes data;
    public int rotation;
    public boolean mirrored;
    public Rect cropRect;
}
