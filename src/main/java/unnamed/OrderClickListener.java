/*
 * Handles button taps on two screens. Built with an EditOrder, it closes the order memo screen, in
 * mode 1 first writing the memo to the database. Built with the long constructor, it handles an
 * order prompt. Taps can need a double tap and are rate-limited per order by
 * Tcpservice.isActionTooFrequent. An accepted tap builds a text command from Tcpservice's static
 * terminal, status and GPS fields and stores it in Tcpservice.lastDriverId. It then sends message
 * 8 to MainView.mainHandler and closes the prompt through Tcpservice.uiHandler.
 */
package unnamed;

import android.database.DatabaseUtils;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lanrovo.driver.activity.EditOrder;
import com.lanrovo.driver.activity.MainView;
import com.lanrovo.driver.service.Tcpservice;
import com.lanrovo.obj.SlideUnlockView;

import org.json.JSONObject;

import java.util.Calendar;
import java.util.Date;

public final class OrderClickListener implements View.OnClickListener {
    public final boolean slideEnabled;
    public final TextView hintView;
    public final String orderId;
    public final boolean historyOrder;
    public final TextView statusView;
    public final TextView messageView;
    public final Calendar startTime;
    public final String title;
    public final SlideUnlockView slideView;
    public final String shiftState;
    public final String orderData;
    public final Tcpservice service;
    public EditOrder editOrder;
    /**
     * Stays -1 for the prompt constructor; onClick tests only for 1.
     */
    public byte mode = -1;

    /**
     * The order memo screen's buttons: mode 0 closes it, mode 1 first stores the three fields as
     * the HistoryOrder row's OrderMemoJson.
     */
    public OrderClickListener(EditOrder editOrder, byte mode) {
        // The prompt fields get nulls and empty strings here; onClick never reads them, because it
        // returns from the editOrder branch first.
        this(null, null, false, null, "", false, null, null, "", "", null, "");
        this.editOrder = editOrder;
        this.mode = mode;
    }

    public OrderClickListener(Tcpservice service, SlideUnlockView slideUnlockView, boolean slideEnabled, TextView hintView, String orderId,
                       boolean historyOrder, TextView statusView, TextView messageView, String shiftState, String orderData, Calendar startTime, String title) {
        this.slideView = slideUnlockView;
        this.slideEnabled = slideEnabled;
        this.hintView = hintView;
        this.orderId = orderId;
        this.historyOrder = historyOrder;
        this.statusView = statusView;
        this.messageView = messageView;
        this.shiftState = shiftState;
        this.orderData = orderData;
        this.startTime = startTime;
        this.title = title;
        this.service = service;
    }

    @Override
    public final void onClick(View view) {
        EditOrder edit = this.editOrder;
        if (edit != null) {
            if (this.mode == 1) {
                try {
                    // Empty fields are left out, as when the memo is imported; the keys are the
                    // ones EditOrder reads back.
                    JSONObject memo = new JSONObject();
                    String orderNo = edit.orderNoInput.getText().toString().trim();
                    String jumpMoney = edit.jumpMoneyInput.getText().toString().trim();
                    String finalMoney = edit.finalMoneyInput.getText().toString().trim();
                    if (!orderNo.isEmpty()) memo.put("簽單", orderNo);
                    if (!jumpMoney.isEmpty()) memo.put("跳錶", jumpMoney);
                    if (!finalMoney.isEmpty()) memo.put("議價", finalMoney);
                    String memoJson = memo.keys().hasNext() ? memo.toString() : "";
                    // The tables are made sure of before the lock is taken; the update and the
                    // close then run under JobDatabase.lock, and the close runs in finally even
                    // when execSQL throws.
                    JobDatabase.ensureTables(edit.context);
                    synchronized (JobDatabase.lock) {
                        try {
                            JobDatabase.getDatabase(edit.context).execSQL("UPDATE HistoryOrder SET OrderMemoJson = ? WHERE OrderID = ?",
                                    new Object[]{memoJson, edit.orderId});
                        } finally {
                            JobDatabase.closeDatabase();
                        }
                    }
                    // The result is set to -1 only when the update succeeded; on any exception the
                    // error is logged and the screen still finishes with no result set.
                    edit.setResult(-1);
                } catch (Exception e) {
                    Tcpservice.logError("EditOrder save", e.getMessage());
                }
            }
            edit.finish();
            return;
        }
        boolean jobFlag = false;

        if (view instanceof Button) {
            try {
                if (this.slideView != null) {
                    // 0 is View.VISIBLE: while the slide control is showing, button taps are
                    // logged and ignored; an exception here is swallowed and the tap goes on.
                    int visibility = this.slideView.getVisibility();
                    if (visibility == 0) {
                        Tcpservice.logError("slideUnlockView", String.valueOf(visibility));
                        return;
                    }
                }
            } catch (Exception e) {
            }
            view = (Button) view;
            if (this.slideEnabled) {
                int id = view.getId();
                // The first tap on a button, or a tap on a different button, stores its id, shows
                // the "tap again" hint and schedules hideMessageTask after gpsIntervalMs. A second
                // tap on the same id falls through and sends. Views that are not Buttons skip this
                // check.
                if (!this.service.doubleClickRequired && id == this.service.selectedIndex) {
                    // second click on the same button: go on and send
                } else {
                    this.service.doubleClickRequired = false;
                    this.service.selectedIndex = id;
                    Tcpservice.uiHandler.removeCallbacks(this.service.hideMessageTask);
                    Tcpservice.uiHandler.postDelayed(this.service.hideMessageTask, Tcpservice.gpsIntervalMs);
                    this.hintView.setText("請再點一次");
                    this.hintView.setVisibility(View.VISIBLE);
                    return;
                }
            }
        }
        // When the action counts as too frequent, the tap does nothing at all.
        if (!this.service.isActionTooFrequent(this.orderId)) {
            boolean statusMatched = false;
            Message handlerMsg;
            if (this.historyOrder) {
                // For status 0, 1 or 5 the task is loaded, and a true result ends the tap.
                // Otherwise it goes on to send an AB command and, below, to add the history row.
                statusMatched = Tcpservice.orderStatus.equals("0") || Tcpservice.orderStatus.equals("1") || Tcpservice.orderStatus.equals("5");
                if (statusMatched) {
                    if (this.service.loadTask(this.orderId, this.statusView, this.messageView)) {
                        return;
                    }
                } else if (this.shiftState.equals("1") && !this.shiftState.equals(Tcpservice.orderStatus)) {
                    Tcpservice.logAsync("排班承接後狀態更變為:" + Tcpservice.orderStatus);
                    jobFlag = true;
                } else if (!this.service.statusMismatchSent) {
                    // The result is kept in statusMismatchSent, so once it is true later taps skip
                    // the call.
                    this.service.statusMismatchSent = Tcpservice.checkAnswerState(this.orderId);
                }
            }
            StringBuilder stringBuilder;
            if (this.historyOrder) {
                Date date = new Date();
                // Layout: terminalId, busyCount, statusCode, ddMMyy, HHmmss, latitude, longitude,
                // bearing, speed and seconds; then orderStatus and seconds through appendTwo, the
                // tag, seconds again and characters 4 to 18 of orderData.
                stringBuilder = Logger.newBuilder(Tcpservice.terminalId);
                stringBuilder.append(Tcpservice.busyCount);
                stringBuilder.append(Tcpservice.statusCode);
                String withDate = Logger.appendDate("ddMMyy", date, stringBuilder);
                String withTime = Logger.appendDate("HHmmss", date, new StringBuilder(withDate));
                stringBuilder = new StringBuilder(withTime);
                stringBuilder.append(Tcpservice.latitudeCode);
                stringBuilder.append(Tcpservice.longitudeCode);
                stringBuilder.append(Tcpservice.gpsBearingCode);
                stringBuilder.append(Tcpservice.gpsSpeedCode);
                String ss = Logger.formatDate("ss", date, 1);
                stringBuilder.append(ss);
                String command = Logger.appendTwo(stringBuilder, Tcpservice.orderStatus, ss);
                if (jobFlag) {
                    command = command.concat("JF");
                } else {
                    command = command.concat("AB");
                }
                command = command.concat(ss);
                // orderData must be at least 19 characters long, or substring throws out of
                // onClick before anything is sent.
                command = command.concat(this.orderData.substring(4, 19));
                // An OrderID of "0" or an empty one is only logged; the command is still sent.
                if (this.orderId.equals("0") || this.orderId.isEmpty()) {
                    Tcpservice.logAsync("OrderID error " + this.orderData);
                }
                // The command is handed over through the static lastDriverId with CRLF added, and
                // message 8 tells the main handler about it.
                Tcpservice.lastDriverId = command.concat("\r\n");
                MainView.mainHandler.sendEmptyMessage(8);
                String condition = "OrderID = " + DatabaseUtils.sqlEscapeString(this.orderId);
                if (statusMatched) {
                    try {
                        // The history row is added from orderData only when no row with this
                        // OrderID exists; any error in the lookup or the insert is ignored.
                        if (JobDatabase.queryRows(this.service, "ID", "HistoryOrder", condition, "").size() == 0) {
                            JobDatabase.addHistoryOrderFromText(this.service, this.orderData, null);
                        }
                    } catch (Exception e2) {
                    }
                }
            } else {
                // A reservation sends a command only when its OrderID has a Reservation row;
                // otherwise it is logged, nothing is sent, and the prompt is still closed below.
                if (!JobDatabase.queryRows(this.service, "ID", "Reservation", "OrderID = " + DatabaseUtils.sqlEscapeString(this.orderId), "").isEmpty()) {
                    Date date = new Date();
                    stringBuilder = Logger.newBuilder(Tcpservice.terminalId);
                    stringBuilder.append(Tcpservice.busyCount);
                    stringBuilder.append(Tcpservice.statusCode);
                    String withDate = Logger.appendDate("ddMMyy", date, stringBuilder);
                    String withTime = Logger.appendDate("HHmmss", date, new StringBuilder(withDate));
                    stringBuilder = new StringBuilder(withTime);
                    stringBuilder.append(Tcpservice.latitudeCode);
                    stringBuilder.append(Tcpservice.longitudeCode);
                    stringBuilder.append(Tcpservice.gpsBearingCode);
                    stringBuilder.append(Tcpservice.gpsSpeedCode);
                    String ss = Logger.formatDate("ss", date, 1);
                    stringBuilder.append(ss);
                    // Here appendFour adds status, seconds, "DC" and seconds, and the OrderID goes
                    // on the end instead of order data.
                    String command = Logger.appendFour(stringBuilder, Tcpservice.orderStatus, ss, "DC", ss).concat(this.orderId);
                    if (this.orderId.equals("0") || this.orderId.isEmpty()) {
                        Tcpservice.logAsync(this.orderData);
                    }
                    Tcpservice.lastDriverId = command.concat("\r\n");
                    MainView.mainHandler.sendEmptyMessage(8);
                } else {
                    Tcpservice.logAsync("錯誤:預約任務-檔案不存在。".concat(this.orderId));
                }
            }
            // Math.abs counts a clock set back as elapsed time too. The division is done on longs
            // first, so whole seconds are kept: 45300 ms gives 45.0, which is at least 30, so
            // message 0 is sent; 29999 ms gives 29.0.
            long diff = Calendar.getInstance().getTimeInMillis() - this.startTime.getTimeInMillis();
            float seconds = Math.abs(diff) / 1000L;
            if (seconds >= 30.0f) {
                Tcpservice.uiHandler.sendEmptyMessage(0);
                Tcpservice.logAsync(this.title + "顯示已超過 (" + seconds + " 秒,強制關閉浮框)");
                return;
            }
            // Under 30 seconds, message -1 carries the OrderID to uiHandler.
            handlerMsg = new Message();
            handlerMsg.what = -1;
            handlerMsg.obj = this.orderId;
            Tcpservice.uiHandler.sendMessage(handlerMsg);
        }
    }
}
