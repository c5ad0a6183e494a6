/*
 * Manages the connection to a separate printer service app through Messengers. bindPrinterService
 * checks that the service package is installed and binds to it. sendMessage sends commands with
 * replyMessenger attached, so replies come back to PrinterHandler. disconnect can send an
 * unregister command, then unbinds and resets the status. The fields bound, serviceMessenger,
 * state and statusMessage are shared by these methods: sending happens only while bound and a
 * service messenger is set, and any send failure triggers disconnect.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import com.lanrovo.driver.activity.OrderDetail;

import java.util.Calendar;

public final class PrinterConnection {
    public RunnableTask statusChecker;
    public Thread statusThread;
    public boolean bound;
    public String callAppName;
    public final OrderDetail activity;
    public Dispatcher callback;
    public final Messenger replyMessenger;
    /**
     * -1 is the disconnected state and -2 means the printer app is not installed. isReady lists
     * the states that count as ready.
     */
    public int state;
    public String statusMessage;
    public Calendar lastUpdate;
    public Messenger serviceMessenger;
    public final PrinterServiceConnection serviceConnection;

    /**
     * callAppName is first set to empty and then overwritten. It is the caller name included in
     * the unregister message sent by disconnect.
     */
    public PrinterConnection(OrderDetail orderDetail, Dispatcher dispatcher) {
        this.callAppName = "";
        this.callback = null;
        this.state = -1;
        this.statusMessage = "未連接印表機服務";
        this.lastUpdate = null;
        this.serviceMessenger = null;
        this.replyMessenger = new Messenger(new PrinterHandler(this, this));
        this.serviceConnection = new PrinterServiceConnection(this);
        this.activity = orderDetail;
        this.callAppName = "APP_印表機範例";
        this.callback = dispatcher;
    }

    /**
     * Only states 0, 8, 31 and 32 count as ready. The local states -1 and -2 never do.
     */
    public final boolean isReady() {
        switch (this.state) {
            case 0:
            case 8:
            case 31:
            case 32:
                return true;
            default:
                return false;
        }
    }

    /**
     * Does nothing unless the connection is bound and serviceMessenger is set. errorMsg only
     * serves as the start of the log text when a send fails.
     */
    public final void sendMessage(Message msg, String errorMsg) {
        Messenger messenger;
        if (this.bound && (messenger = this.serviceMessenger) != null) {
            Boolean hasError = Boolean.valueOf(false);
            try {
                // replyTo is set on every message so the service can reply through this
                // connection's handler.
                msg.replyTo = this.replyMessenger;
                messenger.send(msg);
            } catch (RemoteException remoteException) {
                hasError = Boolean.valueOf(true);
                String str = errorMsg + "，發生 RemoteException 例外錯誤！";
                if (remoteException.getMessage() != null) {
                    str = StringUtils.newBuilderConcat(str, "錯誤訊息：").append(remoteException.getMessage()).toString();
                }
                Log.e("PrinterLog", str);
            } catch (Exception e) {
                hasError = Boolean.valueOf(true);
                String str = errorMsg + "，發生 例外錯誤！";
                if (e.getMessage() != null) {
                    str = StringUtils.newBuilderConcat(str, "錯誤訊息：").append(e.getMessage()).toString();
                }
                Log.e("PrinterLog", str);
            }
            // After a failed send, disconnect is called with false. This unbinds without trying to
            // send another unregister command over the broken link.
            if (hasError.booleanValue()) {
                Log.e("PrinterLog", "因為傳送 Message 指令至 GTKPrinter Service，發生例外錯誤，故執行「取消註冊Service」動作！");
                disconnect(Boolean.valueOf(false));
            }
        }
    }

    /**
     * Binds only after getPackageInfo confirms the service package is installed. With no activity
     * or no package, state becomes -2 and bound stays false.
     */
    public final void bindPrinterService() {
        boolean isAppInstalled;
        Intent intent = new Intent("gtkaction.gtkprinter.gtkservice");
        intent.setPackage("com.lanrovo.gtkprinter");
        Context context = this.activity;
        if (context != null) {
            PackageManager pm = context.getPackageManager();
            try {
                pm.getPackageInfo("com.lanrovo.gtkprinter", 1);
                isAppInstalled = true;
            } catch (PackageManager.NameNotFoundException e) {
                isAppInstalled = false;
            }
            if (isAppInstalled) {
                // Flag 1 is BIND_AUTO_CREATE, which starts the service if it is not already
                // running. bound records whether the bind call succeeded; state is left unchanged
                // in that case.
                isAppInstalled = context.bindService(intent, this.serviceConnection, 1);
                if (isAppInstalled) {
                    this.bound = true;
                    return;
                } else {
                    this.bound = false;
                    return;
                }
            } else {
                this.state = -2;
                this.statusMessage = "未安裝印表機APP";
                this.bound = false;
                return;
            }
        }
        this.state = -2;
        this.statusMessage = "未安裝印表機APP";
        this.bound = false;
    }

    /**
     * Does nothing unless bound. When sendNotification is true and a service messenger exists, it
     * sends message 102 with this app's name in a Bundle before unbinding.
     */
    public final void disconnect(Boolean sendNotification) {
        if (this.bound) {
            if (this.serviceMessenger != null && sendNotification.booleanValue()) {
                Bundle bundle = new Bundle();
                bundle.putString("CallAPPName", this.callAppName);
                Message msg = Message.obtain(null, 102);
                msg.obj = bundle;
                sendMessage(msg, "呼叫 Service 傳送「向 Service 取消註冊」指令");
            }
            // Unbinds and then resets the flags, status and timestamp to the disconnected state
            // (-1).
            this.activity.unbindService(this.serviceConnection);
            this.bound = false;
            this.state = -1;
            this.statusMessage = "未連接印表機服務";
            this.lastUpdate = null;
            // Posts a callback task (tag 25) to the OrderDetail's UI thread so the screen can
            // react to the disconnect.
            Dispatcher callback = this.callback;
            if (callback != null) {
                OrderDetail activity = (OrderDetail) callback.target;
                TaskRunnable task = new TaskRunnable(callback, (byte) 25);
                activity.runOnUiThread(task);
            }
        }
    }
}
