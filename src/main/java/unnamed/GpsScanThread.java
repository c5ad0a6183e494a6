/*
 * Runs a background loop that reports GPS status to the main screen while the service runs. It
 * prefers Tcpservice's last network fix over its last GPS fix. It builds a status text from the
 * time since service.startTime: empty within 200 seconds, a "previous GPS" elapsed time after
 * that, or a no-GPS text when there is no fix at all. Status messages (what 24) go to MainView's
 * handler when the have-GPS state changes, and on every pass while it is false.
 */
package unnamed;

import android.location.Location;
import android.os.Message;

import com.lanrovo.driver.activity.MainView;
import com.lanrovo.driver.service.Tcpservice;

import java.util.Calendar;

public final class GpsScanThread extends Thread {
    public final Tcpservice service;
    /**
     * Cleared to stop the loop; it is checked once per pass, so a stop takes effect after the
     * current sleep.
     */
    public boolean running = true;
    /**
     * State last sent to the main screen; starting true means a first fresh fix sends nothing,
     * while a first missing fix always sends.
     */
    public boolean lastHasGps = true;

    public GpsScanThread(Tcpservice baseTcpService) {
        super();
        this.service = baseTcpService;
    }

    @Override
    public final void run() {
        // If the service isn't running, the thread marks itself stopped and ends without looping.
        if (!Tcpservice.serviceRunning) {
            this.running = false;
            Tcpservice.logError("Scan GPS", "Stop");
            return;
        }
        // Elapsed time below is measured from service.startTime, set here before the first check.
        this.service.startTime = Calendar.getInstance();
        try {
            Thread.sleep(3000L);
        } catch (Exception e) {
        }
        Tcpservice.logError("Scan GPS", "Start.");
        while (this.running) {
            // Poll every second unless a fresh fix allows a longer wait
            long sleepMs = 1000L;
            try {
                // The network fix wins when both exist.
                Location location = (Tcpservice.lastNetworkLocation == null) ? Tcpservice.lastGpsLocation : Tcpservice.lastNetworkLocation;
                boolean exists;
                String str;
                if (location == null) {
                    exists = false;
                    str = "無GPS";
                } else {
                    long xm = this.service.startTime.getTimeInMillis();
                    xm = Calendar.getInstance().getTimeInMillis() - xm;
                    // The absolute value keeps a clock that moved backwards from giving a negative
                    // age.
                    if (xm < 0) {
                        xm = -xm;
                    }
                    str = "";
                    // Within 200 s the fix counts as present and the thread sleeps until the 200 s
                    // mark; for example at 50,000 ms it sleeps 150,000 ms, so the next pass falls
                    // on the boundary.
                    if (xm < 200000) {
                        exists = true;
                        sleepMs = 200000 - xm;
                    } else {
                        exists = false;
                        // Splits the age into two-digit days, hours, minutes and seconds; days
                        // appear only when non-zero, hours when days or hours are. For example
                        // 3,725,000 ms gives 3725 s, so 5 s, 62 min, then 2 min and 1 h, and the
                        // text is 01:02:05.
                        long xm2 = xm / 1000;
                        int ss = (int) (xm2 % 60);
                        long xm3 = xm2 / 60;
                        int mm = (int) (xm3 % 60);
                        long xm4 = xm3 / 60;
                        int hh = (int) (xm4 % 24);
                        xm2 = xm4 / 24;
                        int dd = (int) xm2;
                        int i = dd;
                        if (dd > 0) {
                            str = String.valueOf(i);
                            while (str.length() < 2) {
                                str = "0" + str;
                            }
                            str = str + ":";
                        }
                        if (i > 0 || hh > 0) {
                            String str2 = String.valueOf(hh);
                            while (str2.length() < 2) {
                                str2 = "0" + str2;
                            }
                            str = str + str2 + ":";
                        }
                        String str3 = String.valueOf(mm);
                        while (str3.length() < 2) {
                            str3 = "0" + str3;
                        }
                        str = (str + str3) + ":";
                        str3 = String.valueOf(ss);
                        while (str3.length() < 2) {
                            str3 = "0" + str3;
                        }
                        str = (str + str3);
                        str = "前次GPS(" + str + ")";
                    }
                }
                // lastHasGps changes only when a message was actually sent, so a state change seen
                // while the main view is inactive is sent once it becomes active.
                if (exists != this.lastHasGps || !exists) {
                    if (MainView.isActive && MainView.mainHandler != null) {
                        Message msg = new Message();
                        msg.what = 24;
                        msg.obj = str;
                        MainView.mainHandler.sendMessage(msg);
                        this.lastHasGps = exists;
                    }
                }
            } catch (Exception ex) {
                Tcpservice.logError("ex", ex.getMessage());
            }
            // Caps a single wait at 200 s.
            if (sleepMs > 200000) {
                sleepMs = 200000;
            }
            try {
                Thread.sleep(sleepMs);
            } catch (Exception e) {
            }
        }
    }
}
