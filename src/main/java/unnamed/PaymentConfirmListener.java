/*
 * Turns a payment dialog's button press into one outgoing status line. onClick first checks that a
 * payment method was chosen, then picks the text to send, either the button label or an entry from
 * a comma-separated option list. It then builds the line from Tcpservice static fields, timestamps
 * from one Date, and the activity's values. MainView.mainHandler's presence gates the whole send.
 * The record is stored before the handler is signalled, and the activity is closed last.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.Toast;

import com.lanrovo.driver.activity.MainView;
import com.lanrovo.driver.payment.TaxiPayActivity;
import com.lanrovo.driver.service.Tcpservice;

import java.util.Date;

/**
 * Dialog button handler that builds one status line into Tcpservice.lastDriverId and signals
 * MainView.mainHandler with message 8.
 */
public final class PaymentConfirmListener implements DialogInterface.OnClickListener {
    public final int selectedIndex;
    public final TaxiPayActivity activity;

    public PaymentConfirmListener(TaxiPayActivity activity, int selectedIndex) {
        this.selectedIndex = selectedIndex;
        this.activity = activity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        TaxiPayActivity activity = this.activity;
        // The button text still matching paymentTypeLabel means no method was picked. In that case
        // only a short toast (length 0) is shown and nothing is sent.
        String str = activity.onlinePayMethodButton.getText().toString();
        String label = activity.paymentTypeLabel;
        if (str.equals(label)) {
            Toast.makeText(activity.context, "請選擇" + label, 0).show();
            return;
        }
        // A non-empty override swaps in one entry of optionListSource. For example, "A,B,C" with
        // selectedOptionIndex 1 gives "B". The index must be below the entry count or split's
        // array access throws.
        if (!activity.optionListOverride.isEmpty()) {
            str = activity.optionListSource.split(",")[activity.selectedOptionIndex];
        }
        // With no handler, no record is built and the activity stays open.
        if (MainView.mainHandler != null) {
            // The date, time and seconds parts all come from this single Date, so they cannot
            // straddle a second boundary.
            Date date = new Date();
            String header = StringUtils.newBuilderWith(Tcpservice.terminalId).append(Tcpservice.busyCount).toString();
            StringBuilder sb = new StringBuilder(header + Tcpservice.statusCode);
            String dateText = StringUtils.formatDateAppend("ddMMyy", date, sb);
            String timeText = StringUtils.formatDateAppend("HHmmss", date, new StringBuilder(dateText));
            StringBuilder sb2 = new StringBuilder(timeText + Tcpservice.latitudeCode);
            StringBuilder sb3 = new StringBuilder(sb2 + Tcpservice.longitudeCode);
            StringBuilder sb4 = new StringBuilder(sb3 + Tcpservice.gpsBearingCode);
            StringBuilder sb5 = new StringBuilder(sb4 + Tcpservice.gpsSpeedCode);
            String seconds = StringUtils.formatDateSubstring("ss", date, 1);
            StringBuilder sb6 = new StringBuilder(sb5.toString().concat(seconds));
            StringBuilder sb7 = new StringBuilder(StringUtils.appendFour(sb6, Tcpservice.orderStatus, seconds, "BE", seconds));
            StringBuilder sb8 = new StringBuilder(StringUtils.appendTwo(sb7, activity.pendingValue, "!"));
            StringBuilder sb9 = new StringBuilder(StringUtils.appendIntAndConcat(this.selectedIndex, sb8, "!"));
            // The payment text str is the last field, and CRLF ends the record.
            Tcpservice.lastDriverId = sb9.append(str).toString().concat("\r\n");
            // The message goes out only after lastDriverId holds the new line, so the handler
            // reads this record.
            MainView.mainHandler.sendEmptyMessage(8);
            activity.finish();
        }
    }
}
