/*
 * Handles printer service messages for a connection that is held only weakly; once that connection
 * is collected, messages are dropped. Under one lock, code 110 disconnects the connection, and 202
 * and 301 are ignored. Codes 150 and 151 read a status Bundle into the state, statusMessage and
 * lastUpdate fields of the strongly held owner, then run the owner's callback, if set, on its
 * activity's UI thread. Any other code goes to Handler's default handling.
 */
package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.lanrovo.driver.activity.OrderDetail;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public final class PrinterHandler extends Handler {
    public final PrinterConnection owner;
    /**
     * Serializes handling, including updates to sequence and the owner's fields.
     */
    public final Object lock = new Object();
    /**
     * Counts handled 150/151 messages; it is post-incremented, so the first gets 0.
     */
    public int sequence = 0;
    public final WeakReference ownerRef;

    /**
     * The first argument is the owner whose fields are written. The second is held only weakly and
     * decides whether a message is handled; the two need not be the same object.
     */
    public PrinterHandler(PrinterConnection thisRefer, PrinterConnection owner) {
        this.owner = thisRefer;
        this.ownerRef = new WeakReference(owner);
    }

    @Override
    public final void handleMessage(Message msg) {
        WeakReference weakReference = this.ownerRef;
        final PrinterConnection connection = (PrinterConnection) weakReference.get();

        if (connection != null) {
            synchronized (this.lock) {
                final int what = msg.what;
                // Code 110 is checked first; 202 and 301 fall through with no action.
                if (what != 110) {
                    if (what != 202 && what != 301) {
                        if (what == 150 || what == 151) {
                            String reason;
                            String availability;
                            String resultCode;
                            boolean isConnection;
                            int statusType;
                            String statusTimeStamp;
                            reason = "";
                            availability = reason;
                            resultCode = availability;
                            statusTimeStamp = resultCode;
                            isConnection = false;
                            // Defaults apply when obj is not a Bundle or a key is absent: empty
                            // strings, false, and state -1.
                            statusType = -1;

                            Object objData = msg.obj;
                            // Each key is read only if present, so a partial Bundle replaces only
                            // those defaults.
                            if (objData != null && objData instanceof Bundle) {
                                final Bundle bundleData = (Bundle) objData;
                                if (bundleData.containsKey("CallAPPName")) {
                                    reason = bundleData.getString("CallAPPName");
                                }
                                if (bundleData.containsKey("IsConnection")) {
                                    isConnection = bundleData.getBoolean("IsConnection");
                                }
                                if (bundleData.containsKey("ConnectionType")) {
                                    availability = bundleData.getString("ConnectionType");
                                }
                                if (bundleData.containsKey("StatusType")) {
                                    statusType = bundleData.getInt("StatusType");
                                }
                                if (bundleData.containsKey("StatusResult")) {
                                    resultCode = bundleData.getString("StatusResult");
                                }
                                if (bundleData.containsKey("StatusTime")) {
                                    statusTimeStamp = bundleData.getString("StatusTime");
                                }
                            }

                            // State and message are overwritten on every status message, even with
                            // the defaults.
                            this.owner.state = statusType;
                            this.owner.statusMessage = resultCode;
                            Calendar networkTime;
                            // The timestamp is parsed as 14 digits, year down to seconds. An empty
                            // or unparsable value sets lastUpdate to null rather than keeping the
                            // previous value.
                            if (statusTimeStamp.length() > 0) {
                                SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
                                Date date = null;
                                try {
                                    date = formatter.parse(statusTimeStamp);
                                } catch (Exception e) {
                                    // A parse failure is logged and leaves date null.
                                    Log.e("PrinterLog", "時間字串轉 Date 格式失敗！值為：".concat(statusTimeStamp));
                                }
                                if (date != null) {
                                    try {
                                        Calendar c = Calendar.getInstance();
                                        c.setTime(date);
                                        networkTime = c;
                                    } catch (Exception e) {
                                        Log.e("PrinterLog", "時間字串轉 Calendar 格式失敗！值為：".concat(statusTimeStamp));
                                        networkTime = null;
                                    }
                                } else {
                                    networkTime = null;
                                }
                            } else {
                                networkTime = null;
                            }

                            this.owner.lastUpdate = networkTime;
                            String statusReason = "";
                            int type = msg.what;
                            // Only the heading line differs between 150 and 151; it also carries
                            // the source app name.
                            if (type == 150) {
                                statusReason = "收到「狀態通知」\r\n來源：" + reason + "\r\n";
                            } else if (type == 151) {
                                statusReason = "收到「狀態回覆」\r\n來源：" + reason + "\r\n";
                            }

                            // Builds a CRLF-separated summary from the sequence number, connection
                            // flag, connection type and status code.
                            String str1 = (((((statusReason + "流水號：" + String.valueOf(this.sequence++) + "\r\n") + "是否連線：" + (isConnection ? "是" : "否") + "\r\n") + "連線方式：" + availability + "\r\n") + "狀態代碼：" + String.valueOf(statusType) + "\r\n"));

                            if (this.owner.lastUpdate != null) {
                                SimpleDateFormat logTimeFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                                String dateString = logTimeFormat.format(this.owner.lastUpdate.getTime());
                            }

                            // The callback's target is cast to OrderDetail, so a target of another
                            // type throws here. The runnable is posted to that activity's UI
                            // thread, not run on this one.
                            Dispatcher dispatcher = this.owner.callback;
                            if (dispatcher != null) {
                                OrderDetail activity = (OrderDetail) dispatcher.target;
                                activity.runOnUiThread(new TaskRunnable(dispatcher, (byte) 25));
                            }
                        } else {
                            super.handleMessage(msg);
                        }
                    }
                } else {
                    // The log uses the strong owner's app name, but disconnect is called on the
                    // weakly held connection.
                    Log.e("PrinterLog", this.owner.callAppName + " 收到【印表機】Service 關閉");
                    connection.disconnect(Boolean.FALSE);
                }
            }
        }
    }
}
