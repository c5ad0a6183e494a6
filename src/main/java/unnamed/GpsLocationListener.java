/*
 * Filters location fixes by accuracy: a non-null fix whose accuracy radius is within
 * service.agpsMeterRange meters starts a LocationChangeTask tagged "GPS", a coarser fix is only
 * logged, and provider events are ignored.
 */
package unnamed;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import com.lanrovo.driver.service.Tcpservice;

public final class GpsLocationListener implements LocationListener {
   public final Tcpservice service;

   public GpsLocationListener(Tcpservice service) {
      this.service = service;
   }

   @Override
   public final void onLocationChanged(Location location) {
      if (location != null) {
         float accuracy = location.getAccuracy();
         // Equal counts as accurate enough; with a range of 50, a fix at 50 is processed and one
         // at 50.1 is only logged.
         if (accuracy <= service.agpsMeterRange) {
            Tcpservice.logError("GPS Accuracy", String.valueOf(location.getAccuracy()));
            LocationChangeTask task = new LocationChangeTask(service, this.service, location);
            task.provider = "GPS";
            task.start();
         } else {
            Tcpservice.logAsync("GPS Accuracy:" + location.getAccuracy());
         }
      }
   }

   @Override
   public final void onProviderEnabled(String provider) {
   }

   @Override
   public final void onStatusChanged(String provider, int status, Bundle extras) {
   }

   @Override
   public final void onProviderDisabled(String provider) {
   }
}
