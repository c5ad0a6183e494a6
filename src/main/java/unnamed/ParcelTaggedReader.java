/*
 * Reads and writes tagged fields in a Parcel. Each field is a size int, then a field-number int,
 * then its data. startTag writes this header with a zero size and fills in the previous field's
 * size when the next field begins. seekTag walks the headers from the cursor and jumps by each
 * stored size until it reaches the wanted field or passes it. nested opens a child reader over the
 * current field's span, with a deeper indent prefix and the same caches.
 */
package unnamed;

import android.os.Parcel;
import android.util.SparseIntArray;

public final class ParcelTaggedReader extends TaggedParcelBase {
    public final SparseIntArray positionMap;
    public final Parcel parcel;
    public final int startPosition;
    public final int endPosition;
    public final String prefix;
    public int lastTag;
    public int lastTagEnd;
    public int cursor;

    public ParcelTaggedReader(Parcel parcel) {
        // By default the reader reads from the parcel's current position to the end of its data,
        // with an empty prefix and fresh caches.
        this(parcel, parcel.dataPosition(), parcel.dataSize(), "", new ArrayMapCompat(0), new ArrayMapCompat(0), new ArrayMapCompat(0));
    }

    public ParcelTaggedReader(Parcel parcel, int startPosition, int endPosition, String prefix, ArrayMapCompat readCache, ArrayMapCompat writeCache, ArrayMapCompat classCache) {
        super(readCache, writeCache, classCache);
        positionMap = new SparseIntArray();
        // -1 means no field is open yet, so the first startTag has no size to fill in.
        lastTag = -1;
        lastTagEnd = -1;
        this.parcel = parcel;
        this.startPosition = startPosition;
        this.endPosition = endPosition;
        cursor = startPosition;
        this.prefix = prefix;
    }

    @Override
    public final ParcelTaggedReader nested() {
        Parcel parcel = this.parcel;
        int dataPosition = parcel.dataPosition();
        int cursor = this.cursor;
        // If the cursor has not moved, the child runs to this reader's end. Otherwise it stops at
        // the cursor, the end of the field seekTag just found, while its start is the parcel
        // position just past that field's header.
        int endPosition = (cursor == startPosition) ? this.endPosition : cursor;
        // Each nesting level adds two spaces to the prefix.
        String prefix = TextConcat.appendPrefix(new StringBuilder(), this.prefix, "  ");
        return new ParcelTaggedReader(parcel, dataPosition, endPosition, prefix, readCache, writeCache, classCache);
    }

    @Override
    public final boolean seekTag(int fieldNumber) {
        while (true) {
            int cursor = this.cursor;
            int lastTagEnd = this.lastTagEnd;

            // At the end of the range the answer depends only on the last header read, so a field
            // that was already reached still counts.
            if (cursor >= endPosition) {
                return lastTagEnd == fieldNumber;
            } else if (lastTagEnd == fieldNumber) {
                return true;
            } else {
                // Field numbers are compared as strings, so the scan continues while the last one
                // read sorts at or before the wanted one. With lastTagEnd 10 and fieldNumber 9,
                // "10" sorts before "9" and the scan keeps reading. The initial -1 sorts before
                // every digit.
                if (String.valueOf(lastTagEnd).compareTo(String.valueOf(fieldNumber)) <= 0) {
                    int next = cursor;
                    Parcel parcel = this.parcel;
                    parcel.setDataPosition(next);
                    int size = parcel.readInt();
                    this.lastTagEnd = parcel.readInt();
                    // The stored size includes the 8-byte header. A field at 0 with 4 data bytes
                    // has size 12, so the cursor moves to 12 and the parcel sits at 8, where the
                    // data begins.
                    this.cursor += size;
                } else {
                    return false;
                }
            }
        }
    }

    @Override
    public final void startTag(int fieldNumber) {
        int i = lastTag;
        Parcel parcel = this.parcel;
        SparseIntArray sparseIntArray = positionMap;
        if (i >= 0) {
            int dataPosition = parcel.dataPosition();
            // Goes back to the previous field's placeholder and writes its full length, header
            // included, measured up to the current position.
            parcel.setDataPosition(sparseIntArray.get(lastTag));
            parcel.writeInt(dataPosition - sparseIntArray.get(lastTag));
            // Restores the position so that the new header follows the previous field's data.
            parcel.setDataPosition(dataPosition);
        }

        lastTag = fieldNumber;
        sparseIntArray.put(fieldNumber, parcel.dataPosition());
        // Writes a zero placeholder for the size; the next startTag overwrites it.
        parcel.writeInt(0);
        parcel.writeInt(fieldNumber);
    }
}
