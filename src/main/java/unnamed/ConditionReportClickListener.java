/*
 * Click handler for a ConditionReport dialog, with kind choosing the action. Kind 0 builds one
 * command line ending in CRLF. It joins the terminal, status, GPS and order fields held statically
 * on Tcpservice with the current date and time and the owner's data string. It stores the line in
 * Tcpservice.lastDriverId, signals MainView's handler, and then closes the dialog and finishes the
 * activity. Any other kind only cancels the dialog.
 */
package unnamed;

import android.os.Handler;
import android.view.View;

import com.lanrovo.driver.activity.ConditionReport;
import com.lanrovo.driver.activity.MainView;
import com.lanrovo.driver.service.Tcpservice;

import java.util.Date;

public final class ConditionReportClickListener implements View.OnClickListener {

    public final byte kind;

    public final ActionClickListener3 owner;

    public ConditionReportClickListener(ActionClickListener3 owner, byte b) {
        this.kind = b;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                // One Date instance feeds the date, time and seconds fields, so they all describe
                // the same instant.
                Date date = new Date();
                String str = StringUtils.newBuilderWith(Tcpservice.terminalId).append(Tcpservice.busyCount).toString();
                String str1 = str + Tcpservice.statusCode;
                String appendDate = StringUtils.formatDateAppend("ddMMyy", date, new StringBuilder(str1));
                String appendDate2 = StringUtils.formatDateAppend("HHmmss", date, new StringBuilder(appendDate));
                String str2 = appendDate2 + Tcpservice.latitudeCode;
                String str3 = str2 + Tcpservice.longitudeCode;
                String str4 = str3 + Tcpservice.gpsBearingCode;
                String str5 = str4 + Tcpservice.gpsSpeedCode;
                String seconds = StringUtils.formatDateSubstring("ss", date, 1);
                String str6 = str5.concat(seconds);
                // The seconds string is passed to appendTwo after the order status and again after
                // the owner's data, while CRLF is passed after the order serial.
                String str7 = StringUtils.appendTwo(new StringBuilder(str6), Tcpservice.orderStatus, seconds);
                StringBuilder builder = new StringBuilder(str7);
                // owner.target must be a ConditionReport and owner.data a String, or these casts
                // throw ClassCastException.
                ConditionReport conditionReport = (ConditionReport)this.owner.target;
                String str8 = StringUtils.appendTwo(builder, (String)this.owner.data, seconds);
                String str9 = str8 + Tcpservice.orderTypeCode;
                // The command is stored even when MainView.mainHandler is null; message 8 is sent only
                // if a handler exists.
                Tcpservice.lastDriverId = StringUtils.appendTwo(new StringBuilder(str9), Tcpservice.orderSerial, "\r\n");
                Handler handler = MainView.mainHandler;
                if (handler != null) {
                    handler.sendEmptyMessage(8);
                }
                // The dialog is cancelled and the activity finished only after the command has
                // been stored and message 8 posted.
                conditionReport.dialog.cancel();
                conditionReport.finish();
                return;
            default:
                ((ConditionReport)this.owner.target).dialog.cancel();
                return;
        }
    }
}
