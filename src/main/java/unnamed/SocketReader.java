/*
 * Runs one loop or one-shot job on its own thread, chosen by the mode given at construction.
 * start() sets running and launches a named thread; stop() clears running and interrupts the
 * thread, which ends any sleep in pause at once. Results go back to the main thread through a
 * Handler on the main looper, because the work runs off it. owner is cast according to mode: a
 * SipActivity for 0, a SocketClient for 1, and a UserPayDetail for any other mode.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lanrovo.driver.activity.SipActivity;
import com.lanrovo.driver.payment.UserPayDetail;
import com.lanrovo.driver.service.LinphoneService;

import org.json.JSONObject;

/**
 * Background work beside a socket user, chosen by mode: 0 waits until the chat channel of the
 * open SipActivity is formed, then closes its pending dialog (or offers to reconnect after 30 s);
 * 1 sends the chat channel's heartbeat every 10 s; 4 sends the payment command of UserPayDetail
 * ("message" extra) and closes that screen.
 */
public final class SocketReader implements Runnable {
    public final Object target;
    public final Object owner;
    public final byte mode;
    /**
     * Loop condition for every mode: start sets it and stop clears it.
     */
    public boolean running = false;
    public Thread thread = null;

    public SocketReader(SipActivity activity) {
        this.mode = 0;
        this.target = activity;
        this.owner = activity;
    }

    public SocketReader(Object owner, byte mode) {
        this.mode = mode;
        this.target = owner;
        this.owner = owner;
    }

    public final void start() {
        this.running = true;
        // The mode is part of the thread name; for example, a heartbeat reader runs as
        // SocketReader1.
        this.thread = new Thread(this, "SocketReader" + this.mode);
        this.thread.start();
    }

    public final void stop() {
        this.running = false;
        if (this.thread != null) {
            this.thread.interrupt();
        }
    }

    /**
     * Returns false when interrupted, and every caller then returns, so an interrupt from stop
     * ends the thread.
     */
    private boolean pause(long millis) {
        try {
            Thread.sleep(millis);
            return true;
        } catch (InterruptedException e) {
            return false;
        }
    }

    @Override
    public final void run() {
        Handler main = new Handler(Looper.getMainLooper());
        switch (this.mode) {
            case 0: {
                // The 30 s limit counts from the thread's start, not from when the channel was
                // first asked for.
                long start = System.currentTimeMillis();
                while (this.running) {
                    LinphoneService service = LinphoneService.instance;
                    if (service != null && service.tcpClient != null && service.tcpClient.channelFormed) {
                        main.post(new DispatchTask(this, (byte) 4));
                        return;
                    }
                    // With 500 ms pauses, this allows about 60 checks before the timeout message
                    // (what 7) goes to the activity's UI handler; with no handler, the thread just
                    // ends.
                    if (System.currentTimeMillis() - start > 30000L) {
                        Handler handler = SipActivity.uiHandler;
                        if (handler != null) {
                            Message message = new Message();
                            message.what = 7;
                            message.obj = "\u7121\u6cd5\u9023\u7dda\u5ba2\u670d\u4e3b\u6a5f...";
                            handler.sendMessage(message);
                        }
                        return;
                    }
                    if (!pause(500L)) {
                        return;
                    }
                }
                return;
            }
            case 1: {
                SocketClient client = (SocketClient) this.owner;
                while (this.running && client.running) {
                    // The pause comes first, so the first heartbeat goes out 10 s after start, not
                    // at once.
                    if (!pause(10000L)) {
                        return;
                    }
                    // A missing or closed socket ends the loop for good; nothing here reopens it.
                    if (client.socket == null || client.socket.isClosed()) {
                        return;
                    }
                    try {
                        JSONObject beat = new JSONObject();
                        beat.put("ActCmd", "HeartBeat");
                        // Send errors are swallowed; the loop goes on and tries again after the
                        // next pause.
                        client.send(beat);
                    } catch (Exception e) {
                    }
                }
                return;
            }
            default: {
                UserPayDetail detail = (UserPayDetail) this.owner;
                // Missing extras or a missing key give the empty string, which the next check
                // turns into an early return.
                String command = detail.extras != null ? detail.extras.getString("message", "") : "";
                if (command.trim().isEmpty() || !this.running) {
                    return;
                }
                // The command is sent as one CRLF-terminated line: for example, "PAY 12 " becomes
                // "PAY 12\r\n". A command that already ends in CRLF is left untrimmed.
                if (!command.endsWith("\r\n")) {
                    command = command.trim() + "\r\n";
                }
                main.post(new DispatchRunnable(this, command, (byte) 11));
            }
        }
    }
}
