/*
 * Grows a latitude/longitude box point by point, keeping longitude as an arc from west to east
 * that may cross the 180th meridian.
 */
package unnamed;

import com.google.android.gms.maps.model.LatLng;

public final class LatLngBoundsBuilder {
    public double south = Double.POSITIVE_INFINITY;
    public double north = Double.NEGATIVE_INFINITY;
    /**
     * NaN marks that no point has been added yet; the infinite latitude starts let the first min
     * and max take the first point.
     */
    public double west = Double.NaN;
    public double east = Double.NaN;

    public final void extend(LatLng latLng) {
        Utils.checkNotNull(latLng, "point must not be null");
        this.south = Math.min(this.south, latLng.latitude);
        this.north = Math.max(this.north, latLng.latitude);
        double longitude = latLng.longitude;
        if (Double.isNaN(this.west)) {
            this.west = longitude;
            this.east = longitude;
            return;
        }
        double west = this.west;
        double east = this.east;
        // When west > east the range wraps across 180, so a point is inside if it lies on either
        // side. An outside point moves the nearer edge: with west 170, east -170 and longitude
        // 160, the westward gap is 10 and the eastward gap is 330, so west becomes 160. Ties move
        // east.
        if (west <= east ? !(west <= longitude && longitude <= east) : !(west <= longitude || longitude <= east)) {
            if (((west - longitude) + 360.0d) % 360.0d < ((longitude - east) + 360.0d) % 360.0d) {
                this.west = longitude;
            } else {
                this.east = longitude;
            }
        }
    }
}
