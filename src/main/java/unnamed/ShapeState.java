/*
 * Mutable state pairing a shape model with a corner interpolation that starts at 1.
 */
package unnamed;

/**
 * What a shape drawable draws: its shape model, and interpolation, the share of the corners'
 * sizes that shows (1 full corners, 0 square ones).
 */
public final class ShapeState {
    public ColorSpec shapeModel;
    public float interpolation = 1.0f;

    public ShapeState(ColorSpec shapeModel) {
        this.shapeModel = shapeModel;
    }
}
