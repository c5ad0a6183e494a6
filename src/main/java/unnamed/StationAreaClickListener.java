/*
 * Click listener for the station area screen. Type 0 finishes the activity. Any other type flips a
 * Boolean stored in the clicked view's tag and then redraws the zones.
 */
package unnamed;

import android.view.View;

import com.lanrovo.driver.activity.StationAreaActivity;

public final class StationAreaClickListener implements View.OnClickListener {

    public final byte type;

    public final StationAreaActivity activity;

    @Override
    public final void onClick(View view) {
        if (this.type != 0) {
            Object tag = view.getTag();
            // A missing tag counts as true, so the first click stores false, the next true, and so
            // on.
            view.setTag(Boolean.valueOf(!(tag != null ? ((Boolean) tag).booleanValue() : true)));
            this.activity.drawZones();
            return;
        }
        this.activity.finish();
    }

    public StationAreaClickListener(StationAreaActivity stationAreaActivity, byte type) {
        this.type = type;
        this.activity = stationAreaActivity;
    }
}
