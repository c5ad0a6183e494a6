/*
 * Holds int keys and object values in two parallel arrays, with size counting the leading entries
 * in use; the constructor sizes both arrays, clone copies them, and toString prints the used
 * entries.
 */
package unnamed;

public final class IntSparseMap implements Cloneable {
    public int[] keys;
    public Object[] values;
    public int size;

    public IntSparseMap() {
        int bytes;
        int shift = 4;
        // Finds the first power of two whose value minus 12 reaches 40: 16 − 12 = 4 and 32 − 12 =
        // 20 fall short, 64 − 12 = 52 passes, so bytes is 52 and each array gets 13 slots.
        while (true) {
            if (shift >= 32) {
                bytes = 40;
                break;
            }
            bytes = (1 << shift) - 12;
            if (40 <= bytes) {
                break;
            }
            shift++;
        }
        int capacity = bytes / 4;
        this.keys = new int[capacity];
        this.values = new Object[capacity];
    }

    @Override
    public final Object clone() throws CloneNotSupportedException {
        IntSparseMap copy = (IntSparseMap) super.clone();
        // Both arrays are copied so changes to one map's slots don't show in the other; the value
        // objects themselves are shared.
        copy.keys = (int[]) this.keys.clone();
        copy.values = (Object[]) this.values.clone();
        return copy;
    }

    @Override
    public final String toString() {
        int size = this.size;
        if (size <= 0) {
            return "{}";
        }
        StringBuilder sb = new StringBuilder(size * 28);
        sb.append('{');
        int count = this.size;
        for (int index = 0; index < count; index++) {
            if (index > 0) {
                sb.append(", ");
            }
            sb.append(this.keys[index]);
            sb.append('=');
            Object value = this.values[index];
            // A value that is this map itself prints as a marker instead of recursing into its own
            // toString.
            if (value != this) {
                sb.append(value);
            } else {
                sb.append("(this Map)");
            }
        }
        sb.append('}');
        return sb.toString();
    }
}
