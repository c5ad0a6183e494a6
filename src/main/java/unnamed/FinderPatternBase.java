/*
 * Base for a one-dimensional reader that holds per-instance scratch arrays and static helpers for
 * four-element count arrays: a ratio test on a pattern, and two adjustments that move one count up
 * or down by score.
 */
package unnamed;

import com.google.zxing.oned.OneDReader;

public abstract class FinderPatternBase extends OneDReader {
    public final int[] stateCounts = new int[4];
    public final int[] crossCheckStates = new int[8];
    public final float[] distances = new float[4];
    public final float[] scores = new float[4];
    /**
     * Half the cross-check length, so four entries each.
     */
    public final int[] startCounts = new int[crossCheckStates.length / 2];
    public final int[] endCounts = new int[crossCheckStates.length / 2];

    /**
     * Passes when the first two counts make up between 0.7916667 and 0.89285713 of the first four
     * and the largest count is under ten times the smallest. [10, 9, 2, 2] gives 19/23 ≈ 0.826 and
     * 10 < 20, so true; [10, 9, 2, 1] fails the second test.
     */
    public static boolean isFinderRatio(final int[] array) {
        final float n = (float)(array[0] + array[1]) / (array[2] + (float)(array[0] + array[1]) + array[3]);
        if (n >= 0.7916667f && n <= 0.89285713f) {
            int i = Integer.MIN_VALUE;
            int n2 = Integer.MAX_VALUE;
            for (int length = array.length, j = 0; j < length; ++j) {
                if (array[j] > i) {
                    i = array[j];
                }
                if (array[j] < n2) {
                    n2 = array[j];
                }
            }
            if (i < 10 * n2) {
                return true;
            }
        }
        return false;
    }

    /**
     * Increments the count whose score is highest, the first one on ties; scores are read only for
     * indexes below array.length.
     */
    public static void incrementMaxScore(final int[] array, final float[] array2) {
        float n = array2[0];
        int n2 = 0;
        for (int i = 1; i < array.length; ++i) {
            if (array2[i] > n) {
                n = array2[i];
                n2 = i;
            }
        }
        ++array[n2];
    }

    /**
     * Decrements the count whose score is lowest, the first one on ties.
     */
    public static void decrementMinScore(final int[] array, final float[] array2) {
        float n = array2[0];
        int n2 = 0;
        for (int i = 1; i < array.length; ++i) {
            if (array2[i] < n) {
                n = array2[i];
                n2 = i;
            }
        }
        --array[n2];
    }

}
