/*
 * Runs a background thread that keeps retrying a Bluetooth RFCOMM link to the address in
 * Tcpservice.obdStatusText, sleeping 3 s before and after each attempt. Each attempt waits for the
 * connect permission and an enabled adapter, then connects. It sends a configuration message
 * through sendConfig and starts a ConnectionThread for writing. It then reads bytes and cuts them
 * into frames bounded by the service's start and end codes. Frames whose JSON carries ActCmd
 * RequestRemoteUserInputPay go to PayQRCodeActivity on its UI thread, and status text reaches the
 * service handler through postStatus. Clearing running ends the loop; the thread then clears the
 * writer's running flag and cancels notification 9006.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;

import com.lanrovo.driver.R;
import com.lanrovo.driver.payment.PayQRCodeActivity;
import com.lanrovo.driver.service.PaymentService;
import com.lanrovo.driver.service.Tcpservice;

import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public final class BluetoothWorker extends Thread {

    /**
     * Loop flag checked by every loop in run; clearing it from another thread stops the worker
     * once the current step returns.
     */
    public boolean running = false;
    /**
     * Reset when a connection opens and on each non-empty frame, so it holds the time of the last
     * received traffic.
     */
    public Calendar LastActivity = Calendar.getInstance();
    public ConnectionThread writer = null; // 執行緒
    public BluetoothAdapter adapter = null;
    public BluetoothSocket bluetoothSocket = null;
    /**
     * Service UUID passed to createRfcommSocketToServiceRecord on every connection attempt.
     */
    public final UUID uuid = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    /**
     * True only from a successful connect until that attempt ends; run clears it before and after
     * each attempt.
     */
    public boolean Connected = false;
    public final PaymentService paymentService;
    /**
     * Keeps the service for its handler, socket and framing marks; if the default adapter is null
     * here, run fetches it again later.
     */
    public BluetoothWorker(PaymentService paymentService) {
        this.paymentService = paymentService;

        if (adapter == null) {
            adapter = BluetoothAdapter.getDefaultAdapter();
        }
    }

    @Override
    public void run() {
        // The handler is read once per run, so a handler replaced on the service later is not seen
        // by this thread.
        Handler handler = this.paymentService.handler;
        boolean showConn = true;
        super.run();
        running = true;
        while (this.running) {
            // The connecting status is shown once, and again only after a connection that had
            // succeeded drops, which re-arms showConn below.
            if (showConn == true) {
                postStatus(R.drawable.onebit_37, "連線中...");
                showConn = false;
            }

            Connected = false;
            // Before each attempt the activity, if one exists, is told the link is down.
            Activity act = PayQRCodeActivity.instance;
            if (act != null) {
                act.runOnUiThread(new DownloadCompleteRunnable(act, false, (byte) 1));
            }

            //最初先sleep等待3秒再重新連線
            try {
                Thread.sleep(3000);
            } catch (Exception ex) {}

            try {
                // From Android 12 on, a missing connect permission skips the attempt: a kind-0
                // state task is posted and the outer loop restarts, so the check repeats after the
                // next 3-second sleep.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                        && PermissionCompat.checkSelfPermission(this.paymentService, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                    handler.post(new BluetoothStateTask(this, (byte) 0));
                    continue;
                }
                // Polls every 3 s until the adapter is enabled, posting a kind-1 state task each
                // round; exceptions here are swallowed so polling keeps going.
                while (this.running) {
                    try {
                        if (this.adapter == null) {
                            this.adapter = BluetoothAdapter.getDefaultAdapter();
                        }
                        if (this.adapter.isEnabled()) {
                            break;
                        } else {
                            if(handler!=null){
                                handler.post(new BluetoothStateTask(this, (byte) 1));
                            }
                            Thread.sleep(3000);
                        }
                    } catch (Exception w){}
                }
                // Stopping while waiting for the adapter leaves the outer loop at once, skipping
                // the socket cleanup and going straight to the writer shutdown.
                if(!this.running){
                    break;
                }
                // connect blocks and throws on failure; the outer catch logs it and the loop
                // retries after the cleanup and sleep.
                BluetoothDevice device = this.adapter.getRemoteDevice(Tcpservice.obdStatusText);
                this.bluetoothSocket = device.createRfcommSocketToServiceRecord(this.uuid);
                this.bluetoothSocket.connect();
                Connected = this.bluetoothSocket.isConnected();
                if (Connected) {
                    act = PayQRCodeActivity.instance;
                    if (act != null) {
                        act.runOnUiThread(new DownloadCompleteRunnable(act, Connected, (byte) 1));
                    }

                    this.LastActivity = Calendar.getInstance();
                    postStatus(R.drawable.onebit_34, "已連線...");

                    // I/O goes through paymentService.connection.bluetoothSocket. If that socket is null,
                    // the attempt ends through the exception.
                    BluetoothSocket s = this.paymentService.connection.bluetoothSocket;

                    if (s == null) {
                        throw new Exception("Bluetooth Socket is null");
                    }

                    InputStream inputStream = s.getInputStream();
                    OutputStream outputStream = s.getOutputStream();

                    // The configuration message is written before the new writer thread starts, so
                    // it is the first thing this worker sends on the new link.
                    sendConfig();

                    // A writer left from an earlier connection is told to stop before it is
                    // replaced.
                    if (this.writer != null) {
                        this.writer.running = false;
                        this.writer = null;
                    }
                    // 寫入執行緒
                    this.writer = new ConnectionThread(this.paymentService, outputStream);
                    this.writer.start();

                    ByteAccumulator Buffer = new ByteAccumulator((byte) 10);
                    while (this.running) {
                        byte[] recieve = new byte[1024];
                        // Reads only when no complete frame is buffered, then blocks until data
                        // arrives. A -1 at end of stream appends nothing.
                        int start = Buffer.indexOfByteAfter(this.paymentService.startCode, -1);
                        int recSize = start != -1 && Buffer.indexOfByteAfter(this.paymentService.endCode, start) != -1 ? 0 : inputStream.read(recieve);
                        if (recSize > 0) {
                            Buffer.appendBytes(recieve, 0, recSize);
                        }

                        // The span runs from the first start code through the first end code after
                        // it, both included.
                        int from = Buffer.indexOfByteAfter(this.paymentService.startCode, -1);
                        int to = Buffer.indexOfByteAfter(this.paymentService.endCode, from);
                        // For a buffer [S a b E c], where S is the start code and E the end code,
                        // from is 0, to is 3 and size is 4, so S a b E is decoded and c is kept
                        // for the next pass.
                        if (from != -1 && to != -1 && from < to) {
                            int size = to - from + 1;
                            if (size > 0) {
                                byte[] neededBuffer = new byte[size];
                                System.arraycopy(Buffer.toByteArray(), from, neededBuffer, 0, size);
                                String str = new String(neededBuffer, StandardCharsets.UTF_8);
                                // Exactly one character is removed at each end when it matches the
                                // start or end mark, so only a one-character mark is fully
                                // removed.
                                if (str.startsWith(this.paymentService.startMark)) {
                                    str = str.substring(1);
                                }

                                if (str.endsWith(this.paymentService.endMark)) {
                                    str = str.substring(0, str.length() - 1);
                                }
                                if (str.length() > 0) {
                                    this.LastActivity = Calendar.getInstance();

                                    Tcpservice.logError("Bth Read", str);

                                    // Text that is not a JSON object yields an empty map, so
                                    // ActCmd stays empty and the frame is ignored.
                                    HashMap<String, Object> map = parseJsonToMap(str);
                                    String ActCmd = "";
                                    if (map.containsKey("ActCmd")) {
                                        ActCmd = String.valueOf(map.get("ActCmd"));
                                    }

                                    if (ActCmd.equals("RequestRemoteUserInputPay")) {
                                        act = PayQRCodeActivity.instance;
                                        if (act != null) {
                                            // Kind 19 hands the whole parsed map to the activity
                                            // on its UI thread.
                                            act.runOnUiThread(new RunnableTask(act, map, (byte) 19));
                                        }
                                    }
                                }
                            }
                        }

                        // keep the bytes after the last end code for the next read
                        byte[] remaining = Buffer.toByteArray();
                        ByteAccumulator next = new ByteAccumulator((byte) 10);
                        // When no end code was found, to is -1 and remainSize is the whole length,
                        // so every byte is kept; with 10 bytes and to = 6, indices 7 to 9 are
                        // kept.
                        int remainSize = Buffer.toByteArray().length - (to + 1);
                        if (remainSize > 0) {
                            next.appendBytes(remaining, to + 1, remainSize);
                        }
                        Buffer = next;
                    }
                }
            } catch (Exception ex2) {
                // Failures from permission, connect, stream or parsing code inside the attempt all
                // end here; only the message is logged, and the cleanup and retry follow.
                Tcpservice.logError("bth Excepetion", ex2.getMessage());
            }
            // Closes the socket this worker opened; close errors are ignored so the retry still
            // happens.
            if (this.bluetoothSocket != null) {
                try {
                    this.bluetoothSocket.close();
                } catch (Exception closeEx) {
                }
            }

            // The disconnected status is shown only if this attempt had connected.
            if (Connected == true) {
                postStatus(R.drawable.onebit_33, "已斷線...");
                showConn = true;
            }
            Connected = false;

            act = PayQRCodeActivity.instance;
            if (act != null) {
                act.runOnUiThread(new DownloadCompleteRunnable(act, false, (byte) 1));
            }

            // After a failed attempt this wait and the one at the top of the loop put at least 6 s
            // before the next connect.
            try {
                Thread.sleep(3000);
            } catch (Exception ee) {
            }
        }

        // Runs only after running is cleared, so the writer stops together with the reader.
        if (this.writer != null) {
            this.writer.running = false;
            this.writer = null;
        }

        // Creates and stores the NotificationManager on the service if none is cached, then
        // cancels notification 9006.
        NotificationManager m=this.paymentService.notificationManager;
        if(m==null){
            m=(NotificationManager)this.paymentService.getSystemService(Context.NOTIFICATION_SERVICE);
            this.paymentService.notificationManager=m;
        }
        m.cancel(9006);
    }

    /**
     * Flattens one JSON object: arrays of objects become ArrayList<Bundle> with every field stored
     * as a string, arrays of plain values become String[], and any other value becomes the string
     * getString returns. For {"a":1,"b":[{"x":2}],"c":["p","q"]} the map holds a → "1", b →
     * [Bundle x="2"], c → ["p","q"].
     */
    public static HashMap<String, Object> parseJsonToMap(String JsonString) {

        HashMap<String, Object> map = new HashMap<String, Object>();
        try {
            // Invalid JSON throws here and the map is returned empty; a failure later returns the
            // entries added so far.
            JSONObject mainObject = new JSONObject(JsonString);
            Iterator<String> iterator = mainObject.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                Object value = mainObject.get(key);

                // getString runs for every key, arrays included, but only non-array values use its
                // result.
                String strValue = mainObject.getString(key);

                if (value instanceof JSONArray) {
                    // A failure inside one array leaves that key out, and parsing continues with
                    // the next key.
                    try {
                        JSONArray array = mainObject.getJSONArray(key);
                        ArrayList<Bundle> bArray = new ArrayList<Bundle>();
                        ArrayList<String> arr = new ArrayList<String>();
                        for (int j = 0; j < array.length(); j++) {
                            Object o = array.get(j);
                            if (o instanceof JSONObject) {
                                JSONObject objNew = (JSONObject) o;
                                Bundle b = new Bundle();
                                Iterator<String> iteratorNew = objNew.keys();
                                while (iteratorNew.hasNext()) {
                                    String keyNew = String.valueOf(iteratorNew.next());
                                    String value2 = String.valueOf(objNew.get(keyNew));

                                    b.putString(keyNew, value2);
                                }
                                // Objects with no fields add no Bundle.
                                if (!b.isEmpty()) {
                                    bArray.add(b);
                                }
                            } else {
                                arr.add(array.getString(j));
                            }
                        }

                        // If the array held any non-empty object, only the bundles are stored and
                        // plain elements are dropped; an empty array stores nothing for its key.
                        if (!bArray.isEmpty()) {
                            map.put(key, bArray);
                        } else {
                            if (!arr.isEmpty()) {
                                String[] s = new String[arr.size()];
                                for (int i = 0; i < s.length; i++) {
                                    s[i] = arr.get(i);
                                }
                                map.put(key, s);
                            }
                        }
                    } catch (Exception e) {

                    }
                } else {
                    // It's a primitive value
                    map.put(key, strValue);
                }
            }
        } catch (Exception ex) {
        }

        return map;
    }

    /**
     * Uses PaymentService.instance rather than a worker's service, so it works from static code;
     * the message is dropped when no service or handler exists.
     */
    public static void postStatus(int icon, String msg) {
        PaymentService service = PaymentService.instance;
        if (service != null) {
            Handler h = service.handler;
            if (h != null) {
                h.post(new BroadcastNotificationTask(service, msg, icon));
            }
        }
    }

    /**
     * 啟動,先送出車隊設定值
     */
    public final void sendConfig() {

        PaymentService service = this.paymentService;
        try {
            // Needs this worker's own socket to be open, but writes to the service connection's
            // socket, and skips the write when that one is null.
            if (bluetoothSocket != null) {
                // 有連線,才能寫入
                //---車隊對應發票公司---
                JSONArray comArr = new JSONArray();
                // Each Bundle in Tcpservice.historyA becomes one JSON object of its string values;
                // historyB becomes a plain string array.
                ArrayList<Bundle> taxList = Tcpservice.historyA;
                for (Bundle b : taxList) {
                    JSONObject obj = new JSONObject();
                    for (String k : b.keySet()) {
                        obj.put(k, b.getString(k));
                    }
                    comArr.put(obj);
                }
                JSONArray reasonArr = new JSONArray();
                ArrayList<String> reasonList = Tcpservice.historyB;
                for (String k : reasonList) {
                    reasonArr.put(k);
                }
                BluetoothSocket socket=service.connection.bluetoothSocket;
                if(socket != null){
                    OutputStream out = socket.getOutputStream();
                    JSONObject obj = new JSONObject();
                    obj.put("ActCmd", "SetCompanyInfo");
                    obj.put("CompanyTax", comArr);
                    obj.put("CompanyPayReason", reasonArr);
                    obj.put("OnlinePayMethod", Tcpservice.lastRouteText);
                    obj.put("OnlinePayMethodChinese", Tcpservice.lastRouteCode);
                    // Fleet name and phone come from the TaxiKing preferences only when
                    // Tcpservice.supportsGps is set, and default to empty strings.
                    if(Tcpservice.supportsGps){
                        SharedPreferences sp = service.getSharedPreferences("TaxiKing", 0);
                        String gpsScard = sp.getString("fleet", "");
                        String gpsPhone = sp.getString("fleetTEL", "");
                        obj.put("Fleet", gpsScard);
                        obj.put("FleetTEL", gpsPhone);
                    }
                    obj.put("CallNo", Tcpservice.pendingPayload);
                    // Framed with the same marks the reader strips; getBytes uses the platform
                    // default charset, which is UTF-8 on Android.
                    String sendMsg =service.startMark + obj.toString() + service.endMark;
                    out.write(sendMsg.getBytes());
                    Tcpservice.logError("Bth Send", sendMsg);
                }
            }
        } catch (Exception ex) {
            // Failures are only logged, so run goes on to start the writer and read even when the
            // configuration was not sent.
            Tcpservice.logError("bth Send Excepetion", ex.getMessage());
        }
    }
}
