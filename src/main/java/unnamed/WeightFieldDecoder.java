/*
 * Abstract expanded-barcode decoder that reads a weight from the bit stream. The subclass writes
 * the AI for that weight, and the weight is then written zero-padded to six digits.
 */
package unnamed;

import com.google.zxing.common.BitArray;

/**
 * Expanded-barcode decoder for a GTIN followed by a weight: subclasses name the weight's AI and
 * read what follows it.
 */
public abstract class WeightFieldDecoder extends GtinEncoder {

    public WeightFieldDecoder(BitArray information) {
        super(information);
    }

    public abstract String decode() throws PreallocatedException;

    public abstract void appendWeightAi(StringBuilder sb, int weight);

    /**
     * Reads weightSize bits at currentPos, lets the subclass write the AI, then appends the
     * weight as six digits.
     */
    public final void appendWeightField(StringBuilder sb, int currentPos, int weightSize) {
        // The full value goes to appendWeightAi, but only the part below 100000 is printed.
        int originalWeight = DigitHelper.readNumber(currentPos, weightSize, (BitArray) this.host);
        appendWeightAi(sb, originalWeight);
        int weight = originalWeight % 100000;
        int divisor = 100000;
        // Appends one leading '0' for each divisor from 100000 down to 10 that exceeds the weight.
        // For 123 that is three zeros, giving 000123; a weight of 0 gives 000000.
        for (int i = 0; i < 5; i++) {
            if (weight / divisor == 0) {
                sb.append('0');
            }
            divisor /= 10;
        }
        sb.append(weight);
    }
}
