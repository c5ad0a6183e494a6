/*
 * Routes click events from many screens through one listener class. Each instance pairs a target
 * object with a kind code, and onClick casts the target to the type that code expects and runs
 * that screen's action. The actions include closing activities, forwarding dialog button messages,
 * sending a multiple-choice reply, clearing saved login values, validating and submitting a driver
 * registration, adjusting SIP playback gain, returning to the main screen and restarting a payment
 * socket reader. The kind and the target type must agree, because a mismatched pair fails with a
 * ClassCastException on click.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;

import com.lanrovo.driver.activity.DualMsg;
import com.lanrovo.driver.activity.HelpNavi;
import com.lanrovo.driver.activity.LogActivity;
import com.lanrovo.driver.activity.MainView;
import com.lanrovo.driver.activity.SipActivity;
import com.lanrovo.driver.activity.SuspendActivity;
import com.lanrovo.driver.activity.SystemSetup2;
import com.lanrovo.driver.activity.TaxiNewRegister;
import com.lanrovo.driver.payment.PayHistoryActivity;
import com.lanrovo.driver.payment.TaiShiCallbackActivity;
import com.lanrovo.driver.payment.UserPayDetail;
import com.lanrovo.driver.service.LinphoneService;
import com.lanrovo.driver.service.Tcpservice;

import java.util.HashMap;
import java.util.Set;

import org.linphone.core.Core;

/**
 * Any kind outside 0 to 12 falls to the default branch, which expects a UserPayDetail target.
 */
public final class ClickDispatcher implements View.OnClickListener {
    /**
     * Selects the branch in onClick and is fixed at construction.
     */
    public final byte kind;
    /**
     * Its type depends on kind, and each branch casts it without a check.
     */
    public final Object target;

    public ClickDispatcher(Object target, byte kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        byte kind = this.kind;
        // Used only in kind 7, as the index over the document labels.
        int i = 0;
        Object target = this.target;
        switch (kind) {
            case 0:
                ((ToolbarWrapper2) target).reset();
                return;
            case 1:
                DialogHolder dialogHolder = (DialogHolder) target;
                // Only a click on a button that also has a stored message yields a message.
                // Message.obtain copies that template, so the stored message survives for later
                // clicks. A click on any other view sends nothing at this step.
                Message message = view == dialogHolder.positiveButton && dialogHolder.positiveMessage != null ? Message.obtain(dialogHolder.positiveMessage) : view == dialogHolder.negativeButton && dialogHolder.negativeMessage != null ? Message.obtain(dialogHolder.negativeMessage) : view == dialogHolder.neutralButton && dialogHolder.neutralMessage != null ? Message.obtain(dialogHolder.neutralMessage) : null;
                if (message != null) {
                    message.sendToTarget();
                }
                // This step runs whichever view was clicked, after any button message. It posts
                // code 1 to the holder's handler with the dialog as the payload.
                dialogHolder.handler.obtainMessage(1, dialogHolder.dialog).sendToTarget();
                return;
            case 2:
                DualMsg dualMsg = (DualMsg) target;
                // Only Button clicks act, and any other view returns without effect.
                if (view instanceof Button) {
                    Button button = (Button) view;
                    try {
                        String option;
                        // Maps the clicked button to option "1" to "4" by identity. An unknown
                        // button gives an empty string, and no reply is sent for it.
                        if (button == dualMsg.firstButton) {
                            option = "1";
                        } else if (button == dualMsg.secondButton) {
                            option = "2";
                        } else if (button == dualMsg.thirdButton) {
                            option = "3";
                        } else {
                            option = button == dualMsg.fourthButton ? "4" : "";
                        }
                        if (!option.isEmpty() && option.length() == 1) {
                            // Saves the button's label and sends the option number. It then sends
                            // code 8 to the main view handler when that handler exists, and code 0
                            // to DualMsg's static handler.
                            dualMsg.saveAnswer(button.getText().toString());
                            dualMsg.sendReply(option);
                            Handler uiHandler = MainView.mainHandler;
                            if (uiHandler != null) {
                                uiHandler.sendEmptyMessage(8);
                            }
                            DualMsg.handler3.sendEmptyMessage(0);
                            return;
                        }
                        return;
                    } catch (Exception ignored) {
                        return;
                    }
                } else {
                    return;
                }
            case 3:
                ((HelpNavi) target).finish();
                return;
            case 4:
                ((LogActivity) target).showLog();
                return;
            case 5:
                MainView mainView = ((MainViewClickListener) target).mainView;
                // Blanks the four stored login values in private mode. commit writes
                // synchronously, so the values are cleared before the login screen is shown.
                SharedPreferences.Editor edit = mainView.getSharedPreferences("TaxiKing", 0).edit();
                edit.putString("FleetCode", "");
                edit.putString("LoginMode", "");
                edit.putString("IMEI", "");
                edit.putString("Password", "");
                edit.commit();
                mainView.returnToLogin();
                return;
            case 6:
                StringUtils.markViewClicked(view);
                ((PayHistoryActivity) target).finish();
                return;
            case 7:
                StringUtils.markViewClicked(view);
                UrlLinkActivity urlLinkActivity = (UrlLinkActivity) target;
                TaxiNewRegister register = urlLinkActivity.registerActivity;
                RegisterPersonalFragment registerPersonalFragment = register.personalPage;
                DocumentPageFragment registerDocumentFragment = register.documentPage;
                String name = registerPersonalFragment.editDriverNo.getText().toString();
                String mobile = registerPersonalFragment.editDriverPhoneNum.getText().toString();
                String driverId = registerPersonalFragment.editDriverId.getText().toString();
                String introducer = registerPersonalFragment.editIntroducer.getText().toString();
                // Gender is the label of rbMale when it is checked. Otherwise the label of
                // rbFemale is used, even if neither button is checked.
                String gender = (registerPersonalFragment.rbMale.isChecked() ? registerPersonalFragment.rbMale.getText() : registerPersonalFragment.rbFemale.getText()).toString();
                String language = registerPersonalFragment.txtLanguage.getText().toString();
                String password = registerPersonalFragment.passwd.getText().toString();
                String passwordConfirm = registerPersonalFragment.chkpasswd.getText().toString();
                String carNo = registerPersonalFragment.editCarNo.getText().toString();
                String carCompany = registerPersonalFragment.editCarCompany.getText().toString();
                String carBrand = registerPersonalFragment.editCarBrand.getText().toString();
                String carModel = registerPersonalFragment.editCarModel.getText().toString();
                String carColor = registerPersonalFragment.editCarColor.getText().toString();
                String exhaust = registerPersonalFragment.editExhaust.getText().toString();
                // Exhaust must parse as an int, or it is blanked so the empty check below reports
                // it. For example "1800" stays and "1.8" becomes empty.
                try {
                    Integer.parseInt(exhaust);
                } catch (Exception e) {
                    exhaust = "";
                }
                String manufactureYear = registerPersonalFragment.btnManufactureYear.getText().toString();
                String manufactureMonth = registerPersonalFragment.btnManufactureMonth.getText().toString();
                String passengerSeats = registerPersonalFragment.btnPassengerSeats.getText().toString();
                // Seats follow the same rule, so a button label that is not a whole number becomes
                // empty and is reported.
                try {
                    Integer.parseInt(passengerSeats);
                } catch (Exception e) {
                    passengerSeats = "";
                }
                String licenseId = registerPersonalFragment.editLicenseID.getText().toString();
                String carType = registerPersonalFragment.btnCarType.getText().toString();
                String governmentZone = registerPersonalFragment.btnGovernmentZone.getText().toString();
                String errors;
                // Errors build up into one string, starting with the terms check. Each later check
                // adds ", " only when text is already there. For example, an unchecked box plus an
                // empty name and phone gives three messages joined by commas.
                if (!urlLinkActivity.readmeCheckBox.isChecked()) {
                    errors = "請閱讀使用者規範";
                } else {
                    errors = "";
                }
                if (name.isEmpty()) {
                    if (!errors.isEmpty()) {
                        errors = errors + ", ";
                    }
                    errors = errors + "姓名有誤";
                }
                if (mobile.isEmpty()) {
                    if (!errors.isEmpty()) {
                        errors = errors + ", ";
                    }
                    errors = errors + "手機號碼有誤";
                }
                if (driverId.isEmpty()) {
                    if (!errors.isEmpty()) {
                        errors = errors + ", ";
                    }
                    errors = errors + "身分證號有誤";
                }
                if (carNo.isEmpty()) {
                    if (!errors.isEmpty()) {
                        errors = errors + ", ";
                    }
                    errors = errors + "車牌號碼有誤";
                }
                if (carBrand.isEmpty()) {
                    if (!errors.isEmpty()) {
                        errors = errors + ", ";
                    }
                    errors = errors + "車輛廠牌有誤";
                }
                if (carModel.isEmpty()) {
                    if (!errors.isEmpty()) {
                        errors = errors + ", ";
                    }
                    errors = errors + "車輛種類有誤";
                }
                if (carColor.isEmpty()) {
                    if (!errors.isEmpty()) {
                        errors = errors + ", ";
                    }
                    errors = errors + "車身顏色有誤";
                }
                if (exhaust.isEmpty()) {
                    if (!errors.isEmpty()) {
                        errors = errors + ", ";
                    }
                    errors = errors + "排氣量有誤";
                }
                if (passengerSeats.isEmpty()) {
                    if (!errors.isEmpty()) {
                        errors = errors + ", ";
                    }
                    errors = errors + "載客數有誤";
                }
                HashMap photos;
                // Walks the labels in order. Each label not in optionalDocuments needs a non-empty
                // cached photo, and a missing cache entry counts as an empty array. After the
                // loop, photos still holds photoCache for the request step.
                while (true) {
                    String[] documentNames = registerDocumentFragment.labels;
                    photos = registerDocumentFragment.photoCache;
                    if (i >= documentNames.length) {
                        break;
                    }
                    String documentName = documentNames[i];
                    if (!registerDocumentFragment.optionalDocuments.contains(documentName)) {
                        byte[] photo = photos.containsKey(documentName) ? (byte[]) photos.get(documentName) : new byte[0];
                        if (photo.length == 0) {
                            if (!errors.isEmpty()) {
                                errors = errors + ", ";
                            }
                            errors = StringUtils.concatThree(errors, "缺少", documentName);
                        }
                    }
                    i++;
                }
                // The password check runs last, so its message ends the list. Two empty passwords
                // count as a match and pass.
                if (!password.equals(passwordConfirm)) {
                    if (!errors.isEmpty()) {
                        errors = errors + ", ";
                    }
                    errors = errors + "密碼確認錯誤";
                }
                SharedPreferences sharedPreferences = register.getSharedPreferences("TaxiKing", 0);
                // Both values default to empty when absent from the preferences file.
                String fleet = sharedPreferences.getString("fleet", "");
                String fleetCode = sharedPreferences.getString("FleetCode", "");
                // Builds the request as caret-separated key=value pairs after the action field.
                // Field values are appended exactly as typed.
                StringBuilder sb = new StringBuilder("%act=driverWantToJoin^fleetCode=");
                sb.append(fleetCode);
                sb.append("^carNo=");
                sb.append(carNo);
                sb.append("^carBrand=");
                // The arguments alternate value and next key, so the order of these calls fixes
                // the request layout.
                CommonUtils.appendAll(sb, carBrand, "^carModel=", carModel, "^manufactureYear=");
                CommonUtils.appendAll(sb, manufactureYear, "^manufactureMonth=", manufactureMonth, "^passengerSeats=");
                CommonUtils.appendAll(sb, passengerSeats, "^exhaust=", exhaust, "^licenseID=");
                CommonUtils.appendAll(sb, licenseId, "^carType=", carType, "^driverID=");
                CommonUtils.appendAll(sb, driverId, "^driverName=", name, "^driverMobile=");
                CommonUtils.appendAll(sb, mobile, "^introducer=", introducer, "^language=");
                CommonUtils.appendAll(sb, language, "^gender=", gender, "^carCompany=");
                CommonUtils.appendAll(sb, carCompany, "^carColor=", carColor, "^password=");
                CommonUtils.appendAll(sb, password, "^myFleet=", fleet, "^governmentZone=");
                sb.append(governmentZone);
                String request = sb.toString();
                // Adds one photo file-name field for each cached label that matches one of seven
                // fixed names. The file name is driverId or carNo plus a fixed suffix; for
                // example, driverId A123 with the first label gives ^dPhotoName=A123_DH.jpg.
                // Labels that match none of the names add nothing, and field order follows the
                // map's iteration order.
                for (String photoKey : (Set<String>) photos.keySet()) {
                    request = photoKey.equals("大頭照") ? CommonUtils.concatenate(request, "^dPhotoName=", driverId, "_DH.jpg") : photoKey.equals("身分證照") ? CommonUtils.concatenate(request, "^idPhotoName=", driverId, "_ID.jpg") : photoKey.equals("職業駕照") ? CommonUtils.concatenate(request, "^dlPhotoName=", driverId, "_DL.jpg") : photoKey.equals("保險卡照") ? CommonUtils.concatenate(request, "^inPhotoName=", carNo, "_IN.jpg") : photoKey.equals("車輛照") ? CommonUtils.concatenate(request, "^cPhotoName=", carNo, "_CR.jpg") : photoKey.equals("執業登記證照") ? CommonUtils.concatenate(request, "^lPhotoName=", driverId, "_LI.jpg") : photoKey.equals("行照") ? CommonUtils.concatenate(request, "^vlPhotoName=", carNo, "_VL.jpg") : request;
                }
                // The request is built even when validation fails. When there are errors, the code
                // only shows them in a dialog and returns, so nothing is saved or sent.
                if (!errors.isEmpty()) {
                    DialogBuilder dialogBuilder = new DialogBuilder(register);
                    AlertParams alertParams = (AlertParams) dialogBuilder.params;
                    alertParams.title = "訊息";
                    alertParams.message = errors;
                    dialogBuilder.setPositiveButton("確定", null);
                    dialogBuilder.show();
                    return;
                }
                // Stores the IDs and the full request in the Register preferences before starting
                // the worker. It then hides the enter button (INVISIBLE keeps its layout space)
                // and marks the registration pending.
                SharedPreferences.Editor edit2 = register.getSharedPreferences("Register", 0).edit();
                edit2.putString("driverID", driverId);
                edit2.putString("driverMobile", mobile);
                edit2.putString("carNo", carNo);
                edit2.putString("RegisterSend", request);
                edit2.commit();
                new ServiceWorker(register, request).start();
                register.carPage.enterButton.setVisibility(4);
                register.registerPending = true;
                return;
            case 8:
                SipActivity sipActivity = ((ShowCallDialogTask) target).activity;
                if (view instanceof Button) {
                    // Nothing happens when the SIP core is not available.
                    Core core = LinphoneService.getCore();
                    if (core == null) {
                        return;
                    }
                    // The button label is the step size and is parsed as a double, such as "+0.5"
                    // or "-1".
                    String step = ((Button) view).getText().toString();
                    SharedPreferences sipPreferences = sipActivity.getSharedPreferences("SipConfig", 0);
                    double currentGain = Double.parseDouble(sipPreferences.getString(sipActivity.playbackGainDbKey, "0.0"));
                    double sum = Double.parseDouble(step) + currentGain;
                    // Rounds the sum to two decimals: a stored 1.0 plus step 0.25 gives 1.25. A
                    // stored 9.9 plus 0.5 gives 10.4, which is past the ±10 limit, so the click
                    // changes nothing and nothing is stored.
                    double round = (double) Math.round(sum * 100.0d);
                    double newGain = round / 100.0d;
                    if (Math.abs(newGain) <= 10.0d) {
                        core.setPlaybackGainDb((float) newGain);
                        String gainText = Double.toString(newGain);
                        SharedPreferences.Editor edit3 = sipPreferences.edit();
                        edit3.putString(sipActivity.playbackGainDbKey, gainText);
                        edit3.commit();
                        // Zero and positive values get a plus sign for display, for example
                        // "+1.25" or "+0.0", while negatives already carry a minus sign.
                        if (newGain >= 0.0d) {
                            gainText = StringUtils.concatTwo("+", gainText);
                        }
                        sipActivity.timeText.setText("音量調節 " + gainText);
                        return;
                    }
                    return;
                }
                return;
            case 9:
                ((SuspendActivity) target).finish();
                return;
            case 10:
                ((SystemSetup2) target).finish();
                return;
            case 11:
                StringUtils.markViewClicked(view);
                TaiShiCallbackActivity taiShiCallbackActivity = (TaiShiCallbackActivity) target;
                // Sends the stop-TTS broadcast first, then brings up the main view as a launcher
                // MAIN intent and closes this screen.
                taiShiCallbackActivity.sendBroadcast(new Intent(Tcpservice.actionStopTts));
                Intent intent = new Intent("android.intent.action.MAIN");
                intent.setComponent(new ComponentName(taiShiCallbackActivity.context, SipBaseActivity.mainViewClass));
                intent.addCategory("android.intent.category.LAUNCHER");
                // FLAG_ACTIVITY_NEW_TASK and then FLAG_ACTIVITY_RESET_TASK_IF_NEEDED.
                intent.addFlags(268435456);
                intent.addFlags(2097152);
                taiShiCallbackActivity.startActivity(intent);
                taiShiCallbackActivity.finish();
                return;
            case 12:
                // Collapses the toolbar's expanded action view, if any.
                ((Toolbar) target).collapseActionView();
                return;
            default:
                // Stops the current reader, if any, by clearing its running flag, without waiting
                // for it. It then starts a new reader of kind 4 in its place.
                UserPayDetail userPayDetail = (UserPayDetail) target;
                SocketReader socketReader = userPayDetail.socketReader;
                if (socketReader != null) {
                    socketReader.running = false;
                }
                userPayDetail.socketReader = new SocketReader(userPayDetail, (byte) 4);
                userPayDetail.socketReader.start();
                return;
        }
    }
}
