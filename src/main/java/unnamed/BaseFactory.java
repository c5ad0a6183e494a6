/*
 * Decoding helper that wraps a frame's luminance in a hybrid-binarized BinaryBitmap for the shared
 * MultiFormatReader. It also gathers result points into a list as they are dispatched. createImage
 * always delegates to createLoader, which a subclass can override to change the binarizer.
 */
package unnamed;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.common.HybridBinarizer;

import java.util.ArrayList;

/**
 * Decoder of the scanner's worker thread: turns a frame's luminance into a binary image for its
 * reader and collects the possible result points reported while decoding.
 */
public class BaseFactory {
    public final MultiFormatReader reader;
    public final ArrayList<FloatPoint> resultPoints = new ArrayList<>();

    public BaseFactory(MultiFormatReader reader) {
        this.reader = reader;
    }

    public BinaryBitmap createLoader(LuminanceSource source) {
        return new BinaryBitmap(new HybridBinarizer(source));
    }

    public final BinaryBitmap createImage(LuminanceSource source) {
        return createLoader(source);
    }

    public final void dispatch(FloatPoint point) {
        // Points build up across frames, because nothing here clears the list.
        this.resultPoints.add(point);
    }
}
