/*
 * Collects company-billing details for a trip payment: tax ID, user, password, pay reason, memo,
 * and optional pickup and destination addresses. onCreate binds the views and shows a creation
 * timestamp. It takes company records and pay reasons from the shared Tcpservice lists and fills
 * the fields from intent extras. The "message" extra must be parsed before the "CompanyTaxID"
 * extra, because updateAddressVisibility reads strOrderID to prefill the pickup address from the
 * local HistoryOrder table. The three sound buttons start speech recognition, and onActivityResult
 * routes the first recognized phrase into the field that matches the request code.
 */
package com.lanrovo.driver.payment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrovo.driver.R;
import com.lanrovo.driver.service.Tcpservice;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import unnamed.JobDatabase;
import unnamed.PayInfoFocusListener;
import unnamed.PayInfoHolder;
import unnamed.SipBaseActivity;
import unnamed.AppUtils2;
import unnamed.Utils;

public class UserInputPayInfo extends SipBaseActivity {
    /**
     * Speech request codes: 9000 for the pickup address, 9001 for the destination and 9002 for the
     * pay reason. onActivityResult compares the returned request code against these three values
     * to pick the target field.
     */
    public final short PICKUP_ADDRESS_SOUND = 9000;
    public final short PAYREASON_SOUND = 9002;
    public final short DEST_ADDRESS_SOUND = 9001;
    /**
     * Captured when the activity object is constructed; onCreate formats it once as the "時間" line,
     * so the time shown is when the screen was created.
     */
    public final Date dtCreatedDate = new Date();
    public Button buttonSelectCompanyTax = null;
    public Button buttonEnterCompanyTax = null;
    public Button buttonPayReson = null;
    public EditText editTextPayReson = null;
    public EditText editTextCompanyTaxID = null;
    public EditText editTextCompanyTaxUser = null;
    public EditText editTextCompanyTaxPws = null;
    public TextView layoutPickupAddress = null;
    public TextView layoutDestAddress = null;
    public Button buttonPickupAddressSound = null;
    public Button buttonDestAddressSound = null;
    public EditText editTextPickupAddress = null;
    public EditText editTextDestAddress = null;
    public EditText editTextMemo = null;
    public TextView txtMemo = null;
    public Bundle extras = null;
    /**
     * Stays empty until onCreate parses the "message" extra; while it is empty,
     * updateAddressVisibility skips the HistoryOrder lookup and leaves the pickup field blank.
     */
    public String strOrderID = "";
    public TextView textViewPayAmount = null;
    /**
     * onCreate replaces both lists with the Tcpservice lists themselves rather than copies, so any
     * change made here, such as the voice-input entry, is made to the shared lists.
     */
    public List CompanyTaxInfos = new ArrayList();
    public List PayReasons = new ArrayList();
    /**
     * Inserted at index 0 of PayReasons, so it is always the first pay-reason choice.
     */
    public final String STR_VOICETEXT = "[語音輸入]";
    public LinearLayout rootLayout = null;

    /**
     * Requires the views bound in onCreate, otherwise it throws on the first null field. Unlike
     * applyDarkTheme, it leaves rootLayout's background as the layout defines it.
     */
    public final void applyLightTheme() {
        this.buttonSelectCompanyTax.setBackgroundResource(R.drawable.view_light);
        this.buttonSelectCompanyTax.setTextColor(textBlack);
        this.buttonEnterCompanyTax.setBackgroundResource(R.drawable.view_light);
        this.buttonEnterCompanyTax.setTextColor(textBlack);
        this.buttonPayReson.setBackgroundResource(R.drawable.view_light);
        this.buttonPayReson.setTextColor(textBlack);
        this.buttonPickupAddressSound.setBackgroundResource(R.drawable.view_light);
        this.buttonPickupAddressSound.setTextColor(textBlack);
        this.buttonDestAddressSound.setBackgroundResource(R.drawable.view_light);
        this.buttonDestAddressSound.setTextColor(textBlack);
        this.layoutPickupAddress.setTextColor(textBlack);
        this.layoutDestAddress.setTextColor(textBlack);
        this.txtMemo.setTextColor(textBlack);
        this.textViewPayAmount.setTextColor(textBlack);
    }

    public final void applyDarkTheme() {
        this.rootLayout.setBackgroundResource(R.drawable.view_dark);
        this.buttonSelectCompanyTax.setBackgroundResource(R.drawable.view_dark);
        this.buttonSelectCompanyTax.setTextColor(textLightGray);
        this.buttonEnterCompanyTax.setBackgroundResource(R.drawable.view_dark);
        this.buttonEnterCompanyTax.setTextColor(textLightGray);
        this.buttonPayReson.setBackgroundResource(R.drawable.view_dark);
        this.buttonPayReson.setTextColor(textLightGray);
        this.buttonPickupAddressSound.setBackgroundResource(R.drawable.view_dark);
        this.buttonPickupAddressSound.setTextColor(textLightGray);
        this.buttonDestAddressSound.setBackgroundResource(R.drawable.view_dark);
        this.buttonDestAddressSound.setTextColor(textLightGray);
        this.layoutPickupAddress.setTextColor(textLightGray);
        this.layoutDestAddress.setTextColor(textLightGray);
        this.txtMemo.setTextColor(textLightGray);
        this.textViewPayAmount.setTextColor(textLightGray);
    }

    /**
     * The requestCode should be one of the three *_SOUND constants; onActivityResult ignores any
     * other code, so the recognized text would be dropped.
     */
    public final void startSpeechRecognition(int requestCode) {
        Intent recognizerIntent = new Intent("android.speech.action.RECOGNIZE_SPEECH");
        recognizerIntent.putExtra("android.speech.extra.LANGUAGE_MODEL", "free_form");
        launchIntent(recognizerIntent, requestCode);
    }

    /**
     * Scans the list in order and returns the first entry whose stored tax ID, after trimming,
     * equals taxId exactly. Only the stored value is trimmed, so an argument with surrounding
     * spaces never matches. Entries without the key are skipped, and the result is null when
     * nothing matches.
     */
    public final Bundle findCompanyByTaxId(String taxId) {
        for (Bundle company : (List<Bundle>) this.CompanyTaxInfos) {
            if (company.containsKey("CompanyTaxIDNumber") && company.getString("CompanyTaxIDNumber").trim().equals(taxId)) {
                return company;
            }
        }
        return null;
    }

    public final void updateAddressVisibility(Bundle companyInfo) {
        // The default of 2 is non-negative, so both address groups are shown when companyInfo is
        // null or has no PColumnShowControl.
        int pickupAddressMode = 2;
        int destAddressMode = 2;

        // Hiding all six views first means a negative mode leaves its group hidden without needing
        // any further code.
        this.layoutPickupAddress.setVisibility(View.GONE);
        this.buttonPickupAddressSound.setVisibility(View.GONE);
        this.editTextPickupAddress.setVisibility(View.GONE);
        this.layoutDestAddress.setVisibility(View.GONE);
        this.buttonDestAddressSound.setVisibility(View.GONE);
        this.editTextDestAddress.setVisibility(View.GONE);

        // Entries look like "column,mode;column,mode"; a negative mode hides the column
        if (companyInfo != null && companyInfo.containsKey("PColumnShowControl")) {
            String columnControl = companyInfo.getString("PColumnShowControl");
            Tcpservice.logError("strPColumnShowControl", columnControl);
            // Example: "PCombineAddress,-1;PDestination,0" hides and clears the pickup group and
            // shows the destination group. Entries with fewer than two comma parts are ignored.
            for (String columnSetting : columnControl.split(";")) {
                String[] parts = columnSetting.split(",");
                if (parts.length >= 2) {
                    try {
                        String columnName = parts[0];
                        // A non-numeric mode throws and the empty catch keeps the previous value
                        // for that column. A later entry for the same column overrides an earlier
                        // one.
                        int columnValue = Integer.parseInt(parts[1]);
                        if (columnName.equals("PCombineAddress")) {
                            pickupAddressMode = columnValue;
                        } else if (columnName.equals("PDestination")) {
                            destAddressMode = columnValue;
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }

        if (pickupAddressMode >= 0) {
            this.layoutPickupAddress.setVisibility(View.VISIBLE);
            this.buttonPickupAddressSound.setVisibility(View.VISIBLE);
            this.editTextPickupAddress.setVisibility(View.VISIBLE);
            Tcpservice.logError("OrderID", this.strOrderID);

            String pickupAddressText = "";
            if (!this.strOrderID.isEmpty()) {
                // Single quotes in the order ID are doubled so that the value stays one SQL string
                // literal.
                String whereClause = "OrderID = '" + this.strOrderID.replace("'", "''") + "'";
                List historyOrders = JobDatabase.queryRows(this.context, "*", "HistoryOrder", whereClause, "");
                // Only the first matching HistoryOrder row is used. Its OrderText replaces
                // whatever the pickup field held, and an empty string is written when there is no
                // row or no OrderText.
                if (!historyOrders.isEmpty()) {
                    Bundle historyOrder = (Bundle) historyOrders.get(0);
                    if (historyOrder.containsKey("OrderText")) {
                        pickupAddressText = historyOrder.getString("OrderText");
                    }
                }
            }
            this.editTextPickupAddress.setText(pickupAddressText);
        } else {
            // A hidden column is cleared so that no stale text remains in a field the user cannot
            // see.
            this.editTextPickupAddress.setText("");
        }

        if (destAddressMode >= 0) {
            this.layoutDestAddress.setVisibility(View.VISIBLE);
            this.buttonDestAddressSound.setVisibility(View.VISIBLE);
            this.editTextDestAddress.setVisibility(View.VISIBLE);
        } else {
            this.editTextDestAddress.setText("");
        }
    }

    @Override // android.app.Activity
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Only the first entry of the recognizer's result list is used.
            ArrayList matches = data.getStringArrayListExtra("android.speech.extra.RESULTS");
            String resultText = (String) matches.get(0);
            EditText targetEditText = null;
            // The three checks are independent; an unmatched request code leaves targetEditText
            // null and nothing is written.
            if (requestCode == PICKUP_ADDRESS_SOUND) {
                targetEditText = this.editTextPickupAddress;
            }
            if (requestCode == DEST_ADDRESS_SOUND) {
                targetEditText = this.editTextDestAddress;
            }
            if (requestCode == PAYREASON_SOUND) {
                targetEditText = this.editTextPayReson;
            }

            if (targetEditText != null) {
                targetEditText.setText(resultText);
                // Moves the cursor to the end of the inserted phrase so that further typing
                // appends to it.
                targetEditText.setSelection(resultText.length());
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When Tcpservice.isLandscape is false, the user_input_info2 layout is used; otherwise
        // user_input_info is used.
        if (!Tcpservice.isLandscape) {
            setContentView(R.layout.user_input_info2);
        } else {
            setContentView(R.layout.user_input_info);
        }

        this.textViewPayAmount = (TextView) findViewById(R.id.txtPayAmount);
        this.textViewPayAmount.setText("時間 : " + new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(this.dtCreatedDate));
        this.CompanyTaxInfos = Tcpservice.historyA;
        this.PayReasons = Tcpservice.historyB;
        // The contains check stops a second insert when the screen is created again over the same
        // shared list.
        if (!this.PayReasons.contains(STR_VOICETEXT)) {
            this.PayReasons.add(0, STR_VOICETEXT);
        }

        this.rootLayout = (LinearLayout) findViewById(R.id.linearlayoutUserInputInfo);
        LinearLayout companyTaxLayout = (LinearLayout) findViewById(R.id.linearlayoutCompanyTaxID);
        this.buttonSelectCompanyTax = (Button) findViewById(R.id.btnPaySelectCompanyTax);
        this.buttonEnterCompanyTax = (Button) findViewById(R.id.btnPayCompanyTaxEnter);
        this.buttonPayReson = (Button) findViewById(R.id.btnPayCompanyPayReason);
        this.editTextPayReson = (EditText) findViewById(R.id.editCompanyPayReason);
        this.editTextCompanyTaxID = (EditText) findViewById(R.id.editCompanyTaxID);
        this.editTextCompanyTaxUser = (EditText) findViewById(R.id.editCompanyTaxUser);
        this.editTextCompanyTaxPws = (EditText) findViewById(R.id.editCompanyTaxPws);
        this.editTextMemo = (EditText) findViewById(R.id.editCompanyPayMemo);
        this.txtMemo = (TextView) findViewById(R.id.txtCompanyPayMemo);
        this.layoutPickupAddress = (TextView) findViewById(R.id.txtReserveQueryPickupAddress);
        this.layoutDestAddress = (TextView) findViewById(R.id.txtReserveQueryDestAddress);
        this.buttonPickupAddressSound = (Button) findViewById(R.id.btnSoundInputPickupAddress);
        this.buttonDestAddressSound = (Button) findViewById(R.id.btnSoundInputDestAddress);
        this.editTextPickupAddress = (EditText) findViewById(R.id.editCompanyPickupAddress);
        this.editTextDestAddress = (EditText) findViewById(R.id.editCompanyDestAddress);

        // The address groups start hidden; only updateAddressVisibility, reached through the
        // CompanyTaxID extra here, makes them visible.
        this.layoutPickupAddress.setVisibility(View.GONE);
        this.buttonPickupAddressSound.setVisibility(View.GONE);
        this.editTextPickupAddress.setVisibility(View.GONE);
        this.layoutDestAddress.setVisibility(View.GONE);
        this.buttonDestAddressSound.setVisibility(View.GONE);
        this.editTextDestAddress.setVisibility(View.GONE);

        this.editTextCompanyTaxID.clearFocus();
        this.editTextCompanyTaxUser.clearFocus();
        this.editTextCompanyTaxPws.clearFocus();
        this.editTextPayReson.clearFocus();
        this.editTextPickupAddress.clearFocus();
        this.editTextDestAddress.clearFocus();
        this.editTextMemo.clearFocus();

        // Each button gets its own PayInfoHolder built with a distinct byte tag from 0 to 4. The
        // tax ID field gets a focus listener instead of a click listener.
        this.buttonPickupAddressSound.setOnClickListener(new PayInfoHolder(this, (byte) 0));
        this.buttonDestAddressSound.setOnClickListener(new PayInfoHolder(this, (byte) 1));
        this.buttonSelectCompanyTax.setOnClickListener(new PayInfoHolder(this, (byte) 2));
        this.buttonPayReson.setOnClickListener(new PayInfoHolder(this, (byte) 3));
        this.editTextCompanyTaxID.setOnFocusChangeListener(new PayInfoFocusListener(this));
        this.buttonEnterCompanyTax.setOnClickListener(new PayInfoHolder(this, (byte) 4));

        this.extras = getIntent().getExtras();
        if (this.extras != null) {
            if (this.extras.containsKey("PayMethod")) {
                this.extras.getString("PayMethod");
            }

            if (this.extras.containsKey("PayConfirmNo")) {
                this.extras.getString("PayConfirmNo");
            }

            // "message" holds "orderId;fare"
            if (this.extras.containsKey("message")) {
                String payInfoMessage = this.extras.getString("message");
                // Example: "A123_7;250" sets strOrderID to "A123" and appends "車資 : 250 元". A
                // message without ";" is ignored and the order ID stays empty.
                String[] parts = payInfoMessage.split(";");
                if (parts.length >= 2) {
                    try {
                        this.strOrderID = parts[0];
                        // Everything from the first underscore onward is dropped, so the ID
                        // matches the OrderID stored in HistoryOrder.
                        if (this.strOrderID.indexOf("_") != -1) {
                            this.strOrderID = this.strOrderID.substring(0, this.strOrderID.indexOf("_"));
                        }

                        String fareAmount = parts[1];
                        this.textViewPayAmount.append("\n車資 : " + fareAmount + " 元");
                        this.textViewPayAmount.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                    }
                }
            }

            // This step depends on the message block above having already set strOrderID. An
            // unknown tax ID yields null, which shows both address groups.
            if (this.extras.containsKey("CompanyTaxID")) {
                String savedCompanyTaxID = this.extras.getString("CompanyTaxID");
                this.editTextCompanyTaxID.setText(savedCompanyTaxID);
                Bundle matchedCompany = findCompanyByTaxId(savedCompanyTaxID);
                updateAddressVisibility(matchedCompany);
            }

            if (this.extras.containsKey("CompanyTaxUser")) {
                String savedCompanyTaxUser = this.extras.getString("CompanyTaxUser");
                this.editTextCompanyTaxUser.setText(savedCompanyTaxUser);
            }

            if (this.extras.containsKey("CompanyTaxPws")) {
                String savedCompanyTaxPws = this.extras.getString("CompanyTaxPws");
                this.editTextCompanyTaxPws.setText(savedCompanyTaxPws);
            }

            if (this.extras.containsKey("CompanyPayReason")) {
                String savedCompanyPayReason = this.extras.getString("CompanyPayReason");
                this.editTextPayReson.setText(savedCompanyPayReason);
            }

            // This runs after updateAddressVisibility, so an explicit PickupAddress extra
            // overrides the text loaded from HistoryOrder.
            if (this.extras.containsKey("PickupAddress")) {
                String pickupAddress = this.extras.getString("PickupAddress");
                this.editTextPickupAddress.setText(pickupAddress);
            }

            if (this.extras.containsKey("DestAddress")) {
                String destAddress = this.extras.getString("DestAddress");
                this.editTextDestAddress.setText(destAddress);
            }
        }

        setTextSize(this.textViewPayAmount);
        setTextSize(this.buttonSelectCompanyTax);
        setTextSize(this.buttonEnterCompanyTax);
        setTextSize(this.buttonPayReson);
        setTextSize(this.editTextCompanyTaxID);
        setTextSize(this.editTextCompanyTaxUser);
        setTextSize(this.editTextCompanyTaxPws);
        setTextSize(this.editTextPayReson);
        setTextSize(this.editTextPickupAddress);
        setTextSize(this.editTextDestAddress);

        // Any exception while applying the theme is swallowed, and the views keep their layout
        // styling.
        try {
            if (Utils.isNightMode()) {
                applyDarkTheme();
            } else {
                applyLightTheme();
            }
        } catch (Exception e2) {
        }
    }
}
