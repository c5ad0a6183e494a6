/*
 * Handles Bluetooth LE scan results in one of two ways chosen by the mode byte given at
 * construction. Both ways record each new device once, by address, in the owning thread's
 * foundDevices list. Mode 0 works for a MeterScanThread: it opens a GATT connection to the device
 * whose MAC matches the "MACAddress" saved in the "TaxiMeter" preferences. Any other mode works
 * for a BleScanner: when its macAddress shows up, it posts a ViewActionTask with code 13 to
 * MainView's UI thread, calls startScan and clears isRunning.
 */
package unnamed;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.util.Log;

import com.lanrovo.driver.activity.MainView;
import com.lanrovo.driver.service.Tcpservice;

import java.util.ArrayList;

public final class BleScanCallback extends ScanCallback {
    /**
     * 0 casts thread to MeterScanThread and any other value casts it to BleScanner, so the thread
     * passed in must match the mode or the cast throws.
     */
    public final byte mode;
    public final Thread thread;

    public BleScanCallback(Thread thread, byte mode) {
        this.mode = mode;
        this.thread = thread;
    }

    @Override
    public final void onScanResult(int callbackType, ScanResult result) {
        switch (this.mode) {
            case 0: {
                MeterScanThread meter = (MeterScanThread) this.thread;
                GattCallback callback = meter.listener;
                ArrayList found = meter.foundDevices;

                // Once meter.device is set, later results are dropped without being recorded.
                if(meter.device == null) {
				Context context = meter.context;
                String macAddress = context.getSharedPreferences("TaxiMeter", Context.MODE_PRIVATE).getString("MACAddress",
                        "");
                BluetoothDevice device = result.getDevice();

				// A device seen before returns here, so a connection is tried at most once per
				// address.
				for (Object o : found) {
					if (((BluetoothDevice) o).getAddress().equals(device.getAddress()))
						return;
				}
                found.add(device);

				if(!meter.connected) {
					String name = device.getName();
					String mac = device.getAddress();
					Log.e("leScanCallback", "onScanResult " + name);
					if (name != null && mac.equals(macAddress)) {
						name.toUpperCase();
						// Any earlier GATT handle is disconnected and closed before being
						// replaced, so only one is kept.
						if(meter.gatt != null) {
                            meter.gatt.disconnect();
                            meter.gatt.close();
                            meter.gatt = null;
						}
                        meter.device = device;
                        meter.gatt = meter.device.connectGatt(context, false, callback, BluetoothDevice.TRANSPORT_LE);
						// When the LE-transport overload returns null, the connection is retried
						// with the overload that takes no transport.
						if(meter.gatt == null) {
							meter.gatt = meter.device.connectGatt(context, false,
                                    callback);
							Log.e("bleTaxiMeter", "Connect");
						}
					}
				}
                }
				break;
			}
            default: {
				BluetoothDevice device = result.getDevice();
                BleScanner callback = (BleScanner) this.thread;
                boolean repeat = false;
                ArrayList found = callback.foundDevices;
                for (Object o : found) {
                    if (((BluetoothDevice) o).getAddress().equals(device.getAddress())) {
                        repeat = true;
						break;
					}
				}
				if (!repeat) {
                    found.add(device);
					String name = device.getName();
					String mac = device.getAddress();

                    // A device with no advertised name is still recorded in found but can never
                    // match.
                    if (name != null && mac.equals(callback.macAddress) && MainView.instance != null) {
						Tcpservice.logAsync("檢查Meter : 已搜尋到MAC " + mac + "重開Thread");
						MainView.instance.runOnUiThread(new ViewActionTask(MainView.instance, (byte) 13));
                        callback.startScan();
                        callback.startScan();
                        callback.isRunning = false;
					}
				}
            }
		}
	}
}
