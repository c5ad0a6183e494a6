/*
 * Handles a click in any of the app's list or button dialogs by switching on the kind byte fixed
 * at construction. Each branch casts target and data to the types that kind expects and uses the
 * clicked index n to pick a list, array or adapter entry. The picked entry then updates a button
 * label, is saved to SharedPreferences, launches an activity or becomes part of a status packet
 * for Tcpservice. Kinds 25 and 14 open a second dialog whose handler is a new instance holding
 * this one as its target, so that handler reaches the original owner through target.target. If the
 * target or data does not have the type its kind expects, the first cast throws
 * ClassCastException.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrovo.driver.R;
import com.lanrovo.driver.activity.AppSetup;
import com.lanrovo.driver.activity.MainView;
import com.lanrovo.driver.activity.MeterSetup;
import com.lanrovo.driver.activity.SipActivity;
import com.lanrovo.driver.activity.SystemSetup;
import com.lanrovo.driver.activity.SystemSetup2;
import com.lanrovo.driver.meter.BusterBluetoothSearch;
import com.lanrovo.driver.meter.BusterSetupActivity;
import com.lanrovo.driver.payment.PayQRCodeActivity;
import com.lanrovo.driver.payment.TaxiPayActivity;
import com.lanrovo.driver.service.Tcpservice;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class DialogClickHandler2 implements DialogInterface.OnClickListener {

    /**
     * Chooses the branch in onClick: values 0 to 28 each have a case, and any other value runs the
     * default branch, which sets the registration education button.
     */
    public final byte kind;
    /**
     * Payload for the kind: a String array, ArrayList, ArrayAdapter, EditText, Bundle,
     * SharedPreferences or URL string, used only after onClick casts it.
     */
    public final Object data;
    /**
     * Object that owns the views to update; for kinds 24 and 13 it is the parent
     * DialogClickHandler2 that opened the dialog.
     */
    public final Object target;

    /**
     * Takes the target first; the four-argument constructor takes the data first and fills the
     * same fields.
     */
    public DialogClickHandler2(final Object target, final Object data, final byte kind) {
        this.kind = kind;
        this.data = data;
        this.target = target;
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int n) {
        final byte kind = this.kind;
        // Scratch text that several branches reuse; case 8 uses it as the FleetCode fallback, so
        // it must start empty.
        String s = "";
        final Object data = this.data;
        final Object target = this.target;
        switch (kind) {
            // Covers every kind without a case of its own: copies the adapter item at n into the
            // education button.
            default:
                ((RegisterClickListener2) target).activity.btnRegisterEducation.setText((CharSequence) ((ArrayAdapter) data).getItem(n));
                return;
            case 28:
                // The label and the index are both stored, so the activity can later tell which
                // pay method was picked as well as show it.
                final String payMethod = ((String[]) data)[n];
                final TaxiPayActivity onlinePayMethodActivity = (TaxiPayActivity) target;
                onlinePayMethodActivity.onlinePayMethodButton.setText(payMethod);
                onlinePayMethodActivity.selectedOptionIndex = n;
                return;
            case 27:
                ((SipActivity) ((ActionClickListener3) target).target).messageInput.setText(((String[]) data)[n]);
                return;
            case 26:
                dialogInterface.dismiss();
                ((RegisterClickListener) target).form.btnSection.setText((CharSequence) ((ArrayAdapter) data).getItem(n));
                return;
            case 25:
                dialogInterface.dismiss();
                final RegisterPersonalFragment form = ((RegisterClickListener) target).form;
                // Index 0 is taken as "enter by hand": instead of using the adapter entry, it
                // opens a one-line text dialog.
                if (n == 0) {
                    final DialogBuilder dialogBuilder = new DialogBuilder(form.activity);
                    final AlertParams params = (AlertParams) dialogBuilder.params;
                    final EditText view = new EditText(form.activity);
                    view.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
                    view.setSingleLine(true);
                    params.customView = view;
                    // The watcher is created with this handler and the EditText, so the typed road
                    // name can be checked while it is entered.
                    view.addTextChangedListener(new RoadTextWatcher(this, view, (byte) 0));
                    view.setMaxLines(1);
                    params.title = "\u8acb\u8f38\u5165\u8def\u540d";
                    view.setHint("\u8def\u540d\u7d50\u5c3e\u9808\u70ba  \u8def/\u8857/\u5927\u9053");
                    // The confirm button gets a kind-24 handler with this one as its target; kind
                    // 24 then reaches the RegisterClickListener through target.target.
                    final DialogClickHandler2 listener = new DialogClickHandler2(this, view, (byte) 24);
                    params.positiveText = params.context.getText(R.string.Enter);
                    params.positiveListener = listener;
                    dialogBuilder.setNegativeButton("\u53d6\u6d88", new ClickActionListener3((byte) 25));
                    dialogBuilder.show();
                    return;
                }
                form.btnRoad.setText((CharSequence) ((ArrayAdapter) data).getItem(n));
                return;
            case 24:
                final RegisterClickListener listener2 = (RegisterClickListener) ((DialogClickHandler2) target).target;
                dialogInterface.dismiss();
                // Parentheses are removed only for the suffix test; on success the button receives
                // the raw text, brackets included.
                final String roadName = ((EditText) data).getText().toString().replaceAll("\\(", "").replaceAll("\\)", "");
                // Accepts the name only if it ends with one of three fixed suffixes; any other
                // ending clears the road and shows a toast.
                if (roadName.endsWith("\u8def") || roadName.endsWith("\u8857") || roadName.endsWith("\u5927\u9053")) {
                    listener2.form.btnRoad.setText(((EditText) data).getText().toString());
                    return;
                }
                // Clearing the road keeps a rejected name from staying on the form.
                listener2.form.btnRoad.setText("");
                Toast.makeText(listener2.form.activity, "\u8def\u540d\u8f38\u5165\u932f\u8aa4\uff0c\u8acb\u91cd\u65b0\u64cd\u4f5c\u3002", 0).show();
                return;
            case 23:
                dialogInterface.dismiss();
                final String town = (String) ((ArrayAdapter) data).getItem(n);
                final RegisterPersonalFragment form2 = ((RegisterClickListener) target).form;
                form2.btnTown.setText(town);
                // Choosing a new town empties the road, because the old road belonged to the
                // previous town.
                form2.btnRoad.setText("");
                return;
            case 22:
                dialogInterface.dismiss();
                final RegisterPersonalFragment form3 = ((RegisterClickListener) target).form;
                form3.btnCounty.setText((CharSequence) ((ArrayAdapter) data).getItem(n));
                final SQLiteDatabase database = form3.db;
                // The database is opened again whenever it is null or closed, so this branch works
                // after the fragment has closed it.
                if (database == null || !database.isOpen()) {
                    form3.db = SQLiteDatabase.openOrCreateDatabase(form3.localDBFile, null);
                }
                // The county label passes through sqlEscapeString, so a quote inside a county name
                // stays inside the SQL literal.
                form3.townList = RegisterPersonalFragment.getData(form3.db, "SELECT DISTINCT Town FROM Town WHERE County="
                        + DatabaseUtils.sqlEscapeString(form3.btnCounty.getText().toString()) + " ORDER BY ID");
                // The first town returned, in ID order, becomes the default town, and the road is
                // emptied to match.
                form3.btnTown.setText((CharSequence) form3.townList.get(0));
                form3.btnRoad.setText("");
                return;
            case 21:
                ((RegisterClickListener) target).form.btnEducation.setText((CharSequence) ((ArrayAdapter) data).getItem(n));
                return;
            case 20:
                final PayQRCodeActivity activity = ((PayQrClickListener) target).activity;
                final String[] levels = (String[]) data;
                // Only entries 0 to 2 are applied; any later index leaves the button, the
                // preference and the image unchanged.
                if (3 > n) {
                    final String level = levels[n];
                    activity.errorCorrectionButton.setText(level);
                    // commit() writes synchronously, so the new level is saved before the
                    // regeneration thread starts.
                    final SharedPreferences.Editor edit = activity.getSharedPreferences("QRCodeSetup", 0).edit();
                    edit.putString("ErrorCorrectionLevel", level);
                    edit.commit();
                    // The old image is cleared so that it is not shown while a TaskRunnable of
                    // kind 27 runs on a new thread.
                    activity.qrCodeImage.setImageBitmap(null);
                    final TaskRunnable task = new TaskRunnable(activity, (byte) 27);
                    new Thread(task).start();
                }
                return;
            case 19:
                dialogInterface.dismiss();
                // Any missing key in the job Bundle becomes an empty string, so the packet fields
                // below are never null.
                final BaseBundle bundle = (Bundle) data;
                String jobId;
                if (bundle.containsKey("JobID")) {
                    jobId = bundle.getString("JobID");
                } else {
                    jobId = "";
                }
                final String passengerTel = bundle.containsKey("PassengerTEL1") ? bundle.getString("PassengerTEL1") : "";
                final String creator = bundle.containsKey("CreatorForOP") ? bundle.getString("CreatorForOP") : "";
                if (bundle.containsKey("CombineAddress")) {
                    s = bundle.getString("CombineAddress");
                }
                // Without a JobID nothing is built or sent; the dialog has already been dismissed.
                if (!jobId.isEmpty()) {
                    // The target here is the note EditText; its text passes through
                    // Tcpservice.replaceDelimiters before it is placed between the ! separators.
                    final String sanitize = Tcpservice.replaceDelimiters(((EditText) target).getText().toString());
                    final Date date = new Date();
                    // The packet grows by appending, in order, the terminal id, busy count,
                    // status, ddMMyy date, HHmmss time, latitude, longitude, bearing and speed; a
                    // single Date instance keeps the date and time fields in step.
                    final String withBusy = Logger.builderOf(Tcpservice.terminalId).append(Tcpservice.busyCount).toString();
                    final String withStatus = new StringBuilder(withBusy).append(Tcpservice.statusCode).toString();
                    final String withDate = Logger.appendDate("ddMMyy", date, new StringBuilder(withStatus));
                    final String withTime = Logger.appendDate("HHmmss", date, new StringBuilder(withDate));
                    final String withLatitude = new StringBuilder(withTime).append(Tcpservice.latitudeCode).toString();
                    final String withLongitude = new StringBuilder(withLatitude).append(Tcpservice.longitudeCode).toString();
                    final String withBearing = new StringBuilder(withLongitude).append(Tcpservice.gpsBearingCode).toString();
                    final String withSpeed = new StringBuilder(withBearing).append(Tcpservice.gpsSpeedCode).toString();
                    // This seconds-based string is used as the field separator both before and
                    // after the order status and the UA code.
                    final String fieldFormat = Logger.formatSeconds("ss", date, 1);
                    final String withSeparator = withSpeed.concat(fieldFormat);
                    // After UA come the JobID, passenger phone, creator, note and address, each
                    // ending in "!" except the address, which ends the packet with CRLF.
                    final String withJob = Logger.appendPacketField(new StringBuilder(withSeparator), Tcpservice.orderStatus, fieldFormat, "UA", fieldFormat)
                            .concat(jobId).concat("!");
                    final String withTel = new StringBuilder(withJob).append(passengerTel).toString().concat("!");
                    final String withCreator = new StringBuilder(withTel).append(creator).toString().concat("!");
                    final String withNote = new StringBuilder(withCreator).append(sanitize).toString().concat("!");
                    // The finished packet goes into Tcpservice.lastDriverId and message 8 is
                    // posted to MainView.mainHandler; case 2 uses the same pair.
                    Tcpservice.lastDriverId = new StringBuilder(withNote).append(s).toString().concat("\r\n");
                    MainView.mainHandler.sendEmptyMessage(8);
                }
                return;
            case 18:
                final MainView mainView = (MainView) target;
                // Entries have the form "name,number" and the second field is dialled; with no
                // comma, s stays empty and a toast is shown instead.
                final String[] split = ((String[]) data)[n].split(",");
                final String tel = split[0];
                if (split.length > 1) {
                    s = split[1];
                }
                if (!s.isEmpty()) {
                    final Uri uri = Uri.parse("tel:".concat(s));
                    // ACTION_DIAL opens the dialler with the number filled in; it does not place
                    // the call.
                    mainView.startActivity(new Intent("android.intent.action.DIAL", uri));
                    return;
                }
                Toast.makeText(mainView.activity, "\u7121\u6cd5\u64a5\u6253", 0).show();
                return;
            case 17:
                // Here data is a URL string that opens through ACTION_VIEW in whatever app handles
                // it.
                final Intent viewIntent = new Intent("android.intent.action.VIEW", Uri.parse((String) data));
                ((MainViewStatusTask) target).mainView.activity.startActivity(viewIntent);
                return;
            case 16:
                final MainViewClickListener listener3 = (MainViewClickListener) target;
                // The chosen text is compared with three labels; the second and third both open
                // the reservation list, and any other label does nothing.
                final String choice = (String) ((ArrayList) data).get(n);
                if (choice.equals("\u67e5\u770b\u9810\u7d04")) {
                    final MainView mainView2 = listener3.mainView;
                    final MultiTargetHandler handler16 = MainView.mainHandler;
                    mainView2.showReservations();
                    return;
                }
                if (choice.equals("\u9810\u7d04\u81ea\u53d6")) {
                    listener3.mainView.showReservationList();
                    return;
                }
                if (choice.equals("\u67e5\u770b\u6392\u7a0b\u9810\u7d04")) {
                    listener3.mainView.showReservationList();
                    return;
                }
                return;
            case 15:
                final MainView mainView3 = ((MainViewClickListener) target).mainView;
                final String menuItem = (String) ((ArrayAdapter) data).getItem(n);
                // An empty item or the back item returns at once, without the dismiss at the end
                // of this case.
                if (menuItem.isEmpty() || menuItem.equals("\u8fd4\u56de")) {
                    return;
                }
                // This branch also returns before the dismiss below.
                if (menuItem.equals("\u8df3\u8868\u8a2d\u5b9a")) {
                    // the fare table of the meter (MeterConfig.txt); the next ride takes it
                    mainView3.launchIntent(new Intent(mainView3, MeterSetup.class), 0);
                    return;
                }
                // Index 0 toggles Tcpservice.gpsPrecisionCode between "0" and "1"; any other value
                // leaves s empty, so no notice is shown.
                if (n == 0) {
                    if (Tcpservice.gpsPrecisionCode.equals("0")) {
                        Tcpservice.gpsPrecisionCode = "1";
                        final TextView label = mainView3.txtMeterInfo;
                        if (label != null && mainView3.txtMeterDetail != null) {
                            // -65536 is 0xFFFF0000, opaque red, which marks both meter labels
                            // while the code is "1".
                            label.setTextColor(-65536);
                            mainView3.txtMeterDetail.setTextColor(-65536);
                        }
                        s = "\u66ab\u505c\u8a08\u7a0b\u3002";
                    }
                    else if (Tcpservice.gpsPrecisionCode.equals("1")) {
                        Tcpservice.gpsPrecisionCode = "0";
                        if (mainView3.txtMeterInfo != null && mainView3.txtMeterDetail != null) {
                            // Going back to "0" calls resumeMeter, but only when both meter labels
                            // exist.
                            mainView3.resumeMeter();
                        }
                        s = "\u7e7c\u7e8c\u8a08\u7a0b\u3002";
                    }
                    if (!s.isEmpty()) {
                        final MultiTargetHandler handler15 = MainView.mainHandler;
                        mainView3.handleNotice(s);
                    }
                }
                else if (n == 1) {
                    // Index 1 flips fare visibility on MainView.gpsMeter; the notice is chosen
                    // from the old value, before the flip.
                    final FareMeter fareMeter = MainView.gpsMeter;
                    if (fareMeter != null) {
                        final boolean showMoney = fareMeter.showMoney;
                        String notice;
                        if (showMoney) {
                            notice = "\u96b1\u85cf\u91d1\u984d\u3002";
                        }
                        else {
                            notice = "\u986f\u793a\u91d1\u984d\u3002";
                        }
                        if (!notice.isEmpty()) {
                            mainView3.handleNotice(notice);
                        }
                        final FareMeter currentMeter = MainView.gpsMeter;
                        // The flipped value is written to the meter and to its last fare, so both
                        // agree before the label is rebuilt from the fare title and primary text.
                        final boolean visible = currentMeter.showMoney = !showMoney;
                        final FareResult lastFare = currentMeter.lastFare;
                        String fareText;
                        if (lastFare != null) {
                            lastFare.showMoney = visible;
                            s = lastFare.getTitle();
                            fareText = lastFare.primary;
                        }
                        else {
                            fareText = "";
                        }
                        // With no last fare, s and fareText both stay empty, so the label becomes
                        // a single newline.
                        mainView3.txtMeterInfo.setText(new StringBuilder(s).append("\n").append(fareText).toString());
                    }
                }
                // Reached only by indices that did not return earlier; the early returns above
                // leave the dialog open.
                dialogInterface.dismiss();
                return;
            case 14:
                // Both sides are upper-cased, so the code matches case-insensitively; the chain
                // from target is ListItemClickHandler, then ActionClickListener4, then MainView.
                final boolean matched = ((EditText) data).getText().toString().toUpperCase().equals("gtk3573".toUpperCase());
                final ActionClickListener4 onMenuItemSelectedListener = (ActionClickListener4) ((ListItemClickHandler) target).target;
                if (matched) {
                    final DialogBuilder dialogBuilder3 = new DialogBuilder(((MainView) onMenuItemSelectedListener.target).activity);
                    final String[] list = { "\u67e5\u770b\u85cd\u7259", "\u8a2d\u5b9a\u901a\u8a0a" };
                    final ArrayAdapter adapter = new ArrayAdapter<>(((MainView) onMenuItemSelectedListener.target).activity,
                            android.R.layout.simple_dropdown_item_1line, list);
                    ((AlertParams) dialogBuilder3.params).title = "\u8acb\u9078\u64c7";
                    // The kind-13 handler keeps this one as its target, so it reaches the
                    // ListItemClickHandler through target.target.
                    dialogBuilder3.setAdapter(adapter, new DialogClickHandler2(this, list, (byte) 13));
                    dialogBuilder3.show();
                    return;
                }
                ((MainView) onMenuItemSelectedListener.target).showMessage("\u8a8d\u8b49\u78bc\u932f\u8aa4\u3002");
                return;
            case 13:
                // Maps the two menu labels to BusterBluetoothSearch or BusterSetupActivity; any
                // other label launches nothing.
                final ListItemClickHandler listener4 = (ListItemClickHandler) ((DialogClickHandler2) target).target;
                final String option = ((String[]) data)[n];
                Class activityClass;
                if (option.equals("\u67e5\u770b\u85cd\u7259")) {
                    activityClass = BusterBluetoothSearch.class;
                }
                else if (option.equals("\u8a2d\u5b9a\u901a\u8a0a")) {
                    activityClass = BusterSetupActivity.class;
                }
                else {
                    activityClass = null;
                }
                if (activityClass != null) {
                    final Intent intent = new Intent(((MainView) ((ActionClickListener4) listener4.target).target).activity, activityClass);
                    ((MainView) ((ActionClickListener4) listener4.target).target).activity.launchIntent(intent, 0);
                    return;
                }
                return;
            case 12:
                final MainViewClickListener mainViewClickListener = (MainViewClickListener) target;
                final EditText codeInput = (EditText) data;
                final String code = codeInput.getText().toString().toUpperCase();
                // An empty entry returns without any message.
                if (!code.isEmpty()) {
                    // Expected code: the month followed by the first two digits of (day % 9 + day)
                    final String month = StringUtils.formatNow(new SimpleDateFormat("MM"));
                    final int day = Integer.parseInt(new SimpleDateFormat("dd").format(new Date()));
                    // Worked example: on 14 March this is 14 % 9 + 14 = 19, so 0319 is accepted;
                    // on day 9 it is 0 + 9 = 9, padded to 09.
                    s = String.valueOf(day % 9 + day);
                    if (s.length() < 2) {
                        s = "0".concat(s);
                    }
                    final String dayCode = s.substring(0, 2);
                    // Any other input shows a notice dialog whose only button is a plain confirm.
                    if (!code.equals(month + dayCode) && !code.equals("3573")) {
                        final DialogBuilder dialogBuilder5 = new DialogBuilder(mainViewClickListener.mainView.activity);
                        final AlertParams params2 = (AlertParams) dialogBuilder5.params;
                        params2.title = "\u901a\u77e5";
                        params2.message = "\u9a57\u8b49\u78bc\u8f38\u5165\u932f\u8aa4";
                        dialogBuilder5.setPositiveButton("\u78ba\u5b9a", null);
                        dialogBuilder5.show();
                        return;
                    }
                    final Intent intent2 = new Intent();
                    intent2.setClass(mainViewClickListener.mainView.activity, SystemSetup2.class);
                    final Bundle bundle2 = new Bundle();
                    // isOK is true only for the date-based code; the other accepted code opens
                    // SystemSetup2 with isOK false.
                    final boolean isOk = !code.equals("3573");
                    // The keyboard is closed before the next activity starts.
                    mainViewClickListener.mainView.CloseSoftKeyboard(codeInput);
                    bundle2.putBoolean("isOK", isOk);
                    intent2.putExtras(bundle2);
                    final int basicSetupCode = SystemSetup.NO_FLAGS;
                    // Launched with request code 8001, so MainView can recognise the result when
                    // it comes back.
                    mainViewClickListener.mainView.launchIntent(intent2, 8001);
                    return;
                }
                return;
            case 11:
                final String padding = (String) ((ArrayList) data).get(n);
                final MainView mainView5 = ((MainViewClickListener) target).mainView;
                mainView5.paddingText.setText(padding);
                // Entries must be integer strings, or parseInt throws NumberFormatException; the
                // label has already been set by then.
                final int paddingValue = Integer.parseInt(padding);
                // Saved as an int under ScreenPadding in the TaxiKing preferences, then
                // refreshLayout applies it.
                final SharedPreferences.Editor edit2 = mainView5.getSharedPreferences("TaxiKing", 0).edit();
                edit2.putInt("ScreenPadding", paddingValue);
                edit2.commit();
                mainView5.refreshLayout();
                return;
            case 10:
                final String fontSize = (String) ((SelectItemAdapter) data).getItem(n);
                final MainView mainView6 = ((MainViewClickListener) target).mainView;
                mainView6.fontSizeText.setText(fontSize);
                final SharedPreferences.Editor edit3 = mainView6.getSharedPreferences("TaxiKing", 0).edit();
                // The font size is stored as the text read back from the label, the same string
                // just set.
                edit3.putString("FontSize", mainView6.fontSizeText.getText().toString());
                edit3.commit();
                mainView6.refreshLayout();
                return;
            case 9:
                dialogInterface.dismiss();
                final MainView mainView7 = (MainView) target;
                // Any running UpdateChecker is logged out and dropped first, so at most one is
                // held in mainView7.updateChecker.
                if (mainView7.updateChecker != null) {
                    mainView7.updateChecker.logout();
                    mainView7.updateChecker = null;
                }
                (mainView7.updateChecker = new UpdateChecker((SipBaseActivity) data)).start();
                return;
            case 8:
                final Button button = (Button) data;
                final BaseBundle fleetBundle = (Bundle) ((MainView) ((ActionClickListener3) target).target).fleetList.get(n);
                final String fleet = fleetBundle.containsKey("Fleet") ? fleetBundle.getString("Fleet") : "";
                String fleetCode;
                if (fleetBundle.containsKey("FleetCode")) {
                    fleetCode = fleetBundle.getString("FleetCode");
                }
                else {
                    fleetCode = s;
                }
                // The label reads FleetCode, two spaces, then Fleet; for example "A1  North". A
                // missing FleetCode leaves the empty s in front.
                button.setText(fleetCode + "  " + fleet);
                // The tag keeps the list index as an Integer, so the chosen fleet can later be
                // found again in fleetList.
                button.setTag(Integer.valueOf(n));
                return;
            case 7:
                final MainView mainView8 = (MainView) target;
                final BaseBundle bundle3 = (Bundle) ((List) ((BundleListHolder) data).list).get(n);
                // Only entries that have an IMEI open a SIP chat; entries without one are ignored.
                if (bundle3.containsKey("IMEI")) {
                    final String imei = bundle3.getString("IMEI");
                    final String terminalId = Tcpservice.terminalId;
                    String terminal;
                    // A leading % is dropped from the terminal id; for example IMEI 123 with
                    // terminal %T9 gives the JobID 123_T9.
                    if (terminalId.startsWith("%")) {
                        terminal = terminalId.substring(1);
                    }
                    else {
                        terminal = terminalId;
                    }
                    final String jobID = imei + "_" + terminal;
                    final Bundle bundle4 = new Bundle();
                    bundle4.putString("Cmd", "SipMessage");
                    bundle4.putString("JobID", jobID);
                    final Intent intent4 = new Intent();
                    intent4.setClass(mainView8.activity, SipActivity.class);
                    intent4.putExtras(bundle4);
                    final short requestCode = mainView8.activityRequestCode;
                    // 268435456 is FLAG_ACTIVITY_NEW_TASK.
                    intent4.setFlags(268435456);
                    mainView8.launchIntent(intent4, requestCode);
                    return;
                }
                return;
            case 6:
                final SharedPreferences.Editor edit4 = ((SharedPreferences) data).edit();
                // Here target is the version string itself; it is written under
                // UpdateDetailVersion.
                edit4.putString("UpdateDetailVersion", (String) target);
                edit4.commit();
                return;
            case 5:
                final BusterSetupActivity busterSetupActivity = (BusterSetupActivity) ((ListItemClickHandler) target).target;
                final String uuid = (String) data;
                final BusterSetupActivity instance = BusterSetupActivity.instance;
                // The target's own target is the setup activity, which stores the chosen UUID.
                busterSetupActivity.saveUuid(uuid);
                return;
            case 4:
                final BusterBluetoothSearch busterBluetoothSearch = (BusterBluetoothSearch) ((ItemClickDispatcher) target).target;
                final String address = (String) data;
                final Handler searchHandler = BusterBluetoothSearch.mainHandler;
                // The target's own target is the search activity, which stores the chosen MAC
                // address.
                busterBluetoothSearch.saveMacAddress(address);
                return;
            case 3:
                final AppSetup appSetup = ((SetupClickListener) target).setup;
                // The tag keeps the index n, boxed as an Integer, and the text shows the chosen
                // label, so the setting can be read back by position.
                appSetup.onlinePayRejectSecsButton.setTag((Object) n);
                appSetup.onlinePayRejectSecsButton.setText(((String[]) data)[n]);
                return;
            case 2:
                final String selected = (String) ((ArrayList) data).get(n);
                // The current mode label is the short-range label plus Tcpservice.lastObdText, or
                // the no-range label when that text is empty.
                final boolean noRange = Tcpservice.lastObdText.isEmpty();
                final AppSetup appSetup2 = (AppSetup) target;
                if (!noRange) {
                    s = appSetup2.getString(R.string.ShortRangeDispatch) + Tcpservice.lastObdText;
                }
                else {
                    s = appSetup2.getString(R.string.NoRangeDispatch);
                }
                // Choosing the mode already in force only shows a message; nothing is sent and the
                // activity stays open.
                if (s.equals(selected)) {
                    appSetup2.showMessage("\u5df2\u7d93\u662f".concat(s));
                    return;
                }
                // Builds the range-dispatch command for the TCP service
                final Date date2 = new Date();
                final String busyPart = Logger.builderOf(Tcpservice.terminalId).append(Tcpservice.busyCount).toString();
                final String statusPart = new StringBuilder(busyPart).append(Tcpservice.statusCode).toString();
                final String datePart = Logger.appendDate("ddMMyy", date2, new StringBuilder(statusPart));
                final String timePart = Logger.appendDate("HHmmss", date2, new StringBuilder(datePart));
                final String latitudePart = new StringBuilder(timePart).append(Tcpservice.latitudeCode).toString();
                final String longitudePart = new StringBuilder(latitudePart).append(Tcpservice.longitudeCode).toString();
                final String bearingPart = new StringBuilder(longitudePart).append(Tcpservice.gpsBearingCode).toString();
                final String speedPart = new StringBuilder(bearingPart).append(Tcpservice.gpsSpeedCode).toString();
                final String fieldFormat2 = Logger.formatSeconds("ss", date2, 1);
                final String rangeBase = speedPart.concat(fieldFormat2);
                // The prefix matches case 19 up to the order status; the range code follows it.
                String rangeCommand = Logger.appendParts(new StringBuilder(rangeBase), Tcpservice.orderStatus, fieldFormat2);
                // The four labels map to NP, NQ, NR and NN; an unknown label adds no code, so two
                // separators end up next to each other.
                if (selected.equals("\u77ed\u7a7a\u6d3e\u4e00")) {
                    rangeCommand = rangeCommand.concat("NP");
                }
                else if (selected.equals("\u77ed\u7a7a\u6d3e\u4e8c")) {
                    rangeCommand = rangeCommand.concat("NQ");
                }
                else if (selected.equals("\u77ed\u7a7a\u6d3e\u4e09")) {
                    rangeCommand = rangeCommand.concat("NR");
                }
                else if (selected.equals("\u7a7a\u6d3e\u4e0d\u62d8")) {
                    rangeCommand = rangeCommand.concat("NN");
                }
                final String withRange = rangeCommand.concat(fieldFormat2);
                final String withType = new StringBuilder(withRange).append(Tcpservice.orderTypeCode).toString();
                // The packet ends with the order type, the order serial and CRLF, and is stored in
                // Tcpservice.lastDriverId.
                Tcpservice.lastDriverId = Logger.appendParts(new StringBuilder(withType), Tcpservice.orderSerial, "\r\n");
                final Handler mainHandler = MainView.mainHandler;
                // Unlike case 19, the handler is checked for null; the activity finishes whether
                // or not the message was posted.
                if (mainHandler != null) {
                    mainHandler.sendEmptyMessage(8);
                }
                appSetup2.finish();
                return;
            case 1:
                final AppSetup appSetup3 = ((SetupClickListener) target).setup;
                // Same pattern as case 3: the tag keeps the index and the text shows the chosen
                // label.
                appSetup3.miniAddressLineButton.setTag((Object) n);
                appSetup3.miniAddressLineButton.setText(((String[]) data)[n]);
                return;
            case 0:
                // The chosen call-minutes entry is shown as is; no tag is set.
                final String selection = (String) ((ArrayList) data).get(n);
                ((SetupClickListener) target).setup.callMinsButton.setText((CharSequence) selection);
        }
    }

    // Takes the data before the target; the flag only tells this constructor apart.
    public DialogClickHandler2(final Object data, final Object target, final byte kind, final boolean dataFirst) {
        this.kind = kind;
        this.data = data;
        this.target = target;
    }
}
