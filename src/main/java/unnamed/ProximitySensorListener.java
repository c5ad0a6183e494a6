/*
 * Turns sensor readings into a posted flag. A first value of 45 or less posts true, 450 or more
 * posts false, and values in between post nothing, so the last posted flag stays in effect.
 */
package unnamed;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.os.Handler;

public final class ProximitySensorListener
implements SensorEventListener {
    /**
     * Must be set before readings arrive, because every flag change is posted to it.
     */
    public Handler handler;
    public ProtocolCodec sensorCallback;

    @Override
    public final void onAccuracyChanged(Sensor sensor, int n) {
    }

    @Override
    public final void onSensorChanged(SensorEvent sensorEvent) {
        Handler handler = this.handler;
        float f = sensorEvent.values[0];
        if (f <= 45.0f) {
            handler.post(new FlagRunnable(this, true, (byte) 0));
            return;
        }
        if (f >= 450.0f) {
            handler.post(new FlagRunnable(this, false, (byte) 0));
            return;
        }
    }
}
