/*
 * Backs a list of orders or messages keyed by string. It turns the Bundle stored for each key into
 * a date line and a body text and binds them into recycled rows. buildItemTexts walks the key
 * list, reads each key's Bundle from the shared map and caches the formatted texts per key.
 * getView only reads those caches, so rows bound before buildItemTexts runs show empty texts. The
 * mode string strMsg picks how texts are built and which row controls appear, while flags and
 * codes held in Tcpservice decide whether the phone call and place buttons show. Row clicks go to
 * listener objects that receive this adapter.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrovo.driver.R;
import com.lanrovo.driver.service.Tcpservice;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public final class OrderMessageAdapter extends ArrayAdapter {
    /**
     * Source of the colours used when binding rows.
     */
    public final SipBaseActivity activity;
    /**
     * Allows the phone call button; it still appears only when the Tcpservice conditions in
     * getView hold.
     */
    public boolean blPhoneCall = false;
    /**
     * Maps each key to its Bundle of order or message fields; keys absent here or mapped to null
     * get no cached texts.
     */
    public final HashMap bundleMap;
    /**
     * Formatted date line per key, filled by buildItemTexts and read by getView.
     */
    public final HashMap dateTextMap;
    public final LayoutInflater inflater;
    /**
     * Row keys in display order; the same list goes to the ArrayAdapter base, so a row position
     * indexes it directly.
     */
    public final List orderKeyList;
    /**
     * Text size per view id string, recorded the first time each id is bound.
     */
    public final HashMap textSizeMap;
    /**
     * Body text per key; a key keeps the first non-empty text stored for it.
     */
    public final HashMap bodyTextMap;

    // 列表模式 (查看訊息 / 派遣明細 / 預約任務)
    public String strMsg = "";
    /**
     * Offset added to the shown row number: with 20 here, position 0 shows #21.
     */
    public int orderIndex = 0;
    /**
     * Gates only the night or day colouring at the end of getView; the #n index text is set either
     * way.
     */
    public boolean showOrderIndex = true;


    /**
     * Keeps the given list and map by reference, so later changes to either show up in the next
     * buildItemTexts and getView calls.
     */
    public OrderMessageAdapter(SipBaseActivity activity, ArrayList orderKeyList, HashMap map) {
        super(activity, R.layout.myadater_item, orderKeyList);
        this.dateTextMap = new HashMap();
        this.bodyTextMap = new HashMap();
        this.textSizeMap = new HashMap();
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        this.orderKeyList = orderKeyList;
        bundleMap = map;
    }

    /**
     * Builds texts for each key in orderKeyList that has an entry in bundleMap. Existing cache
     * entries are never replaced, so calling this again only fills keys still missing.
     */
    public final void buildItemTexts() {
        Iterator it = orderKeyList.iterator();
        while (it.hasNext()) {
            String strKey = (String) it.next();


            if (this.bundleMap.containsKey(strKey)) {
                String strBodyText = null;
                String strDateText = null;
                try {
                    strBodyText = "";
                    strDateText = "";
                    Bundle bundle = (Bundle) this.bundleMap.get(strKey);
                    if (bundle != null) {
                        // Message mode: the body is the message text plus any driver answer, and
                        // the date comes from the key.
                        if (this.strMsg.equals("查看訊息")) {
                            strBodyText = bundle.containsKey("MessageText") ? bundle.getString("MessageText") : null;
                            if (strBodyText == null) {
                                strBodyText = "";
                            }
                            // 司機回應訊息
                            String strReady = bundle.containsKey("Answer") ? bundle.getString("Answer") : null;
                            if (strReady == null) {
                                strReady = "";
                            }
                            // A non-empty answer is appended after the marker, giving
                            // text>>>answer.
                            if (!strReady.isEmpty()) {
                                StringBuilder b = new StringBuilder();
                                b.append(strBodyText);
                                b.append(">>>");
                                b.append(bundle.getString("Answer"));
                                strBodyText = b.toString();
                            }
                            String strDateData = strKey;
                            // The key is read as fourteen digits, so YYYYMMDDhhmmss becomes
                            // YYYY/MM/DD hh:mm:ss. A shorter key throws here; the catch below
                            // keeps the body already built and caches no date.
                            strDateText = ((strDateData.substring(0, 4) + "/") + strDateData.substring(4, 6) + "/") + strDateData.substring(6, 8);
                            strDateText = ((((((strDateText + " ") + strDateData.substring(8, 10) + ":") + strDateData.substring(10, 12) + ":") + strDateData.substring(12, 14))));
                        } else {
                            // Order fields read from the Bundle; a missing field stays empty, and
                            // a null value counts as empty.
                            String[] list = "OrderText,OrderStatus,OrderMemoJson,AppointTime,ActualTaxiFee,BillTaxiFee,AddService,PassengerScoreJson".split(",");

                            int length = list.length;
                            int i = 0;
                            String strAppointTime = "";
                            strBodyText = "";
                            String strOrderStatus = "";
                            String strOrderMemoJson = "";
                            String strActualTaxiFee = "";
                            String strBillTaxiFee = "";
                            String strScore = "";
                            String strComment = "";
                            String strAddService = "";
                            while (i < length) {
                                String str = list[i];

                                //判斷訂單內容是否存在這些字串
                                if (bundle.containsKey(str)) {
                                    String strRead = bundle.getString(str);
                                    if (strRead == null) {
                                        strRead = "";
                                    }
                                    if (str.equals("AppointTime")) {
                                        strAppointTime = strRead;
                                    }
                                    if (str.equals("OrderText")) {
                                        strBodyText = strRead;
                                    }
                                    if (str.equals("OrderStatus")) {
                                        strOrderStatus = strRead;
                                    }
                                    if (str.equals("OrderMemoJson")) {
                                        strOrderMemoJson = strRead;
                                    }
                                    if (str.equals("AddService")) {
                                        strAddService = strRead;
                                    }
                                    if (str.equals("ActualTaxiFee")) {
                                        strActualTaxiFee = strRead;
                                    }
                                    if (str.equals("BillTaxiFee")) {
                                        strBillTaxiFee = strRead;
                                    }
                                    if (str.equals("AddService")) {
                                        strAddService = strRead;
                                    }
                                    // Score and Comment are read only from non-empty passenger
                                    // score JSON. Malformed JSON throws to the outer catch, which
                                    // ends this key with the texts gathered so far.
                                    if (str.equals("PassengerScoreJson") && !strRead.isEmpty()) {
                                        JSONObject jsonScore = new JSONObject(strRead);
                                        if (jsonScore.has("Score")) {
                                            strScore = jsonScore.getString("Score");
                                        }
                                        if (jsonScore.has("Comment")) {
                                            strComment = jsonScore.getString("Comment");
                                        }
                                    }

                                }

                                i++;
                            }

                            // Only the first two digits of the current year are used, as the
                            // century for the two-digit year in the key.
                            String strDT = new SimpleDateFormat("yyyy").format(new Date());

                            // Keys of 15 or more characters hold the time from the second
                            // character on. With the current year starting 20, Kyymmddhhmmss...
                            // becomes 20yy/mm/dd hh:mm:ss and the first character is skipped.
                            // Shorter keys get no date from the key.
                            if (strKey.length() >= 15) {
                                strDateText = strDT.substring(0, 2) + strKey.substring(1, 3);
                                strDateText = ((((strDateText + "/") + strKey.substring(3, 5) + "/") + strKey.substring(5, 7) + " ") + strKey.substring(7, 9) + ":") + strKey.substring(9, 11) + ":" + strKey.substring(11, 13);
                            } else {
                                strDateText = "";
                            }
                            // A non-empty appointment time replaces the key date, cut at its first
                            // dot, so T.5 shows as T.
                            if (!strAppointTime.isEmpty()) {
                                strDateText = strAppointTime;
                                int iDotIndex = strAppointTime.indexOf(".");
                                if (iDotIndex != -1) {
                                    strDateText = strAppointTime.substring(0, iDotIndex);
                                }
                            }
                            // Prefixes the bracketed status unless the order text already starts
                            // with it, so (S)text never becomes (S)(S)text.
                            if (!strOrderStatus.isEmpty()) {
                                String strSt = "(" + strOrderStatus + ")";
                                if (!strBodyText.startsWith(strSt)) {
                                    strBodyText = strSt + strBodyText;
                                }
                            }

                            //鎖進行中顯示
                            if (Tcpservice.lockStatusCode.equals("1")) {
                                //初始化鎖資料
                                HashMap mapLock = new HashMap();
                                // Lock times come only from AcceptDriverGTJson; without that field
                                // the map stays empty and nothing is appended.
                                if (bundle.containsKey("AcceptDriverGTJson")) {
                                    String strLock = bundle.getString("AcceptDriverGTJson");
                                    if (!strLock.isEmpty()) {
                                        mapLock = JobDatabase.parseTimeJson(strLock);
                                    }
                                }

                                //前往時間
                                String strForward = "";
                                // Each present, non-empty time adds its own labelled line, in
                                // forward, pickup, drop-off order.
                                if (mapLock.containsKey("ForwardTime")) {
                                    strForward = (String) mapLock.get("ForwardTime");
                                    if (!strForward.isEmpty()) {
                                        strBodyText = (strBodyText + "\n前往【" + strForward) + "】";
                                    }
                                }
                                //上車時間
                                String strPickup = "";
                                if (mapLock.containsKey("PickupTime")) {
                                    strPickup = (String) mapLock.get("PickupTime");
                                    if (!strPickup.isEmpty()) {
                                        strBodyText = (strBodyText + "\n上車【" + strPickup) + "】";
                                    }
                                }
                                //下車時間
                                String strFreeTime = "";
                                if (mapLock.containsKey("FreeTime")) {
                                    strFreeTime = (String) mapLock.get("FreeTime");
                                    if (!strFreeTime.isEmpty()) {
                                        strBodyText = (strBodyText + "\n下車【" + strFreeTime) + "】";
                                    }
                                }

                            }
                            // Dispatch details mode adds memo fields, fee lines and the passenger
                            // rating to the body.
                            if (this.strMsg.equals("派遣明細")) {
                                if (!strOrderMemoJson.isEmpty()) {
                                    JSONObject jsonObject = new JSONObject(strOrderMemoJson);
                                    Iterator<String> keyIterator = jsonObject.keys();
                                    // A line break is added only when the memo has at least one
                                    // key; each non-empty value is then appended as name:value
                                    // followed by a space.
                                    if (keyIterator.hasNext()) {
                                        strBodyText = strBodyText + "\n";
                                    }
                                    while (keyIterator.hasNext()) {
                                        String strName = String.valueOf(keyIterator.next());
                                        String strValue = String.valueOf(jsonObject.get(strName));
                                        if (!strValue.isEmpty()) {
                                            strBodyText = ((strBodyText + strName) + ":") + strValue + " ";
                                        }
                                    }
                                }
                                //儲值, 支付
                                JSONObject jsonMemo = null;
                                // Malformed service JSON counts as absent instead of ending the
                                // key, so fee lines still appear without their service lines.
                                if (!strAddService.isEmpty()) {
                                    try {
                                        jsonMemo = new JSONObject(strAddService);
                                    } catch (Exception e) {
                                        jsonMemo = null;
                                    }
                                }
                                if (!strActualTaxiFee.isEmpty()) {
                                    // Fee lines use labels held in Tcpservice; each is followed by
                                    // a service line when the service JSON has a field of the same
                                    // name.
                                    strBodyText = (strBodyText + "\n") + Tcpservice.depositLabel + ":" + strActualTaxiFee;
                                    if (jsonMemo != null && jsonMemo.has("ActualTaxiFee")) {
                                        String str2 = jsonMemo.getString("ActualTaxiFee");
                                        strBodyText = strBodyText + "\n服務:" + str2;
                                    }
                                }
                                if (!strBillTaxiFee.isEmpty()) {
                                    strBodyText = (strBodyText + "\n") + Tcpservice.payLabel + ":" + strBillTaxiFee;
                                    if (jsonMemo != null && jsonMemo.has("BillTaxiFee")) {
                                        String str2 = jsonMemo.getString("BillTaxiFee");
                                        strBodyText = strBodyText + "\n服務:" + str2;

                                    }
                                }
                                //評分
                                if (!strScore.isEmpty()) {
                                    // Score and comment share one line, as 5分  評語:text.
                                    strBodyText = strBodyText + "\n" + strScore + "分";
                                }
                                if (!strComment.isEmpty()) {
                                    strBodyText = strBodyText + "  評語:" + strComment;
                                }
                            }
                        }
                    } else {
                        continue;
                    }
                } catch (Exception e2) {
                }

                // Any exception above lands here with the texts built before it, and those are
                // still cached. A null Bundle skips this step through the continue.
                if (!this.bodyTextMap.containsKey(strKey) && !strBodyText.isEmpty()) {
                    this.bodyTextMap.put(strKey, strBodyText);
                }
                if (!this.dateTextMap.containsKey(strKey) && !strDateText.isEmpty()) {
                    this.dateTextMap.put(strKey, strDateText);
                }
            }
        }
    }

    @Override
    public final int getCount() {
        // Counts straight from the shared key list that getView indexes.
        return orderKeyList.size();
    }

    /**
     * Binds one row from the cached texts. Controls whose visibility depends on the key are reset
     * on every call, because a recycled row keeps the state of the row it showed before.
     */
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {

        TextView tvIndex;
        TextView tvDate;
        TextView tvMsg;
        Button btnMsg;
        Button btnDel;
        LinearLayout linearlayoutPhoneCall;
        Button btnLp;
        LinearLayout linearlayoutURLBtn;

        LinearLayout holder;

        View view = convertView;
        Button btnPhoneCall;
        try {
            if (convertView != null) {
                // A recycled row carries its inner layout as the tag set when it was first
                // inflated.
                holder = (LinearLayout) convertView.getTag();
                view = convertView;
            } else {
                view = this.inflater.inflate(R.layout.myadater_item, (ViewGroup) null);
                holder = (LinearLayout) view.findViewById(R.id.MyAdapter_LinearLayout);
                view.setTag(holder);

            }
            try {
                tvIndex = (TextView) holder.findViewById(R.id.MyAdapter_TextView_Index);
                tvDate = (TextView) holder.findViewById(R.id.MyAdapter_TextView_DATE);
                tvMsg = (TextView) holder.findViewById(R.id.MyAdapter_TextView_Msg);
                linearlayoutURLBtn = (LinearLayout) holder.findViewById(R.id.linearlayoutURLBtn);
                btnMsg = (Button) holder.findViewById(R.id.MyAdapter_Button_Msg);
                btnDel = (Button) holder.findViewById(R.id.MyAdapter_Button_DEL);
                btnLp = (Button) holder.findViewById(R.id.MyAdapter_btnLP);
                btnPhoneCall = (Button) holder.findViewById(R.id.MyAdapter_btnPhoneCall);
                linearlayoutPhoneCall = (LinearLayout) holder.findViewById(R.id.linearlayoutPhoneCall);
                // On the first bind of each view id, the size is recorded before
                // SipBaseActivity.setTextSize runs and that call is applied once; later binds only
                // read the recorded size.
                String[] views = new String[]{"MyAdapter_TextView_Index", "MyAdapter_TextView_DATE", "MyAdapter_TextView_Msg"};
                for (String strId : views) {
                    TextView itemView = null;
                    if (strId.equals("MyAdapter_TextView_Index")) {
                        itemView = tvIndex;
                    } else {
                        if (strId.equals("MyAdapter_TextView_DATE")) {
                            itemView = tvDate;
                        } else {
                            if (strId.equals("MyAdapter_TextView_Msg")) {
                                itemView = tvMsg;
                            }
                        }
                    }
                    if (itemView != null) {
                        float fTextSize = itemView.getTextSize();
                        if (this.textSizeMap.containsKey(strId)) {
                            fTextSize = ((Float) this.textSizeMap.get(strId)).floatValue();
                            int iNoValue = SipBaseActivity.NO_VALUE;
                        } else {
                            SipBaseActivity.setTextSize(itemView);
                            this.textSizeMap.put(strId, Float.valueOf(fTextSize));
                        }
                    }
                }
                // The date is shown and enabled again for every row, since some modes below
                // disable it.
                tvDate.setVisibility(0);
                tvDate.setEnabled(true);
                // Positions past the end of the list keep only the resets above.
                if (this.orderKeyList.size() > position) {
                    String strKey = (String) this.orderKeyList.get(position);
                    // Hidden first, and shown below only when their conditions hold.
                    btnPhoneCall.setVisibility(8);
                    linearlayoutPhoneCall.setVisibility(8);
                    btnLp.setVisibility(8);
                    String strDateText = "";
                    if (this.dateTextMap.containsKey(strKey)) {
                        strDateText = (String) this.dateTextMap.get(strKey);
                    }
                    String strBodyText = "";
                    if (this.bodyTextMap.containsKey(strKey)) {
                        strBodyText = (String) this.bodyTextMap.get(strKey);
                    }
                    // Order modes only: date enabling, the passenger comment area, and the call
                    // and place buttons.
                    if (!this.strMsg.equals("查看訊息")) {
                        // Keys starting with 3 or 4 count as case message items and get a disabled
                        // date; in reservation mode every date is disabled.
                        boolean blCaseMessageItem = strKey.startsWith("3");
                        if (blCaseMessageItem || strKey.startsWith("4")) {
                            blCaseMessageItem = true;
                        }

                        if (this.strMsg.equals("預約任務")) {
                            tvDate.setEnabled(false);
                        } else {
                            if (blCaseMessageItem) {
                                tvDate.setEnabled(false);
                            }
                        }
                        LinearLayout linearLayout2 = (LinearLayout) holder.findViewById(R.id.linearlayoutItemPassengerComment);
                        linearLayout2.setVisibility(8);

                        String strLastMemo = Tcpservice.lastPlaceText;
                        boolean blOnMemo = Utils.containsKeyword(strLastMemo, strBodyText);
                        boolean blStatusCall = Tcpservice.statusFlagCode.startsWith("1");
                        boolean blOneMission = !Tcpservice.lastMissionPhone.isEmpty() && (Tcpservice.missionCountCode.startsWith("1") && blOnMemo);
                        // The call button needs blPhoneCall plus one of two things: a status flag
                        // starting with 1, or a non-empty mission phone with a mission count
                        // starting with 1 and a body that matches the last place text.
                        if (this.blPhoneCall && (blStatusCall || blOneMission)) {
                            btnPhoneCall.setVisibility(0);
                            linearlayoutPhoneCall.setVisibility(0);
                            View.OnClickListener listener = new ItemActionListener(this, strKey, strBodyText, (byte) 2);
                            btnPhoneCall.setOnClickListener(listener);
                        }
                        // The place button is tied to this key with action 0 only when the place
                        // status code is exactly 1.
                        if (Tcpservice.placeStatusCode.equals("1")) {
                            btnLp.setOnClickListener(new UrlClickListener(this, strKey, (byte) 0));
                            btnLp.setVisibility(0);
                        }
                    }
                    // Resets the message-mode controls and the row click before the link case
                    // below may set them again.
                    tvMsg.setVisibility(0);
                    linearlayoutURLBtn.setVisibility(8);
                    btnMsg.setVisibility(8);
                    btnDel.setVisibility(8);
                    tvDate.setText(strDateText);
                    tvMsg.setTextColor(this.activity.textBlack);
                    tvMsg.setText(strBodyText);
                    view.setOnClickListener(null);
                    view.setClickable(false);
                    // In message mode, a body starting with HTTP in any letter case becomes a link
                    // row.
                    if (this.strMsg.equals("查看訊息") && strBodyText.toUpperCase().startsWith("HTTP")) {
                        // 第一行為網址, 其餘為訊息內容
                        String strMessage = JsonParser.extractUrlText(strBodyText);
                        String strStartURL = "";
                        // The extracted text is split at its first line break: U\nrest sends U to
                        // the button and shows rest below. With no break, the whole text goes to
                        // the button and the message text stays hidden.
                        int iReturnIndex = strMessage.indexOf("\n");
                        if (iReturnIndex != -1) {
                            strStartURL = strMessage.substring(iReturnIndex + 1);
                            strMessage = strMessage.substring(0, iReturnIndex);
                        }

                        btnMsg.setOnClickListener(new UrlClickListener(this, strMessage, (byte) 1));
                        linearlayoutURLBtn.setVisibility(0);
                        btnMsg.setVisibility(0);
                        // The delete button gets the row key, not the link text, with action 2.
                        btnDel.setOnClickListener(new UrlClickListener(this, strKey, (byte) 2));
                        tvMsg.setVisibility(8);
                        if (!strStartURL.isEmpty()) {
                            tvMsg.setText(strStartURL);
                            tvMsg.setVisibility(0);
                        }
                        // The whole row becomes clickable with the remaining text, the key and the
                        // position.
                        view.setOnClickListener(new MessageRowClickListener(this, strStartURL, strKey, position));
                    }

                    // The shown number counts from one and is shifted by orderIndex.
                    tvIndex.setText("#" + String.valueOf(this.orderIndex + position + 1));
                    if (this.showOrderIndex) {
                        // Night mode switches text to light gray with dark backgrounds; otherwise
                        // text is black with light ones.
                        boolean blMode = Utils.isNightMode();
                        if (blMode) {
                            btnPhoneCall.setBackgroundResource(R.drawable.phonecall_green);
                            tvIndex.setTextColor(this.activity.textLightGray);
                            tvDate.setTextColor(this.activity.textLightGray);
                            tvMsg.setTextColor(this.activity.textLightGray);
                            btnMsg.setTextColor(this.activity.textLightGray);
                            btnMsg.setBackgroundResource(R.drawable.view_dark);
                            btnDel.setTextColor(this.activity.textLightGray);
                            btnDel.setBackgroundResource(R.drawable.view_dark);
                        } else {
                            btnPhoneCall.setBackgroundResource(R.drawable.phonecall_black);
                            tvIndex.setTextColor(this.activity.textBlack);
                            tvDate.setTextColor(this.activity.textBlack);
                            tvMsg.setTextColor(this.activity.textBlack);
                            btnMsg.setTextColor(this.activity.textBlack);
                            btnMsg.setBackgroundResource(R.drawable.view_light);
                            btnDel.setTextColor(this.activity.textBlack);
                            btnDel.setBackgroundResource(R.drawable.view_light);
                        }
                    }
                }
            } catch (Exception e) {
                // A failure part way through returns the row as bound so far.
                return view;
            }
        } catch (Exception e2) {
            return view;
        }
        return view;
    }
}
