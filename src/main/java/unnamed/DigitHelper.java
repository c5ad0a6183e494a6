/*
 * Only the fields of the constructor used are set, and the rest stay null, so format() works only
 * on an instance built from a BitArray. In the QR role the segment list is built once, in the
 * constructor, from nodes linked back to their predecessors, and it is kept in forward order.
 * readNumber is a static helper that reads a big-endian number out of a BitArray.
 */
package unnamed;

import android.content.ClipDescription;
import android.net.Uri;

import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.common.BitArray;
import com.google.zxing.oned.rss.expanded.decoders.AbstractExpandedDecoder;
import com.google.zxing.qrcode.decoder.Mode;

import java.util.ArrayList;

/**
 * One class plays several roles; the constructor used picks one: the general field decoder of
 * expanded GS1 bars (BitArray), the segment list of the minimal QR encoding (QrEncoder) and
 * keyboard content below API 25 (Uri, ClipDescription, Uri).
 */
public final class DigitHelper {
    /** The information bits read by the decoder. */
    public Object value;
    /**
     * Set only in the QR role.
     */
    public QrEncoder encoder;
    public ArrayList<SegmentData> segments;
    public Uri contentUri;
    public ClipDescription description;
    public Uri linkUri;

    public DigitHelper(BitArray information) {
        this.value = information;
    }

    /**
     * Walks the cheapest path back from its last node. Nodes of one mode (and for bytes, one
     * charset) join into one segment, and a byte segment that changes the charset gets an ECI
     * segment before it.
     */
    public DigitHelper(QrEncoder encoder, Version version, EncodeNode solution) {
        this.encoder = encoder;
        this.segments = new ArrayList<>();
        int length = 0;
        // The walk runs from the last node back, and add(0, ...) keeps the list in forward order.
        // For example, nodes BYTE(3), BYTE(2), NUMERIC(4) give NUMERIC of length 4, then BYTE of
        // length 5, because the two byte nodes share a mode and a charset.
        for (EncodeNode current = solution; current != null; current = current.previous) {
            length += current.charCount;
            EncodeNode previous = current.previous;
            boolean needEci = current.mode == Mode.BYTE
                    && (previous == null ? current.charsetIndex != 0 : current.charsetIndex != previous.charsetIndex);
            if (previous == null || previous.mode != current.mode || needEci) {
                segments.add(0, new SegmentData(this, current.mode, current.fromPosition, current.charsetIndex, length));
                length = 0;
            }
            if (needEci) {
                // Added after its byte segment, so that add(0, ...) places the ECI just before it;
                // it counts no characters.
                segments.add(0, new SegmentData(this, Mode.ECI, current.fromPosition, current.charsetIndex, 0));
            }
        }
    }

    public DigitHelper(Uri contentUri, ClipDescription description, Uri linkUri) {
        this.contentUri = contentUri;
        this.description = description;
        this.linkUri = linkUri;
    }

    /**
     * Reads bits bits from pos, the first one highest.
     */
    public static int readNumber(int pos, int bits, BitArray information) {
        int number = 0;
        for (int i = 0; i < bits; i++) {
            if (information.get(pos + i)) {
                // Reading bits 1, 0, 1 with bits set to 3 sets 4 and 1, which gives 5.
                number |= 1 << (bits - i - 1);
            }
        }
        return number;
    }

    /**
     * Appends the general-purpose fields that start at position. The served decoder reads them
     * after a header of five clear bits, so they are copied behind one.
     */
    public String format(StringBuilder sb, int position) throws FormatException, PreallocatedException {
        BitArray information = (BitArray) this.value;
        // The new array starts with five clear bits, and the copied bits follow them.
        BitArray fields = new BitArray(5);
        for (int i = position; i < information.getSize(); i++) {
            fields.appendBit(information.get(i));
        }
        try {
            return sb.append(AbstractExpandedDecoder.createDecoder(fields).parseInformation()).toString();
        } catch (NotFoundException e) {
            // NotFoundException becomes the shared PreallocatedException, while FormatException
            // passes through unchanged.
            throw PreallocatedException.getInstance();
        }
    }
}
