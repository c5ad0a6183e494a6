/*
 * Runs one of two polling loops on a background thread, chosen by mode, each pass followed by a
 * 3-second sleep. Mode 0 watches for the GPS provider being off while the service has GPS enabled
 * and raises a notice. Any other mode checks time-based triggers against Tcpservice's static state
 * and, when one fires, builds a position report and writes it to the server while holding
 * Tcpservice.sendLock. Both loops run until the running flag is cleared. If
 * Tcpservice.serviceRunning is false when the thread starts, either mode clears the flag and
 * returns at once.
 */
package unnamed;

import android.location.LocationManager;
import android.os.Handler;

import com.lanrovo.driver.activity.MainView;
import com.lanrovo.driver.service.Tcpservice;

import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public final class GpsSendThread extends Thread {
    public final byte mode;
    /**
     * Checked once per pass; setting it false from another thread ends the loop after the current
     * sleep, within about 3 seconds.
     */
    public boolean running = true;
    public final Tcpservice service;

    public GpsSendThread(Tcpservice tcpservice, byte mode) {
        super();
        this.mode = mode;
        this.service = tcpservice;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                Tcpservice tcpservice = this.service;
                if (!Tcpservice.serviceRunning) {
                    this.running = false;
                    Tcpservice.logError("Scan Status", "Stop");
                } else {
                    Tcpservice.logError("Scan Status", "Start.");
                    LocationManager locationManager = (LocationManager) tcpservice.getSystemService("location");
                    while (this.running) {
                        try {
                            // A failing provider check is swallowed, so one error does not stop
                            // the watch loop.
                            if (tcpservice.gpsEnabled && !locationManager.isProviderEnabled("gps")) {
                                AppUtils.notifyGpsDisabled(tcpservice);
                            }
                        } catch (Exception e) {
                        }
                        try {
                            Thread.sleep(3000L);
                        } catch (Exception e) {
                        }
                    }
                    Tcpservice.logError("Scan Status", "End.");
                }
                return;
            default:
                if (!Tcpservice.serviceRunning) {
                    this.running = false;
                    Tcpservice.logError("Send GPS", "Stop");
                } else {
                    Tcpservice.logError("Send GPS", "Start.");
                    while (this.running) {
                        try {
                            Socket socket = Tcpservice.serverSocket;
                            // A missing or closed socket, or a disconnected server, skips the
                            // whole pass, including the GPS-provider check below.
                            if (socket != null && !socket.isClosed() && Tcpservice.serverConnected) {
                                boolean z = false;
                                synchronized (Tcpservice.sendLock) {
                                    // Seconds since the last report; any of the conditions below triggers a new one
                                    float timeInMillis2 = (Calendar.getInstance().getTimeInMillis() - Tcpservice.lastLocationTime.getTimeInMillis()) / 1000;
                                    // With retrySecondsA 10, 12 seconds elapsed and currentSpeed
                                    // 45, this trigger fires; at a speed of 30 or below it never
                                    // does.
                                    int i = (timeInMillis2 >= Tcpservice.retrySecondsA && Tcpservice.currentSpeed > 30.0f) ? 1 : 0;
                                    int i2 = Tcpservice.odometerCount;
                                    int i3 = ((i2 == 1 || i2 == 2 || i2 == 5) && timeInMillis2 >= Tcpservice.defaultWaitSeconds) ? 1 : 0;
                                    int i4 = Tcpservice.noTaskId;
                                    // A noTaskId of -1 turns this trigger off; otherwise it fires
                                    // once the elapsed seconds reach that value, so 60 fires at 60
                                    // seconds.
                                    int i5 = (i4 == -1 || timeInMillis2 < ((float) i4)) ? 0 : 1;
                                    int i6 = (timeInMillis2 >= Tcpservice.pollSecondsA && Tcpservice.serverConnected) ? 1 : 0;
                                    if (i != 0 || i3 != 0 || i5 != 0 || i6 != 0) {
                                        // The report is written only while gpsFixed is false and
                                        // the socket is still open, but z is set either way, so
                                        // the provider check below still runs when nothing was
                                        // sent.
                                        if (!Tcpservice.gpsFixed && (socket = Tcpservice.serverSocket) != null && !socket.isClosed()) {
                                            Date date = new Date();
                                            String valueOf = String.valueOf(Tcpservice.terminalId);
                                            // Fields are appended with no separators in this
                                            // order: terminal id, the letter L, status code, date
                                            // as ddMMyy, time as HHmmss, then the latitude,
                                            // longitude, bearing and speed codes.
                                            String concat = valueOf.length() != 0 ? valueOf.concat("L") : new String(valueOf + "L");
                                            String valueOf2 = String.valueOf(Tcpservice.statusCode);
                                            String concat2 = valueOf2.length() != 0 ? concat.concat(valueOf2) : new String(concat + valueOf2);
                                            String valueOf3 = String.valueOf(new SimpleDateFormat("ddMMyy").format(date));
                                            String concat3 = valueOf3.length() != 0 ? concat2.concat(valueOf3) : new String(concat2 + valueOf3);
                                            String valueOf4 = String.valueOf(new SimpleDateFormat("HHmmss").format(date));
                                            String concat4 = valueOf4.length() != 0 ? concat3.concat(valueOf4) : new String(concat3 + valueOf4);
                                            String valueOf5 = String.valueOf(Tcpservice.latitudeCode);
                                            String concat5 = valueOf5.length() != 0 ? concat4.concat(valueOf5) : new String(concat4 + valueOf5);
                                            String valueOf6 = String.valueOf(Tcpservice.longitudeCode);
                                            String concat6 = valueOf6.length() != 0 ? concat5.concat(valueOf6) : new String(concat5 + valueOf6);
                                            String valueOf7 = String.valueOf(Tcpservice.gpsBearingCode);
                                            String concat7 = valueOf7.length() != 0 ? concat6.concat(valueOf7) : new String(concat6 + valueOf7);
                                            String valueOf8 = String.valueOf(Tcpservice.gpsSpeedCode);
                                            String concat8 = valueOf8.length() != 0 ? concat7.concat(valueOf8) : new String(concat7 + valueOf8);
                                            // Keeps only the last digit of the seconds, so 37
                                            // gives "7"; that digit is inserted after the speed
                                            // code, after the order status and after the RP/00
                                            // marker.
                                            String substring = new SimpleDateFormat("ss").format(date).substring(1);
                                            String valueOf9 = String.valueOf(substring);
                                            String concat9 = valueOf9.length() != 0 ? concat8.concat(valueOf9) : new String(concat8 + valueOf9);
                                            String valueOf10 = String.valueOf(Tcpservice.orderStatus);
                                            String concat10 = valueOf10.length() != 0 ? concat9.concat(valueOf10) : new String(concat9 + valueOf10);
                                            String valueOf11 = String.valueOf(substring);
                                            String concat11 = valueOf11.length() != 0 ? concat10.concat(valueOf11) : new String(concat10 + valueOf11);
                                            // While MainView is paused and the service is not
                                            // busy, the marker is RP and the record ends with a
                                            // single 0; otherwise the marker is 00 and the order
                                            // type code and serial follow.
                                            String concat12 = (MainView.isPaused && !Tcpservice.isServiceBusy) ? String.valueOf(concat11).concat("RP") : String.valueOf(concat11).concat("00");
                                            String valueOf12 = String.valueOf(substring);
                                            String concat13 = valueOf12.length() != 0 ? concat12.concat(valueOf12) : new String(concat12 + valueOf12);
                                            String concat14;
                                            if (MainView.isPaused && !Tcpservice.isServiceBusy) {
                                                concat14 = String.valueOf(concat13).concat("0");
                                            } else {
                                                concat14 = String.valueOf(concat13).concat(String.valueOf(Tcpservice.orderTypeCode)).concat(String.valueOf(Tcpservice.orderSerial));
                                                // For order status 4 with lastTimeCheck set, three
                                                // comma-separated numbers are appended: total
                                                // distance as an int, whole seconds since
                                                // lastTimeCheck, and total speed distance as an int,
                                                // giving something like ",1520,300,640".
                                                if (Tcpservice.orderStatus.equals("4") && Tcpservice.lastTimeCheck != null) {
                                                    concat14 = concat14.concat(",").concat(String.valueOf((int) Tcpservice.totalDistance)).concat(",").concat(String.valueOf((Calendar.getInstance().getTimeInMillis() - Tcpservice.lastTimeCheck.getTimeInMillis()) / 1000)).concat(",").concat(String.valueOf((int) Tcpservice.totalSpeedDistance));
                                                    Tcpservice.logError("Pick up distance", concat14);
                                                }
                                            }
                                            Tcpservice.sendToServer(String.valueOf(concat14).concat("\r\n"));
                                        }
                                        z = true;
                                    }
                                }
                                // Runs only on passes where a trigger fired.
                                if (z) {
                                    LocationManager locationManager = this.service.locationManager;
                                    if (locationManager != null) {
                                        // With the GPS provider off, the status code becomes 4
                                        // unless it is 0, so later reports carry that code, and a
                                        // mode-0 PermissionCheckTask is posted to the UI handler.
                                        if (!locationManager.isProviderEnabled("gps")) {
                                            Tcpservice.logAsync("GPS模組未開啟");
                                            if (!Tcpservice.statusCode.equals("0")) {
                                                Tcpservice.statusCode = "4";
                                            }
                                            Handler handler = Tcpservice.uiHandler;
                                            if (handler != null) {
                                                handler.post(new PermissionCheckTask(this, (byte) 0));
                                            }
                                        }
                                        // A mode-1 PermissionCheckTask is posted on every
                                        // triggered pass while a UI handler exists, whether or not
                                        // GPS is on.
                                        Handler handler2 = Tcpservice.uiHandler;
                                        if (handler2 != null) {
                                            handler2.post(new PermissionCheckTask(this, (byte) 1));
                                        }
                                    }
                                }
                            }
                        } catch (Exception e2) {
                        }
                        // Exceptions anywhere in a pass are swallowed above, so the loop always
                        // sleeps and tries again.
                        try {
                            Thread.sleep(3000L);
                        } catch (Exception e3) {
                        }
                    }
                    Tcpservice.logError("Send GPS", "End.");
                }
                return;
        }
    }
}
