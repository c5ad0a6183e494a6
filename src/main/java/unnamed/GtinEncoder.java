/*
 * Builds a GTIN string that starts with "(01)" and a 9, from bits held by the DigitHelper target.
 * Four 10-bit groups become three-digit blocks, and a check digit computed over the thirteen
 * digits after the prefix ends the string.
 */
package unnamed;

import com.google.zxing.common.BitArray;

public abstract class GtinEncoder extends ReceiverHelper {

    public final void appendAiPrefix(StringBuilder builder, int offset) {
        builder.append("(01)");
        int start = builder.length();

        builder.append('9');
        this.appendCheckDigit(builder, offset, start);

    }

    public final void appendCheckDigit(final StringBuilder builder, int offset, final int start) {
        int sum = 0;
        for (int group = 0; group < 4; ++group) {
            int digits = DigitHelper.readNumber(offset + group * 10, 10, (BitArray) ((DigitHelper) this.target).value);
            // Pads each group to three digits: 7 becomes 007 and 42 becomes 042.
            if (digits / 100 == 0) {
                builder.append('0');
            }

            if (digits / 10 == 0) {
                builder.append('0');
            }

            builder.append(digits);
        }

        // Weights the 13 digits after start as 3,1,3,1… from the first. The check is 10 minus (sum
        // mod 10), with 10 mapped to 0: a sum of 47 gives 3, and a sum of 50 gives 0.
        for (int pos = 0; pos < 13; pos++) {
            int digit = builder.charAt(pos + start) - 48;
            // even positions carry a weight of 3
            if ((pos & 1) == 0) {
                digit *= 3;
            }
            sum += digit;
        }
        int check = (10 - sum % 10);
        builder.append(check != 10 ? check : 0);

    }

    public GtinEncoder(BitArray src) {
        super(src);
    }
}
