/*
 * The name and outline start empty, not null, so a fresh zone can be read at once.
 */
package unnamed;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

/**
 * One station area: its name and the points of its outline.
 */
public final class StationZone {
    public String name = "";
    public ArrayList<LatLng> points = new ArrayList<>();
}
