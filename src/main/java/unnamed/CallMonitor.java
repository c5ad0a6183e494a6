/*
 * Proximity listener used during a call that drives the activity's shared wake lock. The lock is
 * created lazily on the first near reading, acquired while near and released when far. CallEndTask
 * unregisters this listener and drops the lock.
 */
package unnamed;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.os.PowerManager;

import com.lanrovo.driver.activity.SipActivity;

/**
 * During a call the screen goes off while the phone is held to the ear (proximity sensor).
 */
public final class CallMonitor implements SensorEventListener {
    public final SipActivity activity;

    public CallMonitor(SipActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSensorChanged(SensorEvent event) {
        SipActivity activity = this.activity;
        // A reading below the sensor's maximum range counts as near. With a 5 cm range, 0 is near
        // and 5 is far; an empty value array counts as far.
        boolean near = event.values.length > 0 && event.values[0] < event.sensor.getMaximumRange();
        if (near) {
            if (activity.wakeLock == null) {
                PowerManager power = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
                activity.wakeLock = power.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, "driver:call");
            }
            if (!activity.wakeLock.isHeld()) {
                // Timeout of 3,600,000 ms, one hour, so the lock still ends even if no far reading
                // ever releases it.
                activity.wakeLock.acquire(3600000L);
            }
        } else if (activity.wakeLock != null && activity.wakeLock.isHeld()) {
            activity.wakeLock.release();
        }
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
        // the near/far reading does not depend on the accuracy
    }
}
