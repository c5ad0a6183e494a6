/*
 * Holds two values as one immutable, serializable pair whose equality, hash and text all come from
 * both parts, with null allowed in either.
 */
package unnamed;

import java.io.Serializable;
import java.util.Objects;

/**
 * An immutable pair of two values.
 */
public final class KeyValuePair implements Serializable {
    public final Object key;
    public final Object value;

    public KeyValuePair(Object key, Object value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof KeyValuePair)) return false;
        KeyValuePair that = (KeyValuePair) o;
        // Objects.equals lets pairs with null parts compare equal, e.g. (null, 1) equals (null,
        // 1).
        return Objects.equals(key, that.key) && Objects.equals(value, that.value);
    }

    @Override
    public int hashCode() {
        return Objects.hash(key, value);
    }

    @Override
    public String toString() {
        return "(" + key + ", " + value + ")";
    }
}
