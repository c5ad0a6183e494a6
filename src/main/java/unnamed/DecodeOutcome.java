/*
 * Two mutable public fields; either may be null until assigned.
 */
package unnamed;

import com.google.zxing.Result;

/**
 * A decoded barcode with the frame it was read from.
 */
public final class DecodeOutcome {
    public Result result;
    public PreviewFrame frame;
}
