/*
 * ServiceConnection that updates a shared PrinterConnection as the printer service binds and
 * unbinds. On connect it stores a Messenger for the binder and sends a registration message. On
 * disconnect it resets the connection's status fields. If a callback is set, it then posts a
 * TaskRunnable of kind 25 to the OrderDetail UI thread.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.util.Log;

import com.lanrovo.driver.activity.OrderDetail;

/**
 * Binding to the printer app's service. Once bound, the client registers with message 101 and its
 * CallAPPName, the counterpart of the 102 that disconnect sends; status messages then arrive at
 * PrinterHandler.
 */
public final class PrinterServiceConnection implements ServiceConnection {
    public final PrinterConnection connection;

    public PrinterServiceConnection(PrinterConnection connection) {
        this.connection = connection;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        PrinterConnection connection = this.connection;
        // messenger and bound are set before sendMessage, so the registration goes out on this
        // connection.
        connection.serviceMessenger = new Messenger(service);
        connection.bound = true;
        Log.i("PrinterLog", "已連接 GTKPrinter Service");
        Bundle bundle = new Bundle();
        bundle.putString("CallAPPName", connection.callAppName);
        Message msg = Message.obtain(null, 101);
        msg.obj = bundle;
        connection.sendMessage(msg, "呼叫 Service 傳送「向 Service 註冊」指令");
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        PrinterConnection connection = this.connection;
        connection.serviceMessenger = null;
        connection.bound = false;
        // -1 and the status text mark that no service is connected, and lastUpdate is cleared
        // along with them.
        connection.state = -1;
        connection.statusMessage = "未連接印表機服務";
        connection.lastUpdate = null;
        Dispatcher callback = connection.callback;
        // runOnUiThread is used so the status change reaches the screen through its UI thread.
        if (callback != null) {
            ((OrderDetail) callback.target).runOnUiThread(new TaskRunnable(callback, (byte) 25));
        }
    }
}
