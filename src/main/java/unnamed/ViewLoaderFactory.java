package unnamed;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.InvertedLuminanceSource;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.common.HybridBinarizer;

public final class ViewLoaderFactory extends BaseFactory {
    @Override
    public final BinaryBitmap createLoader(final LuminanceSource source) {
        // The source is inverted, so light codes on a dark background are read.
        return new BinaryBitmap(new HybridBinarizer(new InvertedLuminanceSource(source)));
    }

    public ViewLoaderFactory(final MultiFormatReader config) {
        super(config);
    }
}
