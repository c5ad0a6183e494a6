/*
 * Handles the give-back button of the assignment window through a fixed order of guards. An open
 * slide lock blocks it, an optional second-tap confirmation comes next, and then a frequency check
 * runs on the order. Past those guards, it builds a JB line from the static fields of Tcpservice
 * and tells the main screen. It then records the order as status 0 under CallMission, logs it, and
 * posts message -1 with the order id to the service's UI handler.
 */
package unnamed;

import android.content.SharedPreferences;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.lanrovo.driver.activity.MainView;
import com.lanrovo.driver.service.Tcpservice;
import com.lanrovo.obj.SlideUnlockView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * The assignment window's "路攔另派" button, enabled when the forward countdown has run out: the
 * driver has taken a street hail, so the order is given back (JB) and the window closes.
 */
public final class RecallClickListener implements View.OnClickListener {
    public final Tcpservice service;
    public final SlideUnlockView unlockView;
    public final boolean lockRequired;
    public final TextView hintView;
    public final String orderId;
    public final TextView typeView;
    public final TextView messageView;
    public final String statusAtShow;
    public final Calendar startTime;
    public final String type;

    public RecallClickListener(Tcpservice service, SlideUnlockView unlockView, boolean lockRequired, TextView hintView, String orderId, TextView typeView, TextView messageView, String statusAtShow, Calendar startTime, String type) {
        this.service = service;
        this.unlockView = unlockView;
        this.lockRequired = lockRequired;
        this.hintView = hintView;
        this.orderId = orderId;
        this.typeView = typeView;
        this.messageView = messageView;
        this.statusAtShow = statusAtShow;
        this.startTime = startTime;
        this.type = type;
    }

    @Override
    public final void onClick(View view) {
        // While the slide lock is showing, taps on this button are ignored.
        if (this.unlockView != null && this.unlockView.getVisibility() == View.VISIBLE) {
            return;
        }
        if (this.lockRequired) {
            // the first tap only asks for a second one on the same button
            if (this.service.doubleClickRequired || view.getId() != this.service.selectedIndex) {
                this.service.doubleClickRequired = false;
                this.service.selectedIndex = view.getId();
                // Removing the task before posting it restarts the hide delay instead of queuing a
                // second hide.
                Tcpservice.uiHandler.removeCallbacks(this.service.hideMessageTask);
                Tcpservice.uiHandler.postDelayed(this.service.hideMessageTask, Tcpservice.gpsIntervalMs);
                this.hintView.setText("\u8acb\u518d\u9ede\u4e00\u6b21");
                this.hintView.setVisibility(View.VISIBLE);
                return;
            }
        }
        if (this.service.isActionTooFrequent(this.orderId)) {
            return;
        }
        Date now = new Date();
        // Formatting the seconds as two digits and dropping the first keeps only the last digit.
        // At 14:05:47 this gives "7", which is used three times as a separator below.
        String seconds = new SimpleDateFormat("ss").format(now).substring(1);
        // The date (ddMMyy) and time (HHmmss) come from the same now, so all the time fields
        // agree. The line ends with CR LF.
        Tcpservice.lastDriverId = Tcpservice.terminalId + Tcpservice.busyCount + Tcpservice.statusCode
                + new SimpleDateFormat("ddMMyy").format(now) + new SimpleDateFormat("HHmmss").format(now)
                + Tcpservice.latitudeCode + Tcpservice.longitudeCode + Tcpservice.gpsBearingCode + Tcpservice.gpsSpeedCode
                + seconds + Tcpservice.orderStatus + seconds + "JB" + seconds + this.orderId + "\r\n";
        if (MainView.mainHandler != null) {
            MainView.mainHandler.sendEmptyMessage(8);
        }
        SharedPreferences.Editor editor = this.service.getSharedPreferences("CallMission", 0).edit();
        editor.putString("D1OrderID", this.orderId);
        editor.putString("D1Status", "0");
        // commit writes the preferences before returning.
        editor.commit();
        Tcpservice.logAsync("\u8def\u6514\u53e6\u6d3e " + this.orderId + " " + this.type + " " + this.messageView.getText());
        Message message = new Message();
        message.what = -1;
        message.obj = this.orderId;
        Tcpservice.uiHandler.sendMessage(message);
    }
}
