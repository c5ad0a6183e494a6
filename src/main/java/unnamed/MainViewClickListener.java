/*
 * Handles taps on the driver's main screen, with the mode byte of each listener choosing what a
 * tap does. Some modes only open dialogs, screens, external apps or preference writes. The others
 * build a status packet. The packet starts with a shared prefix read from Tcpservice statics:
 * terminal, counters, date, time, position and order status. A two-letter action code follows,
 * then the current seconds and the order identifiers, and CRLF ends it. State is shared through
 * static fields on Tcpservice and MainView and through fields on the MainView instance, such as
 * buttons, dialogs, deadlines and click-reset data, which several branches both read and change.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;

import com.lanrovo.driver.R;
import com.lanrovo.driver.activity.Ability;
import com.lanrovo.driver.activity.MainView;
import com.lanrovo.driver.activity.ReceiveMessage;
import com.lanrovo.driver.activity.TaxiNewRegister;
import com.lanrovo.driver.service.Tcpservice;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * One listener instance serves one button, and the mode byte given at construction picks the
 * action in onClick. Every status-sending branch follows the same handover: it builds the full
 * packet, stores it in Tcpservice.lastDriverId, then posts message 8 to MainView.mainHandler. The
 * field must be set before the message is posted.
 */
public final class MainViewClickListener implements View.OnClickListener {

    /**
     * Selects the onClick branch. Values 0 to 23 have their own case, and any other value,
     * including negatives, runs the reservation-menu default branch.
     */
    public final byte mode;
    /**
     * Owning screen. Branches read its views, preferences and helpers, and several of them write
     * back to it: deadlines, the meter dialog and its readouts, and the click-reset state.
     */
    public final MainView mainView;

    public MainViewClickListener(MainView mainView, byte mode) {
        this.mode = mode;
        this.mainView = mainView;
    }

    /** 依勤務按鈕的文字（排班、插班、消班、取消、到達）組出狀態封包後送出 */
    private void sendDutyStatus(View view) {
        MainView mv = this.mainView;
        // checkBusy is asked first, with an empty number and true. When it reports busy, nothing
        // is built or sent.
        if (mv.checkBusy("", true)) {
            return;
        }

        Date nowTime = new Date();
        // The prefix is the same in every sender here: terminalId, busyCount, statusCode, then
        // date and time, then the latitude, longitude, bearing and speed codes. All of it is read
        // from Tcpservice statics at tap time.
        String statusContent = Logger.newBuilder(Tcpservice.terminalId).append(Tcpservice.busyCount).toString();
        statusContent = statusContent + Tcpservice.statusCode;
        // Date and time both come from the single nowTime instance, so the two fields describe the
        // same instant. A tap at 14:05:09 adds 140509 as the time field.
        statusContent = Logger.appendDate("ddMMyy", nowTime, new StringBuilder(statusContent));
        statusContent = Logger.appendDate("HHmmss", nowTime, new StringBuilder(statusContent));
        statusContent = statusContent + Tcpservice.latitudeCode;
        statusContent = statusContent + Tcpservice.longitudeCode;
        statusContent = statusContent + Tcpservice.gpsBearingCode;
        statusContent = statusContent + Tcpservice.gpsSpeedCode;
        // secStr is nowTime formatted with pattern ss. It is reused after each field group below,
        // so every copy of it in one packet holds the same second.
        String secStr = Logger.formatDate("ss", nowTime, 1);
        statusContent = statusContent + secStr;

        // The action code that follows depends on the trimmed text of btnCancel, so the label
        // currently shown on the button decides which action is reported.
        statusContent = Logger.appendParts(new StringBuilder(statusContent), Tcpservice.orderStatus, secStr);

        String dutyStatus = mv.btnCancel.getText().toString().trim();
        if (dutyStatus.equals("排班")) {
            // 排班 reports AG when pickupDistanceA is set and AA otherwise, followed by secStr and a
            // literal 0. The startsWith tests for 插班 and 取消 also accept labels that carry extra
            // trailing text.
            statusContent = statusContent + (Tcpservice.pickupDistanceA ? "AG" : "AA");
            statusContent = StringUtils.concatThree(statusContent, secStr, "0");
        } else if (dutyStatus.startsWith("插班")) {
            statusContent = statusContent + "AF";
            statusContent = StringUtils.concatThree(statusContent, secStr, "0");
        } else if (dutyStatus.equals("消班")) {
            statusContent = CommonUtils.concatenate(statusContent, "AO", secStr, "0");
        } else if (dutyStatus.startsWith("取消")) {
            // 取消 picks JZ when isRejectBack is set and JB otherwise. Unlike the duty codes above,
            // it ends with the order type code and serial instead of a 0, and 到達 (AC) does the
            // same.
            statusContent = statusContent + (Tcpservice.isRejectBack ? "JZ" : "JB");
            statusContent = statusContent + secStr;
            statusContent = statusContent + Tcpservice.orderTypeCode;
            statusContent = statusContent + Tcpservice.orderSerial;
        } else if (dutyStatus.equals("到達")) {
            statusContent = statusContent + "AC" + secStr;
            statusContent = statusContent + Tcpservice.orderTypeCode;
            statusContent = statusContent + Tcpservice.orderSerial;
        }
        // Every label gets the CRLF terminator. A label that matches no branch sends the prefix
        // and the orderStatus part only.
        statusContent = statusContent + "\r\n";

        // 消班需先經確認視窗，確認視窗失敗時直接送出
        if (dutyStatus.equals("消班")) {
            try {
                // The caption puts the car number and the label between blank lines. On a normal
                // return, confirmSend has taken the finished packet and this method stops.
                mv.confirmSend("\r\n\r\n  " + mv.carNumberText.getText().toString() + " " + dutyStatus + "  \r\n\r\n", dutyStatus, statusContent);
                return;
            } catch (Exception ignored) {
            }
        }
        Tcpservice.lastDriverId = statusContent;
        MainView.mainHandler.sendEmptyMessage(8);
    }

    /** 行程按鈕：地址時顯示訂單地址，其餘（休息、址錯、未見、工作、費率）組出狀態封包後送出 */
    private void sendTripStatus(View view) {
        MainView mv = this.mainView;
        // 地址 is handled before the busy check, so the address screen opens even when checkBusy
        // would block a status send.
        String tripType = mv.btnReport.getText().toString().trim();
        if (tripType.equals("地址")) {
            // OrderID is the type code followed by the serial; type A with serial 123 gives A123.
            // The message text is pickupPrefix followed by addressText.
            String idOrNA = Tcpservice.orderTypeCode + Tcpservice.orderSerial;
            new ViewHideTimer(view).start();
            Intent intent = new Intent();
            intent.setClass(mv.activity, ReceiveMessage.class);
            // FLAG_ACTIVITY_CLEAR_TOP removes any activities above an existing ReceiveMessage in
            // the task rather than stacking a second copy on top.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            Bundle b = new Bundle();
            b.putString("mode", "PH");
            b.putString("message", Tcpservice.pickupPrefix + Tcpservice.addressText);
            b.putString("OrderID", idOrNA);
            intent.putExtras(b);
            // Request code 0 is used for the message screens here, while the registration launch
            // uses 8813.
            mv.launchIntent(intent, 0);
            return;
        } else if (mv.checkBusy("", true)) {
            return;
        }

        Date nowTime = new Date();
        // The prefix is built exactly as in sendDutyStatus, and it reads the same Tcpservice
        // fields.
        String statusContent = Logger.newBuilder(Tcpservice.terminalId).append(Tcpservice.busyCount).toString();
        statusContent = statusContent + Tcpservice.statusCode;
        statusContent = Logger.appendDate("ddMMyy", nowTime, new StringBuilder(statusContent));
        statusContent = Logger.appendDate("HHmmss", nowTime, new StringBuilder(statusContent));
        statusContent = statusContent + Tcpservice.latitudeCode;
        statusContent = statusContent + Tcpservice.longitudeCode;
        statusContent = statusContent + Tcpservice.gpsBearingCode;
        statusContent = statusContent + Tcpservice.gpsSpeedCode;
        String secStr = Logger.formatDate("ss", nowTime, 1);
        statusContent = statusContent + secStr;

        statusContent = Logger.appendParts(new StringBuilder(statusContent), Tcpservice.orderStatus, secStr);
        if (tripType.equals("休息")) {
            statusContent = statusContent + "AE";
        } else if (tripType.equals("址錯")) {
            statusContent = statusContent + "JO";
            // 址錯 disables btnReport and stores a deadline one minute ahead on MainView. A tap at
            // 10:00:30 stores 10:01:30.
            mv.addressErrorUntil = Calendar.getInstance();
            mv.addressErrorUntil.add(Calendar.MINUTE, 1);
            mv.btnReport.setEnabled(false);
        } else if (tripType.startsWith("未見")) {
            statusContent = statusContent + "JA";
            mv.noShowUntil = Calendar.getInstance();
            // 未見 sets its deadline displayModeOne plus displayModeTwo minutes ahead. With 3 and 2,
            // that is five minutes after the tap; a sum of zero makes it the tap time itself.
            mv.noShowUntil.add(Calendar.MINUTE, Tcpservice.displayModeOne + Tcpservice.displayModeTwo);
            mv.btnReport.setEnabled(false);
        } else if (tripType.equals("工作")) {
            statusContent = statusContent + "AO";
        } else if (tripType.equals("費率")) {
            statusContent = statusContent + "GM";
        }
        // Every trip code is followed by secStr, the order type code, and then the serial and CRLF
        // through appendParts. 休息, 工作 and 費率 change no screen state.
        statusContent = statusContent + secStr;
        statusContent = statusContent + Tcpservice.orderTypeCode;
        statusContent = Logger.appendParts(new StringBuilder(statusContent), Tcpservice.orderSerial, "\r\n");

        Tcpservice.lastDriverId = statusContent;
        MainView.mainHandler.sendEmptyMessage(8);
    }

    /** 查班請求: 查班、地址 */
    private void sendShiftQuery(View view) {
        MainView mv = this.mainView;
        String shiftText = mv.btnOption.getText().toString().trim();
        // Only 查班 sends a packet, and only when checkBusy allows it. 地址 opens the address screen
        // without that check, and any other label does nothing.
        if (shiftText.equals("查班")) {
            if (!mv.checkBusy("", true)) {
                Date nowTime = new Date();
                String statusContent = Logger.newBuilder(Tcpservice.terminalId).append(Tcpservice.busyCount).toString();
                statusContent = statusContent + Tcpservice.statusCode;
                statusContent = Logger.appendDate("ddMMyy", nowTime, new StringBuilder(statusContent));
                statusContent = Logger.appendDate("HHmmss", nowTime, new StringBuilder(statusContent));
                statusContent = statusContent + Tcpservice.latitudeCode;
                statusContent = statusContent + Tcpservice.longitudeCode;
                statusContent = statusContent + Tcpservice.gpsBearingCode;
                statusContent = statusContent + Tcpservice.gpsSpeedCode;
                String secStr = Logger.formatDate("ss", nowTime, 1);
                statusContent = statusContent + secStr;

                statusContent = Logger.appendParts(new StringBuilder(statusContent), Tcpservice.orderStatus, secStr);
                // The query code QA ends with secStr and a literal 0, which is the same tail that
                // 排班 and 插班 use.
                statusContent = statusContent + "QA" + secStr + "0";  //查班

                statusContent = statusContent + "\r\n";
                Tcpservice.lastDriverId = statusContent;
                MainView.mainHandler.sendEmptyMessage(8);
            }
        } else if (shiftText.equals("地址")) {
            String idOrNA = Tcpservice.orderTypeCode + Tcpservice.orderSerial;
            new ViewHideTimer(view).start();
            Intent intent = new Intent();
            intent.setClass(mv.activity, ReceiveMessage.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            Bundle b = new Bundle();
            b.putString("mode", "PH");
            b.putString("message", Tcpservice.pickupPrefix + Tcpservice.addressText);
            b.putString("OrderID", idOrNA);
            intent.putExtras(b);
            mv.launchIntent(intent, 0);
        }
    }

    @Override
    public final void onClick(View view) {
        // Cases 18 and 22 build packets inline with the same prefix, and cases 19 to 21 pass the
        // work to the helpers above. The remaining cases only drive screens, dialogs or
        // preferences.
        switch (this.mode) {
            default: //預約選單
                // Reservation menu. 查看預約 is always present, and brandCode 1 or 2 adds one more
                // entry, so the list holds one or two items.
                new ViewHideTimer(view).start();
                MainView mv = this.mainView;
                ArrayList<String> serviceItemList = new ArrayList<String>();

                serviceItemList.add("查看預約");

                if (Tcpservice.brandCode.equals("1")) {
                    serviceItemList.add("預約自取");
                } else if (Tcpservice.brandCode.equals("2")) {
                    serviceItemList.add("查看排程預約");
                }

                // With two entries, a chooser opens and DialogClickHandler2 in mode 16 handles the
                // pick. With any other brandCode, only 查看預約 is present and showReservations runs
                // directly.
                if (serviceItemList.size() >= 2) {//show選單
                    DialogBuilder builder = new DialogBuilder(mv.activity);
                    SelectItemAdapter dialogAdapter = new SelectItemAdapter(mv.activity, serviceItemList);
                    builder.setAdapter(dialogAdapter, new DialogClickHandler2(this, serviceItemList, (byte) 16));
                    ((AlertParams) builder.params).title = "請選擇";
                    builder.show();
                } else if (serviceItemList.size() == 1) {//直接執行
                    final String opt = serviceItemList.get(0);
                    if (opt.equals("查看預約")) {
                        mv.showReservations();
                    } else if (opt.equals("預約自取")) {
                        mv.showReservationList();
                    } else if (opt.equals("查看排程預約")) {
                        mv.showReservationList();
                    }
                }
                return;
            case 0:
                // 需連點兩次時，第一次只提示並在時限後重置
                if (MainView.requireDoubleClick) {
                    int id = view.getId();
                    mv = this.mainView;
                    if (mv.clickReset || id != mv.lastClickedId) {
                        mv.clickReset = false;
                        mv.lastClickedId = id;
                        // Removing the pending task before posting keeps a single reset queued.
                        // Each arming tap therefore restarts the full gpsIntervalMs window instead
                        // of leaving an earlier, sooner reset in place.
                        MainView.mainHandler.removeCallbacks(mv.clickResetTask);
                        MainView.mainHandler.postDelayed(mv.clickResetTask, Tcpservice.gpsIntervalMs);
                        try {
                            // A failure to set the hint text is swallowed, and the tap still
                            // returns in the armed state.
                            mv.hintText.setText("請再點一次");
                        } catch (Exception ignored) {
                        }
                        return;
                    }
                }
                // Dismissal runs under dialogLock, so reading, dismissing and clearing
                // activeDialog happens as one step against other holders of that lock. A
                // LoadingDialog stored as the view's tag is dismissed as well.
                synchronized (this.mainView.dialogLock) {
                    try {
                        LoadingDialog activeDialog = this.mainView.activeDialog;
                        if (activeDialog != null) {
                            activeDialog.dismiss();
                            this.mainView.activeDialog = null;
                        }
                        Object tag = view.getTag();
                        if (tag instanceof LoadingDialog) {
                            ((LoadingDialog) tag).dismiss();
                        }
                    } catch (Exception ignored) {
                    } finally {
                        // The finally block clears requireDoubleClick even if a dismiss throws.
                        // Later mode-0 taps then dismiss on the first press until the flag is set
                        // again.
                        MainView.requireDoubleClick = false;
                    }
                }
                return;
            case 1:
                // The order is toggle, then persist through saveSettingsToStorage, then
                // applyActivitySettings to refresh the screen.
                Tcpservice.isTaskWaiting = !Tcpservice.isTaskWaiting;
                ParcelWriter.saveSettingsToStorage(mainView.activity);
                mainView.applyActivitySettings();
                return;
            case 2:
                // The checkbox state is stored under ChangeFontSize. commit writes synchronously,
                // so the value is saved before the click returns.
                SharedPreferences activityPref = mainView.getSharedPreferences("TaxiKing", Context.MODE_PRIVATE);
                SharedPreferences.Editor prefEditor = activityPref.edit();
                prefEditor.putBoolean("ChangeFontSize", (mainView.chkChangeFontSize.isChecked()));
                prefEditor.commit();
                return;
            case 3:
                mv = this.mainView;
                // multiplierLabels are listed in an untitled chooser. DialogClickHandler2 in mode
                // 10 is given the adapter holding those rows.
                SelectItemAdapter listAdapter = new SelectItemAdapter(mv.activity, Tcpservice.multiplierLabels);
                DialogBuilder builder = new DialogBuilder(mv.activity);
                builder.setAdapter(listAdapter, new DialogClickHandler2(this, listAdapter, (byte) 10));
                builder.show();
                return;
            case 4:
                mv = this.mainView;
                ArrayList<String> listItems = new ArrayList<String>();
                // Offers six sizes, 0 to 50 dp in steps of 10, converted to pixels and truncated
                // to int. At density 2.0 the items read 0, 20, 40, 60, 80, 100; at 1.5 they read
                // 0, 15, 30, 45, 60, 75.
                for (int i = 0; i <= 5; i++) {
                    //像素=dp*(dpi/160)
                    listItems.add(String.valueOf((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, i * 10, mv.displayMetrics)));
                }
                listAdapter = new SelectItemAdapter(mv.activity, listItems);
                builder = new DialogBuilder(mv.activity);
                ((AlertParams) builder.params).title = "請選擇";
                // DialogClickHandler2 in mode 11 receives listItems, so the picked entry is the
                // pixel string, not the dp value.
                builder.setAdapter(listAdapter, new DialogClickHandler2(this, listItems, (byte) 11));
                builder.show();
                return;
            case 5:
                // Opens the store listing for this app's package with an ACTION_VIEW intent.
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=com.lanrovo.driver"));
                mainView.startActivity(intent);
                return;
            case 6:
                //網路註冊button
                intent = new Intent();
                mv = this.mainView;
                intent.setClass(mv.activity, TaxiNewRegister.class);
                // TaxiNewRegister is started through launchIntent with request code 8813.
                mv.launchIntent(intent, 8813);
                return;
            case 7:
                //取得最新SvrIp
                mv = this.mainView;
                SharedPreferences activitySettings = mv.getSharedPreferences("TaxiKing", Context.MODE_PRIVATE);
                // When no FleetCode is stored, nothing starts. Otherwise a ConnectionThread for
                // that code is started with payload getNewSvrIP.
                String fleetCodeEntry = activitySettings.getString("FleetCode", "");
                if (!fleetCodeEntry.isEmpty()) {
                    ConnectionThread task = new ConnectionThread(mv, fleetCodeEntry);
                    task.payload = "getNewSvrIP";
                    task.start();
                }
                return;
            case 8:
                //show隱私權資訊
                Intent pri = new Intent("android.intent.action.VIEW", Uri.parse("http://www.taxi-app.example/DriverPrivacyPolicyTxt.html"));
                mainView.startActivity(pri);
                return;
            case 9:
                this.mainView.videoAction();
                return;
            case 10:
                new ViewHideTimer(view).start();
                // TaskRunnable in mode 22 is queued on mainHandler rather than run inline, so it
                // runs on a later pass of that handler's looper, after this click returns.
                MainView.mainHandler.post(new TaskRunnable(this, (byte) 22));
                return;
            case 11:
                //系統設定
                Logger.logClick(view);
                mv = this.mainView;
                SharedPreferences saveInfo = mv.getSharedPreferences("TaxiKing", Context.MODE_PRIVATE);
                // IMEI is shown as the account. OldVersionIntentAPP seeds the checkbox and
                // defaults to true when it has never been saved.
                String imeiTxt = saveInfo.getString("IMEI", "");
                boolean hasOldVersionIntentApp = saveInfo.getBoolean("OldVersionIntentAPP", true);
                builder = new DialogBuilder(mv.activity);
                AlertParams systemParams = (AlertParams) builder.params;
                systemParams.title = "系統設定";
                LayoutInflater inflater = LayoutInflater.from(mv.activity);
                View loginForm = inflater.inflate(R.layout.systemdialog, null);
                systemParams.customView = loginForm;

                final CheckBox chkSystemVersion = (CheckBox) loginForm.findViewById(R.id.chkSystemOldVersionIntentAPP);
                chkSystemVersion.setChecked(hasOldVersionIntentApp);
                // The checkbox reacts to its own toggles through ActionClickListener3 in mode 5,
                // while btnDelFleetCode uses ClickDispatcher in mode 5.
                chkSystemVersion.setOnClickListener(new ActionClickListener3(this, chkSystemVersion, (byte) 5, false));
                String fleetText1 = saveInfo.getString("FleetCode", "");
                // The first three characters are masked only when the code has at least four.
                // ABCDEF shows as ***DEF and ABCD as ***D, while ABC is shown in full.
                if (fleetText1.length() >= 4) {
                    fleetText1 = "***" + fleetText1.substring(3);
                }
                Button btnDelFleetCode = (Button) loginForm.findViewById(R.id.btnDelFleetCode);
                btnDelFleetCode.setOnClickListener(new ClickDispatcher(this, (byte) 5));

                TextView txtSystemFleetCode = (TextView) loginForm.findViewById(R.id.txtSystemFleetCode);
                TextView txtSystemAccount = (TextView) loginForm.findViewById(R.id.txtSystemAccount);
                txtSystemFleetCode.setText("車隊代碼 : " + fleetText1);
                txtSystemAccount.setText("登入帳號 : " + imeiTxt);

                final EditText textSystemPassword = (EditText) loginForm.findViewById(R.id.editSystemPassword);
                // The password input type hides the typed code. The EditText itself goes to
                // DialogClickHandler2 in mode 12, so the 確定 button reads it when pressed, and 取消
                // has no listener and simply closes the dialog.
                textSystemPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                textSystemPassword.setHint("請輸入認證碼");
                textSystemPassword.setLines(1);

                builder.setPositiveButton("確定", new DialogClickHandler2(this, textSystemPassword, (byte) 12));
                builder.setNegativeButton("取消", null);
                builder.show();
                return;
            case 12:
                Logger.logClick(view);
                this.mainView.changeFleetCode();
                return;
            case 13:
                // 切換側邊選單開關
                mv = this.mainView;
                // When drawerLayout is null, the tap does nothing. Otherwise the START drawer
                // switches between open and closed.
                if (mv.drawerLayout != null) {
                    boolean isVisible = mv.drawerLayout.isDrawerOpen(Gravity.START);
                    if (isVisible) {
                        mv.drawerLayout.closeDrawer(Gravity.START);
                    } else {
                        mv.drawerLayout.openDrawer(Gravity.START);
                    }
                }
                return;
            case 14:
                //show生效狀態
                mv = this.mainView;
                // msg starts empty and gains one line per active condition. A non-empty
                // lastObdText adds the short-dispatch line, isBrandEnabled adds the reject line,
                // and CRLF joins them when both apply. With neither, the dialog shows an empty
                // message.
                String msg = "";
                if (!Tcpservice.lastObdText.isEmpty()) {
                    msg = mv.shortDispatchTitle + " : " + "目前短空派" + Tcpservice.lastObdText;
                }
                if (Tcpservice.isBrandEnabled) {
                    if (!msg.isEmpty()) {
                        msg = msg + "\r\n";
                    }
                    msg = Logger.appendTwo(new StringBuilder(msg), mv.rejectChildOrderTitle, " : " + "目前拒接娃娃單");
                }
                builder = new DialogBuilder(mv.activity);
                ((AlertParams) builder.params).title = "說明";
                ((AlertParams) builder.params).message = msg;
                builder.setPositiveButton("確定", null);
                builder.show();
                return;
            case 15:
                //計程Show
                mv = this.mainView;
                // The meter dialog opens only when obdEnabledCode is not 3, OBD is active, and the
                // Bluetooth meter is linked to its device. Otherwise the click is ignored.
                if (!Tcpservice.obdEnabledCode.equals("3") && Tcpservice.isObdActive()) {
                    if (MainView.meter != null) {
                        if (MainView.meter.isConnected()) {
                            new ViewHideTimer(view).start();

                            // The dialog is created and stored on mv.meterDialog, and it is shown
                            // only after its view, buttons and key listener are attached.
                            mv.meterDialog = new DialogBuilder(mv.activity).create();

                            LayoutInflater inflater2 = LayoutInflater.from(mv.activity);
                            View dialogLayout;

                            //計費視窗大小調整
                            if (!Tcpservice.isLandscape) {
                                dialogLayout = inflater2.inflate(R.layout.distancelayout2, null);
                            } else {
                                dialogLayout = inflater2.inflate(R.layout.distancelayout, null);
                            }
                            dialogLayout.setMinimumHeight((int) (mv.displayMetrics.heightPixels * 0.9));
                            dialogLayout.setMinimumWidth((int) (mv.displayMetrics.widthPixels * 0.9));
                            mv.meterDialog.setView(dialogLayout);
                            Button btnDialogZero = (Button) dialogLayout.findViewById(R.id.btnDialogZero);
                            Button btnDialogStart = (Button) dialogLayout.findViewById(R.id.btnDialogStart);
                            Button btnDialogCancel = (Button) dialogLayout.findViewById(R.id.btnDialogCancel);
                            Button btnDialogTotal = (Button) dialogLayout.findViewById(R.id.btnDialogTotal);

                            // The money, time and distance readouts are kept on MainView, and each
                            // starts hidden.
                            mv.txtDialogMoney = (TextView) dialogLayout.findViewById(R.id.txtDialogMoney);
                            mv.txtDialogTime = (TextView) dialogLayout.findViewById(R.id.txtDialogTime);
                            mv.txtDialogDistance = (TextView) dialogLayout.findViewById(R.id.txtDialogDistance);
                            mv.txtDialogMoney.setVisibility(View.GONE);
                            mv.txtDialogTime.setVisibility(View.GONE);
                            mv.txtDialogDistance.setVisibility(View.GONE);
                            // Zero, total and cancel share DialogButtonClickListener with modes 0,
                            // 1 and 2. Start uses ActionClickListener3 in mode 6 with the button
                            // passed in, and the key listener uses mode 7.
                            btnDialogZero.setOnClickListener(new DialogButtonClickListener(this, (byte) 0));
                            // While timing, a running meter labels the start button 暫停計時 and a
                            // paused one 繼續計時. When not timing, the layout's own label stays.
                            if (MainView.meter.started) {
                                if (MainView.meter.running) {
                                    btnDialogStart.setText("暫停計時");
                                } else {
                                    btnDialogStart.setText("繼續計時");
                                }
                            }
                            btnDialogStart.setOnClickListener(new ActionClickListener3(this, btnDialogStart, (byte) 6, false));
                            btnDialogTotal.setOnClickListener(new DialogButtonClickListener(this, (byte) 1));
                            btnDialogCancel.setOnClickListener(new DialogButtonClickListener(this, (byte) 2));
                            mv.meterDialog.setOnKeyListener(new KeyPressListener((byte) 7));
                            mv.meterDialog.show();
                        }
                    }
                }
                return;
            case 16:
                //計程設定選單
                mv = this.mainView;

                // The settings menu opens only while OBD is active, orderStatus is 4 and gpsMeter
                // exists. Otherwise the tap is ignored.
                if (Tcpservice.isObdActive()) {
                    if (Tcpservice.orderStatus.equals("4") && MainView.gpsMeter != null) {
                        builder = new DialogBuilder(mv.activity);
                        ((AlertParams) builder.params).title = "設定";
                        ArrayList<String> menu = new ArrayList<String>();
                        // gpsPrecisionCode 0 with money hidden gives 暫停計程, 顯示金額, 跳表設定, 返回. Code 1
                        // with money shown gives 繼續計程, 隱藏金額(暫停中), 跳表設定, 返回. obdEnabledCode 3 drops
                        // the money entry and leaves three rows.
                        menu.add(Tcpservice.gpsPrecisionCode.equals("0") ? "暫停計程" : "繼續計程");
                        String tmp2 = "";
                        if (!MainView.gpsMeter.showMoney) {
                            tmp2 = "顯示金額";
                        } else {
                            tmp2 = "隱藏金額";
                        }
                        if (Tcpservice.gpsPrecisionCode.equals("1")) {
                            tmp2 = tmp2 + ("(暫停中)");
                        }
                        if (Tcpservice.obdEnabledCode.equals("3")) {
                            tmp2 = "";
                        }
                        if (!tmp2.isEmpty()) {
                            menu.add(tmp2);
                        }
                        menu.add("跳表設定");
                        menu.add("返回");
                        ArrayAdapter<String> menuAdapter = new ArrayAdapter<String>(mv.activity, android.R.layout.simple_dropdown_item_1line, menu);
                        // DialogClickHandler2 in mode 15 is given the adapter that holds exactly
                        // these rows.
                        builder.setAdapter(menuAdapter, new DialogClickHandler2(this, menuAdapter, (byte) 15));
                        builder.show();
                    }
                }
                return;
            case 17:
                //外接導航
                mv = this.mainView;

                // reportCounter equal to 1 leads to external navigation. Any other value shows the
                // in-app map through openMapView.
                if (Tcpservice.reportCounter == 1) {
                    // The stored target coordinates are used when both are non-empty and neither
                    // is the string 0; only then does the map method on MainView run. Otherwise an
                    // installed navigation app is looked up.
                    if (!Tcpservice.lastLatCode.isEmpty()
                            && !Tcpservice.lastLngCode.isEmpty()
                            && !Tcpservice.lastLatCode.equals("0")
                            && !Tcpservice.lastLngCode.equals("0")) {
                        mv.sendGoogleMAPS();
                    } else {
                        // The first navigation package counts only on devices whose Build.MODEL
                        // contains the given model string. Elsewhere the second package is tried,
                        // and when neither is available the tap does nothing.
                        boolean hasKingway = Utils.isAppInstalled(mv.activity, "com.kingwaytek");
                        if (hasKingway) {
                            if (Build.MODEL.trim().indexOf("DMSST05-MX6DQ") == -1) {
                                hasKingway = false;
                            }
                        }
                        boolean hasPaPago = Utils.isAppInstalled(mv.activity, "com.mactiontech.M8.Taxi");
                        if (hasKingway) {
                            try {
                                // Before the first app launches, MainView pauses for navigation
                                // and beforeExternalLaunch runs. Any failure is swallowed,
                                // including a missing launch intent for the package.
                                mv.pauseForNavigation();
                                AppUtils2.beforeExternalLaunch(mv.activity);
                                mv.activity.startActivity(mv.activity.getPackageManager().getLaunchIntentForPackage("com.kingwaytek"));
                            } catch (Exception e) {
                            }
                        } else if (hasPaPago) {
                            try {
                                // The second app is started by explicit class name. If that start
                                // throws, a short toast says the app is not installed.
                                Intent intent4 = new Intent();
                                intent4.setClassName("com.mactiontech.M8.Taxi", "com.mactiontech.M8.Taxi.Papago");
                                mv.startActivity(intent4);
                            } catch (Exception e) {
                                Toast.makeText(mv.activity, "您未安裝PaPaGo。", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                } else {
                    mv.openMapView(view);
                }
                return;
            case 18:
                //上車、預告下車、下車
                mv = this.mainView;
                // Ride button: the trimmed btnAction label picks 上車 or 路攔 (AD), 預告…下車 (NB), or 下車
                // (AI or AO). A busy result from checkBusy blocks all of them.
                if (!mv.checkBusy("", true)) {
                    Thread meterBgThread = null;
                    String orderType = mv.btnAction.getText().toString().trim();
                    Date nowDate = new Date();
                    String afterStr = Logger.newBuilder(Tcpservice.terminalId).append(Tcpservice.busyCount).toString();
                    String afterStr2 = Logger.appendDate("ddMMyy", nowDate, new StringBuilder(afterStr + Tcpservice.statusCode));
                    String afterStr3 = Logger.appendDate("HHmmss", nowDate, new StringBuilder(afterStr2));
                    // Builds the same prefix as the helpers in one chain. orderStatus3 then
                    // carries the packet through every branch below.
                    String orderStatus = new StringBuilder(afterStr3 + Tcpservice.latitudeCode).append(Tcpservice.longitudeCode).append(Tcpservice.gpsBearingCode).append(Tcpservice.gpsSpeedCode).toString();
                    String secStr = Logger.formatDate("ss", nowDate, 1);
                    String orderStatus2 = orderStatus + secStr;
                    String orderStatus3 = Logger.appendParts(new StringBuilder(orderStatus2), Tcpservice.orderStatus, secStr);

                    if (orderType.equals("路攔")
                            || orderType.equals("上車")) {
                        orderStatus3 = orderStatus3 + "AD";
                        orderStatus3 = orderStatus3 + secStr;
                        orderStatus3 = orderStatus3 + Tcpservice.orderTypeCode;
                        orderStatus3 = orderStatus3 + Tcpservice.orderSerial;
                        // startRide runs for a boarding tap unless orderStatus is already 1. With
                        // status 1, the packet instead goes through confirmSend further down.
                        if (!Tcpservice.orderStatus.equals("1")) {
                            mv.startRide();
                        }
                    } else if ((orderType.startsWith("預告") && orderType.endsWith("下車"))) {
                        orderStatus3 = orderStatus3 + "NB";
                        orderStatus3 = orderStatus3 + secStr;
                        orderStatus3 = orderStatus3 + Tcpservice.orderTypeCode;
                        orderStatus3 = orderStatus3 + Tcpservice.orderSerial;

                        //計程
                        if (Tcpservice.orderStatus.equals("4") && Tcpservice.lastTimeCheck != null) {
                            orderStatus3 = orderStatus3 + ",";
                            orderStatus3 = StringUtils.appendIntAndConcat((int) Tcpservice.totalDistance, new StringBuilder(orderStatus3), ",");
                            orderStatus3 = orderStatus3 + (Calendar.getInstance().getTimeInMillis() - Tcpservice.lastTimeCheck.getTimeInMillis()) / 1000L + ",";
                            orderStatus3 = orderStatus3 + (int) Tcpservice.totalSpeedDistance;
                            // When gpsMeter has a lastFare, four more comma-separated fields
                            // follow: distance in metres (2.5 km gives 2500), duration in whole
                            // seconds, the integer part of the fare (185.0 gives 185 after
                            // splitting on the dot), and flagCode.
                            if (MainView.gpsMeter != null && MainView.gpsMeter.lastFare != null) {
                                FareResult result = MainView.gpsMeter.lastFare;
                                long durationMillis = result.durationMillis;
                                orderStatus3 = orderStatus3 + ",";
                                orderStatus3 = StringUtils.appendIntAndConcat((int) (result.distanceKm * 1000.0), new StringBuilder(orderStatus3), ",");
                                orderStatus3 = StringUtils.appendIntAndConcat((int) (durationMillis / 1000L), new StringBuilder(orderStatus3), ",");
                                orderStatus3 = Logger.appendParts(new StringBuilder(orderStatus3), String.valueOf(result.fareAmount).split("\\.")[0], ",");
                                orderStatus3 = orderStatus3 + result.flagCode;
                            }
                        }
                    } else if (orderType.equals("下車")) {
                        if (MainView.meter != null) {
                            // Timing is cleared on any drop-off. The meter is only stopped, and
                            // MeterisOK only stored, while it is linked to its device.
                            MainView.meter.started = false;
                            MainView.meter.running = false;
                            if (MainView.meter.isConnected()) {
                                MainView.meter.stopMeter();
                                SharedPreferences.Editor savedPref = mv.getSharedPreferences("BluetoothMeter", Context.MODE_PRIVATE).edit();
                                savedPref.putBoolean("MeterisOK", true);
                                savedPref.commit();
                            }
                        }
                        // A row in the PrepareOrder table turns the drop-off into code AI,
                        // followed by fifteen-character order and price fields. With no row, the
                        // drop-off reports AO.
                        List polRows1 = JobDatabase.queryRows(mv.activity, "*", "PrepareOrder", "", "");
                        if (!polRows1.isEmpty()) {
                            // tmprice defaults to fifteen zeros and is replaced by characters 4
                            // through 18 of OrderText, which is fifteen characters. A shorter or
                            // missing text throws, and the default is kept.
                            String tmprice = "000000000000000";
                            try {
                                Bundle b0 = (Bundle) polRows1.get(0);
                                if (b0.containsKey("OrderText")) {
                                    tmprice = b0.getString("OrderText").substring(4, 19);
                                }
                            } catch (Exception e) {
                            }
                            orderStatus3 = orderStatus3 + "AI";
                            orderStatus3 = orderStatus3 + secStr;

                            // The order id is used only when type code plus serial is exactly 15
                            // characters. Otherwise fifteen zeros keep the field the same width.
                            if ((Tcpservice.orderTypeCode + Tcpservice.orderSerial).length() == 15) {
                                orderStatus3 = orderStatus3 + Tcpservice.orderTypeCode;
                                orderStatus3 = orderStatus3 + Tcpservice.orderSerial;
                            } else {
                                orderStatus3 = orderStatus3 + "000000000000000";
                            }
                            orderStatus3 = orderStatus3 + tmprice;

                            //計程算費
                            if (Tcpservice.orderStatus.equals("4") && Tcpservice.lastTimeCheck != null) {
                                orderStatus3 = orderStatus3 + ",";
                                orderStatus3 = StringUtils.appendIntAndConcat((int) Tcpservice.totalDistance, new StringBuilder(orderStatus3), ",");
                                orderStatus3 = orderStatus3 + (Calendar.getInstance().getTimeInMillis() - Tcpservice.lastTimeCheck.getTimeInMillis()) / 1000L + ",";
                                orderStatus3 = orderStatus3 + (int) Tcpservice.totalSpeedDistance;

                                if (MainView.gpsMeter != null) {
                                    FareResult fareResult = MainView.gpsMeter.lastFare;
                                    if (fareResult != null) {
                                        long durationMillis = fareResult.durationMillis;
                                        String mz = "";
                                        orderStatus3 = orderStatus3 + ",";
                                        orderStatus3 = StringUtils.appendIntAndConcat((int) (fareResult.distanceKm * 1000.0), new StringBuilder(orderStatus3), ",");
                                        long seconds = durationMillis / 1000L;
                                        orderStatus3 = StringUtils.appendIntAndConcat((int) seconds, new StringBuilder(orderStatus3), ",");
                                        orderStatus3 = Logger.appendParts(new StringBuilder(orderStatus3), String.valueOf(fareResult.fareAmount).split("\\.")[0], ",");
                                        orderStatus3 = orderStatus3 + fareResult.flagCode;

                                        //處理下車收款訊息
                                        if (Tcpservice.isObdActive()) {
                                            if (durationMillis >= 1L) {
                                                // Duration split: 3725 seconds gives 5 seconds and
                                                // 62 minutes, which is 2 minutes and 1 hour, so mz
                                                // reads 1時2分5秒. Zero parts are left out, so 120
                                                // seconds gives only 2分.
                                                int sec = (int) (seconds % 60L);
                                                long minutes = seconds / 60L;
                                                int min = (int) (minutes % 60L);
                                                int hr = (int) (minutes / 60L % 24L);

                                                if (hr > 0) {
                                                    mz = StringUtils.appendIntAndConcat(hr, new StringBuilder(""), "時");
                                                }
                                                if (min > 0) {
                                                    mz = StringUtils.appendIntAndConcat(min, new StringBuilder(mz), "分");
                                                }
                                                if (sec > 0) {
                                                    mz = StringUtils.appendIntAndConcat(sec, new StringBuilder(mz), "秒");
                                                }
                                            }
                                            // Message lines in order: 里程 with distanceLabel and
                                            // 公里, then 怠速 with mz, then 總金額 with totalAmountText,
                                            // then waitText. Each of the last three is added on
                                            // its own CRLF line only when it is non-empty.
                                            String msg2 = "里程: " + fareResult.distanceLabel + "公里";
                                            if (!mz.isEmpty()) {
                                                if (!msg2.isEmpty()) {
                                                    msg2 = msg2 + "\r\n";
                                                }
                                                msg2 = StringUtils.concatThree(msg2, "怠速: ", mz);
                                            }
                                            mz = fareResult.totalAmountText();
                                            if (!mz.isEmpty()) {
                                                if (!msg2.isEmpty()) {
                                                    msg2 = msg2 + "\r\n";
                                                }
                                                msg2 = StringUtils.concatThree(msg2, "總金額", mz);
                                            }
                                            mz = fareResult.waitText;
                                            if (!mz.isEmpty()) {
                                                if (!msg2.isEmpty()) {
                                                    msg2 += "\r\n";
                                                }
                                                msg2 = new StringBuilder(msg2).append(mz).toString();
                                            }

                                            Intent intent2 = new Intent();
                                            intent2.setClass(mv.activity, ReceiveMessage.class);
                                            intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            Bundle b = new Bundle();
                                            b.putString("mode", "M0");
                                            b.putString("message", msg2);
                                            intent2.putExtras(b);
                                            mv.launchIntent(intent2, 0);
                                        } else {
                                            Tcpservice.logError("GPS Meter", "ShowReang is" + Tcpservice.obdEnabledCode);
                                        }
                                    } else {
                                        Tcpservice.logError("GPS Meter", "global_meterObj is null");
                                    }
                                } else {
                                    Tcpservice.logError("GPS Meter", "gpsMeter is null");
                                }
                            }
                        } else {
                            if (Tcpservice.orderStatus.equals("4")) {
                                if (Tcpservice.sendOnStart) {
                                    // At orderStatus 4 a sound thread is prepared but not started
                                    // yet. With sendOnStart set, it gets the free resource plus a
                                    // path under the storage root and appFolderName; otherwise it
                                    // gets the notify resource alone.
                                    String filepath = Utils.getStorageRoot(mv.activity);
                                    //停車音效
                                    File parkSoundFile = new File(Logger.appendTwo(Logger.newBuilder(filepath), Tcpservice.appFolderName, "/Sound/free.wav"));
                                    meterBgThread = new SoundPlayerThread(mv.activity, R.raw.free, parkSoundFile);
                                } else {
                                    //下車音效
                                    meterBgThread = new SoundPlayerThread(mv.activity, R.raw.notify, null);
                                }
                            }

                            // The AO drop-off carries the same meter extras and fare summary as
                            // the AI path, but no fixed-width order id or price field.
                            orderStatus3 = orderStatus3 + "AO" + secStr;
                            orderStatus3 = orderStatus3 + Tcpservice.orderTypeCode;
                            orderStatus3 = orderStatus3 + Tcpservice.orderSerial;
                            if (Tcpservice.orderStatus.equals("4") && Tcpservice.lastTimeCheck != null) {
                                orderStatus3 = orderStatus3 + ",";
                                orderStatus3 = StringUtils.appendIntAndConcat((int) Tcpservice.totalDistance, new StringBuilder(orderStatus3), ",");
                                orderStatus3 = orderStatus3 + (Calendar.getInstance().getTimeInMillis() - Tcpservice.lastTimeCheck.getTimeInMillis()) / 1000L + ",";
                                orderStatus3 = orderStatus3 + (int) Tcpservice.totalSpeedDistance;

                                if (MainView.gpsMeter != null) {
                                    FareResult fareResult = MainView.gpsMeter.lastFare;
                                    if (fareResult != null) {
                                        long durationMillis = fareResult.durationMillis;
                                        String mz2 = "";
                                        orderStatus3 = orderStatus3 + ",";
                                        orderStatus3 = StringUtils.appendIntAndConcat((int) (fareResult.distanceKm * 1000.0), new StringBuilder(orderStatus3), ",");
                                        long seconds = durationMillis / 1000L;
                                        orderStatus3 = StringUtils.appendIntAndConcat((int) seconds, new StringBuilder(orderStatus3), ",");
                                        orderStatus3 = Logger.appendParts(new StringBuilder(orderStatus3), String.valueOf(fareResult.fareAmount).split("\\.")[0], ",");
                                        orderStatus3 = orderStatus3 + fareResult.flagCode;

                                        //處理下車收款訊息
                                        if (Tcpservice.isObdActive()) {
                                            if (durationMillis >= 1L) {
                                                int sec = (int) (seconds % 60L);
                                                long minutes = seconds / 60L;
                                                int min = (int) (minutes % 60L);
                                                int hr = (int) (minutes / 60L % 24L);

                                                if (hr > 0) {
                                                    mz2 = StringUtils.appendIntAndConcat(hr, new StringBuilder(""), "時");
                                                }
                                                if (min > 0) {
                                                    mz2 = StringUtils.appendIntAndConcat(min, new StringBuilder(mz2), "分");
                                                }
                                                if (sec > 0) {
                                                    mz2 = StringUtils.appendIntAndConcat(sec, new StringBuilder(mz2), "秒");
                                                }
                                            }
                                            String msg3 = "里程: " + fareResult.distanceLabel + "公里";
                                            if (!mz2.isEmpty()) {
                                                if (!msg3.isEmpty()) {
                                                    msg3 = msg3 + "\r\n";
                                                }
                                                msg3 = StringUtils.concatThree(msg3, "怠速: ", mz2);
                                            }
                                            mz2 = fareResult.totalAmountText();
                                            if (!mz2.isEmpty()) {
                                                if (!msg3.isEmpty()) {
                                                    msg3 = msg3 + "\r\n";
                                                }
                                                msg3 = StringUtils.concatThree(msg3, "總金額", mz2);
                                            }
                                            mz2 = fareResult.waitText;
                                            if (!mz2.isEmpty()) {
                                                if (!msg3.isEmpty()) {
                                                    msg3 += "\r\n";
                                                }
                                                msg3 = new StringBuilder(msg3).append(mz2).toString();
                                            }

                                            Intent intent3 = new Intent();
                                            intent3.setClass(mv.activity, ReceiveMessage.class);
                                            intent3.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            Bundle b3 = new Bundle();
                                            b3.putString("mode", "M0");
                                            b3.putString("message", msg3);
                                            intent3.putExtras(b3);
                                            mv.launchIntent(intent3, 0);
                                        } else {
                                            Tcpservice.logError("GPS Meter", "ShowReang is" + Tcpservice.obdEnabledCode);
                                        }
                                    } else {
                                        Tcpservice.logError("GPS Meter", "global_meterObj is null");
                                    }
                                } else {
                                    Tcpservice.logError("GPS Meter", "gpsMeter is null");
                                }
                            }
                        }
                    }

                    orderStatus3 += "\r\n";
                    // A boarding tap at orderStatus 1 passes the finished packet to confirmSend
                    // and returns. The direct send below runs in that case only if confirmSend
                    // throws.
                    if ((orderType.equals("路攔") || orderType.equals("上車"))
                            && Tcpservice.orderStatus.equals("1")) {
                        try {
                            String caption33 = "\r\n\r\n  " + mv.carNumberText.getText().toString() + " " + orderType + "  \r\n\r\n";
                            mv.confirmSend(caption33, orderType, orderStatus3);
                            return;
                        } catch (Exception ignored) {
                        }
                    }
                    // The sound thread starts only on the direct-send path, after any fare summary
                    // has been launched and just before the packet is handed over.
                    if (meterBgThread != null) {
                        meterBgThread.start();
                    }
                    //發送車況
                    Tcpservice.lastDriverId = orderStatus3;
                    MainView.mainHandler.sendEmptyMessage(8);
                }
                return;
            case 19:
                // Cases 19 to 21 pass the tapped view through, so the 地址 screens can start its
                // ViewHideTimer.
                this.sendDutyStatus(view);
                return;
            case 20:
                this.sendTripStatus(view);
                return;
            case 21:
                this.sendShiftQuery(view);
                return;
            case 22:
                //撥叫鍵
                mv = this.mainView;
                // Dial key: the typed phone number is passed to checkBusy, while the other senders
                // pass an empty string.
                String cellNum = mv.phoneInput.getText().toString();
                if (!mv.checkBusy(cellNum, true)) {
                    Date nowDate = new Date();
                    String afterStr = Logger.newBuilder(Tcpservice.terminalId).append(Tcpservice.busyCount).toString();
                    String afterStr2 = Logger.appendDate("ddMMyy", nowDate, new StringBuilder(afterStr + Tcpservice.statusCode));
                    String afterStr3 = Logger.appendDate("HHmmss", nowDate, new StringBuilder(afterStr2));
                    String astr4 = new StringBuilder(afterStr3 + Tcpservice.latitudeCode).append(Tcpservice.longitudeCode).append(Tcpservice.gpsBearingCode).append(Tcpservice.gpsSpeedCode).toString();
                    String secStr = Logger.formatDate("ss", nowDate, 1);
                    String astr5 = astr4 + secStr;

                    // appendFour adds orderStatus, secStr, the code LO and secStr again in one
                    // call. The serial and CRLF follow through appendParts, and the result goes
                    // straight into lastDriverId.
                    String carGppsInfo2 = Logger.appendFour(new StringBuilder(astr5), Tcpservice.orderStatus, secStr, "LO", secStr);
                    carGppsInfo2 = carGppsInfo2 + Tcpservice.orderTypeCode;
                    Tcpservice.lastDriverId = Logger.appendParts(new StringBuilder(carGppsInfo2), Tcpservice.orderSerial, "\r\n");
                    MainView.mainHandler.sendEmptyMessage(8);
                }
                return;
            case 23:
                // Ability is launched with CLEAR_TOP and request code 0, after the tapped view's
                // ViewHideTimer has started.
                new ViewHideTimer(view).start();
                Intent intent1 = new Intent();
                mv = this.mainView;
                intent1.setClass(mv.activity, Ability.class);
                intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mv.launchIntent(intent1, 0);
                return;
        }
    }

}
