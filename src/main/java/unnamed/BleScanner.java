/*
 * Runs a background thread that periodically starts and restarts Bluetooth LE scans through
 * ScanTask on the AsyncTask pool. The constructor reads the saved device MAC address from shared
 * preferences and obtains the LE scanner. Each pass of run() does three things: it starts a scan
 * when none is marked active and the adapter is on, waits 15 seconds, then calls startScan().
 * startScan() restarts the scan through ScanTask mode 1 while the adapter is still enabled, then
 * waits 3 more seconds. The isScanning flag is what alternates the two ScanTask modes across
 * passes.
 */
package unnamed;

import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.os.AsyncTask;

import java.util.ArrayList;

public final class BleScanner extends Thread {
    public SipBaseActivity context;
    public final boolean autoReconnect = true;
    public final ArrayList foundDevices = new ArrayList<>();
    public String macAddress = "";
    public boolean isRunning = false;
    public Boolean isScanning = Boolean.FALSE;
    public BluetoothManager mBluetoothManager = null;
    public BluetoothLeScanner mBluetoothAdapter = null;
    public final BleScanCallback leScanCallback = new BleScanCallback(this, (byte) 1);

    public BleScanner(SipBaseActivity context) {
        this.context = null;
        this.isRunning = true;
        this.context = context;
        this.macAddress = context.getSharedPreferences("TaxiMeter", 0).getString("MACAddress", "");
        // The field starts out null, so on construction the manager is always fetched from the
        // system service here.
        BluetoothManager systemService = this.mBluetoothManager;
        if (systemService == null) {
            systemService = (BluetoothManager) context.getSystemService("bluetooth");
            this.mBluetoothManager = systemService;
        }
        this.mBluetoothAdapter = systemService.getAdapter().getBluetoothLeScanner();
    }

    @Override
    public final void run() {
        super.run();
        while (true) {
            boolean running = this.isRunning;
            // Clearing isRunning is only seen here, so a stop can take up to one full 18-second
            // cycle to take effect.
            if (!running) {
                return;
            }
            // The assignment refreshes mBluetoothManager each pass. Because of short-circuiting,
            // it is only fetched when no scan is marked active.
            if (running && !this.isScanning
                    && (this.mBluetoothManager = (BluetoothManager) this.context.getSystemService("bluetooth"))
                    .getAdapter().isEnabled()) {
                this.isScanning = Boolean.TRUE;
                // Results from the previous cycle are discarded before the new scan task runs.
                this.foundDevices.clear();
                AsyncTask.execute(new ScanTask(this, (byte) 0));
            }
            try {
                Thread.sleep(15000L);
            } catch (Exception e) {
            }
            // autoReconnect is final and true, so startScan runs on every pass.
            if (this.autoReconnect) {
                startScan();
            }
            try {
                Thread.sleep(3000L);
            } catch (Exception e) {
            }
        }
    }

    public final void startScan() {
        // Acts only when a scan is marked active. It resets the flag so the next run() pass may
        // start a fresh one.
        if (this.isScanning.booleanValue()) {
            BluetoothManager bluetoothManager = (BluetoothManager) this.context.getSystemService("bluetooth");
            this.mBluetoothManager = bluetoothManager;
            if (bluetoothManager.getAdapter().isEnabled()) {
                this.isScanning = Boolean.FALSE;
                AsyncTask.execute(new ScanTask(this, (byte) 1));
            }
        }
    }
}
