/*
 * Sets a ringtone to loop, so it keeps repeating until stopped.
 */
package unnamed;

import android.media.Ringtone;

public abstract class RingtoneUtils {
    public static void enableLooping(Ringtone ringtone) {
        ringtone.setLooping(true);
    }
}
