/*
 * Decodes an 84-bit field into text with an identifier prefix, a weight field built from bits 48
 * to 67, and an optional packed date. The date is split into two-digit year, month and day under
 * the date identifier given at construction.
 */
package unnamed;

import com.google.zxing.common.BitArray;

public final class RocDateField extends WeightFieldDecoder {

    public final String dateAi;

    public final String weightAiPrefix;

    public RocDateField(BitArray encoderConfig, String weightAiPrefix, String dateAi) {
        super(encoderConfig);
        this.dateAi = dateAi;
        this.weightAiPrefix = weightAiPrefix;
    }

    @Override
    public final String decode() throws PreallocatedException {
        // Any bit length other than 84 is rejected with the shared preallocated exception.
        if (((BitArray) this.host).getSize() != 84) {
            throw PreallocatedException.getInstance();
        }
        StringBuilder sb = new StringBuilder();
        appendAiPrefix(sb, 8);
        appendWeightField(sb, 48, 20);
        DigitHelper digitHelper = (DigitHelper) this.target;
        // Offset 68 with width 16 runs exactly to the end of the 84 bits checked above.
        int packedDate = DigitHelper.readNumber(68, 16, (BitArray) digitHelper.value);
        // 38400 marks an absent date; otherwise the value is (year * 12 + month - 1) * 32 + day
        if (packedDate != 38400) {
            sb.append('(');
            sb.append(this.dateAi);
            sb.append(')');
            // Example: 3343 gives day 3343 % 32 = 15 and months 104, so month is 104 % 12 + 1 = 9
            // and year is 104 / 12 = 8. The output is "(" + dateAi + ")080915".
            int day = packedDate % 32;
            int totalMonths = packedDate / 32;
            int month = (totalMonths % 12) + 1;
            int year = totalMonths / 12;
            // Each part is padded to two digits only when it is below 10. A year of 100 or more is
            // printed with all its digits.
            if ((year / 10) == 0) {
                sb.append('0');
            }
            sb.append(year);
            if ((month / 10) == 0) {
                sb.append('0');
            }
            sb.append(month);
            if ((day / 10) == 0) {
                sb.append('0');
            }
            sb.append(day);
        }
        return sb.toString();
    }

    @Override
    public final void appendWeightAi(StringBuilder sb, int weight) {
        sb.append('(');
        sb.append(this.weightAiPrefix);
        // Only the digits of weight from 100000 upward go into the identifier, e.g. 312345 adds
        // "3" after the prefix.
        sb.append(weight / 100000);
        sb.append(')');
    }
}
