/*
 * Immutable record of what the Aztec locator hands to decoding: the sampled bit grid, the corner
 * points, the symbol's size class, its block and layer counts, and the correction count. The
 * matrix and the array are kept by reference, not copied, so later changes to them show through.
 */
package unnamed;

import com.google.zxing.common.BitMatrix;

/**
 * What the Aztec locator found: the sampled symbol, its corner points, whether it is compact,
 * its data block and layer counts, and how many mode-message errors were corrected.
 */
public final class AztecScanResult {
    public final BitMatrix bits;
    public final FloatPoint[] points;
    public final boolean compact;
    public final int nbDatablocks;
    public final int nbLayers;
    public final int errorsCorrected;

    public AztecScanResult(BitMatrix bits, FloatPoint[] points, boolean compact, int nbDatablocks, int nbLayers, int errorsCorrected) {
        this.bits = bits;
        this.points = points;
        this.compact = compact;
        this.nbDatablocks = nbDatablocks;
        this.nbLayers = nbLayers;
        this.errorsCorrected = errorsCorrected;
    }
}
