/*
 * Starts a ServiceWorker after boot, but only on devices whose model name contains DMSST05-MX6DQ.
 * A worker already held by this receiver has its running flag cleared first. The new worker gets
 * the context and a fresh Handler before it is started.
 */
package com.lanrovo.driver.broadcastreveice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;

import unnamed.ServiceWorker;

public class BootCompletedReceiver extends BroadcastReceiver {
    public ServiceWorker worker = null;

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Only started after boot on the DMSST05 device model
        if (intent.getAction().equals("android.intent.action.BOOT_COMPLETED") && Build.MODEL.trim().contains("DMSST05-MX6DQ")) {
            if (this.worker != null) {
                this.worker.running = false;
            }
            ServiceWorker serviceWorker = new ServiceWorker();
            serviceWorker.payload = null;
            serviceWorker.running = false;
            serviceWorker.service = context;
            // onReceive runs on the main thread, so this Handler binds to the main looper.
            serviceWorker.payload = new Handler();
            this.worker = serviceWorker;
            serviceWorker.start();
        }
    }
}
