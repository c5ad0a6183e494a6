/*
 * Builds the feature menu screen, a set of twelve buttons whose labels and visibility come from
 * shared static state in Tcpservice, payment settings, a saved tutor URL, installed apps and the
 * job database. onCreate binds every button field first, then sets each button's label and
 * visibility, attaches an ActionClickListener with a distinct byte code, and finally applies the
 * day or night theme. applyLightTheme and applyDarkTheme read those same fields, so they only work
 * after onCreate has bound them. onStop finishes the activity, so each visit runs onCreate again
 * and re-reads the current state.
 */
package com.lanrovo.driver.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.lanrovo.driver.R;
import com.lanrovo.driver.service.Tcpservice;

import unnamed.AppUtils2;
import unnamed.Utils;
import unnamed.ActionClickListener;
import unnamed.JobDatabase;
import unnamed.LoadingDialog;
import unnamed.SipBaseActivity;
import unnamed.StringUtils;
import unnamed.ViewHideTimer;

public class Ability extends SipBaseActivity {

    /**
     * Package checked with Utils.isAppInstalled in onCreate; the OBD data button is revealed only
     * when this app is installed and the OBD thread is running.
     */
    public final String obdPackageName = "com.yzu.obd";

    public LinearLayout contentLayout = null;
    public Button historyOrderButton = null;
    public Button historyOnDutyButton = null;
    public Button historyMessageButton = null;
    public Button setupButton = null;
    public Button conditionReportButton = null;
    public Button backupPageButton = null;
    public Button highwayHelpButton = null;
    public Button obdDataButton = null;
    public Button otherButton = null;
    public Button stationAreaButton = null;
    public Button onlinePayButton = null;
    public Button easyCardButton = null;

    /**
     * onStop dismisses this dialog if it is showing and then drops the reference.
     */
    public LoadingDialog dialog = null;

    /**
     * Gives all twelve buttons the light drawable and black text, and puts the image
     * carNumBackPicId behind the content, whereas the dark theme uses the solid backgroundColor;
     * any field still null here throws, which onCreate's try block absorbs.
     */
    public final void applyLightTheme() {
        historyOrderButton.setBackgroundResource(R.drawable.view_light);
        historyOrderButton.setTextColor(textBlack);
        historyOnDutyButton.setBackgroundResource(R.drawable.view_light);
        historyOnDutyButton.setTextColor(textBlack);
        historyMessageButton.setBackgroundResource(R.drawable.view_light);
        historyMessageButton.setTextColor(textBlack);
        setupButton.setBackgroundResource(R.drawable.view_light);
        setupButton.setTextColor(textBlack);
        conditionReportButton.setBackgroundResource(R.drawable.view_light);
        conditionReportButton.setTextColor(textBlack);
        backupPageButton.setBackgroundResource(R.drawable.view_light);
        backupPageButton.setTextColor(textBlack);
        highwayHelpButton.setBackgroundResource(R.drawable.view_light);
        highwayHelpButton.setTextColor(textBlack);
        obdDataButton.setBackgroundResource(R.drawable.view_light);
        obdDataButton.setTextColor(textBlack);
        otherButton.setBackgroundResource(R.drawable.view_light);
        otherButton.setTextColor(textBlack);
        stationAreaButton.setBackgroundResource(R.drawable.view_light);
        stationAreaButton.setTextColor(textBlack);
        onlinePayButton.setBackgroundResource(R.drawable.view_light);
        onlinePayButton.setTextColor(textBlack);
        easyCardButton.setBackgroundResource(R.drawable.view_light);
        easyCardButton.setTextColor(textBlack);
		contentLayout.setBackgroundResource(carNumBackPicId);	
    }

    public final void applyDarkTheme() {
        historyOrderButton.setBackgroundResource(R.drawable.view_dark);
        historyOrderButton.setTextColor(textLightGray);
        historyOnDutyButton.setBackgroundResource(R.drawable.view_dark);
        historyOnDutyButton.setTextColor(textLightGray);
        historyMessageButton.setBackgroundResource(R.drawable.view_dark);
        historyMessageButton.setTextColor(textLightGray);
        setupButton.setBackgroundResource(R.drawable.view_dark);
        setupButton.setTextColor(textLightGray);
        conditionReportButton.setBackgroundResource(R.drawable.view_dark);
        conditionReportButton.setTextColor(textLightGray);
        backupPageButton.setBackgroundResource(R.drawable.view_dark);
        backupPageButton.setTextColor(textLightGray);
        highwayHelpButton.setBackgroundResource(R.drawable.view_dark);
        highwayHelpButton.setTextColor(textLightGray);
        obdDataButton.setBackgroundResource(R.drawable.view_dark);
        obdDataButton.setTextColor(textLightGray);
        otherButton.setBackgroundResource(R.drawable.view_dark);
        otherButton.setTextColor(textLightGray);
        stationAreaButton.setBackgroundResource(R.drawable.view_dark);
        stationAreaButton.setTextColor(textLightGray);
        onlinePayButton.setBackgroundResource(R.drawable.view_dark);
        onlinePayButton.setTextColor(textLightGray);
        easyCardButton.setBackgroundResource(R.drawable.view_dark);
        easyCardButton.setTextColor(textLightGray);
		contentLayout.setBackgroundColor(backgroundColor);
    }

    @Override
    public final void onActivityResult(int RequestCode, int ResultCode, Intent ReturnedIntent) {
        // The same text goes to a toast and to Tcpservice.logAsync, so both carry the request and
        // result codes.
        String message2log = "onActivityResult RequestCode,ResultCode :" + RequestCode + "," + ResultCode;
        Toast.makeText(context, message2log, Toast.LENGTH_LONG);
        super.onActivityResult(RequestCode, ResultCode, ReturnedIntent);
        Tcpservice.logAsync(message2log);

        // Both the intent and its extras are checked for null and the key is tested first, so
        // results that come back without data or without MCSS_RESPONSE pass through without
        // reaching the string call.
        if(ReturnedIntent != null) {
            Bundle bundle = ReturnedIntent.getExtras();
            if(bundle != null && bundle.containsKey("MCSS_RESPONSE"))
                StringUtils.concatTwo("MCSS_RESPONSE jsonStr:", bundle.getString("MCSS_RESPONSE"));
        }        
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setTitle("功能");

        // The portrait and landscape layouts must both define every view id looked up below,
        // because each lookup is cast and used without a null check.
        if(!Tcpservice.isLandscape)
            this.setContentView(R.layout.abilitylayout2);
        else
            this.setContentView(R.layout.abilitylayout);

        int padding = 0;
        contentLayout = (LinearLayout) this.findViewById(R.id.abilityLinearLayout);
        historyOrderButton = (Button) this.findViewById(R.id.btAbilityHistoryOrder);
        historyOnDutyButton = (Button) this.findViewById(R.id.btAbilityHistoryOnDuty);
        historyMessageButton = (Button) this.findViewById(R.id.btAbilityHistoryMessage);
        conditionReportButton = (Button) this.findViewById(R.id.btAbilityConditionReport);
        setupButton = (Button) this.findViewById(R.id.btAbilitySetup);
        backupPageButton = (Button) this.findViewById(R.id.btAbilityBackupPage);
        highwayHelpButton = (Button) this.findViewById(R.id.btAbilityHighwayHelp);
        obdDataButton = (Button) this.findViewById(R.id.btAbilityOBDData);
        otherButton = (Button) this.findViewById(R.id.btAbilityOther);
        stationAreaButton = (Button) this.findViewById(R.id.btAbilityStationArea);
        onlinePayButton = (Button) findViewById(R.id.btAbilityOnlinePay);
        easyCardButton = (Button) findViewById(R.id.btAbilityEasyCard);

        // Base text sizing runs first; the fixed size of 50 set further down replaces it on five
        // buttons when pendingCounter is low.
        SipBaseActivity.setTextSize(historyOrderButton);
        SipBaseActivity.setTextSize(historyOnDutyButton);
        SipBaseActivity.setTextSize(historyMessageButton);
        SipBaseActivity.setTextSize(conditionReportButton);
        SipBaseActivity.setTextSize(setupButton);
        SipBaseActivity.setTextSize(backupPageButton);
        SipBaseActivity.setTextSize(highwayHelpButton);
        SipBaseActivity.setTextSize(obdDataButton);
        SipBaseActivity.setTextSize(otherButton);
        SipBaseActivity.setTextSize(stationAreaButton);
        SipBaseActivity.setTextSize(onlinePayButton);
        SipBaseActivity.setTextSize(easyCardButton);

        // Only a positive padding is applied, so zero or a negative value leaves the layout's own
        // padding in place.
        padding = this.getScreenPadding();
        if(padding > 0)
            contentLayout.setPadding(padding, padding, padding, padding);

        // Each paired feature follows the same pattern: a long default label with the companion
        // button hidden, then a shorter label once the companion button is shown, as with mobile
        // payment here.
        historyMessageButton.setText("查看訊息");
        onlinePayButton.setVisibility(View.GONE);
        if(AppUtils2.isPaymentEnabled(Tcpservice.paymentEPayName)) {        //判斷是否開通行動支付
            historyMessageButton.setText("訊息");
            onlinePayButton.setVisibility(View.VISIBLE);
        }

        conditionReportButton.setText("罐頭訊息");
        easyCardButton.setVisibility(View.GONE);
        if(AppUtils2.isPaymentEnabled(Tcpservice.paymentEasyCardName)) {    //判斷是否開通悠遊卡
            conditionReportButton.setText("罐頭");
            easyCardButton.setVisibility(View.VISIBLE);
        }

        // A non-empty mapEntries reveals the station area button and shortens the label for the
        // other-functions button; nothing here hides the station area button when mapEntries is
        // empty, so the layout decides that case.
        String otherButtonText = "其他功能";
        if(!Tcpservice.mapEntries.isEmpty()) {
            stationAreaButton.setVisibility(View.VISIBLE);
            otherButtonText = "其他";
        }

        // INVISIBLE keeps the button's space in the layout; it becomes visible only when OBD is on
        // and one of the checks below sets hasPaymentApp.
        otherButton.setVisibility(View.INVISIBLE);
        if(Tcpservice.isObdOn) {
            Context context = this.context;
            boolean hasPaymentApp = false;
            // Tries sources in order until one succeeds: the app named by ctPackageName, then the
            // mPOS app if the last bill mentions the mPOS name, then the iPass setting if the bill
            // mentions either name, then a non-empty driverTutorURL; e.g. no app installed, a bill
            // mentioning only iPass and iPass enabled gives true, and any exception leaves it
            // false.
            try {
                hasPaymentApp = Utils.isAppInstalled(context, Tcpservice.ctPackageName);
                Tcpservice.logError("CrownTaxi", "true");

                if (Tcpservice.lastBillText.indexOf(Tcpservice.paymentMposName) != -1 || Tcpservice.lastBillText.indexOf(Tcpservice.paymentIPassName) != -1) {
                    if (Tcpservice.lastBillText.indexOf(Tcpservice.paymentMposName) != -1 && hasPaymentApp == false) {
                        hasPaymentApp = Utils.isAppInstalled(context, "com.systex.taishinmpos");
                        Tcpservice.logError("TaiShi", "true");
                    }

                    if (hasPaymentApp == false) {
                        hasPaymentApp = AppUtils2.isPaymentEnabled(Tcpservice.paymentIPassName);
                        Tcpservice.logError("IPass", "true");
                    }
                }

                if (hasPaymentApp == false) {
                    SharedPreferences preferences = context.getSharedPreferences("TaxiKing", Context.MODE_PRIVATE);
                    String URL = preferences.getString("driverTutorURL", "");
                    if (URL.isEmpty() == false)
                        hasPaymentApp = true;
                }
            } catch (Exception e2) {
                hasPaymentApp = false;
            }

            if(hasPaymentApp) {
                otherButton.setVisibility(View.VISIBLE);
                otherButton.setText(otherButtonText);
            }
        }

        highwayHelpButton.setText("國道幫手");
        obdDataButton.setVisibility( View.GONE );
        // The listener is attached only in this branch, so when the OBD thread is missing or
        // stopped or the package is absent, the button stays gone and has no click handler.
        if(Tcpservice.obdThread != null && Tcpservice.obdThread.running == true && Utils.isAppInstalled( this, obdPackageName) ) {
            highwayHelpButton.setText("國道");
            obdDataButton.setVisibility( View.VISIBLE );
            obdDataButton.setOnClickListener(new ActionClickListener(this, (byte) 3));
        }

        // Each ActionClickListener receives a distinct code from 0 to 11, one per button, and that
        // code is how it tells the buttons apart.
        onlinePayButton.setOnClickListener(new ActionClickListener(this, (byte) 4));
        easyCardButton.setOnClickListener(new ActionClickListener(this, (byte) 5));
        otherButton.setOnClickListener(new ActionClickListener(this, (byte) 6));
        stationAreaButton.setOnClickListener(new ActionClickListener(this, (byte) 7));

        historyOrderButton.setText("派遣明細");
        historyOnDutyButton.setVisibility(View.GONE);
        // Any row in the ID column of PrepareOrder reveals the on-duty button with its own label
        // and shortens the order history label.
        if(!JobDatabase.queryRows(this.context, "ID", "PrepareOrder", "", "").isEmpty()) {
            historyOrderButton.setText("派遣");
            historyOnDutyButton.setVisibility(View.VISIBLE);
            historyOnDutyButton.setText("娃娃");
        }

        historyOrderButton.setOnClickListener(new ActionClickListener(this, (byte) 8));
        historyOnDutyButton.setOnClickListener(new ActionClickListener(this, (byte) 9));
        historyMessageButton.setOnClickListener(new ActionClickListener(this, (byte) 10));
        setupButton.setOnClickListener(new ActionClickListener(this, (byte) 11));
        backupPageButton.setOnClickListener(new ActionClickListener(this, (byte) 0));
        conditionReportButton.setOnClickListener(new ActionClickListener(this, (byte) 1));
        highwayHelpButton.setOnClickListener(new ActionClickListener(this, (byte) 2));

        // A pendingCounter below 450 sets these five buttons to size 50, which setTextSize reads
        // as scaled pixels; the other buttons keep the base size.
        if(Tcpservice.pendingCounter < 450) {
            float fontSize = 50;
            historyOrderButton.setTextSize(fontSize);
            setupButton.setTextSize(fontSize);
            historyMessageButton.setTextSize(fontSize);
            conditionReportButton.setTextSize(fontSize);
            backupPageButton.setTextSize(fontSize);
        }

        // The timer gets the button after its listener and text size were set, and the theme below
        // still styles it.
        new ViewHideTimer( backupPageButton ).start();      //這個按鈕隱藏起來
        // Utils.isNightMode picks the theme; an exception from either theme method is swallowed so
        // the screen still opens.
        try {
            if(Utils.isNightMode())
			    applyDarkTheme();
            else
                applyLightTheme();
		}
		catch(Exception e){
		}

        // This model check runs last, so on a device whose trimmed model name contains this string
        // the station area button is made invisible even if mapEntries revealed it above.
        if(android.os.Build.MODEL.trim().indexOf("DMSST05-MX6DQ") != -1)
            stationAreaButton.setVisibility(View.INVISIBLE);
    }

    @Override
    public final void onDestroy() {
        // Drops these six button references before requesting a collection and handing teardown to
        // the base class.
        try {
            historyOrderButton = null;
            historyMessageButton = null;
            setupButton = null;
            conditionReportButton = null;
            obdDataButton = null;
            backupPageButton = null;
        }
        catch(Exception e) {
        }
        System.gc();
        super.onDestroy();
    }

    @Override
    public final void onStop() {
        try {
            // Dismisses the loading dialog only if it exists and is showing; a failure in dismiss
            // is ignored so finish and the base onStop still run.
            if(dialog != null && dialog.isShowing()) {
                dialog.dismiss();
                dialog = null;
            }
        }
        catch(Exception e) {
        }
        // Finishing on stop means leaving this screen ends it, and coming back builds it again
        // through onCreate.
        this.finish();
        super.onStop();
    }

}
