package unnamed;

/**
 * Each row holds the lengths of eight runs of equal bits from SYMBOL_TABLE[i], lowest run in column
 * 7, each divided by 17.
 */
public abstract class GlyphWeightTable {
    public static final float[][] weightTable;

    static {
        float[][] data = new float[2787][8];

        int i = 0;
        while (i < 2787) {
            int pattern = com.google.zxing.pdf417.PDF417Common.SYMBOL_TABLE[i];
            int lastBit = pattern & 1;
            int j = 0;
            while (j < 8) {
                int count = 0;
                int bit;
                // count the run of equal low bits
                while (true) {
                    bit = pattern & 1;
                    if (bit != lastBit)
                        break;
                    ++count;
                    pattern >>= 1;
                }
                // A row whose eight runs cover 17 bits sums to 1.
                data[i][(7 - j)] = ((float) count / 17f);
                lastBit = bit;
                ++j;
            }
            ++i;
        }
        weightTable = data;
    }

}
