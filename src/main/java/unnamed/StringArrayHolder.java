package unnamed;

/**
 * values is the array the caller passed in, stored as is, not a copy.
 */
public final class StringArrayHolder {
    public final byte mode;
    public final String[] values;

    public StringArrayHolder(String[] strArr, byte mode) {
        this.mode = mode;
        this.values = strArr;
    }
}
