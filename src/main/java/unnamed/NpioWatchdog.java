/*
 * Background thread that keeps an external NPIO service running. The constructor loads timing
 * settings from the NPIO preferences and starts the service if it is not running. run() then
 * loops, sleeping heartbeatSecs seconds per round. Each round logs whether the service runs and
 * compares the time since lastHeartbeat with timeoutSecs. Past the limit it stops the service,
 * waits restartWaitSecs, starts it again and resets the timestamp; otherwise it broadcasts a test
 * payload on the send action. Start and stop are serialized on lock, and the loop ends once
 * running is cleared.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.lanrovo.driver.service.Tcpservice;

import java.util.Calendar;

public final class NpioWatchdog extends Thread {
    public final int heartbeatSecs; //檢查排程秒數(25s)
    public final int timeoutSecs;   //NPIO無心跳重啟Service時間(30s)
    public final int restartWaitSecs; //停止Service與啟動Service時間(5s)
    /**
     * Passed to the service when it starts; the default of 30 is replaced by the
     * NotFindUSBToastSecs preference.
     */
    public int usbToastSecs;
    public Context context = null;
    /**
     * Set true when run begins and checked each round and before each stop and start, so clearing
     * it ends the thread once the current sleep finishes.
     */
    public boolean running = false;
    /**
     * Makes the running check and the start or stop that follows it happen as one step.
     */
    public final Object lock = new Object();

    public boolean toastEnabled = false;
    /**
     * Time run started checking or of the last restart; its age in whole seconds decides whether
     * the service is restarted.
     */
    public Calendar lastHeartbeat = Calendar.getInstance();

    public final String sendAction = "com.lanrovo.serial.send";
    public final String serviceName = "com.lanrovo.npio.NPIOService";

    public NpioWatchdog(Context context, boolean checkToast) {
        usbToastSecs = 30;
        this.context = context;
        SharedPreferences prefs = context.getSharedPreferences("NPIO", Context.MODE_PRIVATE);
        heartbeatSecs = prefs.getInt("HeartbeatSecs", 25);
        timeoutSecs = prefs.getInt("TimeoutSecs", 30);
        restartWaitSecs = prefs.getInt("RestartWaitSecs", 5);
        usbToastSecs = prefs.getInt("NotFindUSBToastSecs", 30);
        toastEnabled = checkToast;
        // The service is started here, before the thread itself runs.
        startService();
    }

    public final void sendNpioCommand(int command) {
        try {
            // The payload is an ASCII line such as $NPIO,7,2 plus a newline, sent as bytes under
            // SendByte with Key NPIO; exceptions are ignored.
            String payload = "$NPIO," + String.valueOf(command) + ",2\n";
            Intent sendIntent = new Intent();
            sendIntent.setAction(sendAction);
            Bundle bundle = new Bundle();
            bundle.putString("Key", "NPIO");
            bundle.putByteArray("SendByte", payload.getBytes());
            sendIntent.putExtras(bundle);
            context.sendBroadcast(sendIntent);
        } catch (Exception ex) {
        }
    }

    public final void startService() {
        synchronized (lock) {
            try {
                if (!AppUtils2.isServiceRunning(context, serviceName)) {
                    Intent serviceIntent = new Intent(serviceName).setPackage("com.lanrovo.npio");
                    Bundle bundle = new Bundle();
                    // The service receives the inverse of toastEnabled as CheckToast.
                    bundle.putBoolean("CheckToast", !toastEnabled);
                    bundle.putInt("NotFindUSBToastSecs", usbToastSecs);
                    serviceIntent.putExtras(bundle);
                    context.startService(serviceIntent);
                }
            } catch (Exception ex) {
            }
        }
    }

    public final void stopService() {
        synchronized (lock) {
            try {
                if (AppUtils2.isServiceRunning(context, serviceName)) {
                    Intent serviceIntent = new Intent(serviceName).setPackage("com.lanrovo.npio");
                    context.stopService(serviceIntent);
                }
            } catch (Exception ex) {
            }
        }
    }

    @Override
    public final void run() {
        boolean ischarging = false;
        Context context = this.context;
        running = true;
        try {
            // Waits 3 seconds before the first check, then starts the heartbeat clock from that
            // point.
            Thread.sleep(1000 * 3);
        } catch (Exception ex) {

        }
        lastHeartbeat = Calendar.getInstance();
        while (running) {
            // Charging state is used only in the log text; it is true when odometerCount is 1, 2
            // or 5.
            ischarging = (Tcpservice.odometerCount == 1 || Tcpservice.odometerCount == 2 || Tcpservice.odometerCount == 5);
            try {
                //檢查Service是否存在
                boolean isRunning = AppUtils2.isServiceRunning(context, serviceName);

                if (!isRunning) {
                    Tcpservice.logAsync("NPIO is not running.充電狀態 : " + String.valueOf(ischarging) + ".");
                }
                Tcpservice.logInfo("NPIO Status", String.valueOf(isRunning));

            } catch (Exception ex) {
            }

            float timeoutPeriod = 0f;

            if (lastHeartbeat != null) {
                Calendar currentTime = Calendar.getInstance();
                long diffInMillis = currentTime.getTimeInMillis() - lastHeartbeat.getTimeInMillis();

                // Long division drops the fraction before conversion, and abs counts a backward
                // clock jump as elapsed time. With the 30-second default, 30,900 ms gives 30,
                // which does not exceed the limit, so a restart needs 31 seconds or more.
                timeoutPeriod = Math.abs(diffInMillis) / 1000;
            } else
                lastHeartbeat = Calendar.getInstance();

            if (timeoutPeriod > timeoutSecs) {
                // running is checked again before the stop and the start, so a shutdown during the
                // wait skips the start and leaves the service stopped.
                if (running) {
                    stopService();
                } else
                    break;
                try {
                    Thread.sleep(1000 * restartWaitSecs);
                } catch (Exception ex) {

                }
                if (running) {
                    startService();
                } else
                    break;
                // Resetting the timestamp gives the restarted service a full timeout period.
                lastHeartbeat = Calendar.getInstance();
            } else {
                try {
                    // Within the timeout, a Test payload is broadcast on the send action.
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(sendAction);
                    Bundle bundle = new Bundle();
                    bundle.putString("Key", "NPIO");
                    bundle.putByteArray("SendByte", "Test".getBytes());
                    sendIntent.putExtras(bundle);
                    context.sendBroadcast(sendIntent);
                } catch (Exception ex) {
                }
            }
            try {
                // Interruptions of the sleep are ignored, so interrupt() alone does not end the
                // loop; running must be cleared.
                Thread.sleep(1000 * heartbeatSecs);
            } catch (Exception ex) {

            }
        }
    }

}
