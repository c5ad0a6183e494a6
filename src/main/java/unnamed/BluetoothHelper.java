/*
 * Bonds with a remote device by MAC address and turns every failure into a logged false.
 */
package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

import com.lanrovo.driver.service.Tcpservice;

/**
 * Bluetooth steps shared by the device search screens.
 */
public final class BluetoothHelper {

    /**
     * Starts bonding with the device at mac; the system shows its pairing prompt. Gives false when
     * bonding could not start, for example without Bluetooth or the BLUETOOTH_CONNECT permission.
     */
    public static boolean pairDevice(Context context, String mac) {
        try {
            // getRemoteDevice throws on a malformed address, and the default adapter is null on
            // hardware without Bluetooth; both cases land in the catch.
            return BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac).createBond();
        } catch (Exception e) {
            // String.valueOf keeps a null message from failing the log call.
            Tcpservice.logError("pairDevice", String.valueOf(e.getMessage()));
            return false;
        }
    }
}
