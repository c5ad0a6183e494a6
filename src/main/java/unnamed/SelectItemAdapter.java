/*
 * Array adapter that shows text entries as rows, each with an optional notice line and an optional
 * phone-call button. The String[] constructor keeps only trimmed, non-empty values, while the List
 * constructor uses the list as given. getCount and getView read the kept items, not the array
 * given to the superclass. Each row's call button depends on callEnabled and on Tcpservice status
 * fields read when the row is bound, and a non-empty notice is shown on every row.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrovo.driver.R;
import com.lanrovo.driver.service.Tcpservice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class SelectItemAdapter extends ArrayAdapter {
    public LayoutInflater inflater = null;
    public List items = null;
    public SipBaseActivity activity = null;
    public boolean callEnabled = false;
    public String notice = "";
    public ArrayList extraItems = new ArrayList();
    /**
     * Maps each sized view's key to the text size that view had on the first bind, so setTextSize
     * is called only once per key across all rows.
     */
    public final HashMap textSizes = new HashMap();
    public WindowManager windowManager = null;
    public double screenWidth = -1.0d;

    public SelectItemAdapter(SipBaseActivity sipBaseActivity, String[] values) {
        super(sipBaseActivity, R.layout.select_item_layout, values);
        this.inflater = LayoutInflater.from(sipBaseActivity);
        ArrayList arrayList = new ArrayList();
        // Whitespace-only values are dropped and positions index the filtered list. For {" A ",
        // "", " "} the count is 1 and row 0 shows "A".
        for (String value : values) {
            String trimmed = value.trim();
            if (!trimmed.isEmpty()) {
                arrayList.add(trimmed);
            }
        }
        this.activity = sipBaseActivity;
        this.items = arrayList;
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final View getView(int position, View view, ViewGroup viewGroup) {
        View linearLayout;
        // The tag stores the row's LinearLayout, so a recycled view reuses it without looking it
        // up again.
        if (view == null) {
            view = this.inflater.inflate(R.layout.select_item_layout, null);
            linearLayout = view.findViewById(R.id.SelcetItemLinearLayout);
            view.setTag(linearLayout);
        } else {
            linearLayout = (LinearLayout) view.getTag();
        }
        // The window manager and display width are fetched once, on the first bind; every row's
        // minimum width is then the full display width.
        if (this.windowManager == null) {
            WindowManager windowManager2 = (WindowManager) this.activity.getSystemService("window");
            this.windowManager = windowManager2;
            this.screenWidth = (double) windowManager2.getDefaultDisplay().getWidth();
        }
        linearLayout.setMinimumWidth((int) (this.screenWidth * 1.0d));
        ImageView imageView = (ImageView) linearLayout.findViewById(R.id.imgItemLogo);
        TextView textView = (TextView) linearLayout.findViewById(R.id.txtSelectItem);
        String str = (String) this.items.get(position);
        textView.setText(str);
        TextView textView2 = (TextView) linearLayout.findViewById(R.id.txtSelectNotice);
        Button button = (Button) linearLayout.findViewById(R.id.MyAdapter_btnPhoneCall);
        LinearLayout linearLayout2 = (LinearLayout) linearLayout.findViewById(R.id.linearlayoutPhoneCall);
        imageView.setVisibility(8);
        String[] keys = {"txtSelectItem", "txtSelectNotice", "MyAdapter_btnPhoneCall"};
        // The three keys select the item text, the notice and the call button; the Button fits the
        // TextView variable because Button extends TextView.
        for (int index = 0; index < 3; index++) {
            String key = keys[index];
            TextView sizedView = key.equals("txtSelectItem") ? textView : key.equals("txtSelectNotice") ? textView2 : key.equals("MyAdapter_btnPhoneCall") ? button : null;
            if (sizedView != null) {
                float textSize = sizedView.getTextSize();
                HashMap hashMap = this.textSizes;
                if (hashMap.containsKey(key)) {
                    ((Float) hashMap.get(key)).intValue();
                    int noValue = SipBaseActivity.NO_VALUE;
                } else {
                    SipBaseActivity.setTextSize(sizedView);
                    hashMap.put(key, Float.valueOf(textSize));
                }
            }
        }
        textView2.setText("");
        linearLayout2.setVisibility(8);
        // listed is whether Utils.containsKeyword finds this row's text in
        // Tcpservice.lastPlaceText.
        boolean listed = Utils.containsKeyword(Tcpservice.lastPlaceText, str);
        // The call row shows when calling is enabled and statusFlagCode starts with "1". It also
        // shows when a mission phone is set, missionCountCode starts with "1" and the row is
        // listed.
        boolean callAllowed = this.callEnabled && Tcpservice.statusFlagCode.startsWith("1");
        boolean missionCallAllowed = !Tcpservice.lastMissionPhone.isEmpty() && Tcpservice.missionCountCode.startsWith("1") && listed;
        if (callAllowed || missionCallAllowed) {
            linearLayout2.setVisibility(0);
            button.setVisibility(0);
            button.setOnClickListener(new TaxiListActionListener(this, position, str));
        } else {
            button.setVisibility(8);
            linearLayout2.setVisibility(8);
        }
        // With callEnabled false the call row is hidden in every case, overriding the mission path
        // above.
        if (!this.callEnabled) {
            button.setVisibility(8);
            linearLayout2.setVisibility(8);
        }
        // Visibility follows whether notice is empty, so every row shows the same notice or none.
        if (this.notice.isEmpty()) {
            textView2.setVisibility(8);
        } else {
            textView2.setVisibility(0);
        }
        textView2.setText(this.notice);
        return view;
    }

    /**
     * Unlike the String[] constructor, this one does no filtering and keeps the caller's list
     * itself, so later changes to that list change getCount.
     */
    public SelectItemAdapter(SipBaseActivity sipBaseActivity, List list) {
        super(sipBaseActivity, R.layout.select_item_layout, list);
        this.inflater = LayoutInflater.from(sipBaseActivity);
        this.activity = sipBaseActivity;
        this.items = list;
    }
}
