/*
 * Supervises one connection. It waits briefly for the reader to stamp lastSendTime, sends the
 * login, notifies the main screen and makes sure a GPS sender is running, then polls once a
 * second. It closes the socket when the login goes unanswered for twice the default timeout or the
 * server stays silent too long. It clears serverConnected only if its socket is still the
 * service's current one. lastSendTime is compared by reference, so any new Calendar stored there
 * counts as a change.
 */
package unnamed;

import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;

import com.lanrovo.driver.activity.MainView;
import com.lanrovo.driver.service.Tcpservice;

import java.net.Socket;
import java.util.Calendar;

/**
 * Runs beside the reader of one connection: logs in, marks the service connected, keeps the
 * position reports going, and closes the socket when the server has been silent longer than the
 * connect check (the reader then ends and ServiceThread connects again).
 */
public final class WifiThread extends Thread {
    public boolean running = true;
    public final Tcpservice service;
    public final Tcpservice owner;
    public final Socket socket;
    /**
     * Holds the lastSendTime Calendar seen at login; it is compared by identity, not by time.
     */
    public Calendar loginTime = null;

    public WifiThread(Tcpservice service, Tcpservice owner) {
        super();
        this.service = service;
        this.owner = owner;
        this.socket = Tcpservice.serverSocket;
        // made by the reader, which stamps lastSendTime once more before its first read
        this.loginTime = Tcpservice.lastSendTime;
    }

    /**
     * interrupt cuts short the one-second sleep; the loop then sees running is false and exits.
     */
    public final void stopReading() {
        this.running = false;
        interrupt();
    }

    // %act=login^... with the login ID and password saved by the login form
    public final void sendLogin() {
        SharedPreferences prefs = this.owner.getSharedPreferences("TaxiKing", 0);
        String loginId = prefs.getString("IMEI", "");
        StringBuilder padded = new StringBuilder(loginId);
        // Pads the login ID with '0' to 15 characters, so a 12-digit ID gets 000. An ID of 15 or
        // more characters is left as it is.
        while (padded.length() < 15) {
            padded.append("0");
        }
        Tcpservice.terminalId = "%" + padded;
        String version = "";
        // Any failure here leaves the version empty rather than stopping the login.
        try {
            version = this.owner.getPackageManager().getPackageInfo(this.owner.getPackageName(), 0).versionName;
        } catch (Exception e) {
        }
        String machineType = Tcpservice.platformName + "_" + Build.VERSION.SDK_INT;
        if (Build.MODEL != null && !Build.MODEL.isEmpty()) {
            machineType = machineType + "_" + Build.MODEL;
        }
        String request = "%act=login^loginID=" + padded + "^password=" + prefs.getString("Password", "")
                + "^fleetCode=" + prefs.getString("FleetCode", "") + "^loginMode=" + prefs.getString("LoginMode", "")
                + "^swVersion=" + version + "^carMachineType=" + machineType + "\r\n";
        // Taken just before sending, so a later change of lastSendTime marks the server's reply.
        this.loginTime = Tcpservice.lastSendTime;
        Tcpservice.sendToServer(request);
        Tcpservice.logAsync("\u767b\u5165 " + loginId);
    }

    @Override
    public final void run() {
        if (this.socket == null) {
            return;
        }
        Tcpservice.serverConnected = true;
        // Waits up to 100 × 10 ms, about one second, for the reader's stamp. If the stamp never
        // changes, the login still goes out.
        for (int wait = 0; wait < 100 && Tcpservice.lastSendTime == this.loginTime; wait++) {
            try {
                Thread.sleep(10L);
            } catch (Exception e) {
            }
        }
        sendLogin();
        Handler handler = MainView.mainHandler;
        if (handler != null) {
            // The post-increment means the first connection sends message 4 and every later one
            // sends 6.
            handler.sendEmptyMessage(this.service.retryCount++ > 0 ? 6 : 4);
        }
        // The lock stops two connection threads from each starting a GPS sender.
        synchronized (this.service.gpsSendLock) {
            GpsSendThread sender = this.service.gpsSendThread;
            if (sender == null || !sender.isAlive()) {
                this.service.gpsSendThread = new GpsSendThread(this.service, (byte) 1);
                this.service.gpsSendThread.start();
            }
        }
        boolean answered = false;
        // The loop also stops once another socket has replaced this one in serverSocket.
        while (this.running && !this.socket.isClosed() && this.socket == Tcpservice.serverSocket) {
            long now = Calendar.getInstance().getTimeInMillis();
            long silentSeconds = (now - Tcpservice.lastSendTime.getTimeInMillis()) / 1000L;
            // the reader stamps a new lastSendTime after each packet it took
            answered |= Tcpservice.lastSendTime != this.loginTime;
            // For example, with a defaultTimeoutSeconds of 12, no answer within 24 s posts the
            // task and closes the socket.
            if (!answered && (now - this.loginTime.getTimeInMillis()) / 1000L >= Tcpservice.defaultTimeoutSeconds * 2) {
                // no answer to the login
                if (Tcpservice.uiHandler != null && this.service.serviceThread != null) {
                    Tcpservice.uiHandler.post(new TcpServiceTask(this.service.serviceThread, (byte) 4));
                }
                Tcpservice.logAsync("\u767b\u5165\u903e\u6642");
                close();
                break;
            }
            // A connectCheckSeconds of 0 or less turns off the silence check.
            if (Tcpservice.connectCheckSeconds > 0 && silentSeconds > Tcpservice.connectCheckSeconds) {
                Tcpservice.logAsync("\u4e3b\u6a5f\u7121\u56de\u61c9" + silentSeconds + "\u79d2,\u91cd\u65b0\u9023\u7dda");
                close();
                break;
            }
            try {
                Thread.sleep(1000L);
            } catch (Exception e) {
            }
        }
        // A newer connection may already have set serverConnected, so only the thread whose socket
        // is still current clears it.
        if (this.socket == Tcpservice.serverSocket) {
            Tcpservice.serverConnected = false;
        }
    }

    private void close() {
        try {
            this.socket.close();
        } catch (Exception e) {
        }
    }
}
