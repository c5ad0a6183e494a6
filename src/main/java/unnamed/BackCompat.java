/*
 * Thin wrappers over platform back-navigation and vibration APIs: one casts an object to
 * OnBackInvokedCallback, one builds vibration attributes for a fixed usage code, and one registers
 * a back callback at priority 1000000.
 */
package unnamed;

import android.os.VibrationAttributes;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

public abstract class BackCompat {
   public static OnBackInvokedCallback toBackCallback(Object callback) {
      return (OnBackInvokedCallback)callback;
   }

   public static VibrationAttributes createHapticAttributes() {
      return VibrationAttributes.createForUsage(33);
   }

   public static void registerBackCallback(OnBackInvokedDispatcher dispatcher, BackCallbackAdapter callback) {
      dispatcher.registerOnBackInvokedCallback(1000000, callback);
   }
}
