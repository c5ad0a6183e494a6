/*
 * A line cap whose string form depends on capStyle: 0 gives [ButtCap], 1 gives [RoundCap], and any
 * other value gives [SquareCap].
 */
package unnamed;

public final class RouteLineCap extends LineCap {
    public final byte capStyle;

    /**
     * The no-argument form passes type 0 with no holder or width and uses style 0, so it prints as
     * [ButtCap].
     */
    public RouteLineCap() {
        super(0, null, null);
        capStyle = 0;
    }

    @Override
    public final String toString() {
        switch (capStyle) {
            case 0:
                return "[ButtCap]";
            case 1:
                return "[RoundCap]";
            default:
                return "[SquareCap]";
        }
    }

    public RouteLineCap(int type, ByteAccumulator holder, Float width, byte capStyle) {
        super(type, holder, width);
        this.capStyle = capStyle;
    }
}
