/*
 * Click handler whose behaviour is fixed by its kind byte, with the same fields reused for
 * different views per kind. Kinds 0, 1 and any other non-2 value clear a chosen photo: the
 * ImageView is blanked, two buttons hidden, a third shown, and the entry under the key is dropped
 * from a RegisterImg name map or the "Register" shared preferences. Kind 2, built by the TaxiList
 * constructor, writes an edited field and the checked services into the HistoryOrder row of a
 * padded order ID. It then builds a status line from Tcpservice statics, stores it in
 * Tcpservice.lastDriverId, signals the main handler and finishes the TaxiList.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrovo.driver.R;
import com.lanrovo.driver.activity.MainView;
import com.lanrovo.driver.activity.RegisterImg;
import com.lanrovo.driver.activity.TaxiList;
import com.lanrovo.driver.activity.TaxiRegister;
import com.lanrovo.driver.service.Tcpservice;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public final class ServiceOrderClickListener implements View.OnClickListener {
    public final byte kind;
    public final Object owner;
    /**
     * An ImageView for the photo kinds, or a list of CheckBox for kind 2.
     */
    public final Object primary;
    /**
     * A Button for the photo kinds, or the EditText holding the new value for kind 2.
     */
    public final TextView secondary;
    /**
     * The preference or map key for the photo kinds; for kind 2 it is the column name to update
     * and also the key inside the AddService JSON.
     */
    public final String third;
    /**
     * A Button for the photo kinds, or the TextView whose text is the order number for kind 2.
     */
    public final TextView fourth;
    /**
     * A Button for the photo kinds, or the command code string placed in the outgoing message for
     * kind 2.
     */
    public final Object fifth;

    /**
     * Fixes kind 2; every element of checkBoxes must be a CheckBox.
     */
    public ServiceOrderClickListener(TaxiList taxiList, ArrayList checkBoxes, EditText editText, TextView textView, String columnName, String commandCode) {
        kind = (byte) 2;
        this.owner = taxiList;
        this.primary = checkBoxes;
        this.secondary = editText;
        this.fourth = textView;
        this.third = columnName;
        this.fifth = commandCode;
    }

    /**
     * The mode sets the owner's type: 0 needs a RegisterImg, 1 a DocumentPageFragment and anything else a
     * TaxiRegister. Any other type makes onClick throw ClassCastException.
     */
    public ServiceOrderClickListener(Object target, ImageView imageView, Button button, Button button2, Button button3, String key, byte mode) {
        kind = mode;
        this.owner = target;
        this.primary = imageView;
        this.secondary = button;
        this.fourth = button2;
        this.fifth = button3;
        this.third = key;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        byte mode = kind;
        String key = this.third;
        Object extra = this.fifth;
        TextView fourthView = this.fourth;
        TextView secondView = this.secondary;
        Object target = this.owner;
        Object subject = this.primary;
        switch (mode) {
            case 0:
                ImageView imageView = (ImageView) subject;
                RegisterImg registerImg = (RegisterImg) target;
                // Visibility 8 is View.GONE and 0 is View.VISIBLE, so the second and fourth
                // buttons disappear while the fifth shows.
                imageView.setBackground(registerImg.context.getDrawable(R.drawable.view_transparent));
                imageView.setImageBitmap(null);
                ((Button) secondView).setVisibility(8);
                ((Button) fourthView).setVisibility(8);
                ((Button) extra).setVisibility(0);
                if (registerImg.nameMap.containsKey(key)) {
                    registerImg.nameMap.remove(key);
                }
                return;
            case 1:
                ImageView imageView2 = (ImageView) subject;
                Context context = ((DocumentPageFragment) target).activity;
                imageView2.setBackground(context.getDrawable(R.drawable.view_transparent));
                imageView2.setImageBitmap(null);
                ((Button) secondView).setVisibility(8);
                ((Button) fourthView).setVisibility(8);
                ((Button) extra).setVisibility(0);
                // Opens the private "Register" preferences file; commit writes the removal
                // synchronously.
                SharedPreferences sharedPreferences = context.getSharedPreferences("Register", 0);
                if (sharedPreferences.contains(key)) {
                    SharedPreferences.Editor edit = sharedPreferences.edit();
                    edit.remove(key);
                    edit.commit();
                }
                return;
            case 2:
                EditText editText = (EditText) secondView;
                TaxiList taxiList = (TaxiList) target;
                ArrayList checkBoxes = (ArrayList) subject;
                String addService = "";
                // null when there are no service check boxes at all
                String services;
                // Checked labels are joined with commas, e.g. A and C checked gives "A,C". With
                // boxes present but none checked, the result is "" rather than null.
                if (!checkBoxes.isEmpty()) {
                    int size = checkBoxes.size();
                    int index = 0;
                    services = "";
                    while (index < size) {
                        Object item = checkBoxes.get(index);
                        index++;
                        CheckBox checkBox = (CheckBox) item;
                        if (checkBox.isChecked()) {
                            String label = checkBox.getText().toString();
                            if (!services.isEmpty()) {
                                services = services.concat(",");
                            }
                            services = StringUtils.concatTwo(services, label);
                        }
                    }
                } else {
                    services = null;
                }
                String value = editText.getText().toString();
                String orderText = fourthView.getText().toString();
                // An empty value shows a toast and returns before any database work.
                if (value.isEmpty()) {
                    Toast.makeText(taxiList.context, "輸入格式錯誤!", 0).show();
                    return;
                }
                taxiList.CloseSoftKeyboard(editText);
                // order IDs are left-padded with zeros to 15 characters
                while (orderText.length() < 15) {
                    orderText = "0".concat(orderText);
                }
                // Longer text is cut to its first 15 characters, e.g. a 17-character number keeps
                // only the first 15.
                String orderId = orderText.substring(0, 15);
                // Doubling single quotes keeps the value inside the SQL string literal.
                String where = StringUtils.concatThree("OrderID = '", orderId.replace("'", "''"), "'");
                // Only the first matching row is used; with no row nothing is written and the
                // activity stays open.
                List<Bundle> rows = JobDatabase.queryRows(taxiList.context, "*", "HistoryOrder", where, "");
                if (!rows.isEmpty()) {
                    Bundle bundle = rows.get(0);
                    String assignments = CommonUtils.concatenate(key, " = '", value.replace("'", "''"), "'");
                    if (services != null) {
                        try {
                            JSONObject json = new JSONObject();
                            // Existing AddService JSON is merged; unparseable text is ignored and
                            // the merge starts from an empty object.
                            if (bundle.containsKey("AddService")) {
                                String stored = bundle.getString("AddService");
                                if (!stored.isEmpty()) {
                                    try {
                                        json = new JSONObject(stored);
                                    } catch (Exception ignored) {
                                    }
                                }
                            }
                            // The entry for this key is replaced by the new services, or dropped
                            // when none are checked. E.g. stored {"Fare":"A"} with services "B,C"
                            // gives {"Fare":"B,C"}. If the object ends up empty, AddService is
                            // written as ''.
                            if (json.has(key)) {
                                json.remove(key);
                            }
                            if (!services.isEmpty()) {
                                json.put(key, services);
                            }
                            if (json.keys().hasNext()) {
                                addService = json.toString();
                            }
                            if (!assignments.isEmpty()) {
                                assignments = assignments + ",";
                            }
                            assignments = assignments + "AddService = '" + addService.replace("'", "''") + "'";
                        } catch (Exception ignored) {
                        }
                    }
                    // Runs whether or not the AddService part was added, using the same WHERE
                    // clause as the lookup.
                    JobDatabase.execSql(taxiList.context, "UPDATE HistoryOrder SET " + assignments + " WHERE " + where);
                    // The database update has already happened, so the message is only skipped
                    // when there is no main handler.
                    if (MainView.mainHandler != null) {
                        Date date = new Date();
                        // Fields are appended in order: terminal ID, busy count, status code, date
                        // ddMMyy, time HHmmss, then latitude, longitude, bearing and speed codes.
                        String message = StringUtils.newBuilderWith(Tcpservice.terminalId).append(Tcpservice.busyCount).toString();
                        message = new StringBuilder(message).append(Tcpservice.statusCode).toString();
                        message = StringUtils.formatDateAppend("ddMMyy", date, new StringBuilder(message));
                        message = StringUtils.formatDateAppend("HHmmss", date, new StringBuilder(message));
                        message = new StringBuilder(message).append(Tcpservice.latitudeCode).append(Tcpservice.longitudeCode)
                                .append(Tcpservice.gpsBearingCode).append(Tcpservice.gpsSpeedCode).toString();
                        String separator = StringUtils.formatDateSubstring("ss", date, 1);
                        message = message.concat(separator);
                        // After that come the order status, the command code, the 15-character
                        // order ID, "!" and the new value, each separated by the computed
                        // separator.
                        message = StringUtils.appendTwo(new StringBuilder(message), Tcpservice.orderStatus, separator).concat((String) extra)
                                .concat(separator).concat(orderId).concat("!").concat(value);
                        // Non-empty services follow after a comma, and the line ends with CRLF.
                        Tcpservice.lastDriverId = (services != null && !services.isEmpty() ? StringUtils.concatThree(message, ",", services) : message).concat("\r\n");
                        MainView.mainHandler.sendEmptyMessage(8);
                    }
                    // The fee dialog is dismissed before finish so its window does not outlive the
                    // activity.
                    LoadingDialog loadingDialog = taxiList.feeDialog;
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                        taxiList.feeDialog = null;
                    }
                    taxiList.finish();
                }
                return;
            default:
                ImageView imageView3 = (ImageView) subject;
                TaxiRegister taxiRegister = (TaxiRegister) target;
                imageView3.setBackground(taxiRegister.context.getDrawable(R.drawable.view_transparent));
                imageView3.setImageBitmap(null);
                ((Button) secondView).setVisibility(8);
                ((Button) fourthView).setVisibility(8);
                ((Button) extra).setVisibility(0);
                // Uses the TaxiRegister's own private "Register" preferences rather than a
                // separate context.
                SharedPreferences sharedPreferences3 = taxiRegister.getSharedPreferences("Register", 0);
                if (sharedPreferences3.contains(key)) {
                    SharedPreferences.Editor edit2 = sharedPreferences3.edit();
                    edit2.remove(key);
                    edit2.commit();
                }
                return;
        }
    }
}
