/*
 * Counts down a per-mission response timeout on its own thread. The constructor picks the limit in
 * seconds from the semicolon-separated Tcpservice.timeoutSchedule using the tag's first character,
 * and shows it on the mission view. run then ticks about once a second, posting the elapsed time
 * to the UI handler. It stops when the tag stops matching the service's current mission or cancel
 * clears running; when the limit passes it first writes a report line to Tcpservice.lastDriverId
 * and notifies both handlers.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.lanrovo.driver.R;
import com.lanrovo.driver.activity.MainView;
import com.lanrovo.driver.service.Tcpservice;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public final class MissionTimeoutThread extends Thread {
    public final Tcpservice service;
    public String tag;
    public int timeoutSeconds;
    public boolean running;
    public Calendar startTime;

    public MissionTimeoutThread(Tcpservice tcpservice, String tag) {
        super();
        this.service = tcpservice;
        this.tag = "";
        this.timeoutSeconds = 12;
        this.running = true;
        this.startTime = Calendar.getInstance();
        this.tag = tag;
        try {
            // With five or more entries, tags starting with 1 to 5 pick entries 0 to 4 and any
            // other tag entry 0; with fewer, entry 0 serves every tag. For "10;20;30;40;50" and
            // tag "31" the limit is 30; an empty or non-numeric entry falls back to 12.
            String[] split = Tcpservice.timeoutSchedule.trim().split(";");
            if (split.length >= 5) {
                if (tag.startsWith("1")) {
                    this.timeoutSeconds = Integer.parseInt(split[0]);
                } else if (tag.startsWith("2")) {
                    this.timeoutSeconds = Integer.parseInt(split[1]);
                } else if (tag.startsWith("3")) {
                    this.timeoutSeconds = Integer.parseInt(split[2]);
                } else if (tag.startsWith("4")) {
                    this.timeoutSeconds = Integer.parseInt(split[3]);
                } else if (tag.startsWith("5")) {
                    this.timeoutSeconds = Integer.parseInt(split[4]);
                } else {
                    this.timeoutSeconds = Integer.parseInt(split[0]);
                }
            } else {
                this.timeoutSeconds = Integer.parseInt(split[0]);
            }
        } catch (Exception e) {
            this.timeoutSeconds = 12;
        }
        View view = tcpservice.missionView;
        if (view != null) {
            TextView textView = (TextView) view.findViewById(R.id.txtReportTimeout);
            if (textView != null) {
                textView.setText(String.valueOf(this.timeoutSeconds));
                textView.setVisibility(0);
                textView.setTextColor(-65536);
            }
        }
    }

    /**
     * Only clears the flag; the loop notices at its next check, up to about a second later, and no
     * interrupt is sent.
     */
    public final void cancel() {
        this.running = false;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // If the service is not running, the thread ends at once and no timeout report is sent.
        if (!Tcpservice.serviceRunning) {
            this.running = false;
            return;
        }
        // The clock restarts here, so time between construction and start does not count against
        // the limit.
        this.startTime = Calendar.getInstance();
        try {
            Thread.sleep(1000L);
        } catch (Exception e) {
        }
        Tcpservice.logInfo("Mission", "開始倒數:" + String.valueOf(this.timeoutSeconds));
        while (this.running) {
            Calendar loopStart = Calendar.getInstance();
            // An empty tag or a different current mission ends the countdown without a report.
            if (this.tag.isEmpty() || !this.tag.equals(this.service.currentMissionId)) {
                break;
            }
            try {
                // The millisecond difference is divided as a long before becoming a float, so
                // elapsed is whole seconds; with a 12-second limit the report fires once 13
                // seconds have passed.
                float elapsedSeconds = (Calendar.getInstance().getTimeInMillis() - this.startTime.getTimeInMillis()) / 1000;
                if (Math.abs(elapsedSeconds) > this.timeoutSeconds) {
                    // Built under missionLock so the report and notifications do not interleave
                    // with other code holding that lock.
                    synchronized (this.service.missionLock) {
                        View view = this.service.missionView;
                        if (view != null && String.valueOf(view.getTag()).equals(this.tag)) {
                            View taggedView = this.service.missionView;
                        }
                        Date date = new Date();
                        String report = Tcpservice.terminalId + Tcpservice.busyCount + Tcpservice.statusCode
                                + new SimpleDateFormat("ddMMyy").format(date)
                                + new SimpleDateFormat("HHmmss").format(date)
                                + Tcpservice.latitudeCode + Tcpservice.longitudeCode
                                + Tcpservice.gpsBearingCode + Tcpservice.gpsSpeedCode;
                        // The last digit of the current seconds serves as a field separator; at
                        // second 47 it is "7".
                        String secondDigit = new SimpleDateFormat("ss").format(date).substring(1);
                        Tcpservice.lastDriverId = report + secondDigit + Tcpservice.orderStatus + secondDigit + "DE" + secondDigit + this.tag + "\r\n";
                        Handler mainHandler = MainView.mainHandler;
                        if (mainHandler != null) {
                            // Message 8 goes to the main screen and message -1 with the tag as obj
                            // to the service's UI handler; each is skipped when its handler is
                            // null.
                            mainHandler.sendEmptyMessage(8);
                        }
                        Handler timeoutHandler = Tcpservice.uiHandler;
                        if (timeoutHandler != null) {
                            Message message = new Message();
                            message.what = -1;
                            message.obj = this.tag;
                            timeoutHandler.sendMessage(message);
                        }
                    }
                    break;
                }
                Handler handler = Tcpservice.uiHandler;
                if (handler != null) {
                    handler.post(new ReportTimeoutUpdater(this, elapsedSeconds));
                }
                // Sleeps the rest of the second after this tick's work, e.g. 970 ms after 30 ms of
                // work; a tick that overran sleeps a full second.
                int sleepMillis = (int) (1000 - (Calendar.getInstance().getTimeInMillis() - loopStart.getTimeInMillis()));
                if (sleepMillis < 0) {
                    sleepMillis = 1000;
                }
                // An interrupted sleep or any thrown exception is swallowed and the next tick
                // runs, so only running, the tag check or the timeout end the loop.
                Thread.sleep(sleepMillis);
            } catch (Exception e) {
            }
        }
        Tcpservice.logInfo("Mission", "Timeout End.");
    }
}
