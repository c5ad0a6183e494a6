/*
 * An immutable float point with value equality and a distance helper that delegates to
 * BaseHelper.distance.
 */
package unnamed;

public class FloatPoint {
    public final float x;
    public final float y;

    public FloatPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public static float distance(FloatPoint floatPoint, FloatPoint floatPoint2) {
        return BaseHelper.distance(floatPoint.x, floatPoint.y, floatPoint2.x, floatPoint2.y);
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof FloatPoint) {
            FloatPoint floatPoint = (FloatPoint) obj;
            return this.x == floatPoint.x && this.y == floatPoint.y;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Combines the bit patterns as 31·x + y, so (0,0) hashes to 0.
        return Float.floatToIntBits(this.y) + (Float.floatToIntBits(this.x) * 31);
    }

    @Override
    public final String toString() {
        return "(" + this.x + "," + this.y + ")";
    }
}
