/*
 * Runs as a sticky background service that creates and starts the SIP core on creation, keeps it
 * ticking from a main-thread loop, and listens for call answer, reject and incoming broadcasts.
 * startCore registers the saved account only when it changed or no proxy exists, then starts a
 * SocketClient if none is running and asks for the chat of the pending job. Frames arriving on
 * that client go through processCommand, which decodes them to maps and routes them by key to the
 * open SipActivity's handler or to a notification. The static instance is the shared handle;
 * onDestroy clears it first so the loop and callers stop using the core.
 */
package com.lanrovo.driver.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Vibrator;
import android.util.Base64;

import com.lanrovo.driver.R;
import com.lanrovo.driver.activity.SipActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.linphone.core.AuthInfo;
import org.linphone.core.Core;
import org.linphone.core.Factory;
import org.linphone.core.ProxyConfig;

import unnamed.AppUtils2;
import unnamed.CallActionReceiver;
import unnamed.CoreHolder;
import unnamed.PermissionCompat;
import unnamed.SipCoreListener;
import unnamed.SocketClient;
import unnamed.TaskRunnable;

/**
 * Owns the Linphone core of the online call (account from "TaxiKingSip": User, Domain, Password)
 * and the chat channel to the hosts of Tcpservice.lastMissionPhone (SocketClient). Chat commands
 * are JSON objects with an "ActCmd"; they are handed to the open SipActivity.
 */
public class LinphoneService extends Service {
    /**
     * Null before onCreate and after onDestroy, which getCore turns into a null core.
     */
    public static LinphoneService instance = null;
    public Core core = null;
    public SocketClient tcpClient = null;
    public Bundle extras = null;
    /**
     * Kept even when the channel is not yet formed, so the Login reply can resend the job request;
     * empty means no job chat is requested.
     */
    public String currentJobId = "";
    /**
     * Must already be true when startVibration is called, since that method does nothing
     * otherwise; stopAlerting resets it.
     */
    public boolean vibrating = false;
    /**
     * One notification id for every notification here, so each new one replaces the last and the
     * cancel in stopAlerting removes whichever is shown.
     */
    public final short serviceCode = 9011;
    public Handler handler = null;
    public CallActionReceiver callReceiver = null;
    /**
     * The user@domain last registered; startCore compares against it to avoid registering the same
     * account again.
     */
    public String account = "";
    public final CoreHolder coreHolder = new CoreHolder(this);

    // the core needs iterate() every 20 ms on the main thread
    public final Runnable iterateTask = new Runnable() {
        @Override
        public void run() {
            new TaskRunnable(coreHolder, (byte) 19).run();
            // Reschedules only while this object is still the shared instance, so after onDestroy
            // nulls it the loop ends at the next tick even if a post was still pending.
            if (instance == LinphoneService.this) {
                handler.postDelayed(this, 20L);
            }
        }
    };

    public static Core getCore() {
        LinphoneService service = instance;
        return service != null ? service.core : null;
    }

    /**
     * A JSON object as a map: objects become maps, arrays lists, the rest strings. Text that is
     * not JSON gives an empty map.
     */
    public static HashMap parseJsonToMap(String json) {
        try {
            return toMap(new JSONObject(json));
        } catch (Exception e) {
            return new HashMap();
        }
    }

    /**
     * Recurses through toValue, so nested objects at any depth become nested HashMaps; key order
     * from the JSON is not kept.
     */
    public static HashMap toMap(JSONObject object) {
        HashMap map = new HashMap();
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, toValue(object.opt(key)));
        }
        return map;
    }

    /**
     * Numbers, booleans and JSON null all end as text, for example 5 becomes "5" and null becomes
     * "null", so callers compare strings only.
     */
    public static Object toValue(Object value) {
        if (value instanceof JSONObject) {
            return toMap((JSONObject) value);
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            ArrayList list = new ArrayList();
            for (int i = 0; i < array.length(); i++) {
                list.add(toValue(array.opt(i)));
            }
            return list;
        }
        return String.valueOf(value);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        this.handler = new Handler(Looper.getMainLooper());
        // The core starts without any account; startCore adds one.
        this.core = Factory.instance().createCore(null, null, this);
        this.core.addListener(new SipCoreListener(this));
        this.core.start();
        this.handler.post(this.iterateTask);
        // Actions are prefixed with the package name, and the answer intent in startVibration is
        // built the same way, so both sides must keep this prefix.
        String prefix = getPackageName();
        this.callReceiver = new CallActionReceiver(this, prefix);
        IntentFilter filter = new IntentFilter();
        filter.addAction(prefix + ".call.yes");
        filter.addAction(prefix + ".call.no");
        filter.addAction(prefix + ".call.incoming");
        PermissionCompat.registerReceiverSafely(this, this.callReceiver, filter);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Restarted by the system after being killed; the intent is ignored, so startCore must be
        // called separately.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Cleared first so getCore returns null and the tick loop stops rescheduling before the
        // core is stopped.
        instance = null;
        this.handler.removeCallbacks(this.iterateTask);
        stopAlerting();
        closeTcpClient();
        // The receiver may not be registered; the exception is swallowed so teardown still reaches
        // core.stop().
        try {
            unregisterReceiver(this.callReceiver);
        } catch (Exception e) {
        }
        this.core.stop();
        super.onDestroy();
    }

    /**
     * Registers the SIP account when it changed, opens the chat channel when none runs, and joins
     * the job of extras.
     */
    public final void startCore() {
        SharedPreferences prefs = getSharedPreferences("TaxiKingSip", 0);
        // the account that SipActivity shows: its built-in defaults while none is saved
        String user = prefs.getString("User", "550");
        String domain = prefs.getString("Domain", "203.0.113.10:5263");
        String password = prefs.getString("Password", "YOUR_SIP_PASSWORD");
        String wanted = user + "@" + domain;
        // With the account already equal and at least one proxy present, registration is skipped;
        // a changed User or Domain, or an empty proxy list, rebuilds it. An empty User or Domain
        // leaves the current registration untouched.
        if (!user.isEmpty() && !domain.isEmpty() && (!wanted.equals(this.account) || this.core.getProxyConfigList().length == 0)) {
            // Old proxies and credentials are cleared first so the core holds only the new
            // account, set as the default proxy.
            this.core.clearProxyConfig();
            this.core.clearAllAuthInfo();
            AuthInfo authInfo = Factory.instance().createAuthInfo(user, null, password, null, null, domain, null);
            this.core.addAuthInfo(authInfo);
            ProxyConfig proxyConfig = this.core.createProxyConfig();
            proxyConfig.setIdentityAddress(Factory.instance().createAddress("sip:" + wanted));
            proxyConfig.setServerAddr("sip:" + domain);
            proxyConfig.enableRegister(true);
            this.core.addProxyConfig(proxyConfig);
            this.core.setDefaultProxyConfig(proxyConfig);
            this.account = wanted;
        }
        SocketClient client = this.tcpClient;
        // A stopped client, as closeTcpClient leaves it, is replaced rather than restarted; the
        // host list is read now, so later changes to lastMissionPhone only reach the next new
        // client.
        if (client == null || !client.running) {
            client = new SocketClient(this);
            client.hostList = Tcpservice.lastMissionPhone;
            this.tcpClient = client;
            client.start();
        }
        Bundle bundle = this.extras;
        // Only a job carried in extras is joined here; otherwise currentJobId stays as it was.
        if (bundle != null && bundle.containsKey("JobID")) {
            setJobId(bundle.getString("JobID"));
        }
    }

    public final void closeTcpClient() {
        SocketClient client = this.tcpClient;
        // The field is cleared before closing so setJobId and the Login branch no longer reach
        // this client; socket close errors are ignored.
        this.tcpClient = null;
        if (client != null) {
            client.running = false;
            try {
                if (client.socket != null) {
                    client.socket.close();
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Opens the chat of a job: its messages come back as a MessageList.
     */
    public final void setJobId(String jobId) {
        // Stored before the checks so a request skipped now is sent by the Login branch of
        // processCommand once the channel forms.
        this.currentJobId = jobId;
        SocketClient client = this.tcpClient;
        if (client == null || !client.channelFormed || jobId.isEmpty()) {
            return;
        }
        try {
            JSONObject request = new JSONObject();
            request.put("ActCmd", "SipMessageWithJobID");
            request.put("JobID", jobId);
            request.put("ActionBy", "Driver");
            client.send(request);
        } catch (Exception e) {
        }
    }

    // the frame between STX and ETX: JSON, or JSON in the hex or Base64 form
    public static String decodeFrame(String command) {
        // Tried in order: plain JSON, text that extractMessage turns into JSON, then Base64 of
        // UTF-8; if Base64 decoding throws, the trimmed input is returned and parseJsonToMap
        // yields an empty map, as it also does for decoded text that is not JSON.
        String text = command.trim();
        if (text.startsWith("{")) {
            return text;
        }
        String hex = AppUtils2.extractMessage(text);
        if (hex != null && hex.trim().startsWith("{")) {
            return hex.trim();
        }
        try {
            return new String(Base64.decode(text, 0), "UTF-8").trim();
        } catch (Exception e) {
            return text;
        }
    }

    public final void processCommand(String command) {
        HashMap map = parseJsonToMap(decodeFrame(command));
        // A frame without ActCmd gets an empty act and falls through to the key-based branches
        // below.
        String act = map.containsKey("ActCmd") ? String.valueOf(map.get("ActCmd")) : "";
        Tcpservice.logError("Sip Command", act);
        // Read once; when it is null, list replies and plain messages are dropped.
        Handler uiHandler = SipActivity.uiHandler;
        if (act.equals("Login")) {
            // the channel is formed: messages and calls may be sent
            if (this.tcpClient != null) {
                this.tcpClient.channelFormed = true;
            }
            if (!this.currentJobId.isEmpty()) {
                setJobId(this.currentJobId);
            }
            return;
        }
        if (act.equals("getStaffList")) {
            try {
                // The map is turned back into JSON text for the handler; its values are already
                // strings, maps and lists, so numbers arrive as strings.
                AppUtils2.handleStaffListReply(new JSONObject(map).toString());
            } catch (Exception e) {
            }
            return;
        }
        // List replies are reshaped for the activity: each message object becomes a Bundle of
        // string fields, and other keys pass unchanged.
        if (map.containsKey("MessageList") || map.containsKey("ReadedList")) {
            if (uiHandler == null) {
                return;
            }
            HashMap result = new HashMap();
            for (Object key : map.keySet()) {
                Object value = map.get(key);
                if (key.equals("MessageList") && value instanceof List) {
                    List<Bundle> messages = new ArrayList<>();
                    for (Object item : (List) value) {
                        if (item instanceof HashMap) {
                            Bundle bundle = new Bundle();
                            for (Object name : ((HashMap) item).keySet()) {
                                bundle.putString(String.valueOf(name), String.valueOf(((HashMap) item).get(name)));
                            }
                            messages.add(bundle);
                        }
                    }
                    result.put(key, messages);
                } else {
                    result.put(key, value);
                }
            }
            Message message = new Message();
            // what is 2 whenever a MessageList is present, even alongside a ReadedList, otherwise
            // 8.
            message.what = map.containsKey("MessageList") ? 2 : 8;
            message.obj = result;
            uiHandler.sendMessage(message);
            return;
        }
        // A single job message goes to the open activity, or else to a notification that reopens
        // the chat for that job.
        if (map.containsKey("JobID") && map.containsKey("Message")) {
            SipActivity activity = SipActivity.instance;
            if (activity != null) {
                activity.handleIncomingJob(map);
            } else {
                notifyMessage(String.valueOf(map.get("JobID")), String.valueOf(map.get("Message")));
            }
            return;
        }
        // Any other frame with a Message is sent as text with what 4; frames matching nothing are
        // ignored.
        if (map.containsKey("Message") && uiHandler != null) {
            Message message = new Message();
            message.what = 4;
            message.obj = String.valueOf(map.get("Message"));
            uiHandler.sendMessage(message);
        }
    }

    // a chat message while the chat screen is closed
    public final void notifyMessage(String jobId, String text) {
        Intent intent = new Intent(this, SipActivity.class);
        intent.putExtra("JobID", jobId);
        intent.putExtra("Cmd", "SipMessage");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request code 0 with FLAG_UPDATE_CURRENT makes each new message overwrite the extras of
        // the previous pending intent, so only the latest job is opened.
        showNotification(getString(R.string.app_name), text, PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
    }

    public final void showNotification(String title, String text, PendingIntent intent) {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        // Called on every notification; creating a channel whose id already exists does not change
        // its importance.
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel("sip", "SIP", NotificationManager.IMPORTANCE_HIGH));
            builder = new Notification.Builder(this, "sip");
        } else {
            builder = new Notification.Builder(this);
        }
        builder.setSmallIcon(R.drawable.notification_logo2).setContentTitle(title).setContentText(text).setContentIntent(intent).setAutoCancel(true);
        manager.notify(this.serviceCode, builder.build());
    }

    /**
     * Vibrates in one-second beats while a call rings, with a notification that answers it.
     */
    public final void startVibration() {
        if (!this.vibrating) {
            return;
        }
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            // Pattern: no delay, 1000 ms on, 1000 ms off; repeat index 0 loops it until
            // stopAlerting cancels.
            vibrator.vibrate(new long[]{0L, 1000L, 1000L}, 0);
        }
        // Aimed at this package with the .call.yes action registered in onCreate, so tapping the
        // notification reaches callReceiver.
        Intent answer = new Intent(getPackageName() + ".call.yes");
        answer.setPackage(getPackageName());
        showNotification(getString(R.string.app_name), "\u4f86\u96fb", PendingIntent.getBroadcast(this, 0, answer, PendingIntent.FLAG_IMMUTABLE));
    }

    public final void stopAlerting() {
        // Clears the flag, stops vibration and removes the shared-id notification, whether it was
        // a ring or a chat notice.
        this.vibrating = false;
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.cancel();
        }
        ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancel(this.serviceCode);
    }
}
