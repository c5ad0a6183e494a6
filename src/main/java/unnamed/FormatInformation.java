/*
 * Recovers the error-correction and mask bits of a QR code by comparing the two read copies of the
 * format block against all 32 valid blocks.
 */
package unnamed;

/**
 * The 15-bit format block of a QR code: 2 bits of error-correction level and 3 of data mask,
 * with a BCH(15,5) check, masked with 0x5412.
 */
public final class FormatInformation {
    public final int errorCorrectionBits;
    public final byte dataMask;

    public FormatInformation(int formatInfo) {
        // The 5 data bits split into the two high bits and the three low bits: 21 (10101) gives
        // level bits 2 and mask 5.
        this.errorCorrectionBits = (formatInfo >> 3) & 0x03;
        this.dataMask = (byte) (formatInfo & 0x07);
    }

    /**
     * Matches both read copies against every masked block; the closest within 3 bits wins, else
     * null.
     */
    public static FormatInformation decode(int maskedBits1, int maskedBits2) {
        int bestDifference = Integer.MAX_VALUE;
        int bestFormatInfo = 0;
        for (int data = 0; data < 32; data++) {
            // Long division by 0x537 over GF(2) leaves a 10-bit remainder, which is the check.
            // Data 0 gives check 0 and block 0x5412.
            int check = data << 10;
            for (int bit = 14; bit >= 10; bit--) {
                if ((check & (1 << bit)) != 0) {
                    check ^= 0x537 << (bit - 10);
                }
            }
            int block = ((data << 10) | check) ^ 0x5412;
            // An exact match with either copy returns at once.
            if (block == maskedBits1 || block == maskedBits2) {
                return new FormatInformation(data);
            }
            int difference = Math.min(Integer.bitCount(block ^ maskedBits1), Integer.bitCount(block ^ maskedBits2));
            // The strict less-than keeps the lowest data value when two blocks tie.
            if (difference < bestDifference) {
                bestDifference = difference;
                bestFormatInfo = data;
            }
        }
        // When even the nearest block differs from both copies in more than 3 bits, the result is
        // null.
        return bestDifference <= 3 ? new FormatInformation(bestFormatInfo) : null;
    }
}
