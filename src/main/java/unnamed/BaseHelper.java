/*
 * Static helpers for the main screen: two equality tests, a point distance, an FTP reply label,
 * and the handlers of the drawer menu. Those handlers open list and map screens through the
 * activity's launchIntent, start the card-reader app, or show DialogBuilder dialogs. The dialogs
 * are returned so the caller can close them later. launch is the only instance member, for
 * subclasses that start a result request.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.lanrovo.driver.activity.StationAreaActivity;
import com.lanrovo.driver.activity.TaxiList;
import com.lanrovo.driver.service.Tcpservice;

import org.apache.commons.net.ftp.FTPReply;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the result launchers (launch) and home of shared statics: the drawer menu's dialogs and
 * screens of the main screen, equality and distance helpers, and the FTP reply text.
 */
public abstract class BaseHelper {

    public abstract void launch(Object input);

    public static boolean equal(Object a, Object b) {
        // equal and areEqual give the same answer and both treat two nulls as equal. equal also
        // returns early on identity before calling equals.
        return a == b || (a != null && a.equals(b));
    }

    public static boolean areEqual(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    public static float distance(float aX, float aY, float bX, float bY) {
        // The arithmetic is done in double before the square root. For example, (0,0) to (3,4)
        // gives 5.
        double xDiff = aX - bX;
        double yDiff = aY - bY;
        return (float) Math.sqrt(xDiff * xDiff + yDiff * yDiff);
    }

    /** An FTP reply code with its outcome, e.g. "250 OK". */
    public static String describe(int reply) {
        // Positive completion means a 2xx code. Every other code, including 1xx and 3xx
        // intermediates, is labelled Fail.
        return reply + (FTPReply.isPositiveCompletion(reply) ? " OK" : " Fail");
    }

    /** The dispatch history (TaxiList "派遣明細"). */
    public static void showDispatchDetails(SipBaseActivity activity, View source) {
        openList(activity, source, "\u6d3e\u9063\u660e\u7d30");
    }

    /** The stored messages (TaxiList "查看訊息"). */
    public static void showMessages(SipBaseActivity activity, View source) {
        openList(activity, source, "\u67e5\u770b\u8a0a\u606f");
    }

    private static void openList(SipBaseActivity activity, View source, String title) {
        // The tapped view, when given, is passed to a ViewHideTimer that is started before the
        // list screen opens.
        if (source != null) {
            new ViewHideTimer(source).start();
        }
        Intent intent = new Intent();
        intent.setClass(activity, TaxiList.class);
        // CLEAR_TOP brings an existing TaxiList in the task back to the front and finishes the
        // activities above it, so no new copy is stacked. The title extra is the only thing that
        // differs between the two menu entries.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Bundle extras = new Bundle();
        extras.putString("title", title);
        intent.putExtras(extras);
        activity.launchIntent(intent, 0);
    }

    /**
     * The queued orders ("娃娃", PrepareOrder rows), each its OrderID and text with the call button
     * of the pending orders; the previous dialog is closed first.
     */
    public static LoadingDialog showDollDialog(SipBaseActivity activity, Dialog previous) {
        // The earlier dialog is closed first, so only one stays on screen. Any error while closing
        // it is ignored.
        dismiss(previous);
        // Reads every column of every PrepareOrder row, with each row returned as a Bundle. A
        // missing column becomes an empty string.
        List rows = JobDatabase.queryRows(activity, "*", "PrepareOrder", "", "");
        ArrayList items = new ArrayList();
        for (Object row : rows) {
            Bundle bundle = (Bundle) row;
            String orderText = bundle.containsKey("OrderText") ? bundle.getString("OrderText") : "";
            String orderId = bundle.containsKey("OrderID") ? bundle.getString("OrderID") : "";
            // Each item is the order id and the order text, joined by CRLF.
            items.add(orderId + "\r\n" + orderText);
        }
        DialogBuilder builder = new DialogBuilder(activity);
        builder.setTitle("\u5a03\u5a03");
        // With no rows the dialog shows a fixed message instead of an empty list.
        if (items.isEmpty()) {
            builder.setMessage("\u76ee\u524d\u6c92\u6709\u5a03\u5a03\u55ae");
        } else {
            SelectItemAdapter adapter = new SelectItemAdapter(activity, items);
            adapter.callEnabled = true;
            builder.setAdapter(adapter, null);
        }
        builder.setPositiveButton("\u78ba\u5b9a", null);
        return builder.show();
    }

    /** Starts the card-reader app named by Tcpservice.paymentEasyCardName. */
    public static void openCardReaderApp(SipBaseActivity activity) {
        try {
            // The package name is read from Tcpservice at call time. getLaunchIntentForPackage
            // returns null when that package is not installed or has no launcher activity.
            Intent intent = activity.getPackageManager().getLaunchIntentForPackage(Tcpservice.paymentEasyCardName);
            if (intent != null) {
                // NEW_TASK starts the other app in its own task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
                return;
            }
        } catch (Exception e) {
            // A failure is logged and then reaches the same toast as a missing app. Only the early
            // return on success skips that toast.
            Tcpservice.logError("CardReader", String.valueOf(e.getMessage()));
        }
        Toast.makeText(activity, "\u672a\u5b89\u88dd\u8b80\u5361\u6a5fAPP", Toast.LENGTH_SHORT).show();
    }

    /** Asks before opening the station-area map; that map is not offered on the DMSST05 model. */
    public static LoadingDialog showStationDialog(SipBaseActivity activity) {
        DialogBuilder builder = new DialogBuilder(activity);
        builder.setTitle("\u7ad9\u5340");
        // The model string is matched anywhere in the trimmed Build.MODEL, so longer model names
        // that contain it also count.
        if (Build.MODEL.trim().indexOf("DMSST05") != -1) {
            builder.setMessage("\u6b64\u88dd\u7f6e\u4e0d\u652f\u63f4\u7ad9\u5340\u5730\u5716");
            builder.setPositiveButton("\u78ba\u5b9a", null);
            return builder.show();
        }
        // The count is taken from Tcpservice.mapEntries when the dialog is built. The map's data
        // is built later, when the button is pressed, so the two can differ.
        builder.setMessage("\u5171 " + Tcpservice.mapEntries.size() + " \u500b\u7ad9\u5340,\u662f\u5426\u958b\u555f\u7ad9\u5340\u5730\u5716?");
        builder.setPositiveButton("\u958b\u555f", (dialog, which) -> {
            Intent intent = new Intent();
            intent.setClass(activity, StationAreaActivity.class);
            intent.putExtra("Data", stationData());
            activity.launchIntent(intent, 0);
        });
        builder.setNegativeButton("\u53d6\u6d88", null);
        return builder.show();
    }

    /** The station map's "Data": title, marker (none: the map's centre) and the fleet's zones joined by '*'. */
    public static String stationData() {
        StringBuilder zones = new StringBuilder();
        for (Object zone : Tcpservice.mapEntries) {
            // The separator goes before every entry but the first, so entries A and B give "A*B".
            // With no entries the string ends right after "!!".
            zones.append(zones.length() > 0 ? "*" : "").append(zone);
        }
        return "\u7ad9\u5340!!" + zones;
    }

    /** "其他": one button for each of ActionClickListener2's functions. */
    public static LoadingDialog showOtherDialog(SipBaseActivity activity) {
        String[] labels = {"\u505c\u6b0a\u67e5\u8a62", "\u53f0\u65b0\u5237\u5361", "\u53f0\u65b0\u9322\u5305", "\u96fb\u5b50\u767c\u7968", "\u53f8\u6a5f\u6559\u5b78"};
        // actions[i] is the ActionClickListener2 code for labels[i], so both arrays must keep the
        // same length and order.
        byte[] actions = {0, 3, 2, 4, 5};
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        Button[] buttons = new Button[labels.length];
        for (int i = 0; i < labels.length; i++) {
            buttons[i] = new Button(activity);
            buttons[i].setText(labels[i]);
            layout.addView(buttons[i]);
        }
        DialogBuilder builder = new DialogBuilder(activity);
        builder.setTitle("\u5176\u4ed6\u529f\u80fd");
        builder.setView(layout);
        builder.setNegativeButton("\u8fd4\u56de", null);
        // Listeners are set after show so that each one can capture the dialog it has to dismiss.
        LoadingDialog dialog = builder.show();
        // a chosen function closes the dialog first
        for (int i = 0; i < labels.length; i++) {
            View.OnClickListener action = new ActionClickListener2(activity, actions[i]);
            buttons[i].setOnClickListener(view -> {
                dialog.dismiss();
                action.onClick(view);
            });
        }
        return dialog;
    }

    private static void dismiss(Dialog dialog) {
        // dismiss can throw, for example once the dialog's window is gone. The error is swallowed
        // because the old dialog is being discarded anyway.
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception ignored) {
        }
    }
}
