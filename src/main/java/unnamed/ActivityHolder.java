/*
 * Shows a list of payment records, one Bundle each, as text rows: each row joins the time, amount
 * and method with labelled lines for the fields that are present, and is tapped through a
 * DialogContext. The same object also serves as activity lifecycle callbacks, in which value is
 * dropped when the activity it holds is destroyed.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

/**
 * Two roles. As the payment history's list adapter, each record of the "History" extra shows in
 * one text row. As activity-lifecycle callbacks (RunnableTask 1 and 2), value holds the activity
 * being watched and is dropped once it is destroyed.
 */
public final class ActivityHolder extends ArrayAdapter<Bundle> implements Application.ActivityLifecycleCallbacks {
    /**
     * The constructor does not set this; it has to be assigned before the first getView.
     */
    public LayoutInflater inflater;
    public List items;
    public Context context;
    public String payType = "";
    public HashMap itemMap = new HashMap();
    public Object value;
    public final Activity activity;
    public final int layoutId;

    public ActivityHolder(Activity activity, int layoutId, List<Bundle> items) {
        super(activity, layoutId, items);
        this.activity = activity;
        this.layoutId = layoutId;
        this.items = items;
        this.context = activity;
    }

    /** "label: value" for a present, non-empty field, else "". */
    public static String line(Bundle record, String key, String label) {
        // A missing key reads as "", so absent and empty fields are both left out; for example
        // Status "已付" gives "\n狀態: 已付".
        String text = record.getString(key, "");
        return text.isEmpty() ? "" : "\n" + label + ": " + text;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused; the layout's root has to be a TextView for this cast.
        TextView row = (TextView) (convertView != null ? convertView : this.inflater.inflate(this.layoutId, parent, false));
        Bundle record = (Bundle) this.items.get(position);
        // For example, Amount "150" shows as "  150元" after the trade time.
        String text = record.getString("TradDateTime", "") + "  " + record.getString("Amount", "") + "元";
        String method = record.getString("PayMethod", "");
        if (!method.isEmpty()) {
            text = text + "  " + method;
        }
        text = text + line(record, "Status", "狀態") + line(record, "Address", "地址") + line(record, "LastFour", "卡號末四碼")
                + line(record, "OriginalAmount", "原金額") + line(record, "PayCash", "現金") + line(record, "RefundCode", "退款碼")
                + line(record, "RefundTime", "退款時間") + line(record, "RefundAmount", "退款金額");
        row.setText(text);
        row.setOnClickListener(new DialogContext(this, record, null, (byte) 10));
        // Keyed by position and overwritten each time that row is drawn again.
        this.itemMap.put(position, record);
        return row;
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public final void onActivityStarted(Activity activity) {
    }

    @Override
    public final void onActivityResumed(Activity activity) {
    }

    @Override
    public final void onActivityPaused(Activity activity) {
    }

    @Override
    public final void onActivityStopped(Activity activity) {
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        // Only the watched activity clears value; other activities being destroyed leave it.
        if (this.value == activity) {
            this.value = null;
        }
    }
}
