/*
 * Each node adds one more character group to its previous node's bit cost, so the chain back
 * through previous is one candidate encoding, and cost is its running total. A new segment starts
 * at the first node, at a mode change, or at a charset switch in byte mode. It costs a 4-bit mode
 * indicator plus the version's count bits. The group's data bits are added after that.
 */
package unnamed;

import com.google.zxing.common.ECIEncoderSet;
import com.google.zxing.qrcode.decoder.Mode;

/**
 * One segment step of the minimal QR encoding: charCount characters from fromPosition in mode,
 * after previous. cost is the total bit count from the start of the input up to this step.
 */
public final class EncodeNode {
    public final Mode mode;
    public final int fromPosition;
    public final int charsetIndex;
    public final int charCount;
    public final EncodeNode previous;
    public final int cost;

    public EncodeNode(QrEncoder encoder, Mode mode, int fromPosition, int charsetIndex, int charCount, EncodeNode previous, Version version) {
        this.mode = mode;
        this.fromPosition = fromPosition;
        this.charsetIndex = charsetIndex;
        this.charCount = charCount;
        this.previous = previous;
        int size = previous == null ? 0 : previous.cost;
        // A byte segment in another charset than the previous one needs an ECI header first.
        boolean needEci = mode == Mode.BYTE && (previous == null ? charsetIndex != 0 : charsetIndex != previous.charsetIndex);
        if (previous == null || mode != previous.mode || needEci) {
            size += 4 + version.characterCountBits(mode);
        }
        switch (mode) {
            case KANJI:
                size += 13;
                break;
            case ALPHANUMERIC:
                // Alphanumeric packs two characters into 11 bits; a single one left over takes 6.
                size += charCount == 1 ? 6 : 11;
                break;
            case NUMERIC:
                // Numeric packs three digits into 10 bits, two into 7 and one into 4.
                size += charCount == 1 ? 4 : charCount == 2 ? 7 : 10;
                break;
            case BYTE:
                String text = ((String) encoder.input).substring(fromPosition, fromPosition + charCount);
                // Bytes cost 8 bits each in the chosen charset, so a character that takes two
                // bytes there costs 16. The ECI header's 12 bits are a 4-bit indicator plus an
                // 8-bit designator.
                size += 8 * ((ECIEncoderSet) encoder.cache).encode(text, charsetIndex).length;
                if (needEci) {
                    size += 12;
                }
                break;
            default:
                break;
        }
        this.cost = size;
    }
}
