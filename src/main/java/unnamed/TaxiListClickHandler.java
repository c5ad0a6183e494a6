/*
 * Turns a click on the order list into one action chosen by mode: mode 0 asks which fee to enter,
 * mode 1 opens a passenger rating dialog, modes 2 to 7 compose a status line, and any other mode
 * copies the order number. Each status line starts from one header of terminal id, busy count,
 * status code, click date and time, position codes, bearing and speed, then adds a seconds value,
 * an order status group with a two-letter code and a mode-specific tail. The line is not passed
 * with the message: it is stored in the static Tcpservice.lastDriverId just before message 8 is
 * posted.
 */
package unnamed;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrovo.driver.R;
import com.lanrovo.driver.activity.MainView;
import com.lanrovo.driver.activity.TaxiList;
import com.lanrovo.driver.service.Tcpservice;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Click handler for the order list screen: mode picks the action and orderNo is the order it acts
 * on. Modes 2 to 7 build a CRLF-terminated line into Tcpservice.lastDriverId and then post message
 * 8 to MainView.mainHandler. Every other mode copies orderNo to the clipboard.
 */
public final class TaxiListClickHandler implements View.OnClickListener {

    /**
     * The list activity supplying context, dialogs, handler5 and the lock used by mode 0.
     */
    public final TaxiList taxiList;
    /**
     * Order this click acts on; it is appended raw to the DN and GT lines, escaped for the mode 3
     * query, and copied as text in the default branch.
     */
    public final String orderNo;
    /**
     * Selects the switch branch; values outside 0 to 7 fall through to the clipboard copy.
     */
    public final byte mode;

    public TaxiListClickHandler(TaxiList host, String orderNumber, byte variant) {
        this.mode = variant;
        this.orderNo = orderNumber;
        this.taxiList = host;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0: {
                synchronized (taxiList.lock3) {
                    // The label test and the dialog run while taxiList.lock3 is held. Exactly one
                    // non-empty label opens showFeeDialog for it directly; both non-empty opens a
                    // chooser; both empty does nothing, and the click has no visible effect.
                    if (!Tcpservice.depositLabel.isEmpty() && Tcpservice.payLabel.isEmpty()) {
                        taxiList.showFeeDialog(orderNo, Tcpservice.depositLabel);
                    } else if (Tcpservice.depositLabel.isEmpty() && !Tcpservice.payLabel.isEmpty()) {
                        taxiList.showFeeDialog(orderNo, Tcpservice.payLabel);
                    } else if (!Tcpservice.depositLabel.isEmpty() && !Tcpservice.payLabel.isEmpty()) {
                        ArrayList<String> items = new ArrayList<>();
                        items.add(Tcpservice.depositLabel);
                        items.add(Tcpservice.payLabel);
                        DialogBuilder builder = new DialogBuilder(taxiList.context);
                        (((AlertParams) builder.params)).message = "請選擇輸入項目";
                        // The same list object backs the adapter and goes to DialogClickHandler
                        // with the order and mode 2, so a chosen row's position matches an entry
                        // in it.
                        builder.setAdapter(new SelectItemAdapter(taxiList.context, items),
                                new DialogClickHandler(this, items, orderNo, (byte) 2));
                        // The negative button has no listener of its own, so it only closes the
                        // chooser.
                        builder.setNegativeButton("取消", null);
                        builder.show();
                    }
                }
                break;
            }
            case 1: {
                // The list's main dialog closes first, and any rating dialog still held in
                // pendingDialog is dismissed and cleared before a new one is built.
                taxiList.mainDialog.dismiss();
                final String order = orderNo;
                if (taxiList.pendingDialog != null) {
                    taxiList.pendingDialog.dismiss();
                    taxiList.pendingDialog = null;
                }
                DialogBuilder builder = new DialogBuilder(taxiList.context);
                LayoutInflater inflater = LayoutInflater.from(taxiList.context);
                // The rating layout is inflated with no parent and set below as the dialog's
                // custom view.
                View view2 = inflater.inflate(R.layout.passengerscore_layout, null);
                TextView txtTitle = (TextView) view2.findViewById(R.id.txtPassengerScoreTitle);
                TextView txtScore = (TextView) view2.findViewById(R.id.txtPassengerScore);
                EditText comment = (EditText) view2.findViewById(R.id.editPassengerComment);
                RatingBar ratingBar = (RatingBar) view2.findViewById(R.id.passengerRatingBar);
                Button cancel = (Button) view2.findViewById(R.id.btnPassengerScoreCancel);
                Button enter = (Button) view2.findViewById(R.id.btnPassengerScoreEnter);
                cancel.setOnClickListener(new TaxiListClickListener(taxiList, (byte) 2));
                // Enter's ViewClickAction is given this dialog's rating bar, comment box and order
                // number.
                enter.setOnClickListener(new ViewClickAction(taxiList, ratingBar, comment, order));

                ratingBar.setNumStars(5);
                ratingBar.setRating(5.0f);
                (((AlertParams) builder.params)).customView = view2;
                // The shown dialog is stored so a later mode 1 click can dismiss it, and its
                // window attributes are then read from it.
                taxiList.pendingDialog = builder.show();
                WindowManager.LayoutParams wl = taxiList.pendingDialog.getWindow()
                        .getAttributes();
                // Negative y offset of 50 dp converted to pixels, e.g. -150 at display density
                // 3.0, moves the dialog 50 dp toward the top.
                wl.y = -1 * (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 50, taxiList
                                .getResources().getDisplayMetrics());
                taxiList.pendingDialog.getWindow().setAttributes(wl);
                break;
            }
            case 2: {
                    // With no main handler nothing is built or posted, and the list stays open.
                    if (MainView.mainHandler == null)
                        break;

                    Date now = new Date();
                    // Header shared by all status lines: terminal id, busy count and status code,
                    // then the click's ddMMyy date and HHmmss time, both taken from one Date.
                    String msg = StringUtils.newBuilderWith(Tcpservice.terminalId)
                            .append(Tcpservice.busyCount)
                            .append(Tcpservice.statusCode).toString();
                    msg = StringUtils.formatDateAppend("ddMMyy", now, new StringBuilder(msg));
                    msg = StringUtils.formatDateAppend("HHmmss", now, new StringBuilder(msg));
                    // Position codes, bearing code and speed code follow in this fixed order.
                    msg = new StringBuilder(msg).append(Tcpservice.latitudeCode).toString();
                    msg = new StringBuilder(msg).append(Tcpservice.longitudeCode).toString();
                    msg = new StringBuilder(msg).append(Tcpservice.gpsBearingCode).toString();
                    msg = new StringBuilder(msg).append(Tcpservice.gpsSpeedCode).toString();
                    // Derived from the seconds of the same Date, so it agrees with the HHmmss
                    // already appended; it is used once right after and twice in the group below.
                    String checksum = StringUtils.formatDateSubstring("ss", now, 1);
                    msg = msg.concat(checksum);
                    // Code DN; the order number follows directly.
                    msg = StringUtils.appendFour(
                            new StringBuilder(msg), Tcpservice.orderStatus, checksum, "DN", checksum);
                    msg = new StringBuilder(msg).append(orderNo).toString();
                    // CRLF terminates the line; sendEmptyMessage carries no data, so the receiver
                    // has to read the line from this static field.
                    Tcpservice.lastDriverId = msg.concat("\r\n");
                    MainView.mainHandler.sendEmptyMessage(8);
                    // Unlike modes 3 to 7, this mode closes the whole list rather than signalling
                    // handler5.
                    taxiList.finish();
                    break;
            }
            case 3: {
                // The order number is quoted by sqlEscapeString, e.g. A'1 becomes 'A''1', so the
                // WHERE text stays one literal.
                String orderNumber = "OrderID = " + DatabaseUtils.sqlEscapeString(orderNo);

                String lastmsg = "";
                String latlongstr = "";
                // All columns of matching Reservation rows; only the first row is read, and an
                // empty result shows a toast that the task was cancelled.
                List<Bundle> bundles = JobDatabase.queryRows(taxiList.context, "*", "Reservation",
                        orderNumber, "");

                Date now;
                if (!bundles.isEmpty()) {
                    Bundle arrayRow = bundles.get(0);
                    // Missing columns leave lastmsg and latlongstr empty; an empty LatLng leaves
                    // the pending coordinate fields as they were.
                    if (arrayRow.containsKey("OrderText"))
                        lastmsg = arrayRow.getString("OrderText");
                    if (arrayRow.containsKey("LatLng"))
                        latlongstr = arrayRow.getString("LatLng");
                    Tcpservice.pendingLatitude = lastmsg;
                    // orderNo needs at least 15 characters here: character 0 goes to vehicleNo and
                    // characters 1 to 14 to pendingAddress, otherwise substring throws.
                    Tcpservice.vehicleNo = orderNo.substring(0, 1);
                    Tcpservice.pendingAddress = orderNo.substring(1, 15);

                    if (!latlongstr.isEmpty()) {
                        // A non-empty LatLng must contain a comma; e.g. "25.0,121.5" puts 25.0 in
                        // pendingLongitude and 121.5 in pendingNote.
                        String[] data = latlongstr.split(",");
                        Tcpservice.pendingNote = data[1];
                        Tcpservice.pendingLongitude = data[0];
                    }

                    now = new Date();
                    String msg = StringUtils.newBuilderWith(Tcpservice.terminalId)
                            .append(Tcpservice.busyCount)
                            .append(Tcpservice.statusCode).toString();
                    msg = StringUtils.formatDateAppend("ddMMyy", now, new StringBuilder(msg));
                    msg = StringUtils.formatDateAppend("HHmmss", now, new StringBuilder(msg));
                    msg = new StringBuilder(msg).append(Tcpservice.latitudeCode).toString();
                    msg = new StringBuilder(msg).append(Tcpservice.longitudeCode).toString();
                    msg = new StringBuilder(msg).append(Tcpservice.gpsBearingCode).toString();
                    msg = new StringBuilder(msg).append(Tcpservice.gpsSpeedCode).toString();
                    String checksum = StringUtils.formatDateSubstring("ss", now, 1);
                    msg = msg.concat(checksum);
                    msg = StringUtils.appendFour(
                            new StringBuilder(msg), Tcpservice.orderStatus, checksum, "AB", checksum);
                    msg = msg.concat(Tcpservice.vehicleNo);
                    msg = msg.concat(Tcpservice.pendingAddress);
                    Tcpservice.lastDriverId = msg.concat("\r\n");
                    MainView.mainHandler.sendEmptyMessage(8);
                } else {
                    Toast.makeText(taxiList.context, "此任務已被取消", Toast.LENGTH_SHORT)
                            .show();
                }
                // handler5 gets message 0 and mainDialog closes whether or not a row was found.
                taxiList.handler5.sendEmptyMessage(0);
                taxiList.mainDialog.dismiss();
                break;
            }
            // Builds the same DN line as mode 2 but leaves the list activity open, signalling
            // handler5 and closing mainDialog instead.
            case 4: {
                Date now = new Date();
                String msg = StringUtils.newBuilderWith(Tcpservice.terminalId)
                        .append(Tcpservice.busyCount)
                        .append(Tcpservice.statusCode).toString();
                msg = StringUtils.formatDateAppend("ddMMyy", now, new StringBuilder(msg));
                msg = StringUtils.formatDateAppend("HHmmss", now, new StringBuilder(msg));
                msg = new StringBuilder(msg).append(Tcpservice.latitudeCode).toString();
                msg = new StringBuilder(msg).append(Tcpservice.longitudeCode).toString();
                msg = new StringBuilder(msg).append(Tcpservice.gpsBearingCode).toString();
                msg = new StringBuilder(msg).append(Tcpservice.gpsSpeedCode).toString();
                String checksum = StringUtils.formatDateSubstring("ss", now, 1);
                msg = msg.concat(checksum);
                // Code DN with the order number appended, as in mode 2.
                msg = StringUtils.appendFour(
                        new StringBuilder(msg), Tcpservice.orderStatus, checksum, "DN", checksum);
                msg = new StringBuilder(msg).append(orderNo).toString();
                Tcpservice.lastDriverId = msg.concat("\r\n");
                MainView.mainHandler.sendEmptyMessage(8);
                taxiList.handler5.sendEmptyMessage(0);
                taxiList.mainDialog.dismiss();
                break;
            }
            // Modes 5, 6 and 7 build identical lines except for the sub-code in the second group:
            // 62 here, 64 in mode 6, 60 in mode 7.
            case 5: {
                Date now = new Date();
                String msg;
                msg = StringUtils.newBuilderWith(Tcpservice.terminalId)
                        .append(Tcpservice.busyCount)
                        .append(Tcpservice.statusCode).toString();
                msg = StringUtils.formatDateAppend("ddMMyy", now, new StringBuilder(msg));
                msg = StringUtils.formatDateAppend("HHmmss", now, new StringBuilder(msg));
                msg = new StringBuilder(msg).append(Tcpservice.latitudeCode).toString();
                msg = new StringBuilder(msg).append(Tcpservice.longitudeCode).toString();
                msg = new StringBuilder(msg).append(Tcpservice.gpsBearingCode).toString();
                msg = new StringBuilder(msg).append(Tcpservice.gpsSpeedCode).toString();
                String checksum = StringUtils.formatDateSubstring("ss", now, 1);
                msg = msg.concat(checksum);
                msg = StringUtils.appendFour(
                        new StringBuilder(msg), Tcpservice.orderStatus, checksum, "GT", checksum);
                // After code GT comes orderTypeCode, then a group of orderSerial, '!', the
                // sub-code and '!', then the order number.
                msg = new StringBuilder(msg).append(Tcpservice.orderTypeCode).toString();
                msg = StringUtils.appendFour(
                        new StringBuilder(msg), Tcpservice.orderSerial, "!", "62", "!");
                msg = new StringBuilder(msg).append(orderNo).toString();
                Tcpservice.lastDriverId = msg.concat("\r\n");
                MainView.mainHandler.sendEmptyMessage(8);
                taxiList.handler5.sendEmptyMessage(0);
                taxiList.mainDialog.dismiss();
                break;
            }
            case 6: {
                Date now = new Date();
                String msg = StringUtils.newBuilderWith(Tcpservice.terminalId)
                        .append(Tcpservice.busyCount)
                        .append(Tcpservice.statusCode).toString();
                msg = StringUtils.formatDateAppend("ddMMyy", now, new StringBuilder(msg));
                msg = StringUtils.formatDateAppend("HHmmss", now, new StringBuilder(msg));
                msg = new StringBuilder(msg).append(Tcpservice.latitudeCode).toString();
                msg = new StringBuilder(msg).append(Tcpservice.longitudeCode).toString();
                msg = new StringBuilder(msg).append(Tcpservice.gpsBearingCode).toString();
                msg = new StringBuilder(msg).append(Tcpservice.gpsSpeedCode).toString();
                String checksum = StringUtils.formatDateSubstring("ss", now, 1);
                msg = msg.concat(checksum);
                msg = StringUtils.appendFour(
                        new StringBuilder(msg), Tcpservice.orderStatus, checksum, "GT", checksum);
                msg = new StringBuilder(msg).append(Tcpservice.orderTypeCode).toString();
                // Sub-code 64 is the only difference from mode 5.
                msg = StringUtils.appendFour(
                        new StringBuilder(msg), Tcpservice.orderSerial, "!", "64", "!");
                msg = new StringBuilder(msg).append(orderNo).toString();
                Tcpservice.lastDriverId = msg.concat("\r\n");
                MainView.mainHandler.sendEmptyMessage(8);
                taxiList.handler5.sendEmptyMessage(0);
                taxiList.mainDialog.dismiss();
                break;
            }
            case 7: {
                Date now = new Date();
                String msg;
                msg = StringUtils.newBuilderWith(Tcpservice.terminalId)
                        .append(Tcpservice.busyCount)
                        .append(Tcpservice.statusCode).toString();
                msg = StringUtils.formatDateAppend("ddMMyy", now, new StringBuilder(msg));
                msg = StringUtils.formatDateAppend("HHmmss", now, new StringBuilder(msg));
                msg = new StringBuilder(msg).append(Tcpservice.latitudeCode).toString();
                msg = new StringBuilder(msg).append(Tcpservice.longitudeCode).toString();
                msg = new StringBuilder(msg).append(Tcpservice.gpsBearingCode).toString();
                msg = new StringBuilder(msg).append(Tcpservice.gpsSpeedCode).toString();
                String checksum = StringUtils.formatDateSubstring("ss", now, 1);
                msg = msg.concat(checksum);
                msg = StringUtils.appendFour(
                        new StringBuilder(msg), Tcpservice.orderStatus, checksum, "GT", checksum);
                msg = new StringBuilder(msg).append(Tcpservice.orderTypeCode).toString();
                // Sub-code 60; everything else matches modes 5 and 6.
                msg = StringUtils.appendFour(
                        new StringBuilder(msg), Tcpservice.orderSerial, "!", "60", "!");
                msg = new StringBuilder(msg).append(orderNo).toString();
                Tcpservice.lastDriverId = msg.concat("\r\n");
                MainView.mainHandler.sendEmptyMessage(8);
                taxiList.handler5.sendEmptyMessage(0);
                taxiList.mainDialog.dismiss();
                break;
            }
            // Reached for any mode the cases above do not match, including negative values.
            default: {
                ClipboardManager clip;
                clip = (ClipboardManager) taxiList.getSystemService(Context.CLIPBOARD_SERVICE);
                // No label; the clip content is the order number as plain text.
                ClipData clipData = ClipData.newPlainText(null, orderNo);
                clip.setPrimaryClip(clipData);
                String notic = orderNo;
                // Only the toast is shortened: a 25-character number shows its first 20 characters
                // plus "...", while the clipboard keeps all 25.
                if (orderNo.length() > 20)
                    notic = notic.substring(0, 20) + "...";
                Toast.makeText(taxiList.context, "已複製 : " + notic,
                        Toast.LENGTH_SHORT).show();
                // 關閉對話盒
                taxiList.mainDialog.dismiss();
            }
        }
    }
}
