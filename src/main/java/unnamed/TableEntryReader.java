/*
 * Reads one entry of an offset-addressed table stored in a ByteBuffer. getTableAccessor finds
 * element tableOffset of the vector at slot 6 of the source's table and fills a per-thread
 * TableAccessState with that entry's buffer, start and layout record. getCodepoint and toString
 * read the entry's fields through this accessor. The state object is shared by all readers on a
 * thread and refilled on each call, so the values it holds belong to whichever reader called last.
 */
package unnamed;

import java.nio.ByteBuffer;

public final class TableEntryReader {
    public static final ThreadLocal<TableAccessState> threadLocalTable = new ThreadLocal<>();
    public final BufferedSource source;
    public final int tableOffset;
    public volatile int cachedLength = 0;

    public TableEntryReader(BufferedSource source, int i) {
        this.source = source;
        this.tableOffset = i;
    }

    /**
     * Returns element i of the int vector at slot 16, or 0 when the slot is absent. The vector
     * sits at its slot position plus the int stored there; its first int is the length, and
     * element i follows at 4 + 4*i. For example, with the slot at 100 holding 20, the vector
     * starts at 120 and element 2 is read at 132. i must be below that length, since no bounds
     * check is made.
     */
    public final int getCodepoint(int i) {
		BufferTable localTable = getTableAccessor();
		int fieldOffset = localTable.readShort(16);
		if (fieldOffset != 0) {
			ByteBuffer buffer = localTable.byteBuffer;
			int vectorPosition = fieldOffset + localTable.flags;
			int relativeOffset = buffer.getInt(vectorPosition);
			int elementOffset = i * 4;
			int vectorStart = relativeOffset + vectorPosition;
			int dataStart = vectorStart + 4;
			elementOffset += dataStart;
			return buffer.getInt(elementOffset);
		} else {
			return 0;
		}
	}

	public final TableAccessState getTableAccessor() {
		TableAccessState state = threadLocalTable.get();
		// One state object is created per thread on first use and reused afterwards.
		if (state == null) {
			state = new TableAccessState();
			threadLocalTable.set(state);
		}

		BufferTable table = (BufferTable) this.source.tableSource;
		int fieldOffset = table.readShort(6);
		// When slot 6 is absent, the state keeps whatever this thread last stored in it.
		if (fieldOffset != 0) {
			int vectorPosition = fieldOffset + table.flags;
			int relativeOffset = table.byteBuffer.getInt(vectorPosition);
			int start = relativeOffset + vectorPosition + 4;
			// Elements of this vector are ints holding relative offsets, so the entry's start is
			// its element position plus the int read there.
			int entryOffset = this.tableOffset * 4;
			int entryPosition = start + entryOffset;
			int entryRelative = table.byteBuffer.getInt(entryPosition);
			int entryStart = entryRelative + entryPosition;
			ByteBuffer buffer = table.byteBuffer;
			state.byteBuffer = buffer;
			if (buffer != null) {
				state.flags = entryStart;
				// The int stored at the entry start is subtracted to reach its layout record,
				// whose first short becomes vtableLength.
				state.tablePos = entryStart - buffer.getInt(entryStart);
				state.vtableLength = state.byteBuffer.getShort(state.tablePos);
			} else {
				state.flags = 0;
				state.tablePos = 0;
				state.vtableLength = 0;
			}
		}
		return state;
	}

	@Override
	public final String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append(super.toString());
		builder.append(", id:");
		BufferTable idTable = this.getTableAccessor();
		// The id comes from slot 4 and is printed in hex, or 0 when the slot is absent.
		int idOffset = idTable.readShort(4);
		builder.append(Integer.toHexString(idOffset != 0 ? idTable.byteBuffer.getInt(idOffset + idTable.flags) : 0));

		builder.append(", codepoints:");
		BufferTable codepointTable = this.getTableAccessor();
		int codepointOffset = codepointTable.readShort(16);
		int index = 0;
		int count;
		if (codepointOffset != 0) {
			int vectorPosition = codepointOffset + codepointTable.flags;
			int relativeOffset = codepointTable.byteBuffer.getInt(vectorPosition);
			count = relativeOffset + vectorPosition;
			// The first int of the vector is its element count; an absent slot gives 0 and prints
			// no codepoints.
			count = codepointTable.byteBuffer.getInt(count);
		} else {
			count = 0;
		}

		while(index < count) {
			// Each getCodepoint call runs getTableAccessor again, refilling this thread's shared
			// state.
			builder.append(Integer.toHexString(this.getCodepoint(index)));
			builder.append(" ");
			++index;
		}

		return builder.toString();
	}
}
