/*
 * Receives fused location batches and tests a fix twice against Tcpservice settings: at least
 * agpsIntervalMs since Tcpservice.lastGpsLocation, and accuracy no worse than agpsMeterRange. A
 * fix passing both is handed to a new LocationChangeTask tagged "Google" and started. A fix
 * failing the accuracy test is written to the async log with its time, accuracy and coordinates,
 * spaced by agpsIntervalMs of fix time through a timestamp kept in the "TaxiKing" preferences.
 */
package unnamed;

import android.content.SharedPreferences;
import android.location.Location;

import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;
import com.lanrovo.driver.service.Tcpservice;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public final class GoogleLocationCallback extends LocationCallback {

    public final Tcpservice service;

    public GoogleLocationCallback(Tcpservice host) {
        this.service = host;
    }

    @Override
    public final void onLocationResult(LocationResult locationResult) {
        Tcpservice controller = service;
        final List<Location> result = locationResult.getLocations();
        for (Location location : result) {
            if (location == null) continue;
            try {

                Location lastLocation = Tcpservice.lastGpsLocation;
                boolean goodMeter;
                // Starting from the interval makes the time test pass when no earlier fix exists,
                // so a first fix depends on accuracy alone.
                float diff = controller.agpsIntervalMs;

                // Example: with an interval of 10000 ms, a previous fix at 1,000,000 ms and this
                // one at 1,008,000 ms give diff 8000, so even an accurate fix is not passed on.
                if (lastLocation != null)
                    diff = location.getTime() - lastLocation
                            .getTime();

                if (location.getAccuracy() <= controller.agpsMeterRange) {
                    goodMeter = true;
                } else {
                    goodMeter = false;
                }

                if (diff >= controller.agpsIntervalMs && goodMeter) {
                    LocationChangeTask task = new LocationChangeTask(controller, controller, location);
                    task.provider = "Google";
                    task.start();
                    return;
                } else {

                    SharedPreferences settings;
                    long lastTime;
                    settings = controller.getBaseContext().getSharedPreferences("TaxiKing", 0);
                    lastTime = settings.getLong("GoogleLocationTime", 0L);
                    // An accurate fix that came too soon is dropped without logging; only
                    // inaccurate fixes reach the log, and abs lets a stored time later than the
                    // fix still count as a gap.
                    if (Math.abs(location.getTime() - lastTime) >= controller.agpsIntervalMs
                            && !goodMeter) {
                        Date date = new Date();
                        date.setTime(location.getTime());
                        String str = "GoogleLocationTime:" + new SimpleDateFormat(
                                "MM-dd HH:mm:ss").format(date)
                                + " Accuracy:" + location.getAccuracy() + " "
                                + location.getLatitude() + "," + location.getLongitude();
                        Tcpservice.logAsync(str);
                        SharedPreferences.Editor edit = settings.edit();
                        edit.putLong("GoogleLocationTime", location.getTime());
                        edit.commit();
                    }
                }
            } catch (Exception exception) {
            }
            // only the first non-null location is handled
            break;
        }
    }
}
