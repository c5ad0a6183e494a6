/*
 * Puts the dispatch service's notification back when the user swipes it away, as long as a service
 * instance exists.
 */
package com.lanrovo.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lanrovo.driver.service.Tcpservice;

/**
 * The delete intent of the dispatch service's "運行中" notification: while the service runs, a
 * notification swiped away is put back.
 */
public class NotificationDeleteReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Tcpservice service = Tcpservice.instance;
        // With no instance the swipe is left alone and nothing is posted again.
        if (service != null) {
            // The flag is reset before startNotification runs, and the two calls keep this order.
            service.foregroundStarted = false;
            service.startNotification();
        }
    }
}
