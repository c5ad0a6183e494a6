/*
 * Saves a settings form when its save button is clicked, in one of two layouts picked by the mode
 * byte: mode 0 reads the fields of a single SystemSetup screen, and any other mode reads two
 * fragments hosted by SystemSetup2. Both paths parse the inputs, check the server IP/port pairs,
 * copy values into static Tcpservice fields, call ParcelWriter.saveSettingsToStorage, and then
 * write the rest to the host's SharedPreferences and a separate "NPIO" preferences file. After
 * that the host screen is finished with a result, and Tcpservice.serverSocket is closed. A bad
 * number shows a toast and keeps the screen open.
 */
package unnamed;

import android.content.SharedPreferences;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import com.lanrovo.driver.activity.SystemSetup;
import com.lanrovo.driver.activity.SystemSetup2;
import com.lanrovo.driver.service.Tcpservice;

import java.net.Socket;

public final class SettingsSaveListener implements View.OnClickListener {
    /**
     * Only 0 takes the SystemSetup path; every other value falls to the default branch, which
     * casts the host to SystemSetup2.
     */
    public final byte mode;
    public final SharedPreferences prefs;
    /**
     * The AvailMemoryPercent value known when the listener was built, used as a baseline: the key
     * is rewritten only when the new percent differs from it, so an entry equal to it never
     * reaches the editor even if the stored value has since changed.
     */
    public final long availMemoryPercent;
    /**
     * Must be the activity subclass matching mode; the cast in onClick happens outside any try, so
     * a mismatch throws ClassCastException out of the click handler.
     */
    public final SipBaseActivity host;

    public SettingsSaveListener(SipBaseActivity host, SharedPreferences prefs, long availMemoryPercent, byte mode) {
        this.mode = mode;
        this.prefs = prefs;
        this.availMemoryPercent = availMemoryPercent;
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        // Fields are copied to locals once, so both branches read the same snapshot for the whole
        // click.
        byte m = mode;
        long percent;
        long oldPercent = availMemoryPercent;
        SipBaseActivity aCtx = host;
        SharedPreferences sp = prefs;
        int callEnableMillis;
        int changeActivitySleepMillis;

        switch (m) {
            case 0: {
                // Activity: SystemSetup
                SystemSetup activity = (SystemSetup) aCtx;
                // Every Integer.parseInt and Long.parseLong below throws NumberFormatException on
                // empty or non-numeric text, and that lands in the catch further down. It shows a
                // toast, leaves the screen open and skips the socket close. Parsing runs in field
                // order, so the first bad field stops everything after it.
                try {
                    // 讀值
                    int zoneHeight = Integer.parseInt(activity.jobSizeEdit.getText().toString());
                    int zoneWidth = Integer.parseInt(activity.msgSizeEdit.getText().toString());
                    int maxRetryCount = Integer.parseInt(activity.resendSecEdit.getText().toString());
                    int minRetryCount = Integer.parseInt(activity.resendTimesEdit.getText().toString());
                    int displayModeB = Integer.parseInt(activity.cancelMinEdit.getText().toString());
                    int displayModeOne = Integer.parseInt(activity.noSeeMinEdit.getText().toString());
                    int displayModeTwo = Integer.parseInt(activity.noSeeMinPlusEdit.getText().toString());
                    int displayModeA = Integer.parseInt(activity.stationMinEdit.getText().toString());

                    int connectCheckSeconds = Integer.parseInt(activity.connectCheckSecEdit.getText().toString());

                    changeActivitySleepMillis = Integer.parseInt(activity.changeActivityEnableMillisEdit.getText().toString());
                    callEnableMillis = Integer.parseInt(activity.callMinsEnableMillisEdit.getText().toString());

                    int obdRetryCount = Integer.parseInt(activity.stationCancelSecsEdit.getText().toString());
                    int operationInterval = Integer.parseInt(activity.waitDispatchSecsEdit.getText().toString());
                    // Kept as raw text; the only check on it is the segment count below.
                    String timeoutSchedule = activity.missionSecEdit.getText().toString();

                    int maxRetryPerSend = Integer.parseInt(activity.altSecEdit.getText().toString());

                    // 參數檢查：時段設定需為 5 段以 ; 分隔
                    if (activity.isOk && (zoneHeight < 0 || zoneWidth < 0 || maxRetryCount <= 0 || minRetryCount < 0
                            || displayModeB < 0 || displayModeOne < 0 || displayModeOne < 0 || displayModeTwo < 0
                            || displayModeA < 0 || connectCheckSeconds <= 0
                            || timeoutSchedule.split(";").length != 5 || maxRetryPerSend <= 0)) {
                        // These range checks run only when isOk is true; when it is false, the
                        // values are neither checked nor copied at the isOk block below. Example:
                        // "1;2;3;4;5" splits into 5 parts and passes, but "1;2;3;4;" gives only 4,
                        // because String.split drops trailing empty strings, so it is rejected.
                        Toast.makeText(activity.context, "參數輸入有誤，請檢查", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The four IP/port strings are read and stored only when supportsGps is false;
                    // otherwise the matching Tcpservice fields keep their previous values.
                    if (!Tcpservice.supportsGps) {
                        // 伺服器 IP（12 碼）與 PORT（5 碼）需同時填寫或同時留空
                        String obd1 = activity.ip1Edit.getText().toString();
                        String obd2 = activity.ip2Edit.getText().toString();
                        String obd3 = activity.ip3Edit.getText().toString();
                        String obd4 = activity.ip4Edit.getText().toString();
                        String p1o = activity.port1Edit.getText().toString();
                        String p2o = activity.port2Edit.getText().toString();
                        String p3o = activity.port3Edit.getText().toString();
                        String p4o = activity.port4Edit.getText().toString();

                        // A pair passes only if both fields are empty or the IP has exactly 12
                        // characters and the port exactly 5; a 12-character IP with an empty port
                        // fails.
                        boolean ok1 = (obd1.isEmpty() && p1o.isEmpty()) ||
                                (obd1.length() == 12 && p1o.length() == 5);
                        boolean ok2 = (obd2.isEmpty() && p2o.isEmpty()) ||
                                (obd2.length() == 12 && p2o.length() == 5);
                        boolean ok3 = (obd3.isEmpty() && p3o.isEmpty()) ||
                                (obd3.length() == 12 && p3o.length() == 5);
                        boolean ok4 = (obd4.isEmpty() && p4o.isEmpty()) ||
                                (obd4.length() == 12 && p4o.length() == 5);
                        // One bad pair rejects all four, so no address is stored on that click.
                        if (!ok1 || !ok2 || !ok3 || !ok4) {
                            Toast.makeText(activity.context, "IP PORT輸入有誤，請檢查", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Each stored value is the IP followed by the port, so it is either 17
                        // characters or the empty string.
                        Tcpservice.obdDeviceCode = obd1 + p1o;
                        Tcpservice.obdDeviceCodeAlt = obd2 + p2o;
                        Tcpservice.obdRawData = obd3 + p3o;
                        Tcpservice.obdLastCommand = obd4 + p4o;
                    }
                    // Uses the same isOk gate as the range check, so only values that passed it
                    // are copied.
                    if (activity.isOk) {
                        Tcpservice.zoneHeight = zoneHeight;
                        Tcpservice.zoneWidth = zoneWidth;
                        Tcpservice.maxRetryCount = maxRetryCount;
                        Tcpservice.minRetryCount = minRetryCount;
                        Tcpservice.displayModeB = displayModeB;
                        Tcpservice.displayModeOne = displayModeOne;
                        Tcpservice.displayModeTwo = displayModeTwo;
                        Tcpservice.displayModeA = displayModeA;
                        Tcpservice.connectCheckSeconds = connectCheckSeconds;
                        Tcpservice.timeoutSchedule = timeoutSchedule;
                        Tcpservice.maxRetryPerSend = maxRetryPerSend;
                    }
                    // The checkbox flags are copied whatever isOk is.
                    Tcpservice.isObdOn = activity.otherFunctionCheck.isChecked();
                    Tcpservice.gpsRequested = activity.inputOrderCheck.isChecked();
                    Tcpservice.isTaskRunning = activity.inputActualFeeCheck.isChecked();
                    Tcpservice.sendOnStart = activity.playSoundCheck.isChecked();
                    Tcpservice.isNotifyEnabled = activity.playSoundLoopCheck.isChecked();
                    Tcpservice.obdReportEnabled = activity.obdReportCheck.isChecked();
                    Tcpservice.isCallEnabled = activity.forwardCancelCheck.isChecked();
                    Tcpservice.isAutoStart = activity.wifiSwitchCheck.isChecked();
                    Tcpservice.isDeviceBound = activity.closeGsmCheck.isChecked();
                    Tcpservice.isAlarmOn = activity.reconnectCloseGsmCheck.isChecked();
                    // delayMs receives the value typed in the call-enable millis field.
                    Tcpservice.delayMs = callEnableMillis;
                    Tcpservice.obdRetryCount = obdRetryCount;
                    Tcpservice.operationIntervalSeconds = operationInterval;
                    // Called only after every Tcpservice assignment above. A parse error in the
                    // percent field below still aborts the click after this point, leaving these
                    // values applied but the preferences unwritten.
                    ParcelWriter.saveSettingsToStorage(activity.context);

                    boolean animPref = activity.changeActivityAnimCheck.isChecked();
                    boolean logPref = activity.logViewCheck.isChecked();
                    // Example: an entry of 150 (or -1) is replaced by the stored
                    // AvailMemoryPercent, or by 0 if that key is absent. Text that is not a number
                    // throws instead.
                    percent = Long.parseLong(activity.availMemoryPercentEdit.getText().toString());
                    if (percent > 100 || percent < 0) {
                        percent = sp.getLong("AvailMemoryPercent", 0);
                    }

                    SharedPreferences.Editor editor = sp.edit();
                    editor.putBoolean("ShowLog", logPref);
                    // Example: baseline 30, entry 30 leaves the key alone; entry 45 writes 45.
                    if (oldPercent != percent) editor.putLong("AvailMemoryPercent", percent);
                    editor.putString("ConnectSequence", activity.connectSequenceEdit.getText().toString());
                    editor.putBoolean("ChangeFontSize", activity.changeFontSizeCheck.isChecked());
                    editor.putBoolean("OBDReport", Tcpservice.obdReportEnabled);
                    editor.putInt("ChangeActivitySleep", changeActivitySleepMillis);
                    editor.putBoolean("ChangeActivityAnim", animPref);
                    editor.putBoolean("AGPSSwitch", activity.agpsSwitchCheck.isChecked());
                    editor.putBoolean("GoogleGPSSwitch", activity.googleGpsSwitchCheck.isChecked());
                    editor.putString("AGPSUpdateMins", activity.agpsUpdateMinsEdit.getText().toString());
                    editor.putString("AGPSOutOfRangeMeter", activity.agpsOutOfRangeMeterEdit.getText().toString());
                    // commit writes synchronously; its boolean result is ignored.
                    editor.commit();

                    // NPIO config
                    try {
                        // A separate preferences file; mode 0 is Context.MODE_PRIVATE.
                        SharedPreferences npioPrefs = activity.getSharedPreferences("NPIO", 0);
                        SharedPreferences.Editor npioEditor = npioPrefs.edit();
                        String str = activity.npioReportSecsEdit.getText().toString();
                        // "Secs" is written for any parsed value, including 0 and negatives. The
                        // four keys below are written only when the value is above 0, and an empty
                        // field leaves any existing key as it was.
                        if (str.length() > 0) npioEditor.putInt("Secs", Integer.parseInt(str));
                        str = activity.npioHeartbeatSecsEdit.getText().toString();
                        if (str.length() > 0) {
                            int v = Integer.parseInt(str);
                            if (v > 0) npioEditor.putInt("HeartbeatSecs", v);
                        }
                        str = activity.npioTimeoutSecsEdit.getText().toString();
                        if (str.length() > 0) {
                            int v = Integer.parseInt(str);
                            if (v > 0) npioEditor.putInt("TimeoutSecs", v);
                        }
                        str = activity.npioRestartSecsEdit.getText().toString();
                        if (str.length() > 0) {
                            int v = Integer.parseInt(str);
                            if (v > 0) npioEditor.putInt("RestartWaitSecs", v);
                        }
                        str = activity.npioNotFindUsbToastSecsEdit.getText().toString();
                        if (str.length() > 0) {
                            int v = Integer.parseInt(str);
                            if (v > 0) npioEditor.putInt("NotFindUSBToastSecs", v);
                        }
                        // If any parse in this block throws, this commit is never reached, so none
                        // of the NPIO keys from this click are saved. The catch swallows the error
                        // and the save continues.
                        npioEditor.commit();
                    } catch (Exception e) {
                    }

                    try {
                        // Hides the soft keyboard before the screen closes; a failure here is
                        // ignored so that finishing still happens.
                        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    } catch (Exception e) {
                    }
                    // -1 is Activity.RESULT_OK; the caller gets back the intent that started this
                    // activity.
                    activity.setResult(-1, activity.getIntent());
                    activity.finish();

                } catch (Exception e) {
                    Toast.makeText(activity.context, "輸入有誤，請檢查", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Runs only when the try above finished without an early return or exception.
                // Errors from close are ignored, and the static field is left pointing at the
                // closed socket.
                try {
                    Socket socket = Tcpservice.serverSocket;
                    if (socket != null) {
                        socket.close();
                    }
                } catch (Exception e) {
                }
                break;
            }
            // The casts and fragment field reads below sit outside the try, so a null
            // generalFragment or tabFragment throws NullPointerException out of onClick rather
            // than showing the toast.
            default: {
                // Activity: SystemSetup2（多Fragment）
                SystemSetup2 activity = (SystemSetup2) aCtx;
                // fragment 1 View 引用
                SystemSetupFragment f1 = activity.generalFragment;
                EditText zoneHeightEdit = f1.jobSizeEdit, zoneWidthEdit = f1.msgSizeEdit,
                        maxRetryCountEdit = f1.resendSecEdit, minRetryCountEdit = f1.resendTimesEdit;
                EditText displayModeBEdit = f1.cancelMinEdit, displayModeOneEdit = f1.noSeeMinEdit,
                        displayModeTwoEdit = f1.noSeeMinPlusEdit, displayModeAEdit = f1.stationMinEdit;
                EditText connectCheckSecondsEdit = f1.connectCheckSecEdit, changeActivitySleepEdit = f1.changeActivityMillisEdit,
                        delayMsEdit = f1.callMinsMillisEdit, obdRetryCountEdit = f1.stationCancelSecsEdit,
                        operationIntervalEdit = f1.waitDispatchSecsEdit, timeoutScheduleEdit = f1.missionSecEdit,
                        maxRetryPerSendEdit = f1.altSecEdit;
                EditText server1IpEdit = f1.ip1Edit, server2IpEdit = f1.ip2Edit,
                        server3IpEdit = f1.ip3Edit, server4IpEdit = f1.ip4Edit;
                EditText server1PortEdit = f1.port1Edit, server2PortEdit = f1.port2Edit,
                        server3PortEdit = f1.port3Edit, server4PortEdit = f1.port4Edit;
                EditText availMemoryPercentEdit = f1.availMemoryPercentEdit, connectSequenceEdit = f1.connectSequenceEdit;
                EditText npioSecsEdit = f1.npioReportSecsEdit, heartbeatSecsEdit = f1.npioHeartbeatSecsEdit,
                        timeoutSecsEdit = f1.npioTimeoutSecsEdit, restartWaitSecsEdit = f1.npioRestartSecsEdit,
                        notFindUsbToastSecsEdit = f1.npioNotFindUsbToastSecsEdit;
                // fragment 2 View 引用
                SystemSetupPage2Fragment f2 = activity.tabFragment;
                CompoundButton changeActivityAnimSwitch = f2.changeActivityAnimBox, obdOnSwitch = f2.otherFunctionBox,
                        taskRunningSwitch = f2.actualFeeBox, gpsRequestedSwitch = f2.orderBox,
                        sendOnStartSwitch = f2.playSoundBox, notifySwitch = f2.playSoundLoopBox,
                        obdReportSwitch = f2.obdReportBox, callEnabledSwitch = f2.forwardCancelBox,
                        changeFontSizeSwitch = f2.fontSizeBox, autoStartSwitch = f2.wifiSwitchBox,
                        deviceBoundSwitch = f2.closeGsmBox, alarmSwitch = f2.reconnectCloseGsmBox,
                        showLogSwitch = f2.logViewBox, agpsSwitch = f2.agpsSwitchBox, googleGpsSwitch = f2.googleGpsSwitchBox;
                EditText agpsUpdateMins = f2.agpsUpdateMinsEdit;
                EditText agpsOutMeter = f2.agpsOutOfRangeEdit;
                try {
                    // These fields are parsed only so that non-numeric text reaches the catch and
                    // shows the toast. The results are discarded, no range or segment checks run,
                    // and this branch never copies them into Tcpservice.
                    Integer.parseInt(zoneHeightEdit.getText().toString());
                    Integer.parseInt(zoneWidthEdit.getText().toString());
                    Integer.parseInt(maxRetryCountEdit.getText().toString());
                    Integer.parseInt(minRetryCountEdit.getText().toString());
                    Integer.parseInt(displayModeBEdit.getText().toString());
                    Integer.parseInt(displayModeOneEdit.getText().toString());
                    Integer.parseInt(displayModeTwoEdit.getText().toString());
                    Integer.parseInt(displayModeAEdit.getText().toString());

                    Integer.parseInt(connectCheckSecondsEdit.getText().toString());

                    // The two millis values and the next two counts are the only parsed numbers
                    // this branch keeps.
                    changeActivitySleepMillis = Integer.parseInt(changeActivitySleepEdit.getText().toString());
                    callEnableMillis = Integer.parseInt(delayMsEdit.getText().toString());

                    int obdRetryCount = Integer.parseInt(obdRetryCountEdit.getText().toString());
                    int operationInterval = Integer.parseInt(operationIntervalEdit.getText().toString());
                    timeoutScheduleEdit.getText().toString();

                    Integer.parseInt(maxRetryPerSendEdit.getText().toString());

                    // Same IP/port rule as the mode 0 branch: each pair must be both empty or a
                    // 12-character IP plus a 5-character port, or nothing is stored.
                    if (!Tcpservice.supportsGps) {
                        // 伺服器 IP（12 碼）與 PORT（5 碼）需同時填寫或同時留空
                        String obd1 = server1IpEdit.getText().toString();
                        String obd2 = server2IpEdit.getText().toString();
                        String obd3 = server3IpEdit.getText().toString();
                        String obd4 = server4IpEdit.getText().toString();
                        String p1o = server1PortEdit.getText().toString();
                        String p2o = server2PortEdit.getText().toString();
                        String p3o = server3PortEdit.getText().toString();
                        String p4o = server4PortEdit.getText().toString();

                        boolean ok1 = (obd1.isEmpty() && p1o.isEmpty()) ||
                                (obd1.length() == 12 && p1o.length() == 5);
                        boolean ok2 = (obd2.isEmpty() && p2o.isEmpty()) ||
                                (obd2.length() == 12 && p2o.length() == 5);
                        boolean ok3 = (obd3.isEmpty() && p3o.isEmpty()) ||
                                (obd3.length() == 12 && p3o.length() == 5);
                        boolean ok4 = (obd4.isEmpty() && p4o.isEmpty()) ||
                                (obd4.length() == 12 && p4o.length() == 5);
                        if (!ok1 || !ok2 || !ok3 || !ok4) {
                            Toast.makeText(activity.context, "IP PORT輸入有誤，請檢查", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        Tcpservice.obdDeviceCode = obd1 + p1o;
                        Tcpservice.obdDeviceCodeAlt = obd2 + p2o;
                        Tcpservice.obdRawData = obd3 + p3o;
                        Tcpservice.obdLastCommand = obd4 + p4o;
                    }
                    // Switch states are copied to the same Tcpservice flags as in mode 0, with no
                    // isOk gate in this branch.
                    Tcpservice.isObdOn = obdOnSwitch.isChecked();
                    Tcpservice.gpsRequested = gpsRequestedSwitch.isChecked();
                    Tcpservice.isTaskRunning = taskRunningSwitch.isChecked();
                    Tcpservice.sendOnStart = sendOnStartSwitch.isChecked();
                    Tcpservice.isNotifyEnabled = notifySwitch.isChecked();
                    Tcpservice.obdReportEnabled = obdReportSwitch.isChecked();
                    Tcpservice.isCallEnabled = callEnabledSwitch.isChecked();
                    Tcpservice.isAutoStart = autoStartSwitch.isChecked();
                    Tcpservice.isDeviceBound = deviceBoundSwitch.isChecked();
                    Tcpservice.isAlarmOn = alarmSwitch.isChecked();
                    Tcpservice.delayMs = callEnableMillis;
                    Tcpservice.obdRetryCount = obdRetryCount;
                    Tcpservice.operationIntervalSeconds = operationInterval;
                    // As in mode 0, this runs before the percent parse, so a bad percent entry
                    // aborts after these values are already applied.
                    ParcelWriter.saveSettingsToStorage(activity.context);

                    boolean animPref = changeActivityAnimSwitch.isChecked();
                    boolean logPref = showLogSwitch.isChecked();
                    // Out-of-range values fall back to the stored AvailMemoryPercent, or 0 if
                    // absent, exactly as in mode 0.
                    percent = Long.parseLong(availMemoryPercentEdit.getText().toString());
                    if (percent > 100 || percent < 0) {
                        percent = sp.getLong("AvailMemoryPercent", 0);
                    }

                    SharedPreferences.Editor editor = sp.edit();
                    editor.putBoolean("ShowLog", logPref);
                    // Written only when it differs from the baseline given to the constructor.
                    if (oldPercent != percent) editor.putLong("AvailMemoryPercent", percent);
                    editor.putString("ConnectSequence", connectSequenceEdit.getText().toString());
                    editor.putBoolean("ChangeFontSize", changeFontSizeSwitch.isChecked());
                    editor.putBoolean("OBDReport", Tcpservice.obdReportEnabled);
                    editor.putInt("ChangeActivitySleep", changeActivitySleepMillis);
                    editor.putBoolean("ChangeActivityAnim", animPref);
                    editor.putBoolean("AGPSSwitch", agpsSwitch.isChecked());
                    editor.putBoolean("GoogleGPSSwitch", googleGpsSwitch.isChecked());
                    editor.putString("AGPSUpdateMins", agpsUpdateMins.getText().toString());
                    editor.putString("AGPSOutOfRangeMeter", agpsOutMeter.getText().toString());
                    editor.commit();

                    // NPIO config
                    try {
                        SharedPreferences npioPrefs = activity.getSharedPreferences("NPIO", 0);
                        SharedPreferences.Editor npioEditor = npioPrefs.edit();
                        String str = npioSecsEdit.getText().toString();
                        if (str.length() > 0) npioEditor.putInt("Secs", Integer.parseInt(str));
                        str = heartbeatSecsEdit.getText().toString();
                        if (str.length() > 0) {
                            int v = Integer.parseInt(str);
                            if (v > 0) npioEditor.putInt("HeartbeatSecs", v);
                        }
                        str = timeoutSecsEdit.getText().toString();
                        if (str.length() > 0) {
                            int v = Integer.parseInt(str);
                            if (v > 0) npioEditor.putInt("TimeoutSecs", v);
                        }
                        str = restartWaitSecsEdit.getText().toString();
                        if (str.length() > 0) {
                            int v = Integer.parseInt(str);
                            if (v > 0) npioEditor.putInt("RestartWaitSecs", v);
                        }
                        str = notFindUsbToastSecsEdit.getText().toString();
                        if (str.length() > 0) {
                            int v = Integer.parseInt(str);
                            if (v > 0) npioEditor.putInt("NotFindUSBToastSecs", v);
                        }
                        npioEditor.commit();
                    } catch (Exception e) {
                        // Unlike mode 0, the failure message is passed to Tcpservice.logError; the
                        // NPIO commit is still skipped and the save goes on.
                        Tcpservice.logError("System Error", e.getMessage());
                    }
                    try {
                        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    } catch (Exception e) {
                    }
                    // Same RESULT_OK handoff as mode 0, after the keyboard is hidden.
                    activity.setResult(-1, activity.getIntent());
                    activity.finish();
                } catch (Exception e) {
                    Toast.makeText(activity.context, "輸入有誤，請檢查", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Closes the shared socket only after a successful save in this branch too; errors
                // from close are dropped.
                try {
                    Socket socket = Tcpservice.serverSocket;
                    if (socket != null) {
                        socket.close();
                    }
                } catch (Exception e) {}
                break;
            }
        }
    }
}
