/*
 * A single receiver class with three behaviours, picked by the mode given at construction.
 * onReceive ignores intents without an action. It then reads static fields of Tcpservice and
 * writes into Tcpservice or MainView, so all shared state lives in those classes. The only
 * exception is the last battery reading, which each instance keeps in order to detect changes.
 */
package unnamed;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lanrovo.driver.activity.MainView;
import com.lanrovo.driver.service.Tcpservice;

/**
 * Receivers of the dispatch service. Mode 0 answers the data requests of companion apps
 * (com.lanrovo.obdget / oilget) with the current vehicle data; mode 1 follows the screen going off
 * and on (the screen lock of the mission window); mode 2 keeps the charge state and logs battery changes.
 */
public final class SystemReceiver extends BroadcastReceiver {
    public final byte mode;
    /**
     * Last logged percent and plug value. The plug value of -1 matches no real value, so the first
     * battery intent is always logged.
     */
    public int batteryLevel = -1;
    public int batteryPlugged = -1;

    public SystemReceiver(byte mode) {
        this.mode = mode;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action == null) {
            return;
        }
        switch (this.mode) {
            case 0: {
                // The reply action mirrors the request: the oil request gets the oil send action,
                // and every other action gets the OBD one.
                Intent reply = new Intent(action.equals(Tcpservice.actionOilGet) ? Tcpservice.actionOilSend : Tcpservice.actionObdSend);
                reply.putExtra("TerminalID", Tcpservice.terminalId);
                reply.putExtra("OrderStatus", Tcpservice.orderStatus);
                reply.putExtra("Latitude", Tcpservice.latitudeCode);
                reply.putExtra("Longitude", Tcpservice.longitudeCode);
                reply.putExtra("Speed", Tcpservice.gpsSpeedCode);
                // The int cast drops any fraction of the distance.
                reply.putExtra("Distance", (int) Tcpservice.totalDistance);
                ObdThread obd = Tcpservice.obdThread;
                // The OBD status is added only for OBD requests, and only while the OBD thread
                // exists.
                if (obd != null && action.equals(Tcpservice.actionObdGet)) {
                    reply.putExtra("OBD", obd.getStatus());
                }
                context.sendBroadcast(reply);
                return;
            }
            case 1: {
                boolean locked;
                // Screen off always counts as locked. Any other action asks the keyguard, and a
                // missing keyguard service counts as unlocked.
                if (action.equals("android.intent.action.SCREEN_OFF")) {
                    locked = true;
                } else {
                    KeyguardManager keyguard = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
                    locked = keyguard != null && keyguard.isKeyguardLocked();
                }
                MainView.screenLocked = locked;
                Tcpservice.logError("Screen", locked ? "Locked" : "On");
                return;
            }
            default: {
                int level = intent.getIntExtra("level", -1);
                int scale = intent.getIntExtra("scale", 100);
                int plugged = intent.getIntExtra("plugged", 0);
                // For example, level 37 on a scale of 50 gives 74. A missing level or a
                // non-positive scale gives -1.
                int percent = scale > 0 && level >= 0 ? level * 100 / scale : -1;
                // BatteryManager status: 2 charging, 5 full (read by NpioWatchdog)
                Tcpservice.odometerCount = intent.getIntExtra("status", 1);
                // logged when charging starts or stops and every 10 percent
                if (plugged != this.batteryPlugged || percent / 10 != this.batteryLevel / 10) {
                    // For example, going from 58 to 61 percent crosses a tens step (5 to 6) and is
                    // logged, while 61 to 69 stays at 6 and is not logged.
                    Tcpservice.logAsync("\u96fb\u91cf " + percent + "%" + (plugged != 0 ? " \u5145\u96fb\u4e2d" : ""));
                }
                // Stored after the check, so the next intent is compared with this one.
                this.batteryLevel = percent;
                this.batteryPlugged = plugged;
            }
        }
    }
}
