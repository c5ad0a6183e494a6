/*
 * Dialog button handler that dismisses the dialog. When the bundle carries a non-empty id, it also
 * composes one CRLF-terminated report line from Tcpservice's static status fields and the current
 * time. The line is stored in Tcpservice.lastDriverId before message 8 is posted to MainView's
 * handler. Mode 0 reads the "OrderID" key and tags the line "RO"; any other mode reads "ID" and
 * tags it "UD".
 */
package unnamed;

import android.content.DialogInterface;
import android.os.BaseBundle;
import android.os.Bundle;

import com.lanrovo.driver.activity.MainView;
import com.lanrovo.driver.service.Tcpservice;

import java.util.Date;

public final class OrderIdDialogListener implements DialogInterface.OnClickListener {

    public final Bundle args;
    public final byte mode;

    public OrderIdDialogListener(Bundle args, byte mode) {
        this.mode = mode;
        this.args = args;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        
        byte mode = this.mode;
        BaseBundle args = this.args;
        
        switch (mode) {
            case 0: {
                
                dialog.dismiss();
                
                // Starts empty so that an absent key skips the report and only the dismiss
                // happens; for example, OrderID "123" gives a line ending in 123 followed by CRLF.
                String orderID = "";
    
                if (args.containsKey("OrderID")) {
                    orderID = args.getString("OrderID");
                }
    
                if (!orderID.isEmpty()) {
                    // One Date feeds the date, time and seconds parts, so they all describe the
                    // same instant.
                    Date now = new Date();
        
                    // The append order fixes the field order: terminal id, busy count, status
                    // code, ddMMyy date, HHmmss time, latitude, longitude, bearing and speed, then
                    // the seconds string.
                    String data = Logger.builderOf(Tcpservice.terminalId).append(Tcpservice.busyCount).toString();
                    data = new StringBuilder(data).append(Tcpservice.statusCode).toString();
                    data = Logger.appendDate("ddMMyy", now, new StringBuilder(data));
                    data = Logger.appendDate("HHmmss", now, new StringBuilder(data));
                    data = new StringBuilder(data).append(Tcpservice.latitudeCode).toString();
                    data = new StringBuilder(data).append(Tcpservice.longitudeCode).toString();
                    data = new StringBuilder(data).append(Tcpservice.gpsBearingCode).toString();
                    data = new StringBuilder(data).append(Tcpservice.gpsSpeedCode).toString();
                    // The same seconds string is appended here and passed twice more to
                    // appendFour, along with the order status and the tag.
                    String example = Logger.formatDate("ss", now, 1);
                    data = data.concat(example);
                    
                    data = Logger.appendFour(new StringBuilder(data), Tcpservice.orderStatus, example, "RO", example).concat(orderID).concat("\r\n");
                    // The line is stored before message 8 is sent, so the handler already sees it
                    // when it runs.
                    Tcpservice.lastDriverId = data;
                    MainView.mainHandler.sendEmptyMessage(8);
                }
    
                break;
            }
            // Same steps as mode 0, differing only in the bundle key and the tag.
            default: {
                
                dialog.dismiss();
                
                String orderID = "";
    
                if (args.containsKey("ID")) {
                    orderID = args.getString("ID");
                }
    
                if (!orderID.isEmpty()) {
                    Date now = new Date();
        
                    String data = Logger.builderOf(Tcpservice.terminalId).append(Tcpservice.busyCount).toString();
                    data = new StringBuilder(data).append(Tcpservice.statusCode).toString();
                    data = Logger.appendDate("ddMMyy", now, new StringBuilder(data));
                    data = Logger.appendDate("HHmmss", now, new StringBuilder(data));
                    data = new StringBuilder(data).append(Tcpservice.latitudeCode).toString();
                    data = new StringBuilder(data).append(Tcpservice.longitudeCode).toString();
                    data = new StringBuilder(data).append(Tcpservice.gpsBearingCode).toString();
                    data = new StringBuilder(data).append(Tcpservice.gpsSpeedCode).toString();
                    String example = Logger.formatDate("ss", now, 1);
                    data = data.concat(example);
        
                    data = Logger.appendFour(new StringBuilder(data), Tcpservice.orderStatus, example, "UD", example).concat(orderID).concat("\r\n");
                    Tcpservice.lastDriverId = data;
        
                    MainView.mainHandler.sendEmptyMessage(8);
                }
        
                break;
            }
        }
    }
    
}
