/*
 * Runs a reconnect loop for the service. While the socket and its reader thread are alive it idles
 * one second at a time. Otherwise it closes the old socket, tries the candidate slots in order
 * with a 5 s timeout each, and hands the first connected socket to a new ConnectionThread. It
 * shares the Tcpservice statics serverSocket, serverConnected and lastSendTime, and the service's
 * connectionThread guarded by connectionLock. Problems are reported by posting TcpServiceTask
 * kinds to the UI handler and waiting before the next round.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.provider.Settings;

import com.lanrovo.driver.activity.MainView;
import com.lanrovo.driver.service.Tcpservice;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

/**
 * Keeps the dispatch connection: connects to the server slots of the TaxiValues settings IPPORT to
 * IPPORT4, in the order of ConnectSequence (TaxiKing) or else from the slot that the last
 * character of the login ID picks, and starts the reader (ConnectionThread mode 3, which starts
 * the WifiThread that logs in). When the connection ends it connects again.
 */
public final class ServiceThread extends Thread {
    /**
     * Starts false, so run exits at once unless this is set to true before the thread starts.
     */
    public boolean running = false;
    public final Context context;
    public final Tcpservice service;

    public ServiceThread(Context context, Tcpservice service) {
        super();
        this.context = context;
        this.service = service;
    }

    public final void stopThread() {
        this.running = false;
        // The interrupt ends a pending pause early, so the loop rechecks running sooner.
        interrupt();
        // Takes the same lock run holds when it swaps readers, so the two never replace
        // connectionThread at once.
        synchronized (this.service.connectionLock) {
            ConnectionThread reader = this.service.connectionThread;
            if (reader != null) {
                reader.stopReading();
                this.service.connectionThread = null;
            }
        }
    }

    // the slots in the order they are tried; an empty or malformed slot stays as null
    public final List<InetSocketAddress> getCandidates() {
        SharedPreferences values = this.context.getSharedPreferences("TaxiValues", 0);
        InetSocketAddress[] slots = {
                AppUtils2.parseAddress(values.getString("IPPORT", "")),
                AppUtils2.parseAddress(values.getString("IPPORT2", "")),
                AppUtils2.parseAddress(values.getString("IPPORT3", "")),
                AppUtils2.parseAddress(values.getString("IPPORT4", ""))};
        String sequence = this.context.getSharedPreferences("TaxiKing", 0).getString("ConnectSequence", "");
        List<InetSocketAddress> candidates = new ArrayList<>();
        // A set sequence overrides the login-ID order: for example, "3141" tries slots 3, 1, 4 and
        // 1 again. Characters other than 1 to 4 are skipped, and repeats are kept.
        if (!sequence.isEmpty()) {
            for (int i = 0; i < sequence.length(); i++) {
                char digit = sequence.charAt(i);
                if (digit >= '1' && digit <= '4') {
                    candidates.add(slots[digit - '1']);
                }
            }
            // A sequence with no digit from 1 to 4 gives an empty list, which run treats as no
            // slot set.
            return candidates;
        }
        int start;
        String loginId = this.context.getSharedPreferences("TaxiKing", 0).getString("IMEI", "");
        try {
            // The last character of the ID, modulo 4: an ID ending in 7 gives start 3.
            start = Integer.parseInt(loginId.substring(loginId.length() - 1)) % 4;
        } catch (Exception e) {
            // An empty ID, whose substring throws, or a last character that is not a digit falls
            // back to a random start.
            start = new Random().nextInt(4);
        }
        // start 1 begins at slot 1, 0 at slot 4
        for (int i = 0; i < 4; i++) {
            // Start 3 tries slots 3, 4, 1 and 2 (indices 2, 3, 0 and 1); every start yields all
            // four slots once.
            candidates.add(slots[(start + 3 + i) % 4]);
        }
        return candidates;
    }

    private void post(byte kind) {
        Handler handler = Tcpservice.uiHandler;
        // Nothing is posted until the UI handler is set.
        if (handler != null) {
            handler.post(new TcpServiceTask(this, kind));
        }
    }

    private void pause(long millis) {
        // An interrupt ends the sleep early without stopping the loop.
        try {
            Thread.sleep(millis);
        } catch (Exception e) {
        }
    }

    @Override
    public final void run() {
        Tcpservice.logAsync("\u958b\u555f\u9023\u7dda Thread");
        boolean lost = false;
        int idleSeconds = 0;
        // The loop also ends when the service clears serviceRunning.
        while (this.running && Tcpservice.serviceRunning) {
            Socket current = Tcpservice.serverSocket;
            ConnectionThread reader = this.service.connectionThread;
            // A connected socket with a live reader means there is nothing to do this second.
            if (current != null && !current.isClosed() && reader != null && reader.isAlive()) {
                // the network fix stands in for an outdated GPS fix (AGPS setting)
                if (this.service.agpsEnabled && ++idleSeconds % 10 == 0) {
                    post((byte) 0);
                }
                pause(1000L);
                continue;
            }
            // lost is true after any earlier connect round, so every later reconnect sends message
            // 5 to the main handler even when serverConnected is already false.
            if (Tcpservice.serverConnected || lost) {
                Tcpservice.serverConnected = false;
                Handler handler = MainView.mainHandler;
                if (handler != null) {
                    handler.sendEmptyMessage(5);
                }
            }
            // A stale or closed socket is closed and unpublished before any new attempt.
            if (current != null) {
                try {
                    current.close();
                } catch (Exception e) {
                }
                Tcpservice.serverSocket = null;
            }
            List<InetSocketAddress> candidates = getCandidates();
            boolean anySlot = false;
            for (InetSocketAddress candidate : candidates) {
                anySlot |= candidate != null;
            }
            // When every slot is null, kind 3 is posted and the thread waits 10 s before reading
            // the settings again.
            if (!anySlot) {
                post((byte) 3);
                pause(10000L);
                continue;
            }
            // Airplane mode is checked only after the slots; it posts kind 1 and waits 10 s.
            if (Settings.Global.getInt(this.context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0) {
                post((byte) 1);
                pause(10000L);
                continue;
            }
            Socket socket = null;
            // attempt counts list positions, null ones included, for the log.
            int attempt = 1;
            for (InetSocketAddress candidate : candidates) {
                // A stopThread between attempts ends the round.
                if (!this.running) {
                    break;
                }
                // A null slot costs 2 s, and a failed connect costs up to 5 s of timeout plus a 5
                // s pause, so four failing slots take up to 40 s.
                if (candidate == null) {
                    Tcpservice.logAsync("\u5617\u8a66\u9023\u7dda\u7b2c" + attempt + "\u6b21... IPAddress is null");
                    pause(2000L);
                } else {
                    try {
                        Tcpservice.logAsync("\u5617\u8a66\u9023\u7dda\u7b2c" + attempt + "\u6b21..." + candidate.getAddress() + ":" + candidate.getPort());
                        Socket attemptSocket = new Socket();
                        attemptSocket.connect(candidate, 5000);
                        socket = attemptSocket;
                        Tcpservice.logAsync("\u9023\u7dda\u7b2c" + attempt + "\u6b21\u6210\u529f...");
                        break;
                    } catch (Exception e) {
                        Tcpservice.logError("Connect", String.valueOf(e.getMessage()));
                        pause(5000L);
                    }
                }
                attempt++;
            }
            // When no slot connected, the loss is flagged, kind 2 is posted and the thread waits 5
            // s, unless it is stopping.
            if (socket == null) {
                lost = true;
                if (this.running) {
                    post((byte) 2);
                    pause(5000L);
                }
                continue;
            }
            // If the thread was stopped while connecting, the new socket is closed and never
            // published.
            if (!this.running) {
                try {
                    socket.close();
                } catch (Exception e) {
                }
                break;
            }
            // The socket is published before the reader starts, so the check at the top of the
            // loop finds both.
            Tcpservice.serverSocket = socket;
            // Resets lastSendTime to the moment of connecting.
            Tcpservice.lastSendTime = Calendar.getInstance();
            // Any earlier reader is stopped before the new one replaces it, all under the lock.
            synchronized (this.service.connectionLock) {
                ConnectionThread previous = this.service.connectionThread;
                if (previous != null) {
                    previous.stopReading();
                }
                this.service.connectionThread = new ConnectionThread(this.service, this.service, socket);
                this.service.connectionThread.start();
            }
            // Marks the connection, so that when it drops, the next round notifies the main
            // handler.
            lost = true;
        }
        Tcpservice.logError("ServiceThread", "End.");
    }
}
