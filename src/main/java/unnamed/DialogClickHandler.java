/*
 * Handles choices from several alert dialogs. The mode picks the behaviour, and the three Object
 * fields hold the arguments for that mode, which each branch casts to the type it expects. Modes 0
 * to 3 forward a call choice, add a highway segment to the shared event log, open a fee dialog, or
 * show a pending order's details. Any other mode builds a status packet from Tcpservice fields,
 * stores it, signals the main handler and closes the pay screen.
 */
package unnamed;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Toast;

import com.lanrovo.driver.activity.HighwayCal;
import com.lanrovo.driver.activity.MainView;
import com.lanrovo.driver.activity.TaxiList;
import com.lanrovo.driver.payment.TaxiPayActivity;
import com.lanrovo.driver.service.Tcpservice;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public final class DialogClickHandler implements DialogInterface.OnClickListener {
    // Обработчик нажатий для нескольких AlertDialog, поведение выбирается по mode.

    public final byte mode;
    /**
     * What these fields hold depends on mode; a constructor call with the wrong types only fails
     * with a ClassCastException when a dialog item is clicked.
     */
    public final Object source, target, text;

    /**
     * Always sets mode 4, which falls to the default branch; the activity passed here is the
     * screen that branch finishes.
     */
    public DialogClickHandler(TaxiPayActivity act, String text, String source) {
        mode = 4;
        this.text = text;
        this.source = source;
        target = act;
    }

    public DialogClickHandler(Object target, Object source, Object text, byte mode) {
        this.mode = mode;
        this.source = source;
        this.text = text;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (mode) {
            // SipBaseActivity에서 사용하는 전화걸기 다이얼로그
            case 0:
                String phoneNumber = (String) text;
                SipBaseActivity SipBaseActivity = (SipBaseActivity)target;
                //noinspection unchecked
                String selectedItem = (String) ((ArrayAdapter) source).getItem(which);
                if (selectedItem.equals("撥打電話")) SipBaseActivity.completeCall(phoneNumber);
                else if (selectedItem.equals("線上通聯")) SipBaseActivity.startSipCall(phoneNumber, "", false);
                break;
            // HighwayCal에서 사용하는 구간 추가 다이얼로그
            case 1:
                HighwayCal highwayCal = ((HighwayButtonListener) target).activity;
                // Each button text is expected as name, tab, number; the part after the tab is
                // parsed as a double, so text without a tab throws before any entry is added.
                final String StartLokcar = ((Button)source).getText().toString();
                final String EndLokcar = ((Button)text).getText().toString();
                // Empty or identical endpoints are rejected with a toast, and nothing is logged.
                if (StartLokcar.isEmpty() || EndLokcar.isEmpty() || StartLokcar.equals(EndLokcar)) {
                    Toast.makeText(highwayCal.context, "新增失敗", Toast.LENGTH_SHORT).show();
                } else {
                    double StartNum = Double.parseDouble(StartLokcar.split("\t")[1]);
                    double EndNum = Double.parseDouble(EndLokcar.split("\t")[1]);
                    Bundle PriceEntry = new Bundle();
                    PriceEntry.putString("StartName", StartLokcar.split("\t")[0]);
                    PriceEntry.putString("EndName", EndLokcar.split("\t")[0]);
                    PriceEntry.putDouble("StartNum", StartNum);
                    PriceEntry.putDouble("EndNum", EndNum);
                    // The entry is added to the shared Tcpservice.eventLog before refreshTotals
                    // runs, so the refresh runs after the new segment is in the log.
                    Tcpservice.eventLog.add(PriceEntry);
                    highwayCal.refreshTotals();
                }
                break;
            // TaxiList의 선택메뉴 다이얼로그
            case 2:
                //noinspection unchecked
                String reason = ((ArrayList<String>) source).get(which);
                TaxiList taxiList = ((TaxiListClickHandler) target).taxiList;
                // which indexes the reason list, and the chosen reason goes to the fee dialog
                // together with the text argument.
                taxiList.showFeeDialog((String)text, reason);
                break;
            // TaxiPayActivity에서 사용하는 선택 다이얼로그
            case 3:
                // Here source is the list of choices and text maps each choice to a Bundle of its
                // order details.
                TaxiPayActivity taxiPayActivity = (TaxiPayActivity)target;
                //noinspection unchecked
                taxiPayActivity.pendingValue = ((ArrayList<String>) source).get(which);
                // A choice missing from the map leaves this empty Bundle, so neither text field
                // changes, but the history layout is still shown.
                Bundle pendingDetail = new Bundle();
                //noinspection unchecked
                if (((HashMap<String, Bundle>) text).containsKey(taxiPayActivity.pendingValue)) {
                    //noinspection unchecked
                    pendingDetail = ((HashMap<String, Bundle>) text).get(taxiPayActivity.pendingValue);
                }
                if (pendingDetail.containsKey("AppointTime")) taxiPayActivity.orderTimeText.setText(pendingDetail.getString("AppointTime"));
                if (pendingDetail.containsKey("OrderText")) taxiPayActivity.orderAddressText.setText(pendingDetail.getString("OrderText"));
                taxiPayActivity.historyOrderLayout.setVisibility(View.VISIBLE);
                break;
            // TaxiPayActivity에서 선택한 값으로 전문을 만들어 보내고 화면을 닫는다
            default:
                // The dialog position picks a count: 0→1, 1→3, 2→20, 3→50, and any other position
                // gives 1.
                String selectedValueText = "";
                int choice = which;
                switch(choice) {
                    case 0:
                        selectedValueText = "1";
                        break;
                    case 1:
                        selectedValueText = "3";
                        break;
                    case 2:
                        selectedValueText = "20";
                        break;
                    case 3:
                        selectedValueText = "50";
                        break;
                    default:
                        selectedValueText = "1";
                        break;
                }

                // With no main handler, nothing is stored or signalled and the screen stays open.
                if (MainView.mainHandler != null) {
                    Date now = new Date();
                    // Packet field order is fixed: terminal id, busy count, status, date, time,
                    // latitude, longitude, bearing and speed, followed by separator-joined fields.
                    StringBuilder packet = StringUtils.newBuilderWith(Tcpservice.terminalId).append(Tcpservice.busyCount);
                    packet = packet.append(Tcpservice.statusCode);
                    // formatDateAppend returns text, so a new builder is made after each date
                    // step.
                    packet = new StringBuilder(StringUtils.formatDateAppend("ddMMyy", now, packet));
                    packet = new StringBuilder(StringUtils.formatDateAppend("HHmmss", now, packet));
                    packet = packet.append(Tcpservice.latitudeCode);
                    packet = packet.append(Tcpservice.longitudeCode);
                    packet = packet.append(Tcpservice.gpsBearingCode);
                    packet = packet.append(Tcpservice.gpsSpeedCode);
                    // The separator is taken from the same timestamp's seconds field and is reused
                    // between every later field.
                    String separator = StringUtils.formatDateSubstring("ss", now, 1);
                    packet = packet.append(separator);
                    String body = StringUtils.appendTwo(packet, Tcpservice.orderStatus, separator)
                            .concat((String) text).concat(separator).concat((String) source).concat("!");
                    // The finished line ends with the chosen count and CRLF, and it is stored in
                    // Tcpservice.lastDriverId before message 8 is sent, so the handler runs after
                    // the value is in place.
                    Tcpservice.lastDriverId = StringUtils.appendIntAndConcat(Integer.parseInt(selectedValueText), new StringBuilder(body), "\r\n");
                    MainView.mainHandler.sendEmptyMessage(8);
                    ((TaxiPayActivity) target).finish();
                }
                break;
        }
    }
}
