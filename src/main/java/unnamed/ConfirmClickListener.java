/*
 * Handles the positive choice of a dialog raised from a SpinnerDialogPopup, with the behaviour
 * fixed by the action code. Code 0 builds a text command from the current values in static
 * Tcpservice fields plus the popup's text. It saves that command to preferences under "SC_Cmd",
 * stores it in Tcpservice.lastDriverId and posts message 8 to MainView's handler. Any other code
 * passes the text to MainView.applySelection.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.lanrovo.driver.activity.MainView;
import com.lanrovo.driver.service.Tcpservice;

import java.util.Date;

public final class ConfirmClickListener implements DialogInterface.OnClickListener {
    public final byte action;
    public final String text;
    public final SpinnerDialogPopup popup;

    public ConfirmClickListener(SpinnerDialogPopup spinnerDialogPopup, String str, byte action) {
        this.action = action;
        this.text = str;
        this.popup = spinnerDialogPopup;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        String text = this.text;
        SpinnerDialogPopup popup = this.popup;
        switch (this.action) {
            case 0:
                // One Date instance feeds every date, time and seconds part, so all of them
                // describe the same instant rather than drifting between calls.
                Date date = new Date();
                // Fields are joined in a fixed order: terminal id, busy count, status, date, time,
                // latitude, longitude, bearing, speed and seconds. The order status, seconds and "SC"
                // parts follow, then the text and CRLF.
                String command = Logger.builder(Tcpservice.terminalId).append(Tcpservice.busyCount).toString();
                command = new StringBuilder(command).append(Tcpservice.statusCode).toString();
                command = Logger.appendDate("ddMMyy", date, new StringBuilder(command));
                command = Logger.appendDate("HHmmss", date, new StringBuilder(command));
                command = new StringBuilder(command).append(Tcpservice.latitudeCode).toString();
                command = new StringBuilder(command).append(Tcpservice.longitudeCode).toString();
                command = new StringBuilder(command).append(Tcpservice.gpsBearingCode).toString();
                command = new StringBuilder(command).append(Tcpservice.gpsSpeedCode).toString();
                String seconds = Logger.formatDate("ss", date, 1);
                command = command.concat(seconds);
                command = Logger.appendFour(new StringBuilder(command), Tcpservice.orderStatus, seconds, "SC", seconds);
                command = Logger.appendTwo(new StringBuilder(command), text, "\r\n");
                // The popup's owner is cast to MainView, so this branch only works when the popup
                // belongs to that activity; otherwise a ClassCastException is thrown.
                SharedPreferences.Editor editor = ((MainView) popup.owner).getSharedPreferences("TaxiKingSN", 0).edit();
                editor.putString("SC_Cmd", command);
                editor.commit();
                // The command is saved and the static field is set before message 8 is sent, so
                // whatever handles that message can already read them.
                Tcpservice.lastDriverId = command;
                MainView.mainHandler.sendEmptyMessage(8);
                break;
            default:
                ((MainView) popup.owner).applySelection(text);
        }
    }
}
