/*
 * Immutable holder of two RSS data characters and a finder pattern, with value-based equality,
 * hashing and a bracketed text form.
 */
package unnamed;

import com.google.zxing.oned.rss.DataCharacter;
import com.google.zxing.oned.rss.FinderPattern;

import java.util.Objects;

public final class ValueTriple {
    public final DataCharacter first;
    public final DataCharacter second;
    public final FinderPattern third;

    public ValueTriple(DataCharacter first, DataCharacter second, FinderPattern third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (!(obj instanceof ValueTriple)) {
            return false;
        }
        ValueTriple valueTriple = (ValueTriple) obj;
        // Objects.equals allows any field to be null; two triples match only when all three fields
        // match position by position.
        return Objects.equals(this.first, valueTriple.first) && Objects.equals(this.second, valueTriple.second) && Objects.equals(this.third, valueTriple.third);
    }

    @Override // java.lang.Object
    public final int hashCode() {
        // XOR of the three hashes; because XOR ignores order, swapping first and second keeps the
        // hash even though equals then fails unless the two are equal. The final ^ 0 changes
        // nothing.
        return (Objects.hashCode(this.third) ^ (Objects.hashCode(this.first) ^ Objects.hashCode(this.second))) ^ 0;
    }

    @Override // java.lang.Object
    public final String toString() {
        StringBuilder sb = new StringBuilder("[ ");
        sb.append(this.first);
        sb.append(" , ");
        sb.append(this.second);
        sb.append(" : ");
        FinderPattern routeMarker = this.third;
        // The finder pattern prints only its value number, or null, while the data characters use
        // their own toString.
        sb.append(routeMarker == null ? "null" : Integer.valueOf(routeMarker.getValue()));
        sb.append(" ]");
        return sb.toString();
    }
}
