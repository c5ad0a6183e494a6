/*
 * Line cap of type 3 that carries a bitmap descriptor and a reference width. The constructor
 * checks that the descriptor is non-null and the width positive before assigning either field.
 * toString prints both values.
 */
package unnamed;

public final class CustomLineCap extends LineCap {
    public final ByteAccumulator bitmapDescriptor;
    public final float refWidth;

    public CustomLineCap(ByteAccumulator d, float f) {
        super(3, d, f);
        Utils.checkNotNull(d, "bitmapDescriptor must not be null");
        boolean valid = true;
        // Zero or negative widths are rejected. NaN passes, because NaN <= 0.0f is false.
        if (f <= 0.0f) {
            valid = false;
        }
        if (!valid) {
            Preconditions.throwIllegalArgumentMessage("refWidth must be positive");
            throw null;
        } else {
            this.bitmapDescriptor = d;
            this.refWidth = f;
        }
    }

    @Override
    public final String toString() {
        return "[CustomCap: bitmapDescriptor=" + this.bitmapDescriptor + " refWidth=" + this.refWidth + "]";
    }
}
