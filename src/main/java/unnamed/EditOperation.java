/*
 * Holds an operation type code with a start position and item count, and defines equality, hashing
 * and a debug string over them. Equality normally needs all three fields to match, with one extra
 * rule for type 8.
 */
package unnamed;

public final class EditOperation {
    public byte type;
    public int positionStart;
    public int itemCount;

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if ((obj instanceof EditOperation)) {
            EditOperation editOperation = (EditOperation) obj;
            if (this.type == editOperation.type) {
                // For type 8, two operations also match when their start and count are swapped and
                // differ by exactly 1. Example: {8, s:3, c:4} equals {8, s:4, c:3}.
                if (this.type == 8 && Math.abs(this.itemCount - this.positionStart) == 1 && this.itemCount == editOperation.positionStart && this.positionStart == editOperation.itemCount) {
                    return true;
                }
                if (this.itemCount == editOperation.itemCount && this.positionStart == editOperation.positionStart) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Combines type, start and count with the usual multiply-by-31 steps.
        return (((this.type * 31) + this.positionStart) * 31) + this.itemCount;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(Integer.toHexString(System.identityHashCode(this)));
        builder.append("[");
        byte b = this.type;
        // Type 1 prints "add", 2 "rm", 4 "up", 8 "mv", and any other code prints "??".
        builder.append(b != 1 ? b != 2 ? b != 4 ? b != 8 ? "??" : "mv" : "up" : "rm" : "add");
        builder.append(",s:");
        builder.append(this.positionStart);
        builder.append("c:");
        builder.append(this.itemCount);
        builder.append(",p:");
        builder.append((Object) null);
        builder.append("]");
        return builder.toString();
    }
}
