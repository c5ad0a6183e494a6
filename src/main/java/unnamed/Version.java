/*
 * Keeps one shared Version per number from 1 to 40 and looks them up by number. It recovers a
 * version from read version bits by building every valid block for versions 7 to 40 and picking
 * the closest one. characterCountBits sizes a segment's count field from the version's band and
 * the mode.
 */
package unnamed;

/**
 * A QR code version, 1 to 40. Versions 7 and up carry an 18-bit version block: the 6-bit number
 * followed by a BCH(18,6) check.
 */
public final class Version {
    /**
     * The index is the number minus one. The static block fills it once, so forNumber always
     * returns the same instance for a given number.
     */
    public static final Version[] VERSIONS = new Version[40];

    static {
        for (int i = 0; i < 40; i++) {
            VERSIONS[i] = new Version(i + 1);
        }
    }

    public final int number;

    public Version(int number) {
        this.number = number;
    }

    public static Version forNumber(int number) {
        if (number < 1 || number > 40) {
            throw new IllegalArgumentException();
        }
        return VERSIONS[number - 1];
    }

    /**
     * The version whose block is within 3 bits of versionBits, or null.
     */
    public static Version fromBits(int versionBits) {
        int bestDifference = Integer.MAX_VALUE;
        int bestVersion = 0;
        for (int number = 7; number <= 40; number++) {
            // Puts the 6-bit number in bits 17 to 12. Each set bit there XORs the generator 0x1F25
            // in at that position, which leaves the 12-bit remainder in bits 11 to 0.
            int check = number << 12;
            for (int bit = 17; bit >= 12; bit--) {
                if ((check & (1 << bit)) != 0) {
                    check ^= 0x1F25 << (bit - 12);
                }
            }
            int block = (number << 12) | check;
            if (block == versionBits) {
                return forNumber(number);
            }
            // This is the Hamming distance to the read bits. On a tie the lower version is kept,
            // because only a strictly smaller difference replaces it.
            int difference = Integer.bitCount(block ^ versionBits);
            if (difference < bestDifference) {
                bestDifference = difference;
                bestVersion = number;
            }
        }
        // More than 3 differing bits gives null. Versions 1 to 6 are never returned.
        return bestDifference <= 3 ? forNumber(bestVersion) : null;
    }

    /**
     * Bits of a segment's character count in the given mode: 8-16 at versions 1-9, 10-16 at
     * 10-26 and 12-16 at 27-40.
     */
    public final int characterCountBits(com.google.zxing.qrcode.decoder.Mode mode) {
        // Band 0 covers versions 1-9, band 1 covers 10-26 and band 2 covers 27-40. For example,
        // version 10 in numeric mode takes index 1 and returns 12; any mode not listed gives 0.
        int range = this.number <= 9 ? 0 : this.number <= 26 ? 1 : 2;
        switch (mode) {
            case NUMERIC:
                return new int[]{10, 12, 14}[range];
            case ALPHANUMERIC:
                return new int[]{9, 11, 13}[range];
            case BYTE:
                return new int[]{8, 16, 16}[range];
            case KANJI:
                return new int[]{8, 10, 12}[range];
            default:
                return 0;
        }
    }

    @Override
    public final String toString() {
        return String.valueOf(this.number);
    }
}
