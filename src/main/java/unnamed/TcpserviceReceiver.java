/*
 * Handles three kinds of broadcast for the TCP service, selected by the mode byte. Mode 0 tracks
 * Wi-Fi connectivity in the static Tcpservice.isRouteEnabled, mode 1 starts or stops speech, and
 * any other mode manages the static OBD reader thread under Tcpservice.odbLock. Every branch
 * swallows its exceptions, so a malformed intent is ignored rather than crashing the receiver.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.wifi.WifiManager;
import android.os.BaseBundle;

import com.lanrovo.driver.service.Tcpservice;

public final class TcpserviceReceiver extends BroadcastReceiver {
    public final byte mode;

    public final Tcpservice service;

    public TcpserviceReceiver(Tcpservice service,byte mode) {
        this.mode = mode;
        this.service = service;
    }

    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        byte mode = this.mode;
        switch (mode) {
            case 0: {
                String action = intent.getAction();
                try {
                    // Other actions are ignored in this mode.
                    if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
                        WifiManager wifiManager = (WifiManager) this.service.getApplicationContext().getSystemService("wifi");
                        boolean haswifi = false;
                        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
                        boolean isConnected = false;
                        // Only the active network's transport is tested. If another transport is
                        // active, the route counts as disabled even when Wi-Fi is connected.
                        if (connectivityManager != null) {
                            Network networkInfo = connectivityManager.getActiveNetwork();
                            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(networkInfo);
                            if (capabilities != null) {
                                isConnected = capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
                            }
                        }
                        if (isConnected) {
                            Tcpservice.logError("Wifi", "Connected");
                            Tcpservice.isRouteEnabled = true;
                        } else {
                            Tcpservice.logError("Wifi", "is Connected from wifi ? " + String.valueOf(Tcpservice.isRouteEnabled));
                            String str = "Wifi";
                            StringBuilder sb = new StringBuilder();
                            sb.append("Disconnected, is wifi open ? ");
                            // haswifi only reports whether the radio is switched on, and it only
                            // affects the log message, not isRouteEnabled.
                            if (wifiManager != null && wifiManager.isWifiEnabled()) {
                                haswifi = true;
                            }
                            sb.append(haswifi);
                            Tcpservice.logError(str, sb.toString());
                            Tcpservice.isRouteEnabled = false;
                        }
                    }
                } catch (Exception e) {
                }
                return;
            }
            case 1: {
                Tcpservice service = this.service;
                try {
                    String action = intent.getAction();
                    // A null action throws here, and the throw is caught below, so such intents
                    // are dropped.
                    if (action.equals(Tcpservice.actionPlayTts)) {
                        BaseBundle extras = intent.getExtras();
                        if (extras != null && extras.containsKey("TTSText")) {
                            service.speak(extras.getString("TTSText"));
                        }
                    } else if (action.equals(Tcpservice.actionStopTts)) {
                        service.stopSpeech();
                    }
                } catch (Exception e2) {
                }
                return;
            }
            default:
                // Holding the shared lock serializes start, stop and clear against other code
                // synchronized on odbLock, so the reader is never replaced mid-use here.
                synchronized (Tcpservice.odbLock) {
                    try {
                        String action = intent.getAction();
                        if (action.equals(Tcpservice.actionOdbStart)) {
                            // An existing reader is closed before a new one is created, so at most
                            // one reader is left registered in Tcpservice.obdThread.
                            ObdThread reader = Tcpservice.obdThread;
                            if (reader != null) {
                                reader.close();
                                Tcpservice.obdThread = null;
                            }
                            Tcpservice.obdThread = new ObdThread(context);
                            Tcpservice.obdThread.start();
                        } else if (action.equals(Tcpservice.actionOdbStop)) {
                            ObdThread reader = Tcpservice.obdThread;
                            if (reader != null) {
                                reader.close();
                                Tcpservice.obdThread = null;
                            }
                        } else if (action.equals(Tcpservice.actionOdbClear) && Tcpservice.obdThread != null) {
                            // Each item in the service's pending list is removed from the reader's
                            // own pending set before the list is emptied. The log then shows what
                            // remains in the reader.
                            for (Object str2 : this.service.pendingItems) {
                                Tcpservice.obdThread.removePending((String) str2);
                            }
                            this.service.pendingItems.clear();
                            String str3 = "OBD SIZE";
                            Tcpservice.logInfo(str3, String.valueOf(Tcpservice.obdThread.pending.size()));
                        }
                    } catch (Exception e) {
                    }
                    return;
                }
        }
    }
}
