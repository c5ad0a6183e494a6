package unnamed;

import com.lanrovo.driver.service.Tcpservice;

/**
 * Base of the animated float properties (a value read from and written to a target) and of the
 * corner treatments that add a corner's path to a shape. By default a property reads 0 and writes
 * nothing, and a corner adds no path.
 */
public abstract class AppUtils {
    public float getCurrentValue(AnimatedTarget animatedTarget) {
        return 0.0f;
    }

    public void setCurrentValue(AnimatedTarget animatedTarget, float value) {
    }

    /**
     * Adds the corner to the path: interpolation scales the corner, radius is its full size.
     */
    public void setOrientation(MapCamera path, float interpolation, float radius) {
    }

    /**
     * The GPS provider went off while the service uses it: the service tells the driver on a
     * worker thread, as when it starts GPS with the provider off.
     */
    public static void notifyGpsDisabled(Tcpservice service) {
        new Thread(new HideMessageTask(service, (byte) 1)).start();
    }
}
