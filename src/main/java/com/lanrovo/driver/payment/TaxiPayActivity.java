/*
 * A fare-entry screen: a digit pad with backspace and clear, payment action buttons, a
 * payment-type button and an optional panel with the current history order. onCreate picks a
 * layout by orientation, looks up every view, wires each button to a TaxiPayClickListener tagged
 * with its own byte code, and builds the payment-type button from the route lists held in
 * Tcpservice. Some buttons are shown only for certain fleet codes read from SharedPreferences.
 * showPaymentConfirm needs a payment type to have replaced the placeholder label before it opens
 * its dialog. onActivityResult logs the text returned by the QR scan request, and the light or
 * dark theme is applied last.
 */
package com.lanrovo.driver.payment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrovo.driver.R;
import com.lanrovo.driver.service.Tcpservice;

import java.util.List;

import unnamed.AlertParams;
import unnamed.AppUtils2;
import unnamed.Utils;
import unnamed.ActivityBase;
import unnamed.DeferredLaunch;
import unnamed.DialogBuilder;
import unnamed.DialogClickHandler;
import unnamed.ExternalApps;
import unnamed.JobDatabase;
import unnamed.PaymentConfirmListener;
import unnamed.ResultContract;
import unnamed.SelectItemAdapter;
import unnamed.SipBaseActivity;
import unnamed.StringUtils;
import unnamed.TaxiPayClickListener;
import unnamed.DispatchingCallback;

/**
 * The view fields start as null and are assigned only in onCreate, so the theme methods and
 * anything else that touches a view depend on onCreate having already run.
 */
public class TaxiPayActivity extends SipBaseActivity {
    public static final int defaultCode = 0;
    public LinearLayout rootLayout = null;
    public TextView moneyText = null;
    public Button digitButton0 = null;
    public Button digitButton1 = null;
    public Button digitButton2 = null;
    public Button digitButton3 = null;
    public Button digitButton4 = null;
    public Button digitButton5 = null;
    public Button digitButton6 = null;
    public Button digitButton7 = null;
    public Button digitButton8 = null;
    public Button digitButton9 = null;
    public Button backspaceButton = null;
    public Button clearButton = null;
    public Button selectOrderButton = null;
    /**
     * One listener instance serves all ten digit buttons (code 10); backspace and clear get their
     * own instances (codes 0 and 1). Across the class the byte codes 0 to 10 are each used for one
     * button role, and code 4 is attached in both payment-type branches.
     */
    public final TaxiPayClickListener digitClickListener = new TaxiPayClickListener(this, (byte)10);
    public final TaxiPayClickListener backspaceClickListener = new TaxiPayClickListener(this, (byte)0);
    public final TaxiPayClickListener clearClickListener = new TaxiPayClickListener(this, (byte)1);
    public Button onlinePayButton = null;
    public Button onlinePayMethodButton = null;
    public Button searchSuccessButton = null;
    public Button searchFailedButton = null;
    public Button searchBluetoothButton = null;
    public Button scanQrButton = null;
    public Button nfcButton = null;
    public View driverView = null;
    public LinearLayout historyOrderLayout = null;
    public TextView orderIdTitleText = null;
    public TextView orderIdText = null;
    public TextView orderTimeTitleText = null;
    public TextView orderTimeText = null;
    public TextView orderAddressText = null;
    public String pendingValue = "";
    /**
     * optionListSource is filled from Tcpservice.lastRouteText and optionListOverride from
     * Tcpservice.lastRouteCode in onCreate; both hold comma-separated lists.
     */
    public String optionListSource = "";
    public String optionListOverride = "";
    /**
     * The placeholder text for the payment-type button, and also the sentinel that
     * showPaymentConfirm compares against to tell whether a type has been chosen.
     */
    public final String paymentTypeLabel = "支付類型";
    /**
     * Set in onCreate from the launcher registered with a ResultContract (code 1) and a
     * DispatchingCallback (code 5).
     */
    public DeferredLaunch resultLauncher = null;
    /**
     * -1 means no option is selected yet; onCreate sets it to 0 when the option list has exactly
     * one entry.
     */
    public int selectedOptionIndex = -1;

    /**
     * Gives each pad and action button the light drawable with black text, recolours the order
     * panel texts, and sets the root to the carNumBackPicId image resource instead of a plain
     * colour. moneyText and historyOrderLayout are not restyled here. Every view field must
     * already be non-null.
     */
    public final void applyLightTheme() {
        this.digitButton0.setBackgroundResource(R.drawable.view_light);
        this.digitButton0.setTextColor(this.textBlack);
        this.digitButton1.setBackgroundResource(R.drawable.view_light);
        this.digitButton1.setTextColor(this.textBlack);
        this.digitButton2.setBackgroundResource(R.drawable.view_light);
        this.digitButton2.setTextColor(this.textBlack);
        this.digitButton3.setBackgroundResource(R.drawable.view_light);
        this.digitButton3.setTextColor(this.textBlack);
        this.digitButton4.setBackgroundResource(R.drawable.view_light);
        this.digitButton4.setTextColor(this.textBlack);
        this.digitButton5.setBackgroundResource(R.drawable.view_light);
        this.digitButton5.setTextColor(this.textBlack);
        this.digitButton6.setBackgroundResource(R.drawable.view_light);
        this.digitButton6.setTextColor(this.textBlack);
        this.digitButton7.setBackgroundResource(R.drawable.view_light);
        this.digitButton7.setTextColor(this.textBlack);
        this.digitButton8.setBackgroundResource(R.drawable.view_light);
        this.digitButton8.setTextColor(this.textBlack);
        this.digitButton9.setBackgroundResource(R.drawable.view_light);
        this.digitButton9.setTextColor(this.textBlack);
        this.backspaceButton.setBackgroundResource(R.drawable.view_light);
        this.backspaceButton.setTextColor(this.textBlack);
        this.clearButton.setBackgroundResource(R.drawable.view_light);
        this.clearButton.setTextColor(this.textBlack);
        this.selectOrderButton.setBackgroundResource(R.drawable.view_light);
        this.selectOrderButton.setTextColor(this.textBlack);
        this.onlinePayButton.setBackgroundResource(R.drawable.view_light);
        this.onlinePayButton.setTextColor(this.textBlack);
        this.onlinePayMethodButton.setBackgroundResource(R.drawable.view_light);
        this.onlinePayMethodButton.setTextColor(this.textBlack);
        this.searchSuccessButton.setBackgroundResource(R.drawable.view_light);
        this.searchSuccessButton.setTextColor(this.textBlack);
        this.searchFailedButton.setBackgroundResource(R.drawable.view_light);
        this.searchFailedButton.setTextColor(this.textBlack);
        this.searchBluetoothButton.setBackgroundResource(R.drawable.view_light);
        this.searchBluetoothButton.setTextColor(this.textBlack);
        this.scanQrButton.setBackgroundResource(R.drawable.view_light);
        this.scanQrButton.setTextColor(this.textBlack);
        this.nfcButton.setBackgroundResource(R.drawable.view_light);
        this.nfcButton.setTextColor(this.textBlack);
        // setBackgroundColor needs an int, so the ColorStateList is reduced to its default colour.
        this.driverView.setBackgroundColor(this.textBlack.getDefaultColor());
        this.orderIdTitleText.setTextColor(this.textBlack);
        this.orderIdText.setTextColor(textBlack);
        this.orderTimeTitleText.setTextColor(textBlack);
        this.orderTimeText.setTextColor(textBlack);
        this.orderAddressText.setTextColor(textBlack);
        this.rootLayout.setBackgroundResource(carNumBackPicId);
    }

    /**
     * Mirrors applyLightTheme with the dark drawable and light-gray text. The one difference is
     * the root, which gets the solid backgroundColor rather than an image resource.
     */
    public final void applyDarkTheme() {
        this.digitButton0.setBackgroundResource(R.drawable.view_dark);
        this.digitButton0.setTextColor(this.textLightGray);
        this.digitButton1.setBackgroundResource(R.drawable.view_dark);
        this.digitButton1.setTextColor(this.textLightGray);
        this.digitButton2.setBackgroundResource(R.drawable.view_dark);
        this.digitButton2.setTextColor(this.textLightGray);
        this.digitButton3.setBackgroundResource(R.drawable.view_dark);
        this.digitButton3.setTextColor(this.textLightGray);
        this.digitButton4.setBackgroundResource(R.drawable.view_dark);
        this.digitButton4.setTextColor(this.textLightGray);
        this.digitButton5.setBackgroundResource(R.drawable.view_dark);
        this.digitButton5.setTextColor(this.textLightGray);
        this.digitButton6.setBackgroundResource(R.drawable.view_dark);
        this.digitButton6.setTextColor(this.textLightGray);
        this.digitButton7.setBackgroundResource(R.drawable.view_dark);
        this.digitButton7.setTextColor(this.textLightGray);
        this.digitButton8.setBackgroundResource(R.drawable.view_dark);
        this.digitButton8.setTextColor(this.textLightGray);
        this.digitButton9.setBackgroundResource(R.drawable.view_dark);
        this.digitButton9.setTextColor(this.textLightGray);
        this.backspaceButton.setBackgroundResource(R.drawable.view_dark);
        this.backspaceButton.setTextColor(this.textLightGray);
        this.clearButton.setBackgroundResource(R.drawable.view_dark);
        this.clearButton.setTextColor(this.textLightGray);
        this.selectOrderButton.setBackgroundResource(R.drawable.view_dark);
        this.selectOrderButton.setTextColor(this.textLightGray);
        this.onlinePayButton.setBackgroundResource(R.drawable.view_dark);
        this.onlinePayButton.setTextColor(this.textLightGray);
        this.onlinePayMethodButton.setBackgroundResource(R.drawable.view_dark);
        this.onlinePayMethodButton.setTextColor(this.textLightGray);
        this.searchSuccessButton.setBackgroundResource(R.drawable.view_dark);
        this.searchSuccessButton.setTextColor(this.textLightGray);
        this.searchFailedButton.setBackgroundResource(R.drawable.view_dark);
        this.searchFailedButton.setTextColor(this.textLightGray);
        this.searchBluetoothButton.setBackgroundResource(R.drawable.view_dark);
        this.searchBluetoothButton.setTextColor(this.textLightGray);
        this.scanQrButton.setBackgroundResource(R.drawable.view_dark);
        this.scanQrButton.setTextColor(this.textLightGray);
        this.nfcButton.setBackgroundResource(R.drawable.view_dark);
        this.nfcButton.setTextColor(this.textLightGray);
        this.driverView.setBackgroundColor(this.textLightGray.getDefaultColor());
        this.orderIdTitleText.setTextColor(this.textLightGray);
        this.orderIdText.setTextColor(this.textLightGray);
        this.orderTimeTitleText.setTextColor(this.textLightGray);
        this.orderTimeText.setTextColor(this.textLightGray);
        this.orderAddressText.setTextColor(this.textLightGray);
        this.rootLayout.setBackgroundColor(this.backgroundColor);
    }

    /**
     * Opens a list dialog with four fixed entries (latest 1, 3, 20 and 50 records) titled "請選擇".
     * What happens on a tap is handled by DialogClickHandler, which receives this activity
     * together with valueToApply and displayLabel unchanged.
     */
    public final void showOrderCountDialog(String valueToApply, String displayLabel) {
        final String[] orderCounts = {"最近1筆", "最近3筆", "最近20筆", "最近50筆"};
        SelectItemAdapter selectItemAdapter = new SelectItemAdapter(this.activity, orderCounts);
        DialogBuilder promptIntroBuilder = new DialogBuilder(this.activity);
        DialogClickHandler orderCountClickListener = new DialogClickHandler(this, valueToApply, displayLabel);
        promptIntroBuilder.setAdapter(selectItemAdapter, orderCountClickListener);
        // params is cast to AlertParams so the title can be set on it directly before show().
        AlertParams builderParams = (AlertParams) promptIntroBuilder.params;
        builderParams.title = "請選擇";
        promptIntroBuilder.show();
    }

    /**
     * Checks the payment-type button first. While it still shows the placeholder, only a toast
     * asking for a type appears. Otherwise a checkout dialog opens whose message is built from
     * price by StringUtils.appendIntAndConcat, with a fixed prefix and a "元" suffix.
     */
    public final void showPaymentConfirm(int price) {
        // The method button still shows the placeholder label until a payment type is chosen
        String paymentTypeValue = this.onlinePayMethodButton.getText().toString();
        String paymentTypeLabel = this.paymentTypeLabel;
        if (paymentTypeValue.equals(paymentTypeLabel)) {
            // A duration of 0 is Toast.LENGTH_SHORT.
            Toast.makeText(this.activity, "請選擇" + paymentTypeLabel, 0).show();
        } else {
            DialogBuilder builder = new DialogBuilder(this.activity);
            AlertParams alertParams = (AlertParams) builder.params;
            alertParams.message = StringUtils.appendIntAndConcat(price, new StringBuilder("付款金額為"), "元");
            alertParams.title = "結帳資訊";
            // The positive button hands the same price to PaymentConfirmListener; the negative
            // button is registered with no listener.
            builder.setPositiveButton("通知中心", new PaymentConfirmListener(this, price));
            builder.setNegativeButton("返回", null);
            builder.show();
        }

    }

    /**
     * Acts only when requestCode equals payRequestCode and the result is RESULT_OK. It then passes
     * the "QRScanResult" extra to Tcpservice.logError under the tag "ScanQR". Any exception, such
     * as a null data intent, is caught and ignored, so a failed scan result leaves the screen
     * unchanged.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        try {
            if (requestCode == payRequestCode && resultCode == RESULT_OK) {
                String code = data.getStringExtra("QRScanResult");
                Tcpservice.logError("ScanQR", code);
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * The order of the steps matters: the layout must be inflated before findViewById, the views
     * must be found before they are sized, wired or themed, and the theme is applied last so it
     * styles every view that has been set up.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Portrait uses taxipaylayout2 and landscape uses taxipaylayout. Both layouts must define
        // every id looked up below, or the matching field stays null.
        if (!Tcpservice.isLandscape) {
            setContentView(R.layout.taxipaylayout2);
        } else {
            setContentView(R.layout.taxipaylayout);
        }

        ActivityBase activity = this.activity;
        ResultContract contract = new ResultContract((byte) 1);
        this.resultLauncher = activity.registerLauncher(new DispatchingCallback(this, (byte) 5), contract);

        this.rootLayout = findViewById(R.id.taxiPayLinearLayout);
        this.moneyText = findViewById(R.id.txtTPMoney);
        this.digitButton0 = findViewById(R.id.btPush0);
        this.digitButton1 = findViewById(R.id.btPush1);
        this.digitButton2 = findViewById(R.id.btPush2);
        this.digitButton3 = findViewById(R.id.btPush3);
        this.digitButton4 = findViewById(R.id.btPush4);
        this.digitButton5 = findViewById(R.id.btPush5);
        this.digitButton6 = findViewById(R.id.btPush6);
        this.digitButton7 = findViewById(R.id.btPush7);
        this.digitButton8 = findViewById(R.id.btPush8);
        this.digitButton9 = findViewById(R.id.btPush9);
        this.backspaceButton = findViewById(R.id.btPushBackspace);
        this.clearButton = findViewById(R.id.btPushClear);
        this.selectOrderButton = findViewById(R.id.btnSelectOrder);
        this.onlinePayButton = findViewById(R.id.btOrderOnlinePay);
        this.onlinePayMethodButton = findViewById(R.id.btOrderOnlinePayMethod);
        this.searchSuccessButton = findViewById(R.id.btPaySearchSuccess);
        this.searchFailedButton = findViewById(R.id.btPaySearchFailed);
        this.searchBluetoothButton = findViewById(R.id.btPaySearchBth);
        this.scanQrButton = findViewById(R.id.btPayScanQRCode);
        this.nfcButton = findViewById(R.id.btPayINSTO_NFC);
        this.driverView = findViewById(R.id.taxiPayDriver);
        this.historyOrderLayout = findViewById(R.id.historyOrderLinearLayout);
        this.orderIdTitleText = findViewById(R.id.txtOrderIDTitle);
        this.orderIdText = findViewById(R.id.txtOrderID);
        this.orderTimeTitleText = findViewById(R.id.txtOrderTimeTitle);
        this.orderTimeText = findViewById(R.id.txtOrderTime);
        this.orderAddressText = findViewById(R.id.txtOrderAddress);

        // setTextSize is applied one view at a time. searchFailedButton, scanQrButton and
        // nfcButton are not in this list.
        setTextSize(this.moneyText);
        setTextSize(this.digitButton0);
        setTextSize(this.digitButton1);
        setTextSize(this.digitButton2);
        setTextSize(this.digitButton3);
        setTextSize(this.digitButton4);
        setTextSize(this.digitButton5);
        setTextSize(this.digitButton6);
        setTextSize(this.digitButton7);
        setTextSize(this.digitButton8);
        setTextSize(this.digitButton9);
        setTextSize(this.backspaceButton);
        setTextSize(this.clearButton);
        setTextSize(this.selectOrderButton);
        setTextSize(this.onlinePayButton);
        setTextSize(this.onlinePayMethodButton);
        setTextSize(this.searchSuccessButton);
        setTextSize(this.searchBluetoothButton);
        setTextSize(this.driverView);
        setTextSize(this.orderIdTitleText);
        setTextSize(this.orderIdText);
        setTextSize(this.orderTimeTitleText);
        setTextSize(this.orderTimeText);
        setTextSize(this.orderAddressText);

        // Keeps a long payment-type name on a single line of the button.
        this.onlinePayMethodButton.setMaxLines(1);
        this.digitButton0.setOnClickListener(this.digitClickListener);
        this.digitButton1.setOnClickListener(this.digitClickListener);
        this.digitButton2.setOnClickListener(this.digitClickListener);
        this.digitButton3.setOnClickListener(this.digitClickListener);
        this.digitButton4.setOnClickListener(this.digitClickListener);
        this.digitButton5.setOnClickListener(this.digitClickListener);
        this.digitButton6.setOnClickListener(this.digitClickListener);
        this.digitButton7.setOnClickListener(this.digitClickListener);
        this.digitButton8.setOnClickListener(this.digitClickListener);
        this.digitButton9.setOnClickListener(this.digitClickListener);
        this.backspaceButton.setOnClickListener(this.backspaceClickListener);
        this.clearButton.setOnClickListener(this.clearClickListener);
        TaxiPayClickListener listener4 = new TaxiPayClickListener(this, (byte)2);
        this.selectOrderButton.setOnClickListener(listener4);
        TaxiPayClickListener listener5 = new TaxiPayClickListener(this, (byte)3);
        this.onlinePayButton.setOnClickListener(listener5);
        // Both Tcpservice fields must be non-null, because split and isEmpty are called on them
        // directly.
        this.optionListSource = Tcpservice.lastRouteText;
        this.optionListOverride = Tcpservice.lastRouteCode;
        // A non-empty override list replaces the default comma-separated list
        String[] optionArray = this.optionListSource.split(",");
        if (!this.optionListOverride.isEmpty()) {
            optionArray = this.optionListOverride.split(",");
        }

        // Zero entries, which happens only for an all-comma string, hides the payment-type button.
        // Any other input shows it.
        if (optionArray.length > 0) {
            this.onlinePayMethodButton.setVisibility(View.VISIBLE);
            // With two or more entries the button shows the placeholder and selectedOptionIndex
            // stays -1, so showPaymentConfirm refuses until something replaces that text.
            if (optionArray.length > 1) {
                this.onlinePayMethodButton.setText(this.paymentTypeLabel);
                TaxiPayClickListener listener6 = new TaxiPayClickListener(this, (byte)4);
                this.onlinePayMethodButton.setOnClickListener(listener6);
            } else {
                // With one entry it is preselected: the button shows it and the index becomes 0.
                // For an empty source string this means an empty label, which does not equal the
                // placeholder and so passes the check in showPaymentConfirm.
                this.onlinePayMethodButton.setText(optionArray[0]);
                this.selectedOptionIndex = 0;
                // Both branches attach the code-4 listener, so the button stays clickable even
                // when there is nothing to choose between.
                TaxiPayClickListener listenerx = new TaxiPayClickListener(this, (byte) 4);
                this.onlinePayMethodButton.setOnClickListener(listenerx);
            }
        } else {
            this.onlinePayMethodButton.setVisibility(View.INVISIBLE);
        }

        TaxiPayClickListener listener7 = new TaxiPayClickListener(this, (byte)5);
        this.searchSuccessButton.setOnClickListener(listener7);
        TaxiPayClickListener listener8 = new TaxiPayClickListener(this, (byte)6);
        this.searchFailedButton.setOnClickListener(listener8);
        TaxiPayClickListener listener9 = new TaxiPayClickListener(this, (byte)7);
        this.searchBluetoothButton.setOnClickListener(listener9);
        TaxiPayClickListener listener = new TaxiPayClickListener(this, (byte)8);
        this.scanQrButton.setOnClickListener(listener);
        // These three start hidden and are revealed below only for matching fleet codes; nfcButton
        // also needs the external app to be installed.
        this.searchBluetoothButton.setVisibility(View.GONE);
        this.scanQrButton.setVisibility(View.GONE);
        this.nfcButton.setVisibility(View.GONE);
        // Mode 0 is MODE_PRIVATE. A missing FleetCode yields "", which matches none of the codes,
        // so all three buttons stay hidden.
        SharedPreferences preferences = this.getSharedPreferences("TaxiKing", 0);
        String fleetCode = preferences.getString("FleetCode", "");
        // The NFC button only shows for these fleets when the external payment app is installed
        if ((fleetCode.equals("7020") || fleetCode.equals("7021")) && this.activity.getPackageManager().getLaunchIntentForPackage(ExternalApps.nfcPaymentPackage) != null) {
            this.nfcButton.setVisibility(View.VISIBLE);
            TaxiPayClickListener listenerx = new TaxiPayClickListener(this, (byte)9);
            this.nfcButton.setOnClickListener(listenerx);
        }

        // The Bluetooth search button is shown for four fleet codes, and the QR scan button below
        // only for the first two. The scan button's listener was attached earlier regardless of
        // fleet.
        if (fleetCode.equals("7020") || fleetCode.equals("7021") || fleetCode.equals("8020") || fleetCode.equals("8021")) {
            this.searchBluetoothButton.setVisibility(View.VISIBLE);
        }

        if (fleetCode.equals("7020") || fleetCode.equals("7021")) {
            this.scanQrButton.setVisibility(View.VISIBLE);
        }

        // The order id is the type code followed by the serial. The panel is filled only when the
        // status is "4" and the combined id is exactly 15 characters long.
        String orderId = Tcpservice.orderTypeCode + Tcpservice.orderSerial;
        if (Tcpservice.orderStatus.equals("4") && orderId.length() == 15) {
            // sqlEscapeString quotes the id and doubles any single quotes inside it, so the id is
            // inserted into the WHERE clause as one string literal.
            String conditionBase = "OrderID = " + DatabaseUtils.sqlEscapeString(orderId);
            List historyRows = JobDatabase.queryRows(this.activity, "*", "HistoryOrder", conditionBase, "");
            if (!historyRows.isEmpty()) {
                // Only the first matching row is used. A column missing from that Bundle falls
                // back to "", so absent fields show as blank text instead of throwing.
                Bundle rowBundle = (Bundle) historyRows.get(0);
                String orderMessage = rowBundle.containsKey("OrderMessage") ? rowBundle.getString("OrderMessage") : "";
                String orderStatus = rowBundle.containsKey("OrderStatus") ? rowBundle.getString("OrderStatus") : "";
                String appointTime = rowBundle.containsKey("AppointTime") ? rowBundle.getString("AppointTime") : "";
                this.orderIdText.setText(orderId);
                this.orderTimeText.setText(appointTime);
                // Status and message are joined with no separator between them.
                this.orderAddressText.setText(orderStatus + orderMessage);
                this.historyOrderLayout.setVisibility(View.VISIBLE);
            }
        }

        // isNightMode and the styling calls run inside a try, so a failure here cannot abort
        // onCreate. If one throws partway through, the views styled before it keep the new look
        // and the rest keep their layout defaults.
        try {
            if (Utils.isNightMode()) {
                this.applyDarkTheme();
            } else {
                this.applyLightTheme();
            }
        } catch (Exception ignored) {

        }
    }
}
