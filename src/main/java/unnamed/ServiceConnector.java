/*
 * Tracks the binding to Tcpservice: the connect callback stores the binder and sets connected, the
 * disconnect callback clears both, and each logs the event.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.lanrovo.driver.service.Tcpservice;

/**
 * The main screen's binding to Tcpservice; binder holds the service's TcpBinder while connected.
 */
public final class ServiceConnector implements ServiceConnection {
    public TcpBinder binder = null;
    public boolean connected = false;
    public Context context = null;

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        // A binder of another type leaves binder as it was, yet connected still becomes true.
        if (service instanceof TcpBinder) {
            this.binder = (TcpBinder) service;
        }
        this.connected = true;
        Tcpservice.logError("Service", "Connected");
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        // Both fields are cleared, so callers see no binder until the next connect.
        this.binder = null;
        this.connected = false;
        Tcpservice.logError("Service", "Disconnected");
    }
}
