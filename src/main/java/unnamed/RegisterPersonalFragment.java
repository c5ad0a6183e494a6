/*
 * Builds and fills the driver registration form. The first onCreateView inflates the layout, binds
 * its views to fields, copies a bundled location SQLite database to external storage when absent,
 * reads the county list from it, wires the pickers to click listeners chosen by a byte code, and
 * shows fleet details from shared preferences. After that, once per fragment instance, it fills
 * the fields from a saved registration draft. The inflated view stays cached in localView until
 * onDestroyView clears it, while flagSave keeps the draft from being applied a second time.
 */
package unnamed;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.BaseBundle;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.lanrovo.driver.R;
import com.lanrovo.driver.activity.TaxiNewRegister;
import com.lanrovo.driver.service.Tcpservice;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;

public final class RegisterPersonalFragment extends Fragment {
    /**
     * Used as the Context throughout onCreateView, so it has to be set before the view is created.
     */
    public TaxiNewRegister activity;
    public Button btnCounty;
    public Button btnEducation;
    public Button btnGovernmentZone;
    public Button btnLanguageSetup;
    public Button btnCarType;
    public Button btnRoad;
    public Button btnManufactureYear;
    public Button btnManufactureMonth;
    public Button btnPassengerSeats;
    public Button btnSection;
    public Button btnSaveTemp;
    public Button btnTown;
    public EditText editCarBrand;
    public EditText editCarColor;
    public EditText editCarCompany;
    public EditText editCarModel;
    public EditText editCarNo;
    public EditText editDriverId;
    public EditText editDriverNo;
    public EditText editDriverPhoneNum;
    public EditText editExhaust;
    public EditText editLicenseID;
    public EditText editEmail;
    public EditText editIntroducer;
    public RadioButton rbFemale;
    public RadioButton rbMale;
    public EditText passwd;
    public EditText chkpasswd;
    public TextView txtLanguage;
    public TextView txtFleetCode;
    public TextView txtFleetTel;
    public TextView txtInstructionURL;
    /**
     * Opened in onCreateView on localDBFile; getData closes the database it is given once its
     * query succeeds.
     */
    public SQLiteDatabase db;
    /**
     * local.sqlite in the app's external files directory, copied from the raw location resource
     * when missing.
     */
    public File localDBFile;
    /**
     * Road section choices: an empty entry followed by ten section labels.
     */
    public ArrayList<String> sectionList;
    public ArrayList<String> roadList;
    /**
     * Distinct County values from the Town table in ID order, limited by getData to values of at
     * most 8 characters.
     */
    public ArrayList<String> initialCountyList;
    public ArrayList<String> townList;
    /**
     * Four language names in Chinese.
     */
    public String[] lanList = {"英語", "日語", "台語", "客語"};
    public boolean[] lanChecked;
    /**
     * False until the saved draft has been applied once.
     */
    public boolean flagSave;
    /**
     * Cached inflated layout; while it is non-null, onCreateView skips binding and setup.
     */
    public View localView;

    public RegisterPersonalFragment() {
    }

    /**
     * Runs the query and walks every column of every row, logging each column name with its value
     * and keeping only values of at most 8 characters: a 9-character value is dropped, while a
     * null column becomes the 4-character text "null" and is kept. The loop ends once moveToNext
     * steps past the last row, where the position equals the count. On success the database is
     * closed; on SQLException the values gathered so far are returned and the database stays open.
     */
    public static ArrayList<String> getData(SQLiteDatabase db, String query) {
        ArrayList<String> data = new ArrayList();

        try {
            Cursor c = db.rawQuery(query, null);
            int len = c.getCount();
            c.moveToFirst();

            while(c.getPosition() != len) {
                for(int i = 0; i < c.getColumnCount(); ++i) {
                    String item = String.valueOf(c.getString(i));
                    Tcpservice.logError(c.getColumnName(i), item);
                    if (item.length() <= 8) {
                        data.add(item);
                    }
                }

                c.moveToNext();
            }

            db.close();
        } catch (SQLException ignored) {
        }

        return data;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TaxiNewRegister context = this.activity;
        // Setup runs on the first call and again after onDestroyView has cleared the cached view,
        // so a new layout is inflated and every field is rebound.
        if (this.localView == null) {
            this.localView = inflater.inflate(R.layout.fragment_register_personal, container, false);
            this.editDriverNo = this.localView.findViewById(R.id.editRegisterDriverName);
            this.editDriverPhoneNum = this.localView.findViewById(R.id.editRegisterDriverPhoneNum);
            this.editDriverId = this.localView.findViewById(R.id.editRegisterDriverID);
            EditText editDriverTel = this.localView.findViewById(R.id.editRegisterDriverTEL);
            EditText editBirthday = this.localView.findViewById(R.id.editRegisterBirthday);
            this.editEmail = this.localView.findViewById(R.id.editRegisterEmail);
            this.editIntroducer = this.localView.findViewById(R.id.editRegisterIntroducer);
            this.rbMale = this.localView.findViewById(R.id.rbRegisterMale);
            this.rbFemale = this.localView.findViewById(R.id.rbRegisterFemale);
            CheckBox chkMarried = this.localView.findViewById(R.id.chkRegisterMarried);
            EditText editCompany = this.localView.findViewById(R.id.editRegisterCompany);
            this.btnEducation = this.localView.findViewById(R.id.btnRegisterEducation);
            this.btnCounty = this.localView.findViewById(R.id.btnRegisterCounty);
            this.btnTown = this.localView.findViewById(R.id.btnRegisterTown);
            this.btnRoad = this.localView.findViewById(R.id.btnRegisterRoad);
            this.btnSection = this.localView.findViewById(R.id.btnRegisterSection);
            EditText editLane = this.localView.findViewById(R.id.editRegisterLane);
            EditText alley = this.localView.findViewById(R.id.editRegisterAlley);
            EditText editRoadNO = this.localView.findViewById(R.id.editRegisterRoadNo);
            EditText floor = this.localView.findViewById(R.id.editRegisterFloor);
            this.passwd = this.localView.findViewById(R.id.editRegisterPws);
            this.chkpasswd = this.localView.findViewById(R.id.editRegisterChkPws);
            this.txtLanguage = this.localView.findViewById(R.id.txtRegisterLanguage);
            this.btnLanguageSetup = this.localView.findViewById(R.id.btnRegisterLanguageSetup);
            this.txtFleetCode = this.localView.findViewById(R.id.txtRegisterFleetCode);
            this.txtFleetTel = this.localView.findViewById(R.id.txtRegisterFleetTEL);
            this.txtInstructionURL = this.localView.findViewById(R.id.txtRegisterInstructionURL);
            this.editCarNo = this.localView.findViewById(R.id.editRegisterCarNo);
            this.editCarCompany = this.localView.findViewById(R.id.editRegisterCarCompany);
            this.editCarBrand = this.localView.findViewById(R.id.editRegisterCarBrand);
            this.editCarModel = this.localView.findViewById(R.id.editRegisterCarModel);
            this.editCarColor = this.localView.findViewById(R.id.editRegisterCarColor);
            this.editExhaust = this.localView.findViewById(R.id.editRegisterExhaust);
            this.btnManufactureYear = this.localView.findViewById(R.id.btnRegisterManufactureYear);
            this.btnManufactureMonth = this.localView.findViewById(R.id.btnRegisterManufactureMonth);
            this.btnPassengerSeats = this.localView.findViewById(R.id.btnRegisterPassengerSeats);
            this.editLicenseID = this.localView.findViewById(R.id.editRegisterLicenseID);
            this.btnCarType = this.localView.findViewById(R.id.btnRegisterCarType);
            this.btnGovernmentZone = this.localView.findViewById(R.id.btnRegisterGovernmentZone);
            this.btnSaveTemp = this.localView.findViewById(R.id.btnRegisterSaveTemp);

            try {
                // A result other than 0 (PERMISSION_GRANTED) asks for READ_CONTACTS with request
                // code 100; any exception here is logged so the rest of the setup still runs.
                if (PermissionCompat.checkSelfPermission(context, "android.permission.READ_CONTACTS") != 0) {
                    PermissionCompat.requestPermissions(context, new String[]{"android.permission.READ_CONTACTS"}, 100);
                }
            } catch (Exception ex) {
                Tcpservice.logError("Email exception", ex.getMessage());
            }
            String rootPath = context.getExternalFilesDir(null).getAbsolutePath();
            this.localDBFile = new File(rootPath + "/local.sqlite");
            // copy the bundled location database on first run
            if (!this.localDBFile.exists()) {
                // Streams the raw resource into the file in 8 KB chunks; an exception is only
                // logged, and setup goes on to open or create the file regardless.
                try {
                    InputStream inputStream = context.getResources().openRawResource(R.raw.location);
                    FileOutputStream output = new FileOutputStream(this.localDBFile.getAbsoluteFile());
                    byte[] buffer = new byte[8192];

                    int length;
                    while((length = inputStream.read(buffer)) > 0) {
                        output.write(buffer, 0, length);
                    }

                    output.close();
                    inputStream.close();
                } catch (Exception e) {
                    Tcpservice.logError("info", e.getMessage());
                }
            }
            // Creates an empty database when the file is still missing, for example after a failed
            // copy.
            this.db = SQLiteDatabase.openOrCreateDatabase(this.localDBFile, null);
            // getData closes db after this query succeeds, so db is closed once this returns
            // normally.
            this.initialCountyList = getData(this.db, "SELECT DISTINCT County FROM Town ORDER BY ID");
            // An empty first entry, then labels for sections one to ten.
            String[] lan = {"", "一段", "二段", "三段", "四段", "五段", "六段", "七段", "八段", "九段", "十段"};
            this.sectionList = new ArrayList();
            // Male is the default; a saved gender in the draft can switch it below.
            this.rbMale.setChecked(true);

            for (String item : lan) {
                this.sectionList.add(item);
            }

            // Each picker shares RegisterClickListener and the byte selects its action: codes 3 to
            // 8 here, then 9, 0, 1 and 2 further down, one distinct code per button.
            this.btnEducation.setOnClickListener(new RegisterClickListener(this, (byte) 3));
            this.btnCounty.setOnClickListener(new RegisterClickListener(this, (byte) 4));
            this.btnTown.setOnClickListener(new RegisterClickListener(this, (byte) 5));
            this.btnRoad.setOnClickListener(new RegisterClickListener(this, (byte) 6));
            this.btnSection.setOnClickListener(new RegisterClickListener(this, (byte) 7));
            this.btnLanguageSetup.setOnClickListener(new RegisterClickListener(this, (byte) 8));
            // Mode 0 is MODE_PRIVATE; missing keys read as empty strings, which the checks below
            // treat as absent.
            SharedPreferences thisPackage = context.getSharedPreferences("TaxiKing", 0);
            String instructionURL = thisPackage.getString("instructionURL", "");
            String fleetCode = thisPackage.getString("FleetCode", "");
            String fleet = thisPackage.getString("fleet", "");
            String fleetTel = thisPackage.getString("fleetTEL", "");
            // The fleet line appears only when a fleet code is saved, and shows the fleet name in
            // preference to the code: code "A1" with an empty name shows "A1".
            if (fleetCode.length() > 0) {
                if (!fleet.isEmpty()) {
                    this.txtFleetCode.setText(fleet);
                } else {
                    this.txtFleetCode.setText(fleetCode);
                }

                this.txtFleetCode.setVisibility(View.VISIBLE);
            }

            if (!fleetTel.isEmpty()) {
                this.txtFleetTel.setText("車隊電話 : " + fleetTel);
                // The span covers only the number at the end of the label: the 7-character prefix
                // plus a 10-digit number gives start 17 − 10 = 7 and end 17.
                int start = this.txtFleetTel.getText().toString().length() - fleetTel.length();
                int end = this.txtFleetTel.getText().toString().length();
                SpannableString spTxt = new SpannableString(this.txtFleetTel.getText());
                // 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at either edge of the
                // span doesn't take on the colour or underline.
                spTxt.setSpan(new ForegroundColorSpan(-16776961), start, end, 33);
                spTxt.setSpan(new UnderlineSpan(), start, end, 33);
                this.txtFleetTel.setText(spTxt);
                // Kind 0 passes the phone number to the link listener; the instruction link below
                // uses kind 1 with the URL.
                this.txtFleetTel.setOnClickListener(new LinkClickListener(this, fleetTel, (byte) 0));
                this.txtFleetTel.setVisibility(View.VISIBLE);
            }

            if (!instructionURL.isEmpty()) {
                this.txtInstructionURL.setText("註冊須知");
                // Here the whole label is styled, from 0 to its length.
                int len = this.txtInstructionURL.getText().toString().length();
                SpannableString spTxt = new SpannableString(this.txtInstructionURL.getText());
                spTxt.setSpan(new ForegroundColorSpan(-16776961), 0, len, 33);
                spTxt.setSpan(new UnderlineSpan(), 0, len, 33);
                this.txtInstructionURL.setText(spTxt);
                this.txtInstructionURL.setOnClickListener(new LinkClickListener(this, instructionURL, (byte) 1));
                this.txtInstructionURL.setVisibility(View.VISIBLE);
            }

            // setFilters replaces the field's filter list with just AllCaps, so the driver ID,
            // plate and license ID are entered in upper case.
            this.editDriverId.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
            this.editCarNo.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
            this.editLicenseID.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
            this.btnGovernmentZone.setOnClickListener(new RegisterClickListener(this, (byte) 9));
            this.btnPassengerSeats.setOnClickListener(new RegisterClickListener(this, (byte) 0));
            this.btnCarType.setOnClickListener(new RegisterClickListener(this, (byte) 1));
            Calendar c = Calendar.getInstance();
            // Field 1 is Calendar.YEAR, so the year button starts at the current year and its
            // listener receives that year.
            int initialYear = c.get(1);
            this.btnManufactureYear.setText(String.valueOf(initialYear));
            this.btnManufactureYear.setOnClickListener(new OptionClickListener(this, initialYear, (byte) 1));
            // Month choices are two-digit strings, matching the "01" the button starts with.
            String[] initialMonth = new String[]{"01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12"};
            this.btnManufactureMonth.setText("01");
            this.btnManufactureMonth.setOnClickListener(new ActionClickListener3(this, initialMonth, (byte) 9, false));
            this.btnSaveTemp.setOnClickListener(new RegisterClickListener(this, (byte) 2));
        }

        // restore the saved registration draft once
        if (!this.flagSave) {
            // The draft is the request "%act=driverWantToJoin^key=value^..." stored under
            // "RegisterSend" in the "Register" preferences. An empty string is read when nothing
            // has been saved.
            String version = context.getSharedPreferences("Register", 0).getString("RegisterSend", "");
            // Keys without a matching branch below are skipped.
            BaseBundle savedData = AppUtils2.parseBundle(version);

            for (String iter : savedData.keySet()) {
                String data = savedData.getString(iter);
                if (iter.equals("carNo")) {
                    this.editCarNo.setText(data);
                    continue;
                }

                if (iter.equals("carBrand")) {
                    this.editCarBrand.setText(data);
                    continue;
                }

                if (iter.equals("carModel")) {
                    this.editCarModel.setText(data);
                    continue;
                }

                if (iter.equals("carCompany")) {
                    this.editCarCompany.setText(data);
                    continue;
                }

                if (iter.equals("manufactureYear")) {
                    this.btnManufactureYear.setText(data);
                    continue;
                }

                if (iter.equals("manufactureMonth")) {
                    this.btnManufactureMonth.setText(data);
                    continue;
                }

                if (iter.equals("passengerSeats")) {
                    this.btnPassengerSeats.setText(data);
                    continue;
                }

                if (iter.equals("exhaust")) {
                    this.editExhaust.setText(data);
                    continue;
                }

                if (iter.equals("licenseID")) {
                    this.editLicenseID.setText(data);
                    continue;
                }

                if (iter.equals("carType")) {
                    this.btnCarType.setText(data);
                    continue;
                }

                if (iter.equals("driverName")) {
                    this.editDriverNo.setText(data);
                    continue;
                }

                if (iter.equals("driverID")) {
                    this.editDriverId.setText(data);
                    continue;
                }

                if (iter.equals("driverMobile")) {
                    this.editDriverPhoneNum.setText(data);
                    continue;
                }

                if (iter.equals("language")) {
                    this.txtLanguage.setText(data);
                    continue;
                }

                if (iter.equals("gender")) {
                    // The saved gender is matched against the radio buttons' own text; if it
                    // equals neither, male stays checked from the setup.
                    if (this.rbFemale.getText().equals(data)) {
                        this.rbFemale.setChecked(true);
                        continue;
                    }

                    if (this.rbMale.getText().equals(data)) {
                        this.rbMale.setChecked(true);
                    }
                    continue;
                }

                if (iter.equals("carCompany=")) {
                    this.editCarCompany.setText(data);
                    continue;
                }

                if (iter.equals("carColor")) {
                    this.editCarColor.setText(data);
                    continue;
                }

                // One saved password fills both the password and the confirmation field, so the
                // two match on restore.
                if (iter.equals("password")) {
                    this.passwd.setText(data);
                    this.chkpasswd.setText(data);
                    continue;
                }

                if (iter.equals("governmentZone")) {
                    this.btnGovernmentZone.setText(data);
                    continue;
                }

                if (iter.equals("introducer")) {
                    this.editIntroducer.setText(data);
                }
            }

            // Set after the first pass, so later calls, including those that rebuild the view
            // after onDestroyView, skip the draft and keep the new layout's defaults.
            this.flagSave = true;
        }

        return this.localView;
    }

    @Override
    public final void onDestroyView() {
        // Clearing the cache makes the next onCreateView inflate a new layout instead of reusing
        // this one.
        this.localView = null;
        super.onDestroyView();
    }
}
