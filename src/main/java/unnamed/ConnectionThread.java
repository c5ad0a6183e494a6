/*
 * Runs one of four background jobs, chosen by the mode byte that each constructor sets. Mode 0
 * sends a fleet-code lookup request to stored server addresses tried in random rotation, splits
 * the replies on " d a" and hands each line to the main view; it posts view actions 4 and 5 around
 * this work. Mode 1 sends Bluetooth heartbeats and drops the Bluetooth socket after silence. Mode
 * 2 resends a status line while the mission view's tag matches its command. Mode 3 starts a
 * WifiThread, then reads server packets from a socket and passes each message to the registered
 * receivers and the UI handler.
 */
package unnamed;

import android.bluetooth.BluetoothSocket;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Handler;
import android.view.View;

import com.lanrovo.driver.activity.MainView;
import com.lanrovo.driver.service.PaymentService;
import com.lanrovo.driver.service.Tcpservice;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Random;

import org.json.JSONObject;

public final class ConnectionThread extends Thread {
    /**
     * Selects the branch taken in run: 0 lookup, 1 Bluetooth heartbeat, 2 status resend, any other
     * value (3 here) socket reader.
     */
    public final byte mode;
    /**
     * Cast back in run to MainView, PaymentService or Tcpservice to match the mode, so a
     * mismatched pair would fail with a ClassCastException.
     */
    public final ContextWrapper context;
    /**
     * Loop flag: modes 0 and 1 start false and set it true inside run, modes 2 and 3 start true;
     * stopReading clears it and receiveLoop clears it on exit.
     */
    public boolean running;
    /**
     * Holds a different thing per mode: the lookup action name (0), the heartbeat OutputStream
     * (1), the command string matched against the view tag and appended to the status line (2), or
     * the owner service handed to the WifiThread (3).
     */
    public Object payload;
    /**
     * Holds the fleet code (0), the socket being read (3), or, for modes 1 and 2, the Calendar of
     * the last send, which sendHeartbeat and sendLogin replace after each successful write.
     */
    public Object extra;

    /**
     * Mode 2: extra starts at construction time, but receiveLoop calls sendLogin at once, which
     * resets it before the first ten-second check.
     */
    public ConnectionThread(Tcpservice tcpservice, String command) {
        super();
        this.mode = ((byte)2);
        this.context = tcpservice;
        this.payload = "";
        this.running=true;
        this.extra = Calendar.getInstance();
        this.payload=command;
    }

    /**
     * Mode 1: if out is null, sendHeartbeat writes nothing and extra keeps its construction time.
     */
    public ConnectionThread(PaymentService service, OutputStream out) {
        super();
        this.mode = ((byte)1);
        this.context = service;
        this.payload = null;
        this.running=false;
        this.extra = Calendar.getInstance();
        this.payload = out;
    }

    /**
     * Mode 0: the action sent is always getSvrIP. fleetCode must be non-empty, because run takes
     * its last character outside any try block.
     */
    public ConnectionThread(MainView view, String fleetCode) {
        super();
        this.mode = ((byte)0);
        this.context = view;
        this.running = false;
        this.payload = "getSvrIP";
        this.extra = fleetCode;
    }

    /**
     * Mode 3: tcpservice supplies the lock, the cache and the login counter, owner is passed to
     * the new WifiThread, and socket is read until it closes.
     */
    public ConnectionThread(Tcpservice tcpservice, Tcpservice owner, Socket socket) {
        super();
        this.mode = ((byte)3);
        this.context = tcpservice;
        this.running = true;
        this.payload = owner;
        this.extra = socket;
    }

    // Bluetooth heartbeat; closes the socket when nothing was received for 25 seconds
    private void monitorBluetooth() {
        PaymentService service = ((PaymentService) this.context);
        super.run();
        this.running = true;
        // The first heartbeat goes out at once and sets extra, so the ten-second resend timer
        // counts from it.
        this.sendHeartbeat();

        while (this.running) {
            BluetoothWorker worker = service.connection;
            // Example: the last activity was 26,000 ms ago, which is more than 25000, so the
            // socket is closed. If connection is null, the branch falls to the heartbeat check
            // instead.
            if (worker != null && Calendar.getInstance().getTimeInMillis() - worker.LastActivity.getTimeInMillis() > 25000.0F) {
                // Re-reads service.connection rather than reusing worker, so the socket closed is
                // the one current at this moment.
                BluetoothWorker current = service.connection;
                if (current != null) {
                    BluetoothSocket socket = current.bluetoothSocket;
                    if (socket != null) {
                        try {
                            socket.close();
                            current.bluetoothSocket = null;
                        } catch (Exception ignored) {
                        }
                    }
                    // The thread ends on the first timeout even when the socket was already null
                    // or close threw. If connection turned null after the check, it falls through
                    // to sleep instead.
                    return;
                }
            } else {
                try {
                    // Whole seconds since the last heartbeat: 10,999 ms gives 10 and sends, 9,999
                    // ms gives 9 and waits. A failed write leaves extra unchanged, so the send is
                    // retried every second.
                    if ((Calendar.getInstance().getTimeInMillis() - ((Calendar) this.extra).getTimeInMillis()) / 1000L >= 10.0F) {
                        this.sendHeartbeat();
                    }
                }
                catch (Exception sendError) {
                    Tcpservice.logError("bth Send Excepetion", sendError.getMessage());
                }
            }

            try {
                // One-second polling means both the 25-second timeout and the 10-second heartbeat
                // can fire up to a second late.
                Thread.sleep(1000L);
            }
            catch (Exception ignored) {
            }
        }
    }

    // Resends the status line while the mission view still carries this thread's tag
    private void receiveLoop() {
        Tcpservice service = ((Tcpservice)this.context);
        // When the service has stopped, no status line is sent and the thread ends at once.
        if(!Tcpservice.serviceRunning){
            synchronized (this) {
                this.running = false;
            }
            return;
        }

        try {
            // The first status line goes out immediately, and its failure is ignored so the resend
            // loop still starts.
            this.sendLogin();
        }
        catch (Exception ignored) {
        }

        while (this.running) {
            try {
                // The loop keeps going only while the mission view exists, has a tag, and that
                // tag's text equals the command in payload. Any other state ends the thread.
                View view = service.missionView;
                if (view == null) {
                    break;
                }
                Object tag = view.getTag();
                if (tag == null) {
                    break;
                }
                String viewTag = String.valueOf(tag);
                if (viewTag.isEmpty() || !viewTag.equals((String) this.payload)) {
                    break;
                }
                // Seconds since the last send, e.g. 11 s gives 11 > 10, so it resends. If
                // sendToServer throws, extra keeps the old time and the send is retried every 500
                // ms.
                if (Math.abs(((float) ((Calendar.getInstance().getTimeInMillis() - ((Calendar) this.extra).getTimeInMillis()) / 1000L))) > 10.0F) {
                    this.sendLogin();
                }
            } catch (Exception ignored) {
            }

            try {
                Thread.sleep(500L);
            } catch (Exception ignored) {
            }
        }

        synchronized (this) {
            this.running = false;
        }
        // Drops the service's reference to this thread once it has stopped.
        service.missionConnectionThread = null;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                super.run();
                this.running = true;
                MainView mainView = ((MainView) this.context);
                MainView.mainHandler.post(new ViewActionTask(mainView, (byte) 4));
                String fleetCode = (String) this.extra;
                // loginMode is the fleet code's last character, e.g. "AB12" gives "2".
                String loginMode = fleetCode.substring(fleetCode.length() - 1);
                try {
                    Thread.sleep(2000L);
                    ArrayList<String> requests = new ArrayList<>();
                    // Example: a platformName of "P", SDK 30 and a model "M" give "P_30_M". With
                    // no model, the suffix is left off.
                    String machineType = Tcpservice.platformName + "_" + String.valueOf(Build.VERSION.SDK_INT);
                    String model = Build.MODEL;
                    if (model != null && !model.isEmpty()) {
                        machineType = machineType + "_" + model;
                    }

                    String version = "";
                    try {
                        version = mainView.getPackageManager().getPackageInfo(mainView.getPackageName(), 0).versionName;
                    } catch (Exception ignored) {
                    }

                    // One line of ^-separated key=value pairs ending in CRLF. The requests list
                    // holds only this entry, so the loop at 219 runs once.
                    requests.add("%act=" + (String) this.payload + "^fleetCode=" + fleetCode + "^swVersion=" + version
                            + "^carMachineType=" + machineType + "^loginMode=" + loginMode + "\r\n");
                    // nextInt(4) gives 0 to 3, and 0 falls to the final else. Every branch is a
                    // rotation of the same four slots, so each order still tries every slot once
                    // per pass.
                    int order = new Random().nextInt(4);
                    SharedPreferences lookup = mainView.getSharedPreferences("TaxiValues", 0);
                    // The second argument is the value used when the preference key is absent.
                    // AppUtils2.parseAddress turns the stored string into an address.
                    InetSocketAddress firstAddress = AppUtils2.parseAddress(lookup.getString("LookupIPPORT1", "21102115905505106"));
                    InetSocketAddress secondAddress = AppUtils2.parseAddress(lookup.getString("LookupIPPORT2", "21024215519905106"));
                    // parsed but unused; its slot in the rotation stays empty
                    AppUtils2.parseAddress(lookup.getString("LookupIPPORT3", "12319216416605106"));
                    InetSocketAddress fourthAddress = AppUtils2.parseAddress(lookup.getString("LookupIPPORT4", "06106107103305106"));
                    ArrayList<InetSocketAddress> addresses = new ArrayList<>();
                    if (order == 1) {
                        addresses.add(firstAddress);
                        addresses.add(secondAddress);
                        addresses.add(null);
                        addresses.add(fourthAddress);
                    } else if (order == 2) {
                        addresses.add(secondAddress);
                        addresses.add(null);
                        addresses.add(fourthAddress);
                        addresses.add(firstAddress);
                    } else if (order == 3) {
                        addresses.add(null);
                        addresses.add(fourthAddress);
                        addresses.add(firstAddress);
                        addresses.add(secondAddress);
                    } else {
                        addresses.add(fourthAddress);
                        addresses.add(firstAddress);
                        addresses.add(secondAddress);
                        addresses.add(null);
                    }

                    for (String request : requests) {
                        Socket socket = null;
                        boolean connected = false;
                        int attempt = 1;
                        try {
                            // Makes up to two passes over the four slots. attempt rises after each
                            // full pass and the loop stops once it reaches 3, or as soon as
                            // connected is true.
                            while (true) {
                                if (!connected) {
                                    for (int index = 0; index < addresses.size(); index++) {
                                        InetSocketAddress address = addresses.get(index);
                                        // Closes any socket still open from the previous slot
                                        // before trying the next one.
                                        if (socket != null) {
                                            try {
                                                if (!socket.isClosed()) {
                                                    socket.close();
                                                    Tcpservice.logError("Socket", "Close");
                                                }
                                            } catch (Exception ignored) {
                                            }
                                        }

                                        try {
                                            if (!this.running) {
                                                break;
                                            }
                                            if (address == null) {
                                                Tcpservice.logAsync("\u5617\u8a66\u9023\u7dda\u7b2c" + String.valueOf(attempt)
                                                        + "\u6b21... IPAddress is null");
                                            } else {
                                                Tcpservice.logAsync("\u5617\u8a66\u9023\u7dda\u7b2c" + String.valueOf(attempt)
                                                        + "\u6b21..." + address.getAddress() + ":" + address.getPort());
                                                socket = new Socket();
                                                // Each connect waits at most 5 s. On success the
                                                // socket is also published as
                                                // Tcpservice.serverSocket.
                                                socket.connect(address, 5000);
                                                Tcpservice.logAsync("\u9023\u7dda\u7b2c" + String.valueOf(attempt)
                                                        + "\u6b21\u6210\u529f...");
                                                Tcpservice.serverSocket = socket;
                                                connected = true;
                                                break;
                                            }
                                        } catch (Exception connectError) {
                                            Tcpservice.logError("Connect", connectError.getMessage());
                                            socket = null;
                                        }

                                        try {
                                            if (address != null) {
                                                // Pause after each slot that did not connect: 5 s
                                                // after a real address, 2 s after the null slot.
                                                // Worst case per pass is 3 × (5 s timeout + 5 s) + 2
                                                // s = 32 s, so about 64 s for both passes.
                                                Thread.sleep(5000L);
                                            } else {
                                                Thread.sleep(2000L);
                                            }
                                        } catch (Exception ignored) {
                                        }
                                    }
                                    attempt++;
                                    if (attempt < 3) {
                                        continue;
                                    }
                                }
                                break;
                            }

                            // With no connection after both passes, this throws, and the catch at
                            // 347 reports it through onRequestFailed.
                            if (socket == null || !socket.isConnected()) {
                                throw new Exception("\u5efa\u7acb\u9023\u7dda\u5931\u6557");
                            }
                            Tcpservice.logError("send", request);
                            // With a 10 s read timeout, a silent server makes read throw
                            // SocketTimeoutException, which ends this request through
                            // onRequestFailed.
                            socket.setSoTimeout(10000);
                            socket.getOutputStream().write(request.getBytes());
                            ByteAccumulator buffer = new ByteAccumulator((byte) 10);

                            readLoop:
                            while (true) {
                                byte[] chunk = new byte[1024];
                                // Each read appends up to 1024 bytes to the accumulated buffer, so
                                // a packet split across reads is joined before it is parsed.
                                int read = socket.getInputStream().read(chunk);
                                if (read == 0) {
                                    Tcpservice.logAsync("\u767c\u751freceive = 0");
                                    break;
                                }
                                Tcpservice.logError("iRead FleetCode", String.valueOf(read));
                                buffer.appendBytes(chunk, 0, read);
                                String raw = new String(buffer.toByteArray());
                                String text = raw.trim();
                                // leading whitespace removed by trim, still present in the buffer
                                int skipped = raw.indexOf(text);
                                Tcpservice.logError("iRead FleetCode ReadPart", text);
                                while (true) {
                                    // a packet ends with " d a"; split the complete one off the buffer
                                    if (text.indexOf(" d a") != -1) {
                                        int end;
                                        String marker;
                                        // Takes the marker with its trailing space when one is
                                        // present, so that space leaves the buffer with the
                                        // packet. Example: "A d a B d a" gives packet "A d a " and
                                        // rest "B d a".
                                        if (text.indexOf(" d a ") != -1) {
                                            end = text.indexOf(" d a ");
                                            marker = " d a ";
                                        } else {
                                            end = text.indexOf(" d a");
                                            marker = " d a";
                                        }
                                        String packet = new StringBuilder().append(text.substring(0, end)).append(marker).toString();
                                        String rest = text.substring(packet.length());
                                        // The message pulled from the packet is split on CRLF, and
                                        // each trimmed line reaches the view together with the
                                        // request that produced it.
                                        String reply = AppUtils2.extractMessage(packet);
                                        if (reply != null && !reply.isEmpty()) {
                                            String[] lines = reply.split("\r\n");
                                            for (int i = 0; i < lines.length; i++) {
                                                mainView.onServerReply(request, lines[i].trim());
                                            }
                                        }
                                        byte[] pending = buffer.toByteArray();
                                        buffer = new ByteAccumulator((byte) 10);
                                        if (!rest.trim().isEmpty()) {
                                            byte[] packetBytes = packet.getBytes();
                                            // Example: pending is 12 bytes, skipped is 2 and the
                                            // packet is 6 bytes, so 4 bytes are kept. skipped is
                                            // then reset, because the new text starts at the
                                            // buffer's first byte and is not trimmed.
                                            int consumed = skipped + packetBytes.length;
                                            int remaining = pending.length - consumed;
                                            if (remaining > 0) {
                                                buffer.appendBytes(pending, consumed, remaining);
                                                text = new String(buffer.toByteArray());
                                            } else {
                                                text = "";
                                            }
                                            skipped = 0;
                                            continue;
                                        }
                                    }
                                    // An empty buffer means the response is complete and reading
                                    // stops. Bytes left over (a packet with no marker yet) send
                                    // the loop back to read more.
                                    ByteArrayOutputStream stream = (ByteArrayOutputStream) buffer.payload;
                                    int length = stream != null ? stream.toByteArray().length : 0;
                                    if (length == 0) {
                                        break readLoop;
                                    }
                                    continue readLoop;
                                }
                            }
                            buffer.resetBuffer();
                        } catch (Exception requestError) {
                            mainView.onRequestFailed(request, requestError);
                        }

                        // Closes the socket after every request, success or failure.
                        // Tcpservice.serverSocket refers to this same socket, so it is closed as
                        // well.
                        if (socket != null) {
                            try {
                                if (socket.isConnected()) {
                                    socket.close();
                                }
                            } catch (Exception ignored) {
                            }
                        }
                    }
                }
                catch (Exception error) {
                    // Errors outside the per-request handling are only logged, and action 5 is
                    // still posted below.
                    Tcpservice.logAsync(error.getMessage());
                }

                MainView.mainHandler.post(new ViewActionTask(mainView, (byte) 5));
                return;
            }
            case 1:
                this.monitorBluetooth();
                return;
            case 2:
                this.receiveLoop();
                return;
            default:
                // When the service is not running, no reader starts; stopReading at 557 closes the
                // given socket instead.
                if (Tcpservice.serviceRunning) {
                    Tcpservice.logAsync("\u958b\u555f\u8046\u807dThread");
                    Tcpservice.lastSendTime = Calendar.getInstance();
                    // Under connectionLock the previous WifiThread is stopped and detached before the
                    // new one is created and started.
                    synchronized (((Tcpservice) this.context).connectionLock) {
                        Tcpservice service = (Tcpservice) this.context;
                        WifiThread previous = service.wifiThread;
                        if (previous != null) {
                            previous.stopReading();
                            service.wifiThread = null;
                        }
                        service.wifiThread = new WifiThread(service, (Tcpservice) this.payload);
                        ((Tcpservice) this.context).wifiThread.start();
                    }

                    Exception error = null;
                    try {
                        // Each outer pass starts a fresh buffer on the same socket and ends once
                        // the socket is null or closed, or running is false.
                        while (this.running) {
                            Socket socket = (Socket) this.extra;
                            if (socket == null || socket.isClosed()) {
                                break;
                            }
                            Tcpservice.lastSendTime = Calendar.getInstance();
                            ByteAccumulator buffer = new ByteAccumulator((byte) 10);

                            readLoop:
                            while (true) {
                                if (!this.running) {
                                    break;
                                }
                                byte[] chunk = new byte[1024];
                                // This read has no timeout, so it blocks until data arrives.
                                // stopReading closing the socket makes it throw, and the catch at
                                // 544 then ends the loop.
                                int read = ((Socket) this.extra).getInputStream().read(chunk);
                                if (read == 0) {
                                    Tcpservice.logAsync("\u767c\u751freceive = 0");
                                    break;
                                }
                                buffer.appendBytes(chunk, 0, read);
                                // Unlike mode 0, the remainder at 520 is measured from the
                                // packet's length alone, with no leading-whitespace count.
                                String text = new String(buffer.toByteArray()).trim();

                                while (true) {
                                    // a packet ends with " d a"; split the complete one off the buffer
                                    if (text.indexOf(" d a") != -1) {
                                        int end;
                                        String marker;
                                        if (text.indexOf(" d a ") != -1) {
                                            end = text.indexOf(" d a ");
                                            marker = " d a ";
                                        } else {
                                            end = text.indexOf(" d a");
                                            marker = " d a";
                                        }
                                        String packet = text.substring(0, end) + marker;
                                        String rest = text.substring(packet.length());
                                        String reply = AppUtils2.extractMessage(packet);

                                        if (reply != null && !reply.isEmpty()) {
                                            Tcpservice service = (Tcpservice) this.context;
                                            // and each one received from it
                                            service.writeDataLog(reply.trim());
                                            HashMap receivers = service.cache;
                                            // The keys are copied to an array first, so removing a
                                            // receiver inside the catch does not disturb the
                                            // iteration. A receiver that throws, including a
                                            // failed cast, is removed from the cache.
                                            Object[] keys = receivers.keySet().toArray();
                                            for (int i = 0; i < keys.length; i++) {
                                                String key = String.valueOf(keys[i]);
                                                try {
                                                    ((SipBaseActivity) receivers.get(key)).onTextReceived(reply);
                                                } catch (Exception receiverError) {
                                                    HashMap current = service.cache;
                                                    if (current.containsKey(key)) {
                                                        current.remove(key);
                                                        Tcpservice.logError("removeDataReceiveInterface", key);
                                                    }
                                                }
                                            }

                                            dispatch:
                                            {
                                                // Without a main handler, the throttling, login
                                                // counting and UI posting are all skipped, but the
                                                // buffer handling below still runs.
                                                if (MainView.mainHandler == null) {
                                                    break dispatch;
                                                }
                                                if (reply.length() >= 4) {
                                                    // Characters 2 and 3 form the code, e.g. "xxD1..."
                                                    // gives "D1". Example: the last dispatch was 400 ms
                                                    // ago, so wait = 600 and the thread sleeps 600 ms
                                                    // before stamping the new time.
                                                    String code = reply.substring(2, 4);
                                                    // keep D0-D3 messages at least one second apart
                                                    if (code.equals("D1") || code.equals("D2") || code.equals("D3") || code.equals("D0")) {
                                                        long now = Calendar.getInstance().getTimeInMillis();
                                                        long last = Tcpservice.lastDispatchTime.getTimeInMillis();
                                                        float wait = 1000.0F - (now - last);
                                                        if (wait > 0.0F) {
                                                            try {
                                                                Thread.sleep((int) wait);
                                                            } catch (Exception ignored) {
                                                            }
                                                        }
                                                        synchronized (Tcpservice.class) {
                                                            Tcpservice.lastDispatchTime = Calendar.getInstance();
                                                        }
                                                    }
                                                }

                                                // Only login replies change the counter: result=1
                                                // adds one, result=0 resets it to zero, and any
                                                // other reply leaves it unchanged.
                                                if (reply.indexOf("act=login") != -1) {
                                                    if (reply.indexOf("result=1") != -1) {
                                                        service.loginFailCount++;
                                                    } else if (reply.indexOf("result=0") != -1) {
                                                        service.loginFailCount = 0;
                                                    }
                                                }

                                                // At ten failed logins with no success reply between
                                                // them, it reports the reason (or the default text),
                                                // stops reading, stops the service and returns from
                                                // run, so the log at 548 is skipped.
                                                if (service.loginFailCount >= 10) {
                                                    BaseBundle bundle = AppUtils2.parseBundle(reply);
                                                    String reason = bundle.containsKey("reason")
                                                            ? bundle.getString("reason")
                                                            : "\u767b\u5165\u5931\u6557";
                                                    service.notifyLogin(reason);
                                                    this.stopReading();
                                                    service.stopSelf();
                                                    return;
                                                }

                                                Handler handler = Tcpservice.uiHandler;
                                                if (handler != null) {
                                                    // Normal path: the reply is handed to the UI handler
                                                    // as a DispatchRunnable with code 7.
                                                    handler.post(new DispatchRunnable(this, reply, ((byte) 7)));
                                                    break dispatch;
                                                }

                                                try {
                                                    Tcpservice.logAsync("Service handler is Null," + reply);
                                                    // With no UI handler, a single failed login reply
                                                    // stops the service here, without waiting for ten.
                                                    if (reply.indexOf("act=login") != -1 && reply.indexOf("result=1") != -1) {
                                                        BaseBundle bundle = AppUtils2.parseBundle(reply);
                                                        String reason = "\u767b\u5165\u5931\u6557";
                                                        if (bundle.containsKey("reason")) {
                                                            reason = bundle.getString("reason");
                                                        }
                                                        service.notifyLogin(reason);
                                                        this.stopReading();
                                                        service.stopSelf();
                                                    }
                                                } catch (Exception ignored) {
                                                }
                                            }
                                        }

                                        byte[] pending = buffer.toByteArray();
                                        buffer = new ByteAccumulator((byte) 10);
                                        // A blank remainder leaves the buffer empty, so the check
                                        // at 535 ends this read. Otherwise the bytes after the
                                        // packet become the next text to scan.
                                        if (!rest.trim().isEmpty()) {
                                            byte[] packetBytes = packet.getBytes();
                                            int remaining = pending.length - packetBytes.length;
                                            if (remaining > 0) {
                                                buffer.appendBytes(pending, packetBytes.length, remaining);
                                                text = new String(buffer.toByteArray());
                                                Tcpservice.logInfo("CompletePart", "Temp:" + packet);
                                                Tcpservice.logInfo("ReadPart", "OtherTemp:" + text);
                                            } else {
                                                text = "";
                                            }
                                            continue;
                                        }
                                    }

                                    ByteArrayOutputStream stream = (ByteArrayOutputStream) buffer.payload;
                                    int length = stream != null ? stream.toByteArray().length : 0;
                                    if (length == 0) {
                                        break readLoop;
                                    }
                                    continue readLoop;
                                }
                            }
                            buffer.resetBuffer();
                        }
                    }
                    catch (Exception readError) {
                        error = readError;
                    }

                    // Logs only when the loop ended while running was still true, i.e. not through
                    // stopReading, and appends the exception message if one was caught.
                    if (this.running) {
                        Tcpservice.logAsync(error != null
                                ? "\u8046\u807d\u767c\u751f\u4f8b\u5916\u72c0\u6cc1,\u8df3\u51fa\u8ff4\u5708\u4e26\u7d50\u675f,"
                                + error.getMessage()
                                : "\u8046\u807d\u767c\u751f\u4f8b\u5916\u72c0\u6cc1,\u8df3\u51fa\u8ff4\u5708\u4e26\u7d50\u675f");
                    }
                    return;
                }

                this.stopReading();
                return;
        }
    }

    // Bluetooth heartbeat frame
    public void sendHeartbeat() {
        // The frame is startMark + {"ActCmd":"HeartBeat"} + endMark. extra is updated only after
        // the write succeeds, so a failed write leaves the old time and the heartbeat is retried.
        PaymentService service = (PaymentService) this.context;
        OutputStream out = (OutputStream) this.payload;
        if (out != null) {
            String frame;
            try {
                JSONObject message = new JSONObject();
                message.put("ActCmd", "HeartBeat");
                frame = service.startMark + message.toString() + service.endMark;
                out.write(frame.getBytes());
                this.extra = Calendar.getInstance();
            }
            catch (Exception ignored) {
            }
        }
    }

    // Builds the status line and sends it to the server
    public void sendLogin() {
        // Maps orderStatus "0" to "4" onto E, S, R, P and J; any other value is sent unchanged.
        String status = Tcpservice.orderStatus;
        if (status.equals("0")) {
            status = "E";
        }
        else if (status.equals("1")) {
            status = "S";
        }
        else if (status.equals("2")) {
            status = "R";
        }
        else if (status.equals("3")) {
            status = "P";
        }
        else if (status.equals("4")) {
            status = "J";
        }

        Date now = new Date();
        // Builds terminalId + "L" + statusCode + date (ddMMyy) + time (HHmmss) + latitude +
        // longitude + bearing + speed, with the separator-delimited status, "00" and payload added
        // below.
        String line = StringUtils.concatTwo(Tcpservice.terminalId, "L");
        line = new StringBuilder(line).append(Tcpservice.statusCode).toString();
        line = StringUtils.formatDateAppend("ddMMyy", now, new StringBuilder(line));
        line = StringUtils.formatDateAppend("HHmmss", now, new StringBuilder(line));
        line = new StringBuilder(line).append(Tcpservice.latitudeCode).toString();
        line = new StringBuilder(line).append(Tcpservice.longitudeCode).toString();
        line = new StringBuilder(line).append(Tcpservice.gpsBearingCode).toString();
        line = new StringBuilder(line).append(Tcpservice.gpsSpeedCode).toString();

        // One value taken from the seconds field is used for all three separators in the line.
        String separator = StringUtils.formatDateSubstring("ss", now, 1);
        line = line.concat(separator).concat(status).concat(separator).concat("00").concat(separator);
        // In mode 2, payload is the command string, so each status line ends with that command and
        // CRLF.
        Tcpservice.sendToServer(new StringBuilder(line).append((String) this.payload).toString().concat("\r\n"));
        this.extra = Calendar.getInstance();
    }

    public void stopReading() {
        // The flag is cleared first so the loops exit. Closing the socket in extra also unblocks a
        // read in mode 3. In the other modes extra is not a Socket, so the cast throws, the
        // exception is ignored, and only the flag changes.
        this.running = false;
        try {
            Socket socket = (Socket) this.extra;
            if (socket != null) {
                socket.close();
            }
        } catch (Exception ignored) {
        }
        Tcpservice.logError("ReadData", "Stop");
    }

}
