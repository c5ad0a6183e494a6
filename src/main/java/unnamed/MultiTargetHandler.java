/*
 * Routes Android Handler messages to a screen or a background service, chosen by the mode byte
 * given at construction. Each mode casts the shared target field to its own type: a weak reference
 * to a dialog, MainView, PayQRCodeActivity, ReceiveMessage, SipActivity, TaiShiActivity, or
 * Tcpservice for any other mode. The message's what code then picks the action. The MainView and
 * Tcpservice paths hold that target's handlerLock for the whole message and log exceptions instead
 * of rethrowing them. Many actions read or update static state on Tcpservice, such as the pending
 * send string, connection flags and map mode.
 */
package unnamed;

import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrovo.driver.R;
import com.lanrovo.driver.activity.MainView;
import com.lanrovo.driver.activity.ReceiveMessage;
import com.lanrovo.driver.activity.SipActivity;
import com.lanrovo.driver.payment.PayQRCodeActivity;
import com.lanrovo.driver.payment.TaiShiActivity;
import com.lanrovo.driver.service.Tcpservice;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

/**
 * Instances are plain Handlers, so messages run one at a time on the looper's thread.
 */
public final class MultiTargetHandler extends Handler {
    /**
     * Selects the branch of handleMessage, and so the type that target is cast to: 0 weak dialog
     * reference, 1 MainView, 2 PayQRCodeActivity, 3 ReceiveMessage, 4 SipActivity, 5
     * TaiShiActivity, any other value Tcpservice. It is final, so one instance serves one target
     * type for its lifetime.
     */
    public final byte mode;
    /**
     * Untyped receiver of every action. It must hold the type the mode expects, or the cast in
     * that branch throws ClassCastException. The no-argument constructor leaves it null, so a mode
     * 0 instance needs a WeakReference stored here before a button code arrives.
     */
    public Object      target;

    /**
     * Runs on the given looper and stores the wrapper as the target. The mode must match the
     * wrapper's concrete class, because each branch casts without checking.
     */
    public MultiTargetHandler(ContextWrapper wrapper, Looper looper, byte mode) {
        super(looper);
        this.mode = mode;
        this.target = wrapper;
    }

    /**
     * Uses Handler's no-argument constructor, which binds to the calling thread's Looper. It gives
     * mode 0 and leaves target null.
     */
    public MultiTargetHandler() {
        this.mode = 0;
    }

    /**
     * Handles mode 1 messages for the main screen, reading target as MainView in every case. The
     * whole switch runs while holding MainView's handlerLock, so it does not interleave with other
     * code that locks the same object. Codes that are not listed, such as 12, fall to default and
     * do nothing.
     */
    private final void handleMainViewMessage(Message message) {
        synchronized (((MainView) this.target).handlerLock) {
            try {
                String text;
                switch (message.what) {
                    // Banner update, skipped while MainView.isActive is false. An empty string
                    // hides the banner (visibility 8 is View.GONE) and any other text shows it (0
                    // is View.VISIBLE). A null obj becomes the text "null" through String.valueOf
                    // and is shown.
                    case 24: {
                        if (!MainView.isActive) {
                            return;
                        }
                        text = String.valueOf(message.obj);
                        if (text.isEmpty()) {
                            ((MainView) this.target).txtBanner.setVisibility(8);
                            return;
                        }
                        ((MainView) this.target).txtBanner.setVisibility(0);
                        ((MainView) this.target).txtBanner.setText(text);
                        return;
                    }
                    case 23: {
                        text = String.valueOf(message.obj);
                        ((MainView) this.target).showAlert(text);
                        return;
                    }
                    case 22: {
                        // The confirm dialog gets a ClickActionListener2 of kind 1 that keeps a
                        // reference to this handler.
                        text = String.valueOf(message.obj);
                        ((MainView) this.target).showConfirmDialog(text, new ClickActionListener2(this, (byte) 1));
                        return;
                    }
                    case 21: {
                        ((MainView) this.target).showOrderDetail(message.obj);
                        return;
                    }
                    case 20: {
                        // The order label is the static type code and serial from Tcpservice
                        // joined together, shown with the static address text.
                        text = Tcpservice.orderTypeCode + Tcpservice.orderSerial;
                        ((MainView) this.target).showOrder(text, Tcpservice.addressText);
                        return;
                    }
                    case 19: {
                        // Skips the reload while Tcpservice reports one already in progress.
                        if (Tcpservice.isReloading) return;
                        ((MainView) this.target).reloadStatus();
                        return;
                    }
                    case 18: {
                        // Posts the work to MainView's static mainHandler instead of running it
                        // here. It therefore runs later on that handler's thread, after this
                        // message and without handlerLock held.
                        MainView.mainHandler.post(new ViewActionTask((MainView) this.target, (byte) 3));
                        return;
                    }
                    case 17: {
                        // A null obj and an empty string both fall back to the default fleet-code
                        // error text, so the dialog shows neither "null" nor a blank message.
                        text = message.obj == null ? "車隊代碼有誤,請重新輸入" : String.valueOf(message.obj);
                        if (text.isEmpty()) {
                            text = "車隊代碼有誤,請重新輸入";
                        }
                        DialogBuilder alertDialogBuilder = new DialogBuilder(((MainView) this.target).context);
                        alertDialogBuilder.setTitle("錯誤");
                        alertDialogBuilder.setMessage(text);
                        ((MainView) this.target).edtFleetCode.setText("");
                        alertDialogBuilder.setPositiveButton("確定", new ConfirmListener(this, (byte) 10));
                        Dialog dialog = alertDialogBuilder.show();
                        // Touching outside does not cancel this dialog; key presses go to a
                        // KeyPressListener of kind 19.
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setOnKeyListener(new KeyPressListener((byte) 19));
                        return;
                    }
                    case 16: {
                        // Opens the system developer options screen through the standard
                        // APPLICATION_DEVELOPMENT_SETTINGS action and shows a toast over it.
                        Intent intent = new Intent("android.settings.APPLICATION_DEVELOPMENT_SETTINGS");
                        ((MainView) this.target).startActivity(intent);
                        ((MainView) this.target).showToast("請關閉GPS模擬位置...");
                        return;
                    }
                    case 15: {
                        DialogBuilder alertDialogBuilder = new DialogBuilder(((MainView) this.target).context);
                        alertDialogBuilder.setTitle("通知");
                        alertDialogBuilder.setMessage("車況統計已中斷,請重新啟動裝置。");
                        alertDialogBuilder.setPositiveButton("關閉", null);
                        alertDialogBuilder.setOnKeyListener(new KeyPressListener((byte) 18));
                        // Dismisses any notice dialog still open before the new one is stored, so
                        // the field refers to at most one dialog and an older one is not left on
                        // screen.
                        if (((MainView) this.target).noticeDialog != null) {
                            ((MainView) this.target).noticeDialog.dismiss();
                            ((MainView) this.target).noticeDialog = null;
                        }
                        ((MainView) this.target).noticeDialog = alertDialogBuilder.show();
                        ((MainView) this.target).noticeDialog.setCanceledOnTouchOutside(false);
                        return;
                    }
                    case 14: {
                        // A null obj is ignored. Any other value must be a FareResult, or the cast
                        // throws and the outer catch logs the code.
                        if (message.obj == null) return;
                        FareResult fareResult = (FareResult) message.obj;
                        String secondary = fareResult.secondary;
                        String title = fareResult.getTitle();
                        String primary = fareResult.primary;
                        String speed = fareResult.getSpeed();
                        // A speed of "0" is shown as "0.0/h"; any other value keeps its text, so
                        // "35" becomes "35/h".
                        String speedText = (speed.equals("0") ? "0.0" : speed).concat("/h");
                        // Only device type "4" uses the combined two-line fields: title over
                        // primary, and secondary over the speed line when showSpeed is set.
                        if (Tcpservice.deviceType.equals("4")) {
                            ((MainView) this.target).txtMeterInfo.setText(title + "\n" + primary);
                            if (fareResult.showSpeed) {
                                ((MainView) this.target).txtMeterDetail.setText(secondary + "\n" + speedText);
                            } else {
                                ((MainView) this.target).txtMeterDetail.setText(secondary);
                            }
                            ((MainView) this.target).txtMeterInfo.setVisibility(0);
                            ((MainView) this.target).txtMeterDetail.setVisibility(0);
                        }
                        MainView mainView = (MainView) this.target;
                        // The three separate meter fields may be null. They are filled only when
                        // all three exist, regardless of the device type branch above.
                        if (mainView.txtMeterTitle != null && mainView.txtMeterPrimary != null && mainView.txtMeterSecondary != null) {
                            mainView.txtMeterTitle.setText(title);
                            ((MainView) this.target).txtMeterTitle.setVisibility(0);
                            ((MainView) this.target).txtMeterPrimary.setText(primary);
                            ((MainView) this.target).txtMeterPrimary.setVisibility(0);
                            ((MainView) this.target).txtMeterSecondary.setText(secondary);
                            ((MainView) this.target).txtMeterSecondary.setVisibility(0);
                        }
                        return;
                    }
                    case 13: {
                        // The notification sound plays on its own thread, so this handler is not
                        // held up by playback.
                        SoundPlayerThread soundPlayerThread = new SoundPlayerThread(((MainView) this.target).context, R.raw.notify, null);
                        soundPlayerThread.start();
                        text = String.valueOf(message.obj);
                        Intent intent = new Intent();
                        intent.setClass(((MainView) this.target).context, ReceiveMessage.class);
                        // 0x4000000 is Intent.FLAG_ACTIVITY_CLEAR_TOP: if ReceiveMessage is
                        // already in the task, the activities above it are closed. The bundle
                        // passes mode "M0" and the obj text.
                        intent.setFlags(0x4000000);
                        Bundle bundle = new Bundle();
                        bundle.putString("mode", "M0");
                        bundle.putString("message", text);
                        intent.putExtras(bundle);
                        ((MainView) this.target).launchIntent(intent, 0);
                        return;
                    }
                    case 11: {
                        if (!MainView.isActive) return;
                        // Unlike case 0, a latitude or longitude of "0" also counts as no position
                        // here, so the button takes one of the nav colours. Which colour of each
                        // pair is used depends on Utils.isLocationReady(). Colour errors are
                        // swallowed so the label code below still runs.
                        boolean positionSet = !Tcpservice.lastLatCode.isEmpty() && !Tcpservice.lastLngCode.isEmpty()
                                && !Tcpservice.lastLatCode.equals("0") && !Tcpservice.lastLngCode.equals("0");
                        // colour failures are ignored so the label below is still updated
                        try {
                            if (positionSet) {
                                if (Utils.isLocationReady()) {
                                    ((MainView) this.target).btnMap.setTextColor(((MainView) this.target).mapReadyColor);
                                } else {
                                    ((MainView) this.target).btnMap.setTextColor(((MainView) this.target).mapIdleColor);
                                }
                            } else if (Utils.isLocationReady()) {
                                ((MainView) this.target).btnMap.setTextColor(((MainView) this.target).navReadyColor);
                            } else {
                                ((MainView) this.target).btnMap.setTextColor(((MainView) this.target).navIdleColor);
                            }
                        } catch (Exception exception) {
                        }
                        if (Tcpservice.mapMode == 1) {
                            // In map mode 1 the label depends on which navigation apps are
                            // installed. The first package name counts only when Build.MODEL
                            // contains one specific device model string.
                            boolean hasKingway = Utils.isAppInstalled(((MainView) this.target).context, "com.kingwaytek") && Build.MODEL.trim().indexOf("DMSST05-MX6DQ") != -1;
                            boolean hasMactiontech = Utils.isAppInstalled(((MainView) this.target).context, "com.mactiontech.M8.Taxi");
                            if (hasKingway) {
                                ((MainView) this.target).btnMap.setText("導航王");
                                return;
                            }
                            // When neither app qualifies, the label keeps its current text. The
                            // "地圖" label is set only for map modes other than 1.
                            if (!hasMactiontech) return;
                            ((MainView) this.target).btnMap.setText("GO");
                            return;
                        }
                        ((MainView) this.target).btnMap.setText("地圖");
                        return;
                    }
                    case 10: {
                        // The obj text is trimmed before it is passed on, so surrounding
                        // whitespace and line breaks are dropped.
                        text = String.valueOf(message.obj).trim();
                        ((MainView) this.target).handleBroadcast(text);
                        return;
                    }
                    case 9: {
                        text = String.valueOf(message.obj).trim();
                        ((MainView) this.target).handleNotice(text);
                        return;
                    }
                    case 8: {
                        try {
                            // Stops and releases the static media player, then clears the
                            // reference so a released player is not reused. Failures here are
                            // ignored so the resend logic below still runs.
                            if (Tcpservice.mediaPlayer != null) {
                                if (Tcpservice.mediaPlayer.isPlaying()) {
                                    Tcpservice.mediaPlayer.stop();
                                }
                                Tcpservice.mediaPlayer.release();
                                Tcpservice.mediaPlayer = null;
                            }
                        } catch (Exception exception) {
                        }
                        // When connected, the pending string is re-queued through a new
                        // ResendThread and the main buttons are locked. When disconnected, some
                        // pending commands are discarded instead.
                        if (Tcpservice.serverConnected) {
                            // The serial is adjusted only while a send is in progress and the
                            // string has at least 60 characters, which keeps the offsets used here
                            // and below in range.
                            if (Tcpservice.isSending && Tcpservice.lastDriverId.length() >= 60) {
                                String oldSend = Tcpservice.lastDriverId;
                                // advance the single serial digit at position 16 before resending
                                try {
                                    // Example: digit '7' becomes 8 and the string is rebuilt with
                                    // 8 at index 16; digit '9' becomes 10, which wraps to 0. The
                                    // same value goes to busyCount. A non-digit makes parseInt
                                    // throw, the catch swallows it, and lastDriverId stays
                                    // unchanged.
                                    int serial = Integer.parseInt(oldSend.substring(16, 17)) + 1;
                                    if (serial >= 10) {
                                        serial = 0;
                                    }
                                    Tcpservice.busyCount = serial;
                                    Tcpservice.logAsync((Tcpservice.isSending ? "傳送中." : "") + "修改流水編為:" + String.valueOf(serial));
                                    Tcpservice.lastDriverId = oldSend.substring(0, 16) + String.valueOf(serial) + oldSend.substring(17);
                                    Tcpservice.logAsync("Oldsend:".concat(oldSend));
                                    Tcpservice.logAsync("Newsend:" + oldSend.substring(0, 16) + String.valueOf(serial) + oldSend.substring(17));
                                } catch (Exception exception) {
                                }
                            }
                            // The previous ResendThread is cancelled and dropped before a fresh
                            // one starts, so the field tracks only the newest thread.
                            if (((MainView) this.target).resendThread != null) {
                                ((MainView) this.target).resendThread.cancel(true);
                                ((MainView) this.target).resendThread = null;
                            }
                            ((MainView) this.target).resendThread = new ResendThread(((MainView) this.target).context);
                            ((MainView) this.target).resendThread.start();
                            // The thread is started even when the screen is inactive; only the
                            // button lock-out below is skipped.
                            if (!MainView.isActive) return;
                            ((MainView) this.target).txtStatus.setText("傳送");
                            ((MainView) this.target).txtStatus.setTextColor(((MainView) this.target).sendingColor);
                            ((MainView) this.target).btnAction.setEnabled(false);
                            ((MainView) this.target).btnCancel.setEnabled(false);
                            ((MainView) this.target).btnReport.setEnabled(false);
                            ((MainView) this.target).btnOption.setEnabled(false);
                            ((MainView) this.target).btnExtra.setEnabled(false);
                            ((MainView) this.target).btnMore.setEnabled(false);
                            return;
                        }
                        // The two-character command code sits at indexes 58 and 59, and the length
                        // check keeps that substring in range.
                        if (!Tcpservice.lastDriverId.isEmpty() && Tcpservice.lastDriverId.length() >= 60) {
                            String command = Tcpservice.lastDriverId.substring(58, 60);
                            // these commands are dropped instead of being resent after a disconnect
                            if (command.equals("AB") || command.equals("DA") || command.equals("DB") || command.equals("DC") || command.equals("DD") || command.equals("DE") || command.equals("JD") || command.equals("JF")) {
                                // A matched command is removed from lastDriverId, kept in
                                // lastSendString, and the sending flag is dropped, so this path
                                // does not queue it for resending.
                                Tcpservice.logAsync("disconnect sendstring : " + Tcpservice.lastDriverId);
                                Tcpservice.isSending = false;
                                Tcpservice.lastSendString = Tcpservice.lastDriverId;
                                Tcpservice.lastDriverId = "";
                            }
                        }
                        return;
                    }
                    case 7: {
                        ((MainView) this.target).updateState();
                        return;

                    }
                    // Reconnection succeeded. The sending flag is cleared even when the screen is
                    // inactive; the button refresh and the toast (duration 0 is
                    // Toast.LENGTH_SHORT) run only when it is active.
                    case 6: {
                        Tcpservice.isSending = false;
                        if (!MainView.isActive) return;
                        ((MainView) this.target).refreshButtons();
                        Toast.makeText(((MainView) this.target).context, "重新連線成功", 0).show();
                        return;
                    }
                    case 5: {
                        if (!MainView.isActive) return;
                        ((MainView) this.target).txtStatus.setText("重連");
                        ((MainView) this.target).txtStatus.setTextColor(((MainView) this.target).reconnectColor);
                        ((MainView) this.target).btnAction.setEnabled(false);
                        ((MainView) this.target).btnCancel.setEnabled(false);
                        // On device type "4" the report button keeps its current enabled state
                        // during a reconnect; the other buttons listed here are disabled.
                        if (!Tcpservice.deviceType.equals("4")) {
                            ((MainView) this.target).btnReport.setEnabled(false);
                        }
                        ((MainView) this.target).btnOption.setEnabled(false);
                        ((MainView) this.target).btnExtra.setEnabled(false);
                        ((MainView) this.target).btnMore.setEnabled(false);
                        return;
                    }
                    case 4: {
                        if (!MainView.isActive) return;
                        ((MainView) this.target).refreshButtons();
                        return;
                    }
                    case 3: {
                        // Re-enables the cancel button only when it exists, its label starts with
                        // "取消", and the status is not "傳送"; otherwise nothing changes.
                        if (((MainView) this.target).btnCancel == null) return;
                        if (!((MainView) this.target).btnCancel.getText().toString().startsWith("取消")) return;
                        if (((MainView) this.target).txtStatus.getText().toString().equals("傳送")) return;
                        ((MainView) this.target).btnCancel.setEnabled(true);
                        return;
                    }
                    case 2: {
                        if (((MainView) this.target).txtStatus == null) return;
                        if (((MainView) this.target).btnReport == null) return;
                        String status = ((MainView) this.target).txtStatus.getText().toString();
                        String reportText = ((MainView) this.target).btnReport.getText().toString();
                        // arg1 0 goes with the "址錯" label and arg1 1 with "未見" (still showing its
                        // last countdown). Any other pairing leaves the button alone. This path only
                        // ever enables the button, and never while the status reads "傳送".
                        if (reportText.equals("址錯") && message.arg1 == 0) {
                            if (status.equals("傳送")) return;
                            if (((MainView) this.target).btnReport.isEnabled()) return;
                            ((MainView) this.target).btnReport.setEnabled(true);
                            return;
                        }
                        if (!reportText.startsWith("未見") || message.arg1 != 1) return;
                        if (status.equals("傳送")) return;
                        if (((MainView) this.target).btnReport.isEnabled()) return;
                        ((MainView) this.target).btnReport.setEnabled(true);
                        return;
                    }
                    case 1: {
                        text = String.valueOf(message.obj);
                        // Only text containing a CRLF pair is passed on; text without one is
                        // dropped here.
                        if (text.indexOf("\r\n") == -1) return;
                        ((MainView) this.target).handleReceivedData(text);
                        return;
                    }
                    case 0: {
                        int mapMode = Tcpservice.mapMode;
                        if (mapMode == 0 || mapMode == 1) {
                            // Here only empty coordinates count as unset, and the colour is
                            // updated only in map modes 0 and 1.
                            boolean positionSet = !Tcpservice.lastLatCode.isEmpty() && !Tcpservice.lastLngCode.isEmpty();
                            try {
                                if (positionSet) {
                                    if (Utils.isLocationReady()) {
                                        ((MainView) this.target).btnMap.setTextColor(((MainView) this.target).mapReadyColor);
                                    } else {
                                        ((MainView) this.target).btnMap.setTextColor(((MainView) this.target).mapIdleColor);
                                    }
                                } else if (Utils.isLocationReady()) {
                                    ((MainView) this.target).btnMap.setTextColor(((MainView) this.target).navReadyColor);
                                } else {
                                    ((MainView) this.target).btnMap.setTextColor(((MainView) this.target).navIdleColor);
                                }
                            } catch (Exception exception) {
                            }
                        }
                        // Navigation is refreshed only in map mode 1, after the colour update.
                        if (Tcpservice.mapMode == 1) {
                            ((MainView) this.target).updateNavigation();
                        }
                        return;
                    }
                    case -1: {
                        text = String.valueOf(message.obj);
                        ((MainView) this.target).showToast(text);
                        return;
                    }
                    default: break;
                }
            }
            catch (Exception exception) {
                // An exception thrown inside the switch ends up here and is logged with the
                // message code. A failure while logging is also swallowed, so it does not escape
                // the handler.
                try {
                    Tcpservice.logError("Switch error", String.valueOf(message.what));
                    Tcpservice.logAsync("Handler error " + message.what + " " + exception.getMessage());
                }
                catch (Exception exception2) {}
            }
        }
    }

    /**
     * Dispatches on mode, and each branch casts target to its own type. In mode 1 and the default
     * branch, the cast that takes the lock sits outside the try, so a target of the wrong type
     * throws out of this method.
     */
    @Override
    public final void handleMessage(Message message) {
        switch (this.mode) {
            // Covers every mode value not listed below and treats target as Tcpservice. The whole
            // message is handled under the service's handlerLock, and errors are logged rather
            // than thrown.
            default: {
                synchronized (((Tcpservice) this.target).handlerLock) {
                    try {
                        int what = message.what;
                        // Code 8088 creates the debug overlay on first use, then shows obj as its
                        // text. The second null check covers showDebugView leaving the view unset.
                        if (what == 8088) {
                            Tcpservice service = (Tcpservice) this.target;
                            if (service.debugView == null) {
                                service.showDebugView();
                            }
                            TextView txtDebug = ((Tcpservice) this.target).debugView;
                            if (txtDebug != null) {
                                txtDebug.setText(String.valueOf(message.obj));
                            }
                        } else if (what == 8089) {
                            try {
                                Tcpservice service = (Tcpservice) this.target;
                                TextView txtDebug = service.debugView;
                                if (txtDebug != null) {
                                    service.windowManager.removeView(txtDebug);
                                }
                            } catch (Exception exception) {
                                Tcpservice.logAsync("txtDebug removeView " + exception.getMessage());
                            } finally {
                                ((Tcpservice) this.target).debugView = null;
                            }
                        } else {
                            switch (what) {
                                case -1: {
                                    // missionLock is taken inside handlerLock. The mission is
                                    // dismissed only when the view's tag, as a string, equals
                                    // obj's string form, so a removal request for another mission
                                    // is ignored.
                                    synchronized (((Tcpservice) this.target).missionLock) {
                                        View view = ((Tcpservice) this.target).missionView;
                                        if (view != null && view.getTag() != null) {
                                            String missionId = String.valueOf(((Tcpservice) this.target).missionView.getTag());
                                            if (missionId.equals(String.valueOf(message.obj))) {
                                                Tcpservice.logInfo("RemoveRunningMission", missionId);
                                                ((Tcpservice) this.target).dismissMission();
                                            }
                                        }
                                    }
                                    break;
                                }
                                case 0: {
                                    // Code 0 dismisses whatever mission is shown, without checking
                                    // an ID.
                                    Tcpservice.logInfo("RemoveRunningMission", "No ID");
                                    ((Tcpservice) this.target).dismissMission();
                                    break;
                                }
                                case 1: {
                                    String text = String.valueOf(message.obj);
                                    // Unlike 8088, code 1 only updates an existing debug view and
                                    // never creates one.
                                    TextView txtDebug = ((Tcpservice) this.target).debugView;
                                    if (txtDebug != null) {
                                        txtDebug.setText(text);
                                    }
                                    break;
                                }
                                case 2: {
                                    String text = String.valueOf(message.obj);
                                    ((Tcpservice) this.target).showNotice(text);
                                    break;
                                }
                                case 3: {
                                    ((Tcpservice) this.target).showMiniAddress();
                                    break;
                                }
                                case 4: {
                                    ((Tcpservice) this.target).removeMiniAddress();
                                    break;
                                }
                                case 5: {
                                    ((Tcpservice) this.target).updateFloatingWindow();
                                    break;
                                }
                                case 6: {
                                    // The mini address text is refreshed only for device type "2"
                                    // and only when that view exists.
                                    if (((Tcpservice) this.target).miniAddressView != null && Tcpservice.deviceType.equals("2")) {
                                        ((TextView) ((Tcpservice) this.target).miniAddressView.findViewById(R.id.txtMiniAddress)).setText(Tcpservice.addressText);
                                    }
                                    break;
                                }
                                case 7: {
                                    Object obj = message.obj;
                                    if (obj instanceof MissionMessage) {
                                        MissionMessage missionMessage = (MissionMessage) obj;
                                        String missionId = missionMessage.missionId;
                                        String text = missionMessage.text;
                                        View view = ((Tcpservice) this.target).missionView;
                                        if (view != null) {
                                            TextView txtMissionMessage = (TextView) view.findViewById(R.id.txtMissionMessage);
                                            if (txtMissionMessage != null) {
                                                Object tag = txtMissionMessage.getTag();
                                                // The text is applied only when the message TextView
                                                // is tagged with this mission's ID, so an update
                                                // meant for a replaced mission is dropped. An obj of
                                                // any other type is ignored.
                                                if (tag instanceof String && String.valueOf(tag).equals(missionId)) {
                                                    txtMissionMessage.setText(text);
                                                }
                                            }
                                        }
                                    }
                                    break;
                                }
                                case 8: {
                                    ((Tcpservice) this.target).handleCommand(String.valueOf(message.obj));
                                    break;
                                }
                                default:
                                    break;
                            }
                        }
                    } catch (Exception exception) {
                        Tcpservice.logAsync("Service handler error " + message.what + " : " + exception.getMessage());
                    }
                }
                return;
            }
            // Mode 5 closes the activity on code 0 and ignores every other code.
            case 5: {
                if (message.what != 0) {
                    return;
                }
                ((TaiShiActivity) this.target).finish();
                return;
            }
            case 4: {
                SipActivity sipActivity = (SipActivity) this.target;
                // Handler's own handleMessage runs first, and then the code is read with
                // SipActivity as the target.
                super.handleMessage(message);
                switch (message.what) {
                    case 8: {
                        Object obj = message.obj;
                        // Code 8 expects a HashMap holding "ReadedList". The list replaces the
                        // adapter's readedList only when the adapter is a MessageAdapter, and
                        // invalidateViews redraws the rows with it.
                        if (obj instanceof HashMap && ((HashMap) obj).containsKey("ReadedList")) {
                            List list = (List) ((HashMap) obj).get("ReadedList");
                            ListAdapter adapter = sipActivity.messageListView.getAdapter();
                            if (!(adapter instanceof MessageAdapter)) {
                                return;
                            }
                            ((MessageAdapter) adapter).readedList = list;
                            sipActivity.messageListView.invalidateViews();
                            return;
                        }
                        return;
                    }
                    case 7: {
                        Object obj = message.obj;
                        // Any pending dialog is dismissed and cleared before a new session prompt
                        // opens, so two are not shown at once. SipDialogListener kinds 1 and 2 are
                        // passed alongside the "重新連線" and "結束並離開" labels.
                        if (sipActivity.pendingDialog != null) {
                            sipActivity.pendingDialog.dismiss();
                            sipActivity.pendingDialog = null;
                        }
                        sipActivity.startSession(2131230938, "", String.valueOf(obj), "重新連線", "結束並離開", new SipDialogListener(sipActivity, (byte) 1), new SipDialogListener(sipActivity, (byte) 2));
                        return;
                    }
                    case 6: {
                        sipActivity.showMessage(String.valueOf(message.obj));
                        return;
                    }
                    case 5: {
                        sipActivity.showToast(-256, String.valueOf(message.obj));
                        return;
                    }
                    case 4: {
                        sipActivity.showMessage(String.valueOf(message.obj));
                        return;
                    }
                    case 3: {
                        sipActivity.handleUiMessage(message);
                        return;
                    }
                    case 2: {
                        sipActivity.handleUiMessage(message);
                        return;
                    }
                    // Code 1 is the last case, so falling to the end of the switch needs no break.
                    case 1: {
                        sipActivity.refreshAudioAndTheme();
                    }
                }
                return;
            }
            case 3: {
                ReceiveMessage receiveMessage = (ReceiveMessage) this.target;
                // A ReceiveMessage in mode "D3" survives one message: the mode is cleared and the
                // screen stays open, so the next message finishes it.
                if (receiveMessage.mode.equals("D3")) {
                    receiveMessage.mode = "";
                } else {
                    receiveMessage.finish();
                }
                return;
            }
            case 2: {
                try {
                    // Only code 0 carrying a Bundle is acted on. The activity finishes when the
                    // Bundle's PayConfirmNo equals its confirmNo, so a confirmation for another
                    // payment is ignored.
                    if (message.what == 0 && message.obj instanceof Bundle) {
                        PayQRCodeActivity activity = (PayQRCodeActivity) this.target;
                        Bundle bundle = (Bundle) message.obj;
                        if (bundle.containsKey("PayConfirmNo")) {
                            // If the key is present with a null value, calling equals throws; the
                            // catch below turns that into a silent return.
                            if (!bundle.getString("PayConfirmNo").equals(activity.confirmNo)) return;
                            activity.finish();
                            return;
                        }
                    }
                    return;
                }
                catch (Exception exception) {
                    return;
                }
            }
            case 1: {
                this.handleMainViewMessage(message);
                return;
            }
            // Mode 0 relays dialog events. Codes -1, -2 and -3 are
            // DialogInterface.BUTTON_POSITIVE, BUTTON_NEGATIVE and BUTTON_NEUTRAL, code 1
            // dismisses the dialog carried in obj, and any other code does nothing.
            case 0: {
                int what = message.what;
                if (what != -3 && what != -2 && what != -1) {
                    if (what == 1) {
                        ((DialogInterface) message.obj).dismiss();
                    }
                    return;
                }
                ((DialogInterface.OnClickListener) message.obj).onClick((DialogInterface) ((WeakReference) this.target).get(), message.what);
                return;
            }
        }
    }
}
