/*
 * A single click listener whose behaviour is fixed by the action byte given at construction:
 * onClick switches on it, casts target and data to the types that branch expects, and then opens
 * dialogs, starts activities, writes preferences or drives the meter and call screens. target is
 * the screen or helper the click acts on, while data carries the branch's argument, such as a URL,
 * phone number, button, edit field, month array or bundle. The three-argument constructor takes
 * data first and target second, whereas the four-argument one takes target first, so callers must
 * use the order of the constructor they call. data is mutable, and branch 1 overwrites it with the
 * clicked button's code before giving this instance to the confirmation dialog's buttons. Action
 * values outside 0 to 16 go to the default branch.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.view.menu.ActionMenuItem;

import com.lanrovo.driver.R;
import com.lanrovo.driver.activity.ConditionReport;
import com.lanrovo.driver.activity.EditOrder;
import com.lanrovo.driver.activity.MainView;
import com.lanrovo.driver.activity.ReceiveMessage;
import com.lanrovo.driver.activity.SipActivity;
import com.lanrovo.driver.activity.SuspendActivity;
import com.lanrovo.driver.activity.TaxiList;
import com.lanrovo.driver.activity.TaxiRegister;
import com.lanrovo.driver.service.Tcpservice;

import java.util.ArrayList;
import java.util.Date;

public final class ActionClickListener3 implements View.OnClickListener {
    /**
     * Selects the onClick branch: 0 to 16 have their own cases, and any other value uses the
     * default branch.
     */
    public final byte action;
    /**
     * Branch argument whose expected type depends on action; branch 1 replaces it with a
     * two-character string.
     */
    public Object data;
    /**
     * The object the click acts on, cast differently per branch; in the default branch it must be
     * an Intent.
     */
    public final Object target;

    /**
     * Fixes action 16; the item is built once here, so every navigation click reuses the same
     * object.
     */
    public ActionClickListener3(ToolbarDecorator target) {
        action = 16;
        this.target = target;
        Context context = target.toolbar.getContext();
        CharSequence title = target.title;
        // The home item that the navigation button sends to the window callback.
        ActionMenuItem item = new ActionMenuItem(context, 0, android.R.id.home, 0, 0, title);
        data = item;
    }

    @Override
    public void onClick(View v) {
        byte action = this.action;
        // Each case casts target and data to its own types, so a listener built with the wrong
        // pair fails with ClassCastException at click time, not at construction.
        switch (action) {
            case 0: {
                try {
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse((String) this.data));
                    ((SipBaseActivity) target).startActivity(intent);
                    return;
                } catch (Exception e) {
                    return;
                }
            }
            case 1: {
                Button btn2;
                ConditionReport report = (ConditionReport) target;
                // Clicks from views that are not Buttons do nothing.
                if (v instanceof Button) {
                    Button button = (Button) v;
                    int id = button.getId();
                    new ViewHideTimer(v).start();
                    String text = button.getText().toString().trim();
                    // A button labelled 返回 (back) finishes the report screen; any other label
                    // opens a confirmation dialog that shows that label.
                    if (!text.equals("返回")) {
                        // A dialog still on screen is cancelled first, so report.dialog only ever
                        // holds the newest confirmation.
                        if (report.dialog != null && report.dialog.isShowing()) {
                            report.dialog.cancel();
                            report.dialog = null;
                        }
                        report.dialog = new DialogBuilder(report.context).create();
                        View inflate = LayoutInflater.from(report.context).inflate(R.layout.shortmessagelayout, null);
                        // In portrait the content gets a minimum width of 90% of the screen width;
                        // for example, a width of 1080 px gives 972.
                        if (!Tcpservice.isLandscape) {
                            DisplayMetrics displayMetrics = new DisplayMetrics();
                            report.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                            inflate.setMinimumWidth((int) (((double) displayMetrics.widthPixels) * 0.9d));
                        }
                        report.dialog.setView(inflate);
                        TextView textView = (TextView) inflate.findViewById(R.id.txtShortMessage);
                        report.dialog.setTitle("傳送確認");
                        textView.setTextSize(2, 48.0f);
                        textView.setGravity(17);
                        textView.setText(text);
                        textView.setTextColor(report.textRed);
                        LinearLayout linearLayout = (LinearLayout) inflate.findViewById(R.id.linearLayoutBtnGroup2);
                        LinearLayout linearLayout2 = (LinearLayout) inflate.findViewById(R.id.shortMessageLinearLayout);
                        Button btn1 = (Button) inflate.findViewById(R.id.btlistbt1);
                        btn2 = (Button) inflate.findViewById(R.id.btlistbt2);
                        linearLayout.setVisibility(8);
                        btn1.setText("傳送");
                        btn2.setText("取消");
                        // Send is disabled whenever gpsFixed is true; otherwise it is enabled only
                        // while serverConnected is true.
                        if (Tcpservice.gpsFixed) {
                            btn1.setEnabled(false);
                        } else {
                            btn1.setEnabled(Tcpservice.serverConnected);
                        }
                        // Errors while theming are ignored, so they do not stop the dialog from
                        // being shown.
                        try {
                            if (Utils.isNightMode()) {
                                btn1.setBackgroundResource(R.drawable.view_dark);
                                btn1.setTextColor(report.textLightGray);
                                btn2.setBackgroundResource(R.drawable.view_dark);
                                btn2.setTextColor(report.textLightGray);
                                linearLayout2.setBackgroundColor(report.backgroundColor);
                            } else {
                                btn1.setBackgroundResource(R.drawable.view_light);
                                btn1.setTextColor(report.textBlack);
                                btn2.setBackgroundResource(R.drawable.view_light);
                                btn2.setTextColor(report.textBlack);
                                linearLayout2.setBackgroundResource(report.carNumBackPicId);
                            }
                        } catch (Exception ignored) {
                        }
                        // The button id is sent as a two-digit code
                        this.data = String.valueOf(id);
                        // One-character ids get a leading zero, so 5 becomes "05"; 12 stays "12",
                        // and -1 already has two characters and stays "-1".
                        if (String.valueOf(id).length() < 2) {
                            this.data = "0" + ((String) this.data);
                        }
                        // Both confirmation buttons receive this listener, so the code now stored
                        // in data can be reached from them through this instance.
                        btn1.setOnClickListener(new ConditionReportClickListener(this, (byte) 0));
                        btn2.setOnClickListener(new ConditionReportClickListener(this, (byte) 1));
                        report.dialog.show();
                        return;
                    }
                    report.finish();
                    return;
                }
                return;
            }
            case 2: {
                // data must be the phone number string; target here is a RunnableTask whose own
                // target is the MainView that starts the dialer.
                Intent data2 = new Intent("android.intent.action.DIAL", Uri.parse("tel:".concat((String) this.data)));
                ((MainView) ((RunnableTask) target).target).startActivity(data2);
                return;
            }
            case 3: {
                ArrayList arrayList = new ArrayList();
                MainView mainView = (MainView) target;
                // Adds one entry per fleet bundle that has both a non-empty Fleet and a non-empty
                // FleetCode; a missing key counts as empty, so a bundle with only Fleet is
                // skipped.
                for (Object obj : mainView.fleetList) {
                    Bundle bundle = (Bundle) obj;
                    String fleetText = "";
                    if (bundle.containsKey("Fleet")) {
                        fleetText = bundle.getString("Fleet");
                    }
                    String codeText = "";
                    if (bundle.containsKey("FleetCode")) {
                        codeText = bundle.getString("FleetCode");
                    }
                    String areaText = "";
                    if (bundle.containsKey("ServiceArea")) {
                        areaText = bundle.getString("ServiceArea");
                    }
                    if (!fleetText.isEmpty() && !codeText.isEmpty()) {
                        String name = StringUtils.concatThree(codeText, "  ", fleetText);
                        // The service area is appended in parentheses only when it is non-empty.
                        if (!areaText.isEmpty()) {
                            name = CommonUtils.concatenate(name, "(", areaText, ")");
                        }
                        arrayList.add(name);
                    }
                }
                DialogBuilder dialogBuilder = new DialogBuilder(mainView.context);
                ArrayAdapter<String> adapter = new ArrayAdapter<>(mainView.context, android.R.layout.simple_dropdown_item_1line, arrayList);
                ((AlertParams) dialogBuilder.params).title = "請選擇";
                // data must be the Button that opened this picker; it is passed to the selection
                // handler together with this listener.
                dialogBuilder.setAdapter(adapter, new DialogClickHandler2(this, (Button) this.data, (byte) 8));
                dialogBuilder.setNegativeButton("取消", new ClickActionListener3((byte) 6));
                dialogBuilder.show();
                return;
            }
            case 4: {
                // Same dial action as branch 2, but here target is the MainView itself.
                Intent intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:".concat((String) this.data)));
                ((MainView) target).startActivity(intent);
                return;
            }
            case 5: {
                MainView mainView2 = ((MainViewClickListener) target).mainView;
                // The checkbox state is stored under OldVersionIntentAPP, and commit writes it
                // synchronously before the click returns.
                SharedPreferences.Editor edit = mainView2.getSharedPreferences("TaxiKing", 0).edit();
                edit.putBoolean("OldVersionIntentAPP", ((CheckBox) this.data).isChecked());
                edit.commit();
                return;
            }
            case 6: {
                MainView mainView3 = ((MainViewClickListener) target).mainView;
                TextView meterButton = (Button) this.data;
                String text2 = meterButton.getText().toString();
                // The button label holds the state: 計程計時 starts the meter, 暫停計時 pauses it and 繼續計時
                // resumes it.
                if (text2.equals("計程計時")) {
                    SharedPreferences sharedPreferences = mainView3.getSharedPreferences("BluetoothMeter", 0);
                    // MeterisOK defaults to true when unset, so the first start tries to reset
                    // TotalSec to 0; the reset happens only if the meter is connected, and
                    // otherwise a toast reports the failure.
                    boolean meterOk = sharedPreferences.getBoolean("MeterisOK", true);
                    SharedPreferences.Editor edit2 = sharedPreferences.edit();
                    if (meterOk) {
                        if (mainView3.meter.isConnected()) {
                            edit2.putLong("TotalSec", 0);
                        } else {
                            Toast.makeText(mainView3.context, "歸零失敗，連動器尚未連線。", 0).show();
                        }
                    }
                    // MeterisOK is cleared on every start, whether or not the reset happened, so
                    // later starts skip the reset.
                    edit2.putBoolean("MeterisOK", false);
                    edit2.commit();
                    mainView3.meter.start();
                    Toast.makeText(mainView3.context, "計程已開始...", 1).show();
                } else if (text2.equals("暫停計時")) {
                    mainView3.meter.running = false;
                    Toast.makeText(mainView3.context, "計時已暫停...", 1).show();
                } else if (text2.equals("繼續計時")) {
                    mainView3.meter.running = true;
                    Toast.makeText(mainView3.context, "計時已繼續...", 1).show();
                }
                // MainView.meter is the same static field as mainView3.meter, so the label is
                // recomputed from the state just changed: started and running shows 暫停計時, started
                // and paused shows 繼續計時, and a meter that has not started leaves the label
                // unchanged.
                MeterController meterController = MainView.meter;
                if (meterController.started) {
                    if (meterController.running) {
                        meterButton.setText("暫停計時");
                        return;
                    } else {
                        meterButton.setText("繼續計時");
                        return;
                    }
                } else {
                    return;
                }
            }
            case 7: {
                MainView mainView4 = (MainView) target;
                // Hides the keyboard for the edit field in data, then dismisses the edit dialog
                // and clears the field, so later checks see that no dialog is open.
                mainView4.CloseSoftKeyboard((EditText) this.data);
                LoadingDialog loadingDialog = mainView4.editDialog;
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                    mainView4.editDialog = null;
                    return;
                }
                return;
            }
            case 8: {
                String str = (String) this.data;
                try {
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(str));
                    ((ReceiveMessage) target).context.startActivity(intent);
                    return;
                } catch (Exception e) {
                    Tcpservice.logError("URL Error", str);
                    Tcpservice.logError("URL Error", e.getMessage());
                    return;
                }
            }
            case 9: {
                RegisterPersonalFragment fragment = (RegisterPersonalFragment) target;
                // The clicked view itself is the month button, and data must be the String[] of
                // month labels that the list shows.
                Button monthButton = (Button) v;
                DialogBuilder dialogBuilder2 = new DialogBuilder(fragment.activity);
                String[] months = (String[]) this.data;
                ArrayAdapter<String> adapter2 = new ArrayAdapter<>(fragment.activity, android.R.layout.simple_dropdown_item_1line, months);
                ((AlertParams) dialogBuilder2.params).title = "月";
                dialogBuilder2.setAdapter(adapter2, new ItemPickListener(monthButton, months, (byte) 3));
                dialogBuilder2.setNegativeButton("取消", new ClickActionListener3((byte) 22));
                dialogBuilder2.show();
                return;
            }
            case 10: {
                TextView speakerButton = (Button) this.data;
                // A label ending in 關 means the speaker is off, so the click turns it on and
                // relabels the button; any other label turns it off.
                boolean endsWith = speakerButton.getText().toString().endsWith("關");
                SipActivity activity = ((ShowCallDialogTask) target).activity;
                if (endsWith) {
                    activity.setSpeakerOn(true);
                    speakerButton.setText("擴音:已開");
                    return;
                }
                activity.setSpeakerOn(false);
                speakerButton.setText("擴音:已關");
                return;
            }
            case 11: {
                final SipActivity activity2 = (SipActivity) target;
                // Any pending dialog is dismissed first, so pendingDialog tracks at most one
                // selection dialog.
                LoadingDialog loadingDialog2 = activity2.pendingDialog;
                if (loadingDialog2 != null) {
                    loadingDialog2.dismiss();
                    activity2.pendingDialog = null;
                }
                // data is a semicolon-separated list, so "A;B;C" gives three rows; the same array
                // is passed to both the adapter and the click handler.
                String[] items = ((String) this.data).split(";");
                SelectItemAdapter selectItemAdapter = new SelectItemAdapter(activity2.context, items);
                DialogBuilder dialogBuilder3 = new DialogBuilder(activity2.context);
                dialogBuilder3.setAdapter(selectItemAdapter, new DialogClickHandler2(this, items, (byte) 27));
                ((AlertParams) dialogBuilder3.params).title = "請選擇";
                // show returns the dialog, which is stored so that the next run of this branch can
                // dismiss it.
                activity2.pendingDialog = dialogBuilder3.show();
                return;
            }
            case 12: {
                OrderListAdapter orderAdapter = (OrderListAdapter) target;
                Bundle bundle2 = (Bundle) this.data;
                SipBaseActivity activity3 = (SipBaseActivity) orderAdapter.extra;
                // Acts only when the adapter's extra is a SuspendActivity and the bundle has both
                // Type and ID; in every other case the click is ignored.
                if (!(!(activity3 instanceof SuspendActivity))) {
                    SuspendActivity suspendActivity = (SuspendActivity) activity3;
                    if (bundle2.containsKey("Type") && bundle2.containsKey("ID")) {
                        String string = bundle2.getString("Type");
                        String string2 = bundle2.getString("ID");
                        // A single Date supplies the date, time and seconds fields, so all three
                        // come from the same instant.
                        Date date = new Date();
                        // The line is built in this order: terminal id, busy count, status code,
                        // ddMMyy date, HHmmss time, latitude, longitude, bearing and speed codes,
                        // a seconds fragment, the order status group, a literal 0, then Type, a
                        // comma, ID and CRLF.
                        String prefix = StringUtils.newBuilderWith(Tcpservice.terminalId).append(Tcpservice.busyCount).toString();
                        String withStatus = new StringBuilder(prefix).append(Tcpservice.statusCode).toString();
                        String withDate = StringUtils.formatDateAppend("ddMMyy", date, new StringBuilder(withStatus));
                        String withTime = StringUtils.formatDateAppend("HHmmss", date, new StringBuilder(withDate));
                        String withLatitude = new StringBuilder(withTime).append(Tcpservice.latitudeCode).toString();
                        String withLongitude = new StringBuilder(withLatitude).append(Tcpservice.longitudeCode).toString();
                        String withBearing = new StringBuilder(withLongitude).append(Tcpservice.gpsBearingCode).toString();
                        String withSpeed = new StringBuilder(withBearing).append(Tcpservice.gpsSpeedCode).toString();
                        String seconds = StringUtils.formatDateSubstring("ss", date, 1);
                        String withSeconds = withSpeed.concat(seconds);
                        String q = StringUtils.appendFour(new StringBuilder(withSeconds), Tcpservice.orderStatus, seconds, "SP", seconds).concat("0");
                        String str3 = new StringBuilder(q).append(string).toString().concat(",");
                        Tcpservice.lastDriverId = new StringBuilder(str3).append(string2).toString().concat("\r\n");
                        // lastDriverId is assigned before the handler message is sent and before
                        // the activity finishes.
                        MainView.mainHandler.sendEmptyMessage(8);
                        suspendActivity.finish();
                        return;
                    }
                    return;
                }
                return;
            }
            case 13: {
                TaxiList finishOrderActivity = (TaxiList) target;
                // Same pattern as branch 7, applied to the fee dialog of the TaxiList screen.
                finishOrderActivity.CloseSoftKeyboard((EditText) this.data);
                LoadingDialog loadingDialog3 = finishOrderActivity.feeDialog;
                if (loadingDialog3 != null) {
                    loadingDialog3.dismiss();
                    finishOrderActivity.feeDialog = null;
                    return;
                }
                return;
            }
            case 14: {
                TaxiList finishOrderActivity2 = (TaxiList) target;
                // mainDialog must be non-null here; it is dismissed before EditOrder is launched
                // with the bundle in data as its extras and request code 0.
                finishOrderActivity2.mainDialog.dismiss();
                Intent intent = new Intent();
                intent.setClass(finishOrderActivity2.context, EditOrder.class);
                intent.setFlags(67108864);
                intent.putExtras((Bundle) this.data);
                finishOrderActivity2.launchIntent(intent, 0);
                // handler5 receives message 0 only after the launch call returns.
                finishOrderActivity2.handler5.sendEmptyMessage(0);
                return;
            }
            case 15: {
                TaxiRegister register = (TaxiRegister) target;
                // Same month picker as branch 9, but for the TaxiRegister screen and with its own
                // item and cancel listener codes.
                Button monthButton2 = (Button) v;
                DialogBuilder dialogBuilder4 = new DialogBuilder(register.context);
                String[] months2 = (String[]) this.data;
                ArrayAdapter<String> adapter3 = new ArrayAdapter<>(register.context, android.R.layout.simple_dropdown_item_1line, months2);
                ((AlertParams) dialogBuilder4.params).title = "月";
                dialogBuilder4.setAdapter(adapter3, new ItemPickListener(monthButton2, months2, (byte) 6));
                dialogBuilder4.setNegativeButton("取消", new DialogCancelListener((byte) 6));
                dialogBuilder4.show();
                return;
            }
            case 16: {
                ToolbarDecorator decorator = (ToolbarDecorator) target;
                Window.Callback callback = decorator.windowCallback;
                // The home item is forwarded only when a window callback exists and the menu has
                // been prepared; otherwise the click is dropped.
                if (!(callback == null || !decorator.menuPrepared)) {
                    callback.onMenuItemSelected(0, (ActionMenuItem) this.data);
                }
                return;
            }
            default: {
                // Here the roles are reversed from most branches: target must be the Intent, and
                // data the Context that starts it.
                try {
                    ((Context) this.data).startActivity((Intent) target);
                    return;
                } catch (ActivityNotFoundException e) {
                    Log.e("DeferredLifecycleHelper", "Failed to start resolution intent", e);
                    return;
                }
            }
        }
    }

    /**
     * Takes target first and data second; the boolean parameter is not used.
     */
    public ActionClickListener3(Object obj, Object obj2, byte b, boolean z) {
        this.action = b;
        this.data = obj2;
        this.target = obj;
    }

    /**
     * Fixes action 1 with empty data; the two-character code is filled in when a report button is
     * clicked.
     */
    public ActionClickListener3(ConditionReport report) {
        this.action = 1;
        this.target = report;
        this.data = "";
    }

    /**
     * Takes data first and target second, the reverse of the four-argument constructor.
     */
    public ActionClickListener3(Object obj, Object obj2, byte b) {
        this.action = b;
        this.data = obj;
        this.target = obj2;
    }
}
