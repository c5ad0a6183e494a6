/*
 * Map entry with a key and value fixed at construction, plus next and prev links that let entries
 * be chained into a list. setValue always throws, so the value cannot be replaced through the
 * Map.Entry interface.
 */
package unnamed;

import java.util.Map;

public final class ImmutableEntry implements Map.Entry {
    public ImmutableEntry next;
    public ImmutableEntry prev;
    public final Object key;
    public final Object value;
    @Override // java.util.Map.Entry
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ImmutableEntry)) {
            return false;
        }
        ImmutableEntry p0 = (ImmutableEntry) obj;
        // Only another ImmutableEntry can be equal, and only when both key and value are equal. A
        // null key or value makes this throw NullPointerException, and hashCode as well.
        return this.key.equals(p0.key) && this.value.equals(p0.value);
    }

    @Override // java.util.Map.Entry
    public final Object getKey() {
        return this.key;
    }

    @Override // java.util.Map.Entry
    public final Object getValue() {
        return this.value;
    }

    @Override // java.util.Map.Entry
    public final int hashCode() {
        // This is the XOR of the value and key hash codes, so any two equal entries hash alike.
        return this.value.hashCode() ^ this.key.hashCode();
    }

    @Override // java.util.Map.Entry
    public final Object setValue(Object obj) {
        throw new UnsupportedOperationException("An entry modification is not supported");
    }

    public final String toString() {
        return this.key + "=" + this.value;
    }

    public ImmutableEntry(Object obj, Object obj2) {
        this.key = obj;
        this.value = obj2;
    }
}
