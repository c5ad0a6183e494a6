package unnamed;

/**
 * has float point coordinates with float radius.
 * */
public final class RadiusPoint extends FloatPoint {
	/**
	 * Radius kept alongside the inherited x and y, fixed at construction.
	 */
	public final float radius;

	public RadiusPoint(float x, float y, float r) {
		super(x, y);
		this.radius = r;
	}
}
