/*
 * Handles taps on an eight-button keypad by passing each tap through a series of gates: the unlock
 * view must be hidden, an optional second tap may be required, the answer window must still be
 * open, and a rate limit must allow it. A tap that passes is mapped to a button index and turned
 * into a text record built from terminal, date, time and GPS fields plus an action code. The
 * record goes into Tcpservice.lastDriverId and MainView's handler is signalled. Then, depending on
 * how long the prompt has been shown, it either force-closes the prompt or sends a message to
 * Tcpservice.uiHandler.
 */
package unnamed;

import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lanrovo.driver.activity.MainView;
import com.lanrovo.driver.service.Tcpservice;
import com.lanrovo.obj.SlideUnlockView;

import java.util.Calendar;
import java.util.Date;

public final class KeypadClickListener implements View.OnClickListener {
    public final Tcpservice service;
    public final SlideUnlockView unlockView;
    /**
     * When true, a button acts only on a second tap of the same button id, which is tracked in
     * service.selectedIndex.
     */
    public final boolean doubleTapGuard;
    public final TextView hintView;
    /**
     * Appended to each action code, passed to the rate check and sent as the obj of the -1
     * message.
     */
    public final String sourceId;
    public final Button keypadButton0;
    public final Button keypadButton1;
    public final Button keypadButton2;
    public final Button keypadButton3;
    public final Button keypadButton4;
    public final Button keypadButton5;
    public final Button keypadButton6;
    public final Button keypadButton7;
    public final String serviceType;
    /**
     * When the prompt started showing; measured against the 30-second force-close limit at the end
     * of onClick.
     */
    public final Calendar startTime;
    public final String logPrefix;

    public KeypadClickListener(Tcpservice service, SlideUnlockView unlockView, boolean doubleTapGuard, TextView hintView, String sourceId, Button keypadButton0, Button keypadButton1, Button keypadButton2, Button keypadButton3, Button keypadButton4, Button keypadButton5, Button keypadButton6, Button keypadButton7, String serviceType, Calendar startTime, String logPrefix) {
        this.unlockView = unlockView;
        this.doubleTapGuard = doubleTapGuard;
        this.hintView = hintView;
        this.sourceId = sourceId;
        this.keypadButton0 = keypadButton0;
        this.keypadButton1 = keypadButton1;
        this.keypadButton2 = keypadButton2;
        this.keypadButton3 = keypadButton3;
        this.keypadButton4 = keypadButton4;
        this.keypadButton5 = keypadButton5;
        this.keypadButton6 = keypadButton6;
        this.keypadButton7 = keypadButton7;
        this.serviceType = serviceType;
        this.startTime = startTime;
        this.logPrefix = logPrefix;
        this.service = service;
    }

    @Override
    public final void onClick(View view) {
        if (!(view instanceof Button)) {
            return;
        }
        try {
            // A visible unlock view swallows every tap; any exception while checking it is ignored
            // and the tap carries on.
            if (unlockView != null) {
                int i = unlockView.getVisibility();
                // 0 equals View.VISIBLE.
                if (i == 0) {
                    Tcpservice.logError("slideUnlockView", String.valueOf(i));
                    return;
                }
            }
        } catch (Exception e) {
        }
        Button button = (Button) view;
        // Require a second tap on the same button before acting
        if (doubleTapGuard) {
            int i = button.getId();
            // Acts only when this id is the one recorded by the previous tap and no reset is
            // pending; otherwise it records this id, shows the hint and waits for another tap.
            if (!service.doubleClickRequired && i == service.selectedIndex) {
                ;
            } else {
                service.doubleClickRequired = false;
                service.selectedIndex = i;
                Tcpservice.uiHandler.removeCallbacks(service.hideMessageTask);
                // Restarts the hide timer so the hint disappears after gpsIntervalMs unless
                // another tap reschedules it.
                Tcpservice.uiHandler.postDelayed(service.hideMessageTask, Tcpservice.gpsIntervalMs);
                hintView.setText("請再點一次");
                hintView.setVisibility(View.VISIBLE);
                return;
            }
        }
        if (service.missionTimeoutThread != null) {
            int timeSec = service.missionTimeoutThread.timeoutSeconds;
            String overtimeMsg = "";
            try {
                // With timeoutSeconds = 10, timeoutMs is 10000 and the logged threshold reads
                // "11000 / 300", but the rejection cutoff is 10700 ms of elapsed time in either
                // direction.
                int timeoutMs = timeSec * 1000;
                int thresholdMs = timeoutMs + 1000;
                String threshold = thresholdMs + " / " + 300;
                long elapsedMs = Calendar.getInstance().getTimeInMillis() - service.missionTimeoutThread.startTime.getTimeInMillis();

                if (Math.abs(elapsedMs) > (timeoutMs + 700)) {
                    overtimeMsg = elapsedMs + " 已超過 " + threshold;
                } else {
                    Tcpservice.logAsync("可搶答 經過 " + elapsedMs + " / 逾時 " + threshold);
                }
            } catch (Exception e) {
                // An error while measuring leaves the message empty, so the tap is allowed
                // through.
                overtimeMsg = "";
            }
            if (!overtimeMsg.isEmpty()) {
                String btnName = button.getText().toString();
                Tcpservice.logAsync(sourceId + " 逾時太晚按 " + overtimeMsg + " 按 " + btnName);
                return;
            }
        }
        // Stops here if the service judges taps for this sourceId too frequent.
        if (service.isActionTooFrequent(sourceId)) {
            return;
        }
        // Matching is against the eight stored buttons; any other button leaves -1 and is ignored.
        int buttonIndex = -1;
        if (button.equals(keypadButton0)) {
            buttonIndex = 0;
        } else if (button.equals(keypadButton1)) {
            buttonIndex = 1;
        } else if (button.equals(keypadButton2)) {
            buttonIndex = 2;
        } else if (button.equals(keypadButton3)) {
            buttonIndex = 3;
        } else if (button.equals(keypadButton4)) {
            buttonIndex = 4;
        } else if (button.equals(keypadButton5)) {
            buttonIndex = 5;
        } else if (button.equals(keypadButton6)) {
            buttonIndex = 6;
        } else if (button.equals(keypadButton7)) {
            buttonIndex = 7;
        }
        if (buttonIndex == -1) {
            return;
        }
        Date currentDate = new Date();
        // The header is the terminal id, busy count and status code, then ddMMyy and HHmmss taken
        // from one Date so the two agree, then the latitude, longitude, bearing and speed codes.
        String orderHeader = Logger.builderOf(Tcpservice.terminalId).append(Tcpservice.busyCount).append(Tcpservice.statusCode).toString();
        orderHeader = Logger.appendDate("ddMMyy", currentDate, new StringBuilder(orderHeader));
        orderHeader = Logger.appendDate("HHmmss", currentDate, new StringBuilder(orderHeader));
        orderHeader = orderHeader + Tcpservice.latitudeCode + Tcpservice.longitudeCode +
                Tcpservice.gpsBearingCode + Tcpservice.gpsSpeedCode;
        // The same seconds string is written after the GPS codes, passed to appendParts and
        // repeated after each action code.
        String secondsString = Logger.formatDate("ss", currentDate, 1);
        orderHeader = orderHeader + secondsString;
        orderHeader = Logger.appendParts(new StringBuilder(orderHeader), Tcpservice.orderStatus, secondsString);
        String clickedText = button.getText().toString();
        if (clickedText.equals("搶單")) {
            orderHeader = orderHeader + "DB" + secondsString + sourceId;
        } else if (clickedText.equals("拒絕")) {
            orderHeader = orderHeader + "DD" + secondsString + sourceId;
        } else if (service.minuteOptions.length > buttonIndex) {
            int missionNum = 0;
            try {
                missionNum = Integer.parseInt(clickedText);
            } catch (Exception numErr) {
            }
            // A label that does not parse, or a value of zero or below, drops the tap.
            if (missionNum <= 0) {
                return;
            }
            // Pads the label to three digits ("5" becomes "005") and truncates longer labels
            // ("1234" becomes "123").
            while (clickedText.length() < 3) {
                clickedText = "0" + clickedText;
            }
            String missionCode = clickedText.substring(0, 3);
            // Types 1 and 2 put the code before sourceId under DA; type 5 puts it after sourceId
            // under DB; any other type adds nothing.
            if (serviceType.equals("1") || serviceType.equals("2")) {
                orderHeader = orderHeader + "DA" + secondsString + missionCode + sourceId;
            } else if (serviceType.equals("5")) {
                orderHeader = orderHeader + "DB" + secondsString + sourceId + missionCode;
            }
        }
        // the answered order and the status at the answer, for checkAnswerState on its D2
        if (!clickedText.equals("拒絕")) {
            Tcpservice.lastAnswerCode = sourceId;
            Tcpservice.answerState = Tcpservice.orderStatus;
        }
        // The CRLF-terminated record is left in this static field, and handler message 8 is sent
        // right after it is set.
        Tcpservice.lastDriverId = orderHeader + "\r\n";
        MainView.mainHandler.sendEmptyMessage(8);
        // Integer division happens before the float conversion, so 30999 ms gives 30.0 and
        // triggers the force close.
        float showDurationSec = Math.abs(Calendar.getInstance().getTimeInMillis() - startTime.getTimeInMillis()) / 1000L;
        if (showDurationSec >= 30.0F) {
            Tcpservice.uiHandler.sendEmptyMessage(0);
            Tcpservice.logAsync(logPrefix + "顯示已超過 (" + showDurationSec + " 秒,強制關閉浮框)");
        } else {
            // Under 30 s the -1 message carries sourceId to uiHandler; if MainView is active the
            // pending hide task is also cancelled.
            Message dispatchThresholdMessage = new Message();
            dispatchThresholdMessage.what = -1;
            dispatchThresholdMessage.obj = sourceId;
            Tcpservice.uiHandler.sendMessage(dispatchThresholdMessage);
            if (MainView.isActive) {
                Tcpservice.uiHandler.removeCallbacks(service.hideMessageTask);
            }
        }
    }
}
