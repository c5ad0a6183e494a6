/*
 * Shows payment records passed in the launching Intent. onCreate reads an optional Type and a
 * History string and splits History into records and fields. Each record becomes a Bundle of named
 * values, and the Bundles go to an ActivityHolder adapter together with the type. It then applies
 * the dark or light theme according to Utils.isNightMode. onActivityResult logs each key and value
 * of the MCSS_RESPONSE JSON returned to payRequestCode with RESULT_OK.
 */
package com.lanrovo.driver.payment;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lanrovo.driver.R;
import com.lanrovo.driver.service.Tcpservice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

import unnamed.ActivityHolder;
import unnamed.AppUtils2;
import unnamed.Utils;
import unnamed.ClickDispatcher;
import unnamed.Logger;
import unnamed.SipBaseActivity;

public class PayHistoryActivity extends SipBaseActivity {
    public Bundle extras = null;
    public LinearLayout rootLayout = null;
    public ListView historyList = null;
    public Button backButton = null;
    /**
     * Stays "" when the Intent has no Type extra; onCreate passes it to the list adapter.
     */
    public String paymentType = "";

    /**
     * Unit 2 is TypedValue.COMPLEX_UNIT_SP, so the divider is 2sp truncated to whole pixels; a
     * scaled density of 3.0 gives 6px. Colors come from the base activity.
     */
    public final void applyLightTheme() {
        float px = TypedValue.applyDimension(2, 2.0f, getResources().getDisplayMetrics());
        ColorDrawable cd = new ColorDrawable(textBlack.getDefaultColor());
        this.historyList.setDivider(cd);
        this.historyList.setDividerHeight((int) px);
        this.backButton.setBackgroundResource(R.drawable.view_light);
        Button button = this.backButton;
        button.setTextColor(textBlack);
        this.rootLayout.setBackgroundResource(R.drawable.dialogpic);
    }

    /**
     * Same 2sp divider as the light theme, but with light-gray text and divider and a plain
     * background color.
     */
    public final void applyDarkTheme() {
        float px = TypedValue.applyDimension(2, 2.0f, getResources().getDisplayMetrics());
        ColorDrawable cd = new ColorDrawable(textLightGray.getDefaultColor());
        this.historyList.setDivider(cd);
        this.historyList.setDividerHeight((int) px);
        this.backButton.setBackgroundResource(R.drawable.view_dark);
        Button button = this.backButton;
        button.setTextColor(textLightGray);
        this.rootLayout.setBackgroundColor(backgroundColor);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Tcpservice.logError("Pay History ResultCode", String.valueOf(requestCode) + "," + String.valueOf(resultCode));
        // -1 is Activity.RESULT_OK; any other request or result code is only logged above.
        if (requestCode == payRequestCode && resultCode == -1) {
            String jsonStr = "";
            if (data != null) {
                Bundle bundle = data.getExtras();
                if (bundle != null && bundle.containsKey("MCSS_RESPONSE")) {
                    jsonStr = bundle.getString("MCSS_RESPONSE");
                    Logger.debug("MCSS_RESPONSE jsonStr:", jsonStr);
                    try {
                        // A malformed or null string throws here, and the exception is ignored; on
                        // success, each key is logged as a separate "key:value" entry.
                        JSONObject json = new JSONObject(jsonStr);
                        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                            String convKey = String.valueOf(keys.next());
                            Tcpservice.logAsync(String.valueOf(convKey) + ":" + json.get(convKey));
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    @Override
    public final void onCreate(Bundle b) {
        super.onCreate(b);
        setContentView(R.layout.payhistorylayout);
        setTitle("交易記錄");
        this.rootLayout = (LinearLayout) findViewById(R.id.PayHistoryLinearLayout);
        this.historyList = (ListView) findViewById(R.id.lstPayHistory);
        this.backButton = (Button) findViewById(R.id.btnPayHistoryBack);
        this.backButton.setOnClickListener(new ClickDispatcher(this, (byte) 6));
        Bundle extras2 = getIntent().getExtras();
        this.extras = extras2;
        // Without extras no adapter is set, but the theme below is still applied.
        if (extras2 != null) {
            if (extras2.containsKey("Type")) {
                this.paymentType = this.extras.getString("Type");
            }
            if (this.extras.containsKey("History")) {
                String history = this.extras.getString("History");
                try {
                    ArrayList<Bundle> dataList = new ArrayList<>();
                    // Records are separated by ';', their fields by '|'
                    for (String str : history.split(";")) {
                        // split takes a regex, so the pipe is escaped; an unescaped "|" would
                        // split between every character. The record "A|B|C|D|10" yields five
                        // fields.
                        String[] tmp = str.split("\\|");
                        Bundle bm = new Bundle();
                        // A record with fewer than five fields throws here; the catch below drops
                        // the whole list, and no adapter is set.
                        String jobAddress = tmp[0];
                        String tradeDateTime = tmp[1];
                        String transcationType = tmp[2];
                        String status = tmp[3];
                        String amount = tmp[4];
                        String cardNoLastFour = tmp.length > 5 ? tmp[5] : "";
                        String refundCode = tmp.length > 6 ? tmp[6] : "";
                        String refundTime = tmp.length > 7 ? tmp[7] : "";
                        String refundAmount = tmp.length > 8 ? tmp[8] : "";
                        String payMethod = tmp.length > 9 ? tmp[9] : "";
                        String originAmt = tmp.length > 10 ? tmp[10] : "";
                        String payCash = tmp.length > 11 ? tmp[11] : "";
                        bm.putString("JobID", jobAddress);
                        bm.putString("TradDateTime", tradeDateTime);
                        bm.putString("Address", transcationType);
                        bm.putString("Status", status);
                        bm.putString("Amount", amount);
                        // Optional fields are added only when non-empty, so the adapter sees
                        // absent keys; PayMethod is always put, even as "".
                        if (!cardNoLastFour.isEmpty()) {
                            bm.putString("LastFour", cardNoLastFour);
                        }
                        if (!refundCode.isEmpty()) {
                            bm.putString("RefundCode", refundCode);
                        }
                        if (!refundTime.isEmpty()) {
                            bm.putString("RefundTime", refundTime);
                        }
                        if (!refundAmount.isEmpty()) {
                            bm.putString("RefundAmount", refundAmount);
                        }
                        bm.putString("PayMethod", payMethod);
                        if (!originAmt.isEmpty()) {
                            bm.putString("OriginalAmount", originAmt);
                        }
                        if (!payCash.isEmpty()) {
                            bm.putString("PayCash", payCash);
                        }
                        dataList.add(bm);
                    }
                    Tcpservice.logError("Size", String.valueOf(dataList.size()));
                    String payType = this.paymentType;
                    ActivityHolder listAdapter = new ActivityHolder(this, R.layout.pay_history_itemlayout, dataList);
                    // The adapter's fields are reset and then filled directly: the inflater from
                    // this activity, the record list, the payment type and a new item map.
                    listAdapter.inflater = null;
                    listAdapter.items = null;
                    listAdapter.context = null;
                    listAdapter.payType = "";
                    listAdapter.itemMap = new HashMap();
                    listAdapter.inflater = LayoutInflater.from(this);
                    listAdapter.context = this;
                    listAdapter.items = dataList;
                    listAdapter.payType = payType;
                    this.historyList.setAdapter(listAdapter);
                } catch (Exception e) {
                }
            }
        }
        // The theme runs after the list is built; any exception it throws is ignored, and the
        // screen still shows.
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
