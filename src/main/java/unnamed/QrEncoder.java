/*
 * Serves two roles chosen by the constructor, sharing the Object-typed fields input, cache and
 * formatCache. With a BitMatrix it reads a QR symbol: buildVersion and buildFormatInfo read and
 * cache version and format bits via appendMaskBit, and applyMask then flips the data mask using
 * the cached format. With a String it finds the cheapest mode segmentation: encode fills a
 * position-by-charset-by-mode table of EncodeNodes through relaxEdges and putNode, then wraps the
 * cheapest final node in a DigitHelper. Each method casts the shared fields for its own role, so
 * matrix methods need the BitMatrix constructor and encode/relaxEdges need the String one.
 */
package unnamed;

import com.google.zxing.FormatException;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.ECIEncoderSet;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.google.zxing.qrcode.decoder.Mode;

import java.nio.charset.Charset;

public final class QrEncoder {

    public final Object input;

    public boolean transposed;

    public Object cache;

    public Object formatCache;

    public QrEncoder(BitMatrix input) {
        int dimension = input.getHeight();
        // QR side lengths are 17 plus 4 per version, so a valid size is at least 21 and leaves
        // remainder 1 mod 4. For example, 25 passes, while 23 fails because 23 & 3 is 3.
        if (dimension < 21 || (dimension & 3) != 1) {
            throw sneakyThrow(FormatException.getFormatInstance());
        }
        this.input = input;
    }

    public QrEncoder(String input, Charset charset, boolean transposed, ErrorCorrectionLevel callback) {
        this.input = input;
        this.transposed = transposed;
        this.cache = new ECIEncoderSet(input, charset, -1);
        this.formatCache = callback;
    }

    /**
     * Adds every edge leaving position pos from node cur. These are a BYTE step per charset able
     * to encode the character (only the priority charset when it can), a one-character KANJI step,
     * an ALPHANUMERIC step of one or two characters, and a NUMERIC step of one to three digits.
     * Each lands at pos plus its character count.
     */
    public void relaxEdges(Version version, EncodeNode[][][] next, int pos, EncodeNode cur) {
        String input = (String) this.input;
        ECIEncoderSet encoderSet = (ECIEncoderSet) this.cache;

        int start = 0;
        int end = encoderSet.length();
        if (encoderSet.getPriorityEncoderIndex() >= 0 && encoderSet.canEncode(input.charAt(pos), encoderSet.getPriorityEncoderIndex())) {
            start = encoderSet.getPriorityEncoderIndex();
            end = start + 1;
        }

        for (int i = start; i < end; i++) {
            if (encoderSet.canEncode(input.charAt(pos), i)) {
                putNode(next, pos, new EncodeNode(this, Mode.BYTE, pos, i, 1, cur, version));
            }
        }

        if (canEncode(Mode.KANJI, input.charAt(pos))) {
            putNode(next, pos,  new EncodeNode(this, Mode.KANJI, pos, 0, 1, cur, version));
        }

        final int length = input.length();
        if (canEncode(Mode.ALPHANUMERIC, input.charAt(pos))) {
            int charCount = pos + 1 < length && canEncode(Mode.ALPHANUMERIC, input.charAt(pos + 1)) ? 2 : 1;
            putNode(next, pos, new EncodeNode(this, Mode.ALPHANUMERIC, pos, 0, charCount, cur, version));
        }

        if (canEncode(Mode.NUMERIC, input.charAt(pos))) {
            int charCount = 1;
            if (pos + 1 < length && canEncode(Mode.NUMERIC, input.charAt(pos + 1))) {
                charCount++;
                if (pos + 2 < length && canEncode(Mode.NUMERIC, input.charAt(pos + 2))) {
                    charCount++;
                }
            }
            putNode(next, pos, new EncodeNode(this, Mode.NUMERIC, pos, 0, charCount, cur, version));
        }
    }

    /**
     * Shifts the module at column i, row j (swapped when transposed) into the low bit. For
     * example, bits 0b10 with a dark module gives 0b101.
     */
    public int appendMaskBit(int i, int j, int bits) {
        if (this.transposed ? ((BitMatrix) this.input).get(j, i) : ((BitMatrix) this.input).get(i, j)) {
            bits = bits << 1 | 0x1;
        } else {
            bits <<= 1;
        }
        return bits;
    }

    public final DigitHelper encode(Version rec) throws WriterException {
        String input = (String) this.input;
        int length = input.length();
        int modeCount = 4;
        int charsetCount = ((ECIEncoderSet) this.cache).length();

        // next[p][c][m] holds the cheapest known node that ends after p characters in charset c
        // and mode slot m. Row 0 stays empty; the null cur passed below marks the start.
        EncodeNode[][][] next = new EncodeNode[(length + 1)][charsetCount][modeCount];
        relaxEdges(rec, next, 0, null);

        // Positions are visited in increasing order, and every edge moves forward by at least one
        // character. Each slot is therefore final before it is expanded; nodes at length are only
        // read.
        for (int pos = 1; pos <= length; pos++) {
            for (int charsetId = 0; charsetId < charsetCount; charsetId++) {
                for (int modeId = 0; modeId < modeCount; modeId++) {
                    EncodeNode vertex = next[pos][charsetId][modeId];
                    if (vertex != null) {
                        if (pos < length) {
                            relaxEdges(rec, next, pos, vertex);
                        }
                    }
                }
            }
        }

        int minCost = Integer.MAX_VALUE;
        int minCharsetIdx = -1;
        int minModeIdx = -1;
        // Strict less-than means ties keep the first slot in charset-then-mode order.
        for (int i = 0; i < charsetCount; i++) {
            for (int j = 0; j < modeCount; j++) {
                EncodeNode vertex = next[length][i][j];
                if (vertex != null && vertex.cost < minCost) {
                    minCost = vertex.cost;
                    minCharsetIdx = i;
                    minModeIdx = j;
                }
            }
        }

        // No node reached the end, which happens only when some character had no usable edge.
        if (minCharsetIdx < 0)
        {
            throw new WriterException(StringUtils.concatThree(
                    "Internal error: failed to encode \"", input, "\""));
        }
        return new DigitHelper(this, rec, next[length][minCharsetIdx][minModeIdx]);
    }

    public final FormatInformation buildFormatInfo() {
        FormatInformation elem = (FormatInformation) this.formatCache;
        if (elem != null) {
            return elem;
        }
        // Collects the first 15-bit copy: six modules down column 8, three near the corner, then
        // six along row 8 backwards. The second copy takes seven modules from the bottom of column
        // 8 and eight from the right end of row 8.
        int maskBits1 = 0;
        for (int i = 0; i < 6; i++) {
            maskBits1 = appendMaskBit(i, 8, maskBits1);
        }

        maskBits1 = appendMaskBit(8, 7, appendMaskBit(8, 8, appendMaskBit(7, 8, maskBits1)));
        for (int j = 5; j >= 0; j--) {
            maskBits1 = appendMaskBit(8, j, maskBits1);
        }

        int dim = ((BitMatrix) this.input).getHeight();
        int maskBits2 = 0;
        int jMin = dim - 7;
        for (int j = dim - 1; j >= jMin; j--) {
            maskBits2 = appendMaskBit(8, j, maskBits2);
        }
        for (int i = dim - 8; i < dim; i++) {
            maskBits2 = appendMaskBit(i, 8, maskBits2);
        }

        FormatInformation result = FormatInformation.decode(maskBits1, maskBits2);
        if (null == result) {
            // retry with both copies unmasked
            result = FormatInformation.decode(maskBits1 ^ 0x5412, maskBits2 ^ 0x5412);
        }
        // A null result is stored as well, but the throw below means callers only ever receive a
        // decoded value.
        this.formatCache = result;
        if (result != null) {
            return result;
        }
        throw sneakyThrow(FormatException.getFormatInstance());
    }

    public final Version buildVersion() {
        Version elem = (Version) this.cache;
        if (elem != null) {
            return elem;
        }
        int dim = ((BitMatrix) this.input).getHeight();
        // For example, a size of 25 gives version 2. Versions up to 6 carry no version bits, so
        // they are returned directly and not cached.
        int provisionalVersion = (dim - 17) / 4;
        if (provisionalVersion <= 6) {
            return Version.forNumber(provisionalVersion);
        }

        // Reads the 6×3 version block near one corner, 18 bits in all. A decode is accepted only
        // if it implies the actual size. Otherwise the mirrored block, with the axes swapped, is
        // tried before failing.
        int dimMin = dim - 11;
        int versionBits = 0;
        for (int j = 5; j >= 0; j--) {
            for (int i = dim - 9; i >= dimMin; i--) {
                versionBits = appendMaskBit(i, j, versionBits);
            }
        }
        Version result = Version.fromBits(versionBits);
        if (result != null && result.number * 4 + 17 == dim) {
            this.cache = result;
            return result;
        }

        versionBits = 0;
        for (int i = 5; i >= 0; i--) {
            for (int j = dim - 9; j >= dimMin; j--) {
                versionBits = appendMaskBit(i, j, versionBits);
            }
        }
        result = Version.fromBits(versionBits);
        if (result != null && result.number * 4 + 17 == dim) {
            this.cache = result;
            return result;
        }
        throw sneakyThrow(FormatException.getFormatInstance());
    }

    public static void putNode(EncodeNode[][][] nodes, int pos, EncodeNode node) {
        // The node is filed at the position it ends on, pos plus its character count. It replaces
        // an existing node only when strictly cheaper, so on equal cost the earlier node stays.
        EncodeNode[] slots = nodes[(pos + node.charCount)][node.charsetIndex];
        int modeIdx;
        switch (node.mode) {
            case KANJI:
                modeIdx = 0;
                break;
            case ALPHANUMERIC:
                modeIdx = 1;
                break;
            case NUMERIC:
                modeIdx = 2;
                break;
            case BYTE:
                modeIdx = 3;
                break;
            default:
                Preconditions.throwIllegalStateAppended(node.mode, "Illegal mode ");
                return;
        }

        if (slots[modeIdx] == null || slots[modeIdx].cost > node.cost) {
            slots[modeIdx] = node;
        }
    }

    public static boolean canEncode(Mode mode, char c) {
        switch (mode) {
            case KANJI:
                return ModeTables.isKanji(String.valueOf(c));
            case ALPHANUMERIC:
                int[] table = ModeTables.alphanumericCodes;
                // Only characters below '`' are looked up; a table entry of -1 means the character
                // has no alphanumeric code.
                return (c < '`' ? table[c] : -1) != -1;
            case NUMERIC:
                return c >= '0' && c <= '9';
            case BYTE:
                return true;
            default:
                return false;
        }
    }

    public static Version charCountVersion(int i) {
        // Category 0 maps to version 9, category 1 to version 26, and anything else to version 40.
        switch (StringUtils.sizeCategory(i)) {
            case 1:
                return Version.forNumber(26);
            case 0:
                return Version.forNumber(9);
            default:
                return Version.forNumber(40);
        }
    }

    public final void applyMask() {
        // Does nothing until buildFormatInfo has cached a format. Flipping each matching module is
        // its own inverse, so a second call restores the matrix.
        if (null != this.formatCache) {
            int maskPattern = StringUtils.copySequencePrefix(8)[((FormatInformation) this.formatCache).dataMask];
            BitMatrix image1 = (BitMatrix) this.input;
            int dim = image1.getHeight();
            for (int y = 0; y < dim; y++) {
                for (int x = 0; x < dim; x++) {
                    if (StringUtils.matchesPattern(maskPattern, y, x)) {
                        image1.flip(x, y);
                    }
                }
            }
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
