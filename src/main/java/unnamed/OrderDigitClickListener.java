/*
 * Handles a tap on an order's numeric button and builds the outgoing text frame that accepts or
 * updates that order. The service instance and Tcpservice static fields hold the shared state:
 * order status, GPS codes, the double-tap selection and lastDriverId. A visible slide-unlock view
 * blocks taps, and in confirm mode a button must be tapped twice in a row. For statuses 0, 1 and
 * 5, a first acceptance is recorded in the local HistoryOrder table and removed from PrepareOrder.
 * The frame is stored in lastDriverId, MainView is signalled, and the popup is closed if it has
 * been shown for 30 seconds or more.
 */
package unnamed;

import android.database.DatabaseUtils;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lanrovo.driver.activity.MainView;
import com.lanrovo.driver.service.Tcpservice;
import com.lanrovo.obj.SlideUnlockView;

import java.util.Calendar;
import java.util.Date;

public final class OrderDigitClickListener implements View.OnClickListener {
    public final Tcpservice service;
    public final SlideUnlockView slideView;
    public final boolean confirmMode;
    public final TextView hintView;
    public final String orderId;
    public final String serialNo;
    public final TextView priceView;
    public final TextView countView;
    public final String shiftState;
    public final Calendar startTime;
    public final String messagePrefix;

    public OrderDigitClickListener(Tcpservice service, SlideUnlockView slideView, boolean confirmMode, TextView hintView, String orderId, String serialNo, TextView priceView, TextView countView, String shiftState, Calendar startTime, String messagePrefix) {
        this.service = service;
        this.slideView = slideView;
        this.confirmMode = confirmMode;
        this.hintView = hintView;
        this.orderId = orderId;
        this.serialNo = serialNo;
        this.priceView = priceView;
        this.countView = countView;
        this.shiftState = shiftState;
        this.startTime = startTime;
        this.messagePrefix = messagePrefix;
    }

    @Override
    public final void onClick(View v) {
        Tcpservice tcpservice = this.service;
        boolean confirmationMode = this.confirmMode;
        if (v instanceof Button) {
            Button button2 = (Button) v;
            try {
                // Any exception in this visibility check is swallowed, and handling then goes on
                // as if the slide view were not showing.
                if (this.slideView != null) {
                    int slideViewEnabled = this.slideView.getVisibility();
                    if (slideViewEnabled == View.VISIBLE) {
                        Tcpservice.logError("slideUnlockView", String.valueOf(slideViewEnabled));
                        return;
                    }
                }
            } catch (Exception e) {
            }
            if (confirmationMode) {
                // The first tap on a button only shows the hint; a second tap on the same button goes on
                if (tcpservice.doubleClickRequired || button2.getId() != tcpservice.selectedIndex) {
                    tcpservice.doubleClickRequired = false;
                    tcpservice.selectedIndex = button2.getId();
                    Handler handler = Tcpservice.uiHandler;
                    HideMessageTask hideMessageTask = tcpservice.hideMessageTask;
                    handler.removeCallbacks(hideMessageTask);
                    // Removing the callback first restarts the hide timer on each tap, so only one
                    // hide is ever pending.
                    handler.postDelayed(hideMessageTask, Tcpservice.gpsIntervalMs);
                    this.hintView.setText("請再點一次");
                    this.hintView.setVisibility(View.VISIBLE);
                    return;
                }
            }
        }
        String orderPacket = this.orderId;
        // Repeated taps for the same order id inside the service's rate window are dropped here.
        if (!tcpservice.isActionTooFrequent(orderPacket)) {
            boolean isUpdateMode;
            boolean isCancelMode = Tcpservice.orderStatus.equals("0") || Tcpservice.orderStatus.equals("1") || Tcpservice.orderStatus.equals("5");
            String buttonText = ((Button) v).getText().toString();
            int buttonValue = 0;
            try {
                // Text that is not a number leaves the value at 0, which the check below rejects
                // together with negative values.
                buttonValue = Integer.parseInt(buttonText);
            } catch (Exception e) {
            }
            if (buttonValue <= 0) {
                return;
            }
            // Pads to at least three characters and keeps the first three: "7" becomes "007", and
            // "1234" becomes "123".
            while (buttonText.length() < 3) {
                buttonText = "0" + buttonText;
            }
            String digitStr = buttonText.substring(0, 3);
            String note = this.serialNo;
            if (isCancelMode) {
                // sqlEscapeString quotes the id, so the clause reads like OrderID = 'A1' whatever
                // characters the id holds.
                String orderId = "OrderID = " + DatabaseUtils.sqlEscapeString(orderPacket);

                int historyCount = JobDatabase.queryRows(tcpservice, "ID", "HistoryOrder", orderId, "").size();
                // The history row is added only once per order. A PrepareOrder row for the same id
                // is deleted only at that first insert.
                if (historyCount == 0) {
                    JobDatabase.addHistoryOrderFromText(tcpservice, note, null);

                    boolean isPrepareOrderExist = !JobDatabase.queryRows(tcpservice, "ID", "PrepareOrder", orderId, "").isEmpty();
                    if (isPrepareOrderExist) {
                        JobDatabase.execSql(tcpservice, "DELETE FROM PrepareOrder WHERE " + orderId);
                    }
                }
            }
            if (isCancelMode) {
                // When loadTask reports true, the tap is complete and no frame is built.
                if (service.loadTask(orderPacket, priceView, countView)) {
                    return;
                }
                isUpdateMode = false;
            } else {
                // Shift state "1" with a status that has since changed sends an update frame
                // ("JF") with no digits instead of an acceptance.
                if (shiftState.equals("1") && !shiftState.equals(Tcpservice.orderStatus)) {
                    Tcpservice.logAsync("(補分鐘)排班承接後狀態更變為:" + Tcpservice.orderStatus);
                    isUpdateMode = true;
                } else {
                    if (!tcpservice.statusMismatchSent) {
                        // Once checkAnswerState has returned true, the flag stays set and the
                        // check is not sent again for this service.
                        tcpservice.statusMismatchSent = Tcpservice.checkAnswerState(orderPacket);
                    }
                    isUpdateMode = false;
                }
            }
            Date now = new Date();
            // One Date instance feeds both the ddMMyy and HHmmss parts, so the date and the time
            // always come from the same moment.
            String gpsSegment = Logger.builderOf(Tcpservice.terminalId).append(Tcpservice.busyCount).toString() + Tcpservice.statusCode;
            gpsSegment = Logger.appendDate("ddMMyy", now, new StringBuilder(gpsSegment));
            gpsSegment = Logger.appendDate("HHmmss", now, new StringBuilder(gpsSegment));
            gpsSegment = gpsSegment + Tcpservice.latitudeCode + Tcpservice.longitudeCode + Tcpservice.gpsBearingCode + Tcpservice.gpsSpeedCode;
            String dateSuffix = Logger.formatDate("ss", now, 1);
            String gpsSegment2 = gpsSegment + dateSuffix;

            String orderChangeText = Logger.appendParts(new StringBuilder(gpsSegment2), Tcpservice.orderStatus, dateSuffix);
            if (isUpdateMode) {
                orderChangeText = orderChangeText + "JF";
            } else {
                orderChangeText = orderChangeText + "AB";
            }
            // serialNo must be at least 19 characters long. Characters 4 to 18, fifteen in all,
            // are copied here and again into the popup message.
            String outgoingFrame = orderChangeText + dateSuffix + note.substring(4, 19);
            if (!isUpdateMode) {
                outgoingFrame = outgoingFrame + digitStr;
            }
            // The frame is stored with a trailing CRLF, and message 8 tells MainView that a new
            // frame is ready.
            Tcpservice.lastDriverId = outgoingFrame + "\r\n";
            MainView.mainHandler.sendEmptyMessage(8);
            // The division is on longs before the float conversion, so 30,500 ms gives 30.0 and
            // already counts as expired.
            float elapsedSeconds = Math.abs(Calendar.getInstance().getTimeInMillis() - this.startTime.getTimeInMillis()) / 1000L;
            if (elapsedSeconds >= 30.0f) {
                Tcpservice.uiHandler.sendEmptyMessage(0);
                Tcpservice.logAsync(this.messagePrefix + "顯示已超過 (" + elapsedSeconds + " 秒,強制關閉浮框)");
                return;
            }
            Message msg = new Message();
            // Message -1 carries the 15-character serial segment to the UI handler when the popup
            // is still within its 30-second window.
            msg.what = -1;
            msg.obj = note.substring(4, 19);
            Tcpservice.uiHandler.sendMessage(msg);
        }
    }
}
