/*
 * Handles the clicks of the driver registration screen with one listener class whose mode byte,
 * fixed at construction, picks the action. Most modes open a single-choice dialog over a fixed
 * array or a list held by TaxiRegister, such as the county list or town and street lists queried
 * from the local SQLite database, and hand the picked item to another listener along with that
 * listener's own mode byte. Mode 3 is the submit path: it reads every form field, builds a
 * comma-separated error text and a caret-separated request, saves the request in preferences, then
 * either shows the errors or starts a ServiceWorker. The default mode opens a multi-choice dialog
 * of extra languages.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;

import com.lanrovo.driver.activity.TaxiRegister;

import java.util.HashMap;
import java.util.Set;

/**
 * Each instance serves one button; the mode must match the button it is attached to, because
 * several modes cast the clicked view to Button and read TaxiRegister fields that only those
 * screens fill.
 */
public final class RegisterClickListener2 implements View.OnClickListener {
    public final byte mode;
    public final TaxiRegister activity;

    public RegisterClickListener2(TaxiRegister activity, byte mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0: {
                // The clicked view is cast to Button so that ItemPickerListener, created with mode
                // 1, receives the button together with the adapter over activity.countyList.
                Button b = (Button) v;
                DialogBuilder builder = new DialogBuilder(activity.context);
                ArrayAdapter adaptor = new ArrayAdapter<>(activity.context, android.R.layout.simple_dropdown_item_1line, activity.countyList);
                ((AlertParams) builder.params).title = "縣/市";
                builder.setAdapter(adaptor, new ItemPickerListener(b, adaptor, (byte) 1));
                builder.setNegativeButton("取消", new DialogCancelListener((byte) 2));
                builder.show();
                return;
            }
            case 1: {
                Button b = (Button) v;
                // Seat counts are limited to 4 through 9 here; the submit path later treats any
                // button text that does not parse as an integer as a missing seat count.
                String[] source = new String[]{"4", "5", "6", "7", "8", "9"};
                DialogBuilder builder = new DialogBuilder(activity.context);
                ArrayAdapter adaptor = new ArrayAdapter<>(activity.context, android.R.layout.simple_dropdown_item_1line, source);
                ((AlertParams) builder.params).title = "載客數";
                builder.setAdapter(adaptor, new ItemPickListener(b, source, (byte) 4));
                builder.setNegativeButton("取消", new DialogCancelListener((byte) 3));
                builder.show();
                return;
            }
            case 2: {
                Button b = (Button) v;
                // Vehicle type offers two fixed choices; ItemPickListener receives both the button
                // and this same array, with mode 5.
                String[] source = new String[]{"轎車", "廂型車"};
                DialogBuilder builder = new DialogBuilder(activity.context);
                ArrayAdapter adaptor = new ArrayAdapter<>(activity.context, android.R.layout.simple_dropdown_item_1line, source);
                ((AlertParams) builder.params).title = "車型";
                builder.setAdapter(adaptor, new ItemPickListener(b, source, (byte) 5));
                builder.setNegativeButton("取消", new DialogCancelListener((byte) 4));
                builder.show();
                return;
            }
            // Submit: all fields are read first, then checked one after another, with every failed
            // check adding to a single error text instead of stopping at the first one.
            case 3: {
                StringUtils.hideKeyboard(v);
                HashMap imageMap = activity.imageCache;
                String driverName = activity.editRegisterDriverName.getText().toString();
                String driverMobile = activity.editRegisterDriverPhoneNum.getText().toString();
                String driverID = activity.editRegisterDriverID.getText().toString();
                String introducer = activity.editRegisterIntroducer.getText().toString();
                String gender = activity.rbMale.isChecked()
                        ? activity.rbMale.getText().toString()
                        : activity.rbFemale.getText().toString();
                String language = activity.txtRegisterLanguage.getText().toString();
                String password = activity.editRegisterPws.getText().toString();
                String confirmPassword = activity.editRegisterChkPws.getText().toString();
                String carNo = activity.editRegisterCarNo.getText().toString();
                String carCompany = activity.editRegisterCarCompany.getText().toString();
                String carBrand = activity.editRegisterCarBrand.getText().toString();
                String carModel = activity.editRegisterCarModel.getText().toString();
                String carColor = activity.editRegisterCarColor.getText().toString();
                String exhaust = activity.editRegisterExhaust.getText().toString();
                // An exhaust value that does not parse as an int is blanked so that the emptiness
                // check below reports it; for example "1.8" makes Integer.parseInt throw, exhaust
                // becomes "" and the exhaust error is added.
                try {
                    Integer.parseInt(exhaust);
                } catch (Exception e) {
                    exhaust = "";
                }
                String manufactureYear = activity.btnRegisterManufactureYear.getText().toString();
                String manufactureMonth = activity.btnRegisterManufactureMonth.getText().toString();
                String passengerSeats = activity.btnRegisterPassengerSeats.getText().toString();
                // The same applies to the seat button: while it still shows a non-numeric label
                // instead of one of the picked values 4 to 9, passengerSeats becomes "" and is
                // reported as missing.
                try {
                    Integer.parseInt(passengerSeats);
                } catch (Exception e) {
                    passengerSeats = "";
                }
                String licenseID = activity.editRegisterLicenseID.getText().toString();
                String carType = activity.btnRegisterCarType.getText().toString();
                String governmentZone = activity.btnRegisterGovernmentZone.getText().toString();
                // The text starts with the read-the-rules message only when the checkbox is
                // unchecked; each later check puts ", " in front only when the text is already
                // non-empty, so with the box checked and name and mobile blank the result is
                // "姓名有誤, 手機號碼有誤".
                String error;
                if (!activity.chkRegisterReadme.isChecked()) {
                    error = "請閱讀使用者規範";
                } else {
                    error = "";
                }

                if (driverName.isEmpty()) {
                    if (!error.isEmpty()) {
                        error = error.concat(", ");
                    }

                    error = error.concat("姓名有誤");
                }

                if (driverMobile.isEmpty()) {
                    if (!error.isEmpty()) {
                        error = error.concat(", ");
                    }

                    error = error.concat("手機號碼有誤");
                }

                if (driverID.isEmpty()) {
                    if (!error.isEmpty()) {
                        error = error.concat(", ");
                    }

                    error = error.concat("身分證號有誤");
                }

                if (carNo.isEmpty()) {
                    if (!error.isEmpty()) {
                        error = error.concat(", ");
                    }

                    error = error.concat("車牌號碼有誤");
                }

                if (carBrand.isEmpty()) {
                    if (!error.isEmpty()) {
                        error = error.concat(", ");
                    }

                    error = error.concat("車輛廠牌有誤");
                }

                if (carModel.isEmpty()) {
                    if (!error.isEmpty()) {
                        error = error.concat(", ");
                    }

                    error = error.concat("車輛種類有誤");
                }

                if (carColor.isEmpty()) {
                    if (!error.isEmpty()) {
                        error = error.concat(", ");
                    }

                    error = error.concat("車身顏色有誤");
                }

                if (exhaust.isEmpty()) {
                    if (!error.isEmpty()) {
                        error = error.concat(", ");
                    }

                    error = error.concat("排氣量有誤");
                }

                if (passengerSeats.isEmpty()) {
                    if (!error.isEmpty()) {
                        error = error.concat(", ");
                    }

                    error = error.concat("載客數有誤");
                }

                // Every required document photo that is not optional must be present
                for (int i = 0; i < 7; i++) {
                    // Only the first 7 entries of TaxiRegister.documentTypes are checked, so that
                    // array must hold at least 7; a type found in activity.documentNames is
                    // skipped, while any other type counts as missing when the cache has no entry
                    // for it or holds an empty byte array.
                    String value = TaxiRegister.documentTypes[i];
                    if (!activity.documentNames.contains(value)) {
                        byte[] result = new byte[0];
                        if (imageMap.containsKey(value)) {
                            result = (byte[]) imageMap.get(value);
                        }

                        if (result.length == 0) {
                            if (!error.isEmpty()) {
                                error = error.concat(", ");
                            }

                            error = StringUtils.concatThree(error, "缺少", value);
                        }
                    }
                }

                // Only equality is checked, so an empty password with an empty confirmation
                // passes.
                if (!password.equals(confirmPassword)) {
                    if (!error.isEmpty()) {
                        error = error.concat(", ");
                    }

                    error = error.concat("密碼確認錯誤");
                }

                // The fleet name and fleet code come from preferences and fall back to "" when
                // never stored, in which case their fields are sent empty.
                SharedPreferences prefs = activity.getSharedPreferences("TaxiKing", 0);
                String fleet = prefs.getString("fleet", "");
                String FleetCode = prefs.getString("FleetCode", "");
                // The request is an act marker followed by key=value pairs joined by '^'; every
                // appendAll call adds a value, the next key, that key's value and the key after,
                // so the order of arguments fixes which value lands under which key.
                StringBuilder send = new StringBuilder("%act=driverWantToJoin^fleetCode=");
                send.append(FleetCode);
                send.append("^carNo=");
                send.append(carNo);
                send.append("^carBrand=");
                CommonUtils.appendAll(send, carBrand, "^carModel=", carModel, "^manufactureYear=");
                CommonUtils.appendAll(send, manufactureYear, "^manufactureMonth=", manufactureMonth, "^passengerSeats=");
                CommonUtils.appendAll(send, passengerSeats, "^exhaust=", exhaust, "^licenseID=");
                CommonUtils.appendAll(send, licenseID, "^carType=", carType, "^driverID=");
                CommonUtils.appendAll(send, driverID, "^driverName=", driverName, "^driverMobile=");
                CommonUtils.appendAll(send, driverMobile, "^introducer=", introducer, "^language=");
                CommonUtils.appendAll(send, language, "^gender=", gender, "^carCompany=");
                CommonUtils.appendAll(send, carCompany, "^carColor=", carColor, "^password=");
                CommonUtils.appendAll(send, password, "^myFleet=", fleet, "^governmentZone=");
                String request = send.append(governmentZone).toString();

                // For every key in the image cache a photo-name field is added, named from
                // driverID for driver documents and from carNo for vehicle documents; for example
                // driverID A123 with a 大頭照 entry adds "^dPhotoName=A123_DH.jpg". This runs for
                // every cached key, even one holding an empty array, keys not listed add nothing,
                // and the field order follows HashMap iteration.
                for (String name : (Set<String>) imageMap.keySet()) {
                    if (name.equals("大頭照")) {
                        request = CommonUtils.concatenate(request, "^dPhotoName=", driverID, "_DH.jpg");
                    } else if (name.equals("身分證照")) {
                        request = CommonUtils.concatenate(request, "^idPhotoName=", driverID, "_ID.jpg");
                    } else if (name.equals("職業駕照")) {
                        request = CommonUtils.concatenate(request, "^dlPhotoName=", driverID, "_DL.jpg");
                    } else if (name.equals("保險卡照")) {
                        request = CommonUtils.concatenate(request, "^inPhotoName=", carNo, "_IN.jpg");
                    } else if (name.equals("車輛照")) {
                        request = CommonUtils.concatenate(request, "^cPhotoName=", carNo, "_CR.jpg");
                    } else if (name.equals("執業登記證照")) {
                        request = CommonUtils.concatenate(request, "^lPhotoName=", driverID, "_LI.jpg");
                    } else if (name.equals("行照")) {
                        request = CommonUtils.concatenate(request, "^vlPhotoName=", carNo, "_VL.jpg");
                    }
                }

                // These values and the full request are saved before the error check, so a failed
                // attempt also replaces what is stored; commit writes them synchronously.
                SharedPreferences.Editor editor = activity.getSharedPreferences("Register", 0).edit();
                editor.putString("driverID", driverID);
                editor.putString("driverMobile", driverMobile);
                editor.putString("carNo", carNo);
                editor.putString("RegisterSend", request);
                editor.commit();
                // With any error the dialog shows the whole text with a single OK button and
                // nothing is sent; only an empty error text starts the ServiceWorker with the
                // request.
                if (!error.isEmpty()) {
                    DialogBuilder builder = new DialogBuilder(activity.context);
                    AlertParams params = (AlertParams) builder.params;
                    params.title = "訊息";
                    params.message = error;
                    builder.setPositiveButton("確定", null);
                    builder.show();
                } else {
                    new ServiceWorker(activity, request).start();
                }
                return;
            }
            case 4: {
                // Education levels from primary school up to doctorate, in ascending order; the
                // pick goes to DialogClickHandler2 with mode 29, which is given this listener and
                // the adapter.
                String[] elements = new String[]{"國小", "國中", "高中", "大專", "大學", "碩士", "博士"};
                DialogBuilder builder = new DialogBuilder(activity.context);
                ArrayAdapter adaptor = new ArrayAdapter<>(activity.context, android.R.layout.simple_dropdown_item_1line, elements);
                ((AlertParams) builder.params).title = "請選擇";
                builder.setAdapter(adaptor, new DialogClickHandler2(this, adaptor, (byte) 29));
                builder.setNegativeButton("取消", new DialogCancelListener((byte) 7));
                builder.show();
                return;
            }
            case 5: {
                // Opens the address county picker; unlike mode 0 it hands the pick to
                // DropdownPickListener with mode 0 instead of filling the clicked button directly.
                DialogBuilder builder = new DialogBuilder(activity.context);
                ArrayAdapter adaptor = new ArrayAdapter<>(activity.context, android.R.layout.simple_dropdown_item_1line, activity.countyList);
                ((AlertParams) builder.params).title = "縣/市";
                builder.setAdapter(adaptor, new DropdownPickListener(this, adaptor, (byte) 0));
                builder.setNegativeButton("取消", new DialogCancelListener((byte) 9));
                builder.show();
                return;
            }
            case 6: {
                SQLiteDatabase db = activity.database;
                // The database is opened again only when it was never opened or has been closed,
                // so an open handle is reused across clicks.
                if (db == null || !db.isOpen()) {
                    activity.database = SQLiteDatabase.openOrCreateDatabase(activity.localDbFile, (SQLiteDatabase.CursorFactory) null);
                }

                // Single quotes in the county name are doubled so that a name containing an
                // apostrophe stays inside the SQL string literal.
                String sql = "SELECT DISTINCT Town FROM Town WHERE County='"
                        + activity.btnRegisterCounty.getText().toString().replace("'", "''")
                        + "' ORDER BY ID";
                // The query result is kept in activity.pendingList, the same list the adapter
                // shows, so the picked position indexes into it.
                activity.pendingList = TaxiRegister.queryValues(activity.database, sql);
                DialogBuilder builder = new DialogBuilder(activity.context);
                ArrayAdapter adaptor = new ArrayAdapter<>(activity.context, android.R.layout.simple_dropdown_item_1line, activity.pendingList);
                ((AlertParams) builder.params).title = "區/鄉/鎮";
                builder.setAdapter(adaptor, new DropdownPickListener(this, adaptor, (byte) 1));
                builder.setNegativeButton("取消", new DialogCancelListener((byte) 10));
                builder.show();
                return;
            }
            case 7: {
                SQLiteDatabase db = activity.database;
                if (db == null || !db.isOpen()) {
                    activity.database = SQLiteDatabase.openOrCreateDatabase(activity.localDbFile, (SQLiteDatabase.CursorFactory) null);
                }

                // Streets are filtered by the county and town button texts, so the town must be
                // chosen first; with no match the list holds only the manual-entry item added
                // next.
                String column = "SELECT DISTINCT Street FROM Address WHERE County='"
                        + activity.btnRegisterCounty.getText().toString().replace("'", "''")
                        + "' AND Town='" + activity.btnRegisterTown.getText().toString().replace("'", "''")
                        + "' ORDER BY ID";
                activity.tempList = TaxiRegister.queryValues(activity.database, column);
                // The manual-entry choice is put at position 0, which moves every street one
                // position down, and queryValues must return a list that allows add.
                activity.tempList.add(0, "自行輸入");
                DialogBuilder builder = new DialogBuilder(activity.context);
                ArrayAdapter adapter = new ArrayAdapter<>(activity.context, android.R.layout.simple_dropdown_item_1line, activity.tempList);
                builder.setAdapter(adapter, new DropdownPickListener(this, adapter, (byte) 3));
                ((AlertParams) builder.params).title = "請選擇路名或自行輸入";
                builder.setNegativeButton("取消", new DialogCancelListener((byte) 12));
                builder.show();
                return;
            }
            case 8: {
                DialogBuilder builder = new DialogBuilder(activity.context);
                // Sections are shown straight from activity.sectionList without a query, so that
                // list must already be filled when this button is pressed.
                ArrayAdapter sectionAdapter = new ArrayAdapter<>(activity.context, android.R.layout.simple_dropdown_item_1line, activity.sectionList);
                builder.setAdapter(sectionAdapter, new DropdownPickListener(this, sectionAdapter, (byte) 4));
                ((AlertParams) builder.params).title = "段";
                builder.setNegativeButton("取消", new DialogCancelListener((byte) 13));
                builder.show();
                return;
            }
            default: {
                DialogBuilder builder = new DialogBuilder(activity.context);
                String current = activity.txtRegisterLanguage.getText().toString();
                String[] langs = activity.languages;
                // A fresh flags array sized to the language list is made on every open, so ticks
                // left in a dialog that was closed earlier are not kept.
                activity.languageChecked = new boolean[langs.length];

                // Pre-check the languages already listed in the text field
                for (int i = 0; i < langs.length; i++) {
                    // A language is pre-checked when its name appears anywhere in the current text
                    // as a substring; for a text "英語,日語" every entry whose name occurs inside it
                    // is ticked, including one whose name is part of a longer name.
                    int index = current.indexOf(langs[i]);
                    boolean[] flags = activity.languageChecked;
                    if (index != -1) {
                        flags[i] = true;
                    } else {
                        flags[i] = false;
                    }
                }

                // The same array object stored in activity.languageChecked is passed to the dialog
                // as its checked items, and it is the array the multi-choice listener (mode 1) and
                // the OK handler (mode 18) receive through this listener.
                boolean[] checked = activity.languageChecked;
                MultiChoiceListener multiChoiceClickListener = new MultiChoiceListener(this, (byte) 1);
                AlertParams params = (AlertParams) builder.params;
                params.items = langs;
                params.multiChoiceListener = multiChoiceClickListener;
                params.checkedItems = checked;
                params.isMultiChoice = true;
                params.title = "額外語言";
                builder.setPositiveButton("確定", new DialogClickListener(this, (byte) 18));
                builder.setNegativeButton("取消", new DialogCancelListener((byte) 14));
                // Touches outside the dialog do not cancel it, so the choices are only ended
                // through the confirm or cancel buttons.
                builder.show().setCanceledOnTouchOutside(false);
                return;
            }
        }
    }
}
