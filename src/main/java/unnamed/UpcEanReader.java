/*
 * Decodes one-dimensional UPC/EAN barcodes row by row. decodeRow samples rows that alternate
 * around the image's middle and tries each one forwards and reversed. For each attempt,
 * findStartGuardPattern locates a bar-space-bar guard with a white margin before it. The
 * subclass's decodeMiddle then reads the digits and returns where decodeStart should look for the
 * end guard. findGuardPattern, decodeDigit and patternMatchVariance compare runs of bars and
 * spaces with module-width patterns, and checkChecksum validates the last digit.
 */
package unnamed;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.BitArray;

import java.util.Map;

/**
 * Base of the UPC/EAN readers: finds the start guard, lets the subclass read the digits between
 * the guards, checks the end guard, the quiet zones and the check digit.
 */
public abstract class UpcEanReader {
    /**
     * Highest average variance that findGuardPattern and decodeDigit accept; scores at or above it
     * mean no match.
     */
    public static final float MAX_AVG_VARIANCE = 0.48f;
    /**
     * Any single run more than 0.7 of a module away from its expected width makes
     * patternMatchVariance return infinity.
     */
    public static final float MAX_INDIVIDUAL_VARIANCE = 0.7f;
    public static final int[] START_END_PATTERN = {1, 1, 1};
    /**
     * The middle guard.
     */
    public static final int[] endPattern = {1, 1, 1, 1, 1};
    /**
     * Module widths of the odd-parity (L) digits 0-9.
     */
    public static final int[][] patternsA = {
            {3, 2, 1, 1}, {2, 2, 2, 1}, {2, 1, 2, 2}, {1, 4, 1, 1}, {1, 1, 3, 2},
            {1, 2, 3, 1}, {1, 1, 1, 4}, {1, 3, 1, 2}, {1, 2, 1, 3}, {3, 1, 1, 2}};
    /**
     * The L digits, then the even-parity (G) digits as 10-19, each the mirror of its L digit.
     */
    public static final int[][] patternsB = new int[20][];

    static {
        // For example, L digit 0 {3,2,1,1} stays at index 0, and its mirror {1,1,2,3} becomes the
        // G digit at index 10.
        for (int i = 0; i < 10; i++) {
            patternsB[i] = patternsA[i];
            int[] reversed = new int[4];
            for (int j = 0; j < 4; j++) {
                reversed[j] = patternsA[i][3 - j];
            }
            patternsB[i + 10] = reversed;
        }
    }

    public abstract BarcodeFormat getBarcodeFormat();

    /**
     * Subclasses append the decoded digits to result and return the row offset where the end guard
     * search begins.
     */
    public abstract int decodeMiddle(BitArray row, int[] startRange, StringBuilder result) throws PreallocatedException;

    /**
     * Tries rows from the middle of the image outward, each also reversed.
     */
    public Result decodeRow(BinaryBitmap image, Map hints) throws FormatException, PreallocatedException {
        int height = image.getHeight();
        BitArray row = new BitArray(image.getWidth());
        int middle = height / 2;
        // Rows are spaced a thirty-second of the height apart, at least 1. For example, height 320
        // gives step 10 and rows 160, 150, 170, 140, 180 and so on.
        int rowStep = Math.max(1, height >> 5);
        for (int x = 0; x < 15; x++) {
            int steps = (x + 1) / 2;
            // Odd attempts move up and even ones move down, each pair one step further out, for at
            // most 15 rows.
            int rowNumber = middle + rowStep * ((x & 1) == 0 ? steps : -steps);
            if (rowNumber < 0 || rowNumber >= height) {
                // The first row outside the image ends the whole search, even if the other
                // direction still has rows.
                break;
            }
            try {
                // The row buffer is reused between rows; a row that can't be binarized is skipped.
                row = image.getBlackRow(rowNumber, row);
            } catch (NotFoundException e) {
                continue;
            }
            for (int attempt = 0; attempt < 2; attempt++) {
                if (attempt == 1) {
                    // The second attempt reverses the row in place to read a barcode from the
                    // other side; the next row is fetched afresh.
                    row.reverse();
                }
                try {
                    return decodeRowAt(rowNumber, row, hints);
                } catch (ChecksumException | PreallocatedException e) {
                    // try the next orientation or row
                }
            }
        }
        throw PreallocatedException.getInstance();
    }

    public Result decodeRowAt(int rowNumber, BitArray row, Map hints) throws FormatException, ChecksumException, PreallocatedException {
        return decodeRowWithStart(rowNumber, row, findStartGuardPattern(row), hints);
    }

    public Result decodeRowWithStart(int rowNumber, BitArray row, int[] startGuardRange, Map hints) throws FormatException, ChecksumException, PreallocatedException {
        StringBuilder result = new StringBuilder(20);
        // The digits must be read before the end guard, because decodeMiddle's return value is
        // where decodeStart starts looking.
        int endStart = decodeMiddle(row, startGuardRange, result);
        int[] endRange = decodeStart(row, endStart);
        // The quiet zone after the end guard must be as wide as the guard.
        int end = endRange[1];
        // For example, an end guard from 200 to 206 needs pixels 206 to 211 white and position 212
        // inside the row.
        int quietEnd = end + (end - endRange[0]);
        if (quietEnd >= row.getSize() || !row.isRange(end, quietEnd, false)) {
            throw PreallocatedException.getInstance();
        }
        String text = result.toString();
        // Text shorter than 8 characters is rejected as malformed before any checksum test.
        if (text.length() < 8) {
            throw FormatException.getFormatInstance();
        }
        if (!convertUpcE(text)) {
            throw ChecksumException.getChecksumInstance();
        }
        float left = (startGuardRange[1] + startGuardRange[0]) / 2.0f;
        float right = (endRange[1] + endRange[0]) / 2.0f;
        return new Result(text, null, new ResultPoint[]{new ResultPoint(left, rowNumber), new ResultPoint(right, rowNumber)}, getBarcodeFormat());
    }

    /**
     * The end guard that follows the digits.
     */
    public int[] decodeStart(BitArray row, int endStart) throws PreallocatedException {
        return findGuardPattern(row, endStart, false, START_END_PATTERN, new int[START_END_PATTERN.length]);
    }

    /**
     * Checks the text's check digit; UPC-E readers expand the text first.
     */
    public boolean convertUpcE(String text) throws FormatException {
        return checkChecksum(text);
    }

    /**
     * Standard UPC/EAN check: digits from the right weighted 3, 1, 3, ... sum to a multiple of 10.
     */
    public static boolean checkChecksum(String text) throws FormatException {
        int length = text.length();
        if (length == 0) {
            return false;
        }
        // For example, in "96385074" the check digit is 4. The other digits from the right
        // (7,0,5,8,3,6,9) weigh 3,1,3,... and sum to 86. (1000-86)%10 is 4, so the text passes.
        int check = Character.digit(text.charAt(length - 1), 10);
        int sum = 0;
        for (int i = length - 2; i >= 0; i--) {
            // A non-digit before the last place throws FormatException, while the last place is
            // read with Character.digit instead.
            int digit = text.charAt(i) - '0';
            if (digit < 0 || digit > 9) {
                throw FormatException.getFormatInstance();
            }
            sum += ((length - 2 - i) % 2 == 0) ? digit * 3 : digit;
        }
        return (1000 - sum) % 10 == check;
    }

    /**
     * A start guard with a quiet zone before it as wide as the guard.
     */
    public static int[] findStartGuardPattern(BitArray row) throws PreallocatedException {
        int nextStart = 0;
        int[] counters = new int[START_END_PATTERN.length];
        while (true) {
            java.util.Arrays.fill(counters, 0);
            // Each pass resumes after the previous guard's end. When no guard remains,
            // findGuardPattern throws, which ends the loop.
            int[] range = findGuardPattern(row, nextStart, false, START_END_PATTERN, counters);
            int start = range[0];
            nextStart = range[1];
            // For example, a guard from 100 to 106 needs pixels 94 to 99 white, so a guard too
            // close to the left edge is passed over.
            int quietStart = start - (nextStart - start);
            if (quietStart >= 0 && row.isRange(quietStart, start, false)) {
                return range;
            }
        }
    }

    /**
     * Finds the first run of bars and spaces from rowOffset that matches pattern; returns its
     * start and end.
     */
    public static int[] findGuardPattern(BitArray row, int rowOffset, boolean whiteFirst, int[] pattern, int[] counters) throws PreallocatedException {
        int width = row.getSize();
        // Jumps to the first black pixel, or the first white one when whiteFirst is set.
        rowOffset = whiteFirst ? row.getNextUnset(rowOffset) : row.getNextSet(rowOffset);
        int counterPosition = 0;
        int patternStart = rowOffset;
        int patternLength = pattern.length;
        boolean isWhite = whiteFirst;
        for (int x = rowOffset; x < width; x++) {
            if (row.get(x) != isWhite) {
                counters[counterPosition]++;
            } else {
                if (counterPosition == patternLength - 1) {
                    if (patternMatchVariance(counters, pattern) < MAX_AVG_VARIANCE) {
                        return new int[]{patternStart, x};
                    }
                    // With no match, the window slides two runs on by dropping the first bar and
                    // space, so it still starts with the same color. For example, runs {2,8,2}
                    // fail, patternStart moves by 10, and counting goes on from the last 2.
                    patternStart += counters[0] + counters[1];
                    System.arraycopy(counters, 2, counters, 0, counterPosition - 1);
                    counters[counterPosition - 1] = 0;
                    counters[counterPosition] = 0;
                    counterPosition--;
                } else {
                    counterPosition++;
                }
                counters[counterPosition] = 1;
                isWhite = !isWhite;
            }
        }
        // Reaching the row's end without a match means there is no guard.
        throw PreallocatedException.getInstance();
    }

    /**
     * Reads the four runs at rowOffset into counters and returns the index of the closest
     * pattern.
     */
    public static int decodeDigit(BitArray row, int[] counters, int rowOffset, int[][] patterns) throws PreallocatedException {
        int end = row.getSize();
        java.util.Arrays.fill(counters, 0);
        if (rowOffset >= end) {
            throw PreallocatedException.getInstance();
        }
        // Offsets past the row throw at once. The first counted run takes the color of the pixel
        // at rowOffset.
        boolean isWhite = !row.get(rowOffset);
        int counterPosition = 0;
        int i = rowOffset;
        while (i < end) {
            if (row.get(i) != isWhite) {
                counters[counterPosition]++;
            } else {
                if (++counterPosition == counters.length) {
                    break;
                }
                counters[counterPosition] = 1;
                isWhite = !isWhite;
            }
            i++;
        }
        // Accepted only when all runs closed, or when the last run was cut off by the row's end.
        if (!(counterPosition == counters.length || (counterPosition == counters.length - 1 && i == end))) {
            throw PreallocatedException.getInstance();
        }
        // Only patterns scoring below MAX_AVG_VARIANCE qualify. The lowest score wins, and ties go
        // to the lower index.
        float bestVariance = MAX_AVG_VARIANCE;
        int bestMatch = -1;
        for (int p = 0; p < patterns.length; p++) {
            float variance = patternMatchVariance(counters, patterns[p]);
            if (variance < bestVariance) {
                bestVariance = variance;
                bestMatch = p;
            }
        }
        if (bestMatch < 0) {
            throw PreallocatedException.getInstance();
        }
        return bestMatch;
    }

    /**
     * Average difference between the measured runs and the pattern scaled to the same total, as
     * a share of a module; infinite when a single run is too far off.
     */
    public static float patternMatchVariance(int[] counters, int[] pattern) {
        int total = 0;
        int patternLength = 0;
        for (int i = 0; i < counters.length; i++) {
            total += counters[i];
            patternLength += pattern[i];
        }
        // Fewer pixels than modules can't be scaled, so this counts as no match.
        if (total < patternLength) {
            return Float.POSITIVE_INFINITY;
        }
        // For example, runs {7,4,2,1} against {3,2,1,1}: 14 pixels over 7 modules give 2 per
        // module. The differences 1,0,0,1 stay within 1.4, and the result is 2/14, about 0.14.
        float unitBarWidth = (float) total / patternLength;
        float maxIndividualVariance = MAX_INDIVIDUAL_VARIANCE * unitBarWidth;
        float totalVariance = 0.0f;
        for (int i = 0; i < counters.length; i++) {
            float scaledPattern = pattern[i] * unitBarWidth;
            float variance = Math.abs(counters[i] - scaledPattern);
            if (variance > maxIndividualVariance) {
                return Float.POSITIVE_INFINITY;
            }
            totalVariance += variance;
        }
        // The summed difference is divided by the total pixel width, so the same shape printed
        // wider scores about the same.
        return totalVariance / total;
    }
}
