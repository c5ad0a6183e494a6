/*
 * Binder stub for map-ready callbacks that attaches itself as the local implementation of that
 * interface descriptor and keeps the given activity.
 */
package unnamed;

import com.google.android.gms.maps.OnMapReadyCallback;
import com.lanrovo.driver.activity.StationAreaActivity;

public final class OnMapReadyStub extends ServiceStub implements OnMapReadyCallback {
    public final StationAreaActivity activity;

    public OnMapReadyStub(ConfigSet cfg, StationAreaActivity activity) {
        this.activity = activity;
        attachInterface(this, "com.google.android.gms.maps.internal.IOnMapReadyCallback");
    }

}
