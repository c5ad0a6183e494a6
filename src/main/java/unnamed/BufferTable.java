/*
 * Keeps a position and a vtable length over a byte buffer. readShort returns the short at tablePos
 * plus an offset below vtableLength, and 0 for any larger offset. The constructor makes sure one
 * shared BufferHelper exists.
 */
package unnamed;

import java.nio.ByteBuffer;

public abstract class BufferTable {
    public BufferTable() {

        if (BufferHelper.defaultInstance == null) {
            BufferHelper.defaultInstance = new BufferHelper((byte) 16);
        }
    }

    public int vtableLength;
    public int tablePos;
    public ByteBuffer byteBuffer;
    public int flags;


    public final int readShort(int i) {

        return i < this.vtableLength ? this.byteBuffer.getShort(this.tablePos + i) : 0;

    }


}
