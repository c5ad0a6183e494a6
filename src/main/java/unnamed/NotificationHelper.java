/*
 * Starts a service in the foreground as a location-type service with notification id 1.
 */
package unnamed;

import android.app.Notification;
import android.app.Service;
import android.content.pm.ServiceInfo;

/**
 * Starts a foreground service with its type, as newer Android versions require.
 */
public final class NotificationHelper {

    /**
     * The three-argument startForeground with a service type needs API 29 or later.
     */
    public static void startForegroundCompat(Service service, Notification notification) {
        // the dispatch service reports the position
        service.startForeground(1, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION);
    }
}
