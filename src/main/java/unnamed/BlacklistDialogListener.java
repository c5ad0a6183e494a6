/*
 * Handles a tap on one entry of a list dialog: it closes that dialog, takes the Bundle at the
 * tapped position and opens a follow-up dialog whose kind depends on the mode byte. Mode 0 first
 * compares OrderAssign values across all bundles and, when allowed, asks for confirmation through
 * OrderIdDialogListener with mode 0. Mode 1 shows an inflated layout with a text field, and its
 * positive button hands the bundle and field to DialogClickHandler2. Any other mode asks for
 * confirmation through OrderIdDialogListener with mode 1. The activity supplies the context for
 * each new dialog and shows refusal messages.
 */
package unnamed;

import android.content.DialogInterface;
import android.os.BaseBundle;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanrovo.driver.R;
import com.lanrovo.driver.activity.MainView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public final class BlacklistDialogListener
        implements DialogInterface.OnClickListener {

    /**
     * Picks the onClick branch: 0, 1, or anything else for the default branch.
     */
    public final byte mode;
    /**
     * Entries in the same order as the list dialog, so the click index selects one; mode 0 also
     * scans all of them.
     */
    public final ArrayList bundles;
    public final MainView activity;

    public BlacklistDialogListener(
            MainView activity,
            ArrayList bundles,
            byte mode) {

        this.mode = mode;
        this.bundles = bundles;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {

        DialogBuilder builder;
        AlertParams params;

        ArrayList<Bundle> items = bundles;
        String text = "";

        MainView activity = this.activity;

        switch (mode) {
            case 0:
                // The list dialog is closed before the OrderAssign check, so it stays closed even
                // when the check refuses.
                dialog.dismiss();

                String appointTime;
                String combineAddress;

                Bundle bundle = items.get(which);

                // Missing keys become empty strings in the message.
                appointTime = bundle.containsKey("AppointTime") ?
                        bundle.getString("AppointTime") :
                        "";

                combineAddress = bundle.containsKey("CombineAddress") ?
                        bundle.getString("CombineAddress") :
                        "";

                if (bundle.containsKey("OrderAssign")) {
                    try {
                        // Equal values do not block, and the clicked bundle never blocks itself.
                        // For example, a clicked value of 2 against another entry's 3 sets the
                        // refusal text and stops the scan. A non-numeric value in any entry throws
                        // NumberFormatException, which is caught below.
                        int order = Integer.parseInt(bundle.getString("OrderAssign"));
                        // Refuse when another order has a higher OrderAssign value
                        for (BaseBundle bb : items) {
                            if (bb.containsKey("OrderAssign") &&
                                    Integer.parseInt(bb.getString("OrderAssign")) > order) {
                                text = "\u8acb\u53d6\u7b2c\u4e00\u7b46\u55ae";
                                break;
                            }
                        }
                    } catch (Exception e) {
                        // A parse failure is reported by showing the exception message instead of
                        // the dialog.
                        text = e.getMessage();
                    }
                    // Non-empty text means refusal: the message is shown and no confirmation
                    // dialog opens.
                    if (!text.isEmpty()) {
                        activity.showMessage(text);
                        return;
                    }
                }

                builder = new DialogBuilder(activity.context);

                params = (AlertParams) builder.params;
                params.title = "\u9810\u7d04\u81ea\u53d6";
                params.message = appointTime + "  " + combineAddress;

                builder.setPositiveButton("\u662f",
                        new OrderIdDialogListener(bundle, (byte) 0));
                builder.setNegativeButton("\u5426", null);

                builder.show();

                return;

            case 1:
                dialog.dismiss();

                String treatAddress;
                String timeString;
                View contentView;
                TextView messageView;
                EditText editText;

                bundle = items.get(which);

                contentView = LayoutInflater.from(activity.context).inflate(
                        R.layout.message_edit_layout, null);

                messageView = (TextView) contentView.findViewById(R.id.txtDialogMessage);

                editText = (EditText) contentView.findViewById(R.id.editDialogInput);

                timeString = bundle.containsKey("AppointTime") ?
                        bundle.getString("AppointTime") :
                        "";

                treatAddress = bundle.containsKey("CombineAddress") ?
                        bundle.getString("CombineAddress") :
                        "";

                try {
                    // A value in yyyy-MM-dd'T'HH:mm:ss form is rewritten as MM-dd HH:mm:ss,
                    // dropping the year and the T separator. On ParseException, including for the
                    // empty default, the raw string is kept.
                    DateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                    timeString = new SimpleDateFormat("MM-dd HH:mm:ss").format(format.parse(timeString));
                } catch (ParseException e) {
                }

                messageView.setText(timeString + "\r\n" + treatAddress);

                editText.setHint("\u8acb\u8f38\u5165\u539f\u56e0");
                editText.setSingleLine(true);

                builder = new DialogBuilder(activity.context);

                params = (AlertParams) builder.params;
                params.customView = contentView;
                params.title = "\u65b0\u589e\u9ed1\u540d\u55ae";

                builder.setPositiveButton("\u78ba\u5b9a",
                        new DialogClickHandler2(
                                bundle, editText, (byte) 19, false));

                builder.setNegativeButton("\u8fd4\u56de",
                        null);

                builder.show();

                return;

            // Any mode other than 0 and 1 lands here and uses ActionTime and PassengerAddress
            // instead of AppointTime and CombineAddress, with no OrderAssign check.
            default:
                dialog.dismiss();

                String actionTime;
                String passengerAddress;

                bundle = items.get(which);

                actionTime = bundle.containsKey("ActionTime") ?
                        bundle.getString("ActionTime") :
                        "";

                passengerAddress = bundle.containsKey("PassengerAddress") ?
                        bundle.getString("PassengerAddress") :
                        "";

                try {
                    // Same reformatting as mode 1; unparseable times are shown as stored.
                    DateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                    actionTime = new SimpleDateFormat("MM-dd HH:mm:ss").format(format.parse(actionTime));
                } catch (ParseException e) {
                }

                builder = new DialogBuilder(activity.context);

                params = (AlertParams) builder.params;
                params.title = "\u522a\u9664\u9ed1\u540d\u55ae";
                // The message is the prompt, the time and the address, separated by CRLF line
                // breaks.
                params.message = CommonUtils.concatenate(
                        "\u662f\u5426\u522a\u9664\u6b64\u7b46\u8a18\u9304?\r\n",
                        actionTime,
                        "\r\n",
                        passengerAddress);

                builder.setPositiveButton("\u662f",
                        new OrderIdDialogListener(bundle, (byte) 1));
                builder.setNegativeButton("\u5426", null);

                builder.show();
        }
    }
}
