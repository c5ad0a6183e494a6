/*
 * Turns a status text into either a current-site record with a toast or a notice dialog, depending
 * on mode.
 */
package unnamed;

import android.content.SharedPreferences;

import com.lanrovo.driver.activity.MainView;
import com.lanrovo.driver.service.Tcpservice;

/**
 * Runs on the main screen's UI thread. Mode 1 takes the meter link's state text: it becomes the
 * label of MainView.currentSite (shown in the drawer) and a toast when it changes. Mode 0 shows
 * the text in a notice dialog; a text with an http(s) link gets a button that opens it.
 */
public final class MainViewStatusTask implements Runnable {
    public final MainView mainView;
    public final String status;
    public final byte mode;

    public MainViewStatusTask(MainView mainView, String status, byte mode) {
        this.mainView = mainView;
        this.status = status;
        this.mode = mode;
    }

    @Override
    public final void run() {
        // A null status is treated as empty.
        String status = this.status == null ? "" : this.status;
        if (this.mode == 1) {
            // An empty text clears the site and shows nothing.
            if (status.isEmpty()) {
                MainView.currentSite = null;
                return;
            }
            DeviceEntry previous = MainView.currentSite;
            DeviceEntry site = new DeviceEntry();
            site.label = status;
            SharedPreferences meterPrefs = this.mainView.getSharedPreferences("TaxiMeter", 0);
            site.address = meterPrefs.getString("MACAddress", "");
            MainView.currentSite = site;
            // Only a new or changed label gives a toast, so a repeat of the same text stays
            // silent.
            if (previous == null || !previous.label.equals(status)) {
                this.mainView.showToast(Tcpservice.lastPlaceName + "\u9336 : " + status);
            }
            return;
        }
        // Every mode other than 1 reaches the dialog.
        String url = "";
        // The search ignores case and takes the first "http", which also matches "https".
        int start = status.toLowerCase().indexOf("http");
        if (start != -1) {
            int end = status.indexOf(' ', start);
            int lineEnd = status.indexOf('\n', start);
            if (lineEnd != -1 && (end == -1 || lineEnd < end)) {
                end = lineEnd;
            }
            url = (end == -1 ? status.substring(start) : status.substring(start, end)).trim();
        }
        DialogBuilder builder = new DialogBuilder(this.mainView);
        builder.setTitle("\u901a\u77e5");
        builder.setMessage(status);
        // With a link, the dialog gets a button that opens it and a plain close button; without
        // one, it gets a single button that only closes.
        if (!url.isEmpty()) {
            builder.setPositiveButton("\u958b\u555f\u9023\u7d50", new DialogClickHandler2(this, url, (byte) 17));
            builder.setNegativeButton("\u95dc\u9589", null);
        } else {
            builder.setPositiveButton("\u78ba\u5b9a", null);
        }
        builder.show();
    }
}
