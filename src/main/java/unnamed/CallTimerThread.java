/*
 * Runs a once-a-second loop on its own thread that formats a minutes:seconds text from the time
 * since startTime and posts it through a Handler as a TimeUpdateRunnable bound to the MainView.
 * For order types "3" and "4", the minute limit is first recomputed from a parsed order date. A
 * positive limit, or either of those types, turns the count into a countdown. The loop reads the
 * static Tcpservice fields on every pass, so changes made elsewhere take effect on the next tick.
 */
package unnamed;

import android.os.Handler;

import com.lanrovo.driver.activity.MainView;
import com.lanrovo.driver.service.Tcpservice;

import java.util.Calendar;
import java.util.Date;

/**
 * Shows the call's elapsed or remaining time once a second, while Tcpservice.orderStatus is "2" and
 * stopTimer has not been called.
 */
public final class CallTimerThread
extends Thread {
    public final MainView view;
    public Handler handler = null;
    public final long startTime;
    public int minutes;
    public boolean running;

    public CallTimerThread(MainView mainView, long startTime, int minutes) {
        this.view = mainView;
        this.startTime = startTime;
        this.minutes = minutes;
        this.running = true;
        // new Handler() binds to the constructing thread's Looper, so the thread must be created
        // on a Looper thread such as the UI thread for the posted updates to run there.
        this.handler = new Handler();
    }

    public final void stopTimer() {
        this.running = false;
    }

    @Override
    public final void run() {
        if (Tcpservice.orderTypeCode.equals("3") || Tcpservice.orderTypeCode.equals("4")) {
            Date date = JsonParser.parseOrderDate(String.valueOf(Tcpservice.orderTypeCode) + Tcpservice.orderSerial, Tcpservice.addressText);
            if (date != null) {
                // Whole minutes from startTime to the order date; for example, a date 20 minutes
                // later gives 20. Only the upper bound is clamped to fit an int.
                long total = (date.getTime() - this.startTime) / 1000 / 60;
                this.minutes = (int)(total > (long)Integer.MAX_VALUE ? (long)Integer.MAX_VALUE : total);
            }
        }
        Tcpservice.logError("CallMin", String.valueOf(this.minutes));
        while (Tcpservice.orderStatus.equals("2") && this.running) {
            try {
                long seconds = (Calendar.getInstance().getTimeInMillis() - this.startTime) / 1000;
                // count down towards the given minutes instead of counting up
                if (this.minutes > 0 || Tcpservice.orderTypeCode.equals("3") || Tcpservice.orderTypeCode.equals("4")) {
                    // For example, with minutes 5, after 90 s this gives 210, shown as 03:30;
                    // after 330 s it gives -30, shown as -00:30 in the changed colour.
                    seconds = - 1 * seconds + this.minutes * 60;
                }
                long mins = seconds / 60;
                long secs = seconds % 60;
                String minText = String.valueOf(Math.abs((int)mins));
                String secText = String.valueOf(Math.abs((int)secs));
                while (minText.length() < 2) {
                    minText = "0" + minText;
                }
                while (secText.length() < 2) {
                    secText = "0" + secText;
                }
                String timeText = minText + ":" + secText;
                TimeUpdateRunnable timeUpdateRunnable = new TimeUpdateRunnable(this.view, timeText);
                if (seconds < 0) {
                    timeUpdateRunnable.text = "-" + timeText;
                    timeUpdateRunnable.color = -65536;
                }
                this.handler.post(timeUpdateRunnable);
                Thread.sleep(1000);
            }
            catch (Exception exception) {}
        }
    }
}
