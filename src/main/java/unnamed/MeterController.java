/*
 * Owns one background thread per instance that keeps reconnecting to the saved Bluetooth device
 * and, while both started and running are set, turns elapsed wall time into whole seconds added to
 * the TotalSec preference. start() and stopMeter() only flip flags read by that thread, and
 * closeLink() drops the socket, which the thread reopens on its next retry. When the saved address
 * is invalid or no adapter exists, meterDevice stays null and the thread ends at once.
 */
package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.SharedPreferences;

import com.lanrovo.driver.service.Tcpservice;

import java.io.InputStream;

/**
 * The Bluetooth-linked time meter of the main screen (連動器). Its thread keeps an SPP link to the
 * adapter saved by BluetoothSearch (Tcpservice.obdLastResult) and, while started and running,
 * adds one to the "BluetoothMeter" preference TotalSec each second.
 */
public final class MeterController implements Runnable {
    public final Context context;
    public BluetoothDevice meterDevice = null;
    public BluetoothSocket socket = null;
    /** Set by start() and cleared by stopMeter(); running is cleared while the timing is paused. */
    public boolean started = false;
    public boolean running = false;
    public Thread worker = null;

    public MeterController(Context context) {
        this.context = context;
        try {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            // A null or malformed address leaves meterDevice null; any exception here is logged,
            // not thrown.
            String address = Tcpservice.obdLastResult.trim();
            if (adapter != null && BluetoothAdapter.checkBluetoothAddress(address)) {
                this.meterDevice = adapter.getRemoteDevice(address);
            }
        } catch (Exception e) {
            Tcpservice.logError("BluetoothMeter", String.valueOf(e.getMessage()));
        }
        // The thread starts even without a device; run() then exits on its first loop check.
        this.worker = new Thread(this);
        this.worker.start();
    }

    public final boolean isConnected() {
        // The socket is read once into a local, so a concurrent closeLink() cannot null it between
        // the two checks.
        BluetoothSocket link = this.socket;
        return this.meterDevice != null && link != null && link.isConnected();
    }

    public final void start() {
        this.started = true;
        this.running = true;
    }

    /** Ends the timing and keeps the count in TotalSec; the link stays up. */
    public final void stopMeter() {
        this.started = false;
        this.running = false;
        Tcpservice.logInfo("BluetoothMeter", "Stop " + this.context.getSharedPreferences("BluetoothMeter", 0).getLong("TotalSec", 0));
    }

    public final void closeLink() {
        try {
            if (this.socket != null) {
                this.socket.close();
            }
        } catch (Exception ignored) {
        }
        this.socket = null;
    }

    @Override
    public final void run() {
        long lastTry = 0;
        long lastTick = System.currentTimeMillis();
        long pendingMs = 0;
        while (this.meterDevice != null) {
            long now = System.currentTimeMillis();
            // Reconnects at most once every 5000 ms; lastTry starts at 0, so the first attempt is
            // immediate.
            if (!isConnected() && now - lastTry >= 5000L) {
                lastTry = now;
                closeLink();
                try {
                    BluetoothSocket link = this.meterDevice.createInsecureRfcommSocketToServiceRecord(ObdSession.SPP_UUID);
                    // connect() blocks this thread, so the time spent here is also counted below
                    // while timing runs.
                    link.connect();
                    this.socket = link;
                    Tcpservice.logInfo("BluetoothMeter", "Connected " + this.meterDevice.getAddress());
                } catch (Exception e) {
                    Tcpservice.logError("BluetoothMeter", String.valueOf(e.getMessage()));
                }
            }
            try {
                // The adapter's bytes are drained; a closed link throws and is opened again.
                if (isConnected()) {
                    // A socket cleared by closeLink() on another thread makes this throw; the
                    // catch below handles it.
                    InputStream in = this.socket.getInputStream();
                    int available = in.available();
                    if (available > 0) {
                        in.read(new byte[available]);
                    }
                }
            } catch (Exception e) {
                closeLink();
            }
            long tick = System.currentTimeMillis();
            if (this.started && this.running) {
                // Only whole seconds are written and the rest is carried: 2350 pending ms add 2 to
                // TotalSec and keep 350.
                pendingMs += tick - lastTick;
                if (pendingMs >= 1000L) {
                    SharedPreferences prefs = this.context.getSharedPreferences("BluetoothMeter", 0);
                    prefs.edit().putLong("TotalSec", prefs.getLong("TotalSec", 0) + pendingMs / 1000L).commit();
                    pendingMs %= 1000L;
                }
            }
            // lastTick advances even while paused, so paused time is never counted later.
            lastTick = tick;
            try {
                // One pass per second; an interrupt only cuts the sleep short and the loop keeps
                // going.
                Thread.sleep(1000L);
            } catch (Exception ignored) {
            }
        }
    }
}
