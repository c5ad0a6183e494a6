/*
 * Runs one send round for the command held in Tcpservice.lastDriverId. Rounds are coordinated
 * through static state in Tcpservice (sendLock, isSending, lastDriverId) and the static attempts
 * counter, and they report to the main screen by posting messages to MainView.mainHandler. Each
 * thread sends once and then waits. A retry is a later thread run for message 8, and attempts,
 * being static, carries the count from one thread to the next.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

import com.lanrovo.driver.activity.MainView;
import com.lanrovo.driver.service.Tcpservice;

/**
 * Sends the outgoing slot (Tcpservice.lastDriverId) for the main screen's message 8. A command
 * whose sequence character (offset 16) is a digit waits for its answer: it stays in lastDriverId
 * while isSending is set, and when no answer comes within maxRetryCount seconds message 8 is
 * posted again, which resends it with the next sequence digit, at most minRetryCount times.
 * Requests (%act=...) and the L/J/@ reports are sent once.
 */
public final class ResendThread extends Thread {
    public static int attempts = 0;
    public final Context context;
    /**
     * Read by the wait loop every 100 ms: cancel(false) ends the round at the next check, while
     * cancel(true) also interrupts the sleep, whose exception ends run at once.
     */
    public boolean cancelled = false;

    public ResendThread(Context context) {
        super();
        this.context = context;
    }

    public final void cancel(boolean interrupt) {
        this.cancelled = true;
        if (interrupt) {
            interrupt();
        }
    }

    @Override
    public final void run() {
        String command;
        synchronized (Tcpservice.sendLock) {
            // A fresh round when no answer is awaited: the queued command is taken out and
            // attempts starts again from 0.
            if (!Tcpservice.isSending) {
                command = Tcpservice.lastDriverId;
                if (command.isEmpty()) {
                    return;
                }
                Tcpservice.lastDriverId = "";
                attempts = 0;
                // Example: a 20-character command with '3' at index 16 waits for an answer, while
                // a 10-character one, or one with a letter there, is sent once.
                if (command.length() < 17 || !Character.isDigit(command.charAt(16))) {
                    Tcpservice.sendToServer(command);
                    post(4);
                    return;
                }
                Tcpservice.lastDriverId = command;
                Tcpservice.isSending = true;
            } else {
                command = Tcpservice.lastDriverId;
            }
        }
        Tcpservice.sendToServer(command);
        // the answer (handled by the main screen) clears isSending
        long waitMillis = Math.max(1, Tcpservice.maxRetryCount) * 1000L;
        // Example: maxRetryCount 5 waits up to 5000 ms; a value of 0 or less still waits 1000 ms.
        long start = System.currentTimeMillis();
        while (!this.cancelled && Tcpservice.isSending && System.currentTimeMillis() - start < waitMillis) {
            try {
                Thread.sleep(100L);
            } catch (Exception e) {
                return;
            }
        }
        if (this.cancelled || !Tcpservice.isSending) {
            return;
        }
        if (attempts < Tcpservice.minRetryCount) {
            attempts++;
            Tcpservice.logAsync("\u91cd\u9001\u7b2c" + attempts + "\u6b21 : " + command.trim());
            post(8);
            return;
        }
        // no answer after every resend: the command is dropped and the buttons come back
        Tcpservice.logAsync("\u50b3\u9001\u5931\u6557 : " + command.trim());
        Tcpservice.isSending = false;
        Tcpservice.lastSendString = command;
        Tcpservice.lastDriverId = "";
        post(4);
        Handler handler = MainView.mainHandler;
        if (handler != null) {
            handler.obtainMessage(-1, "\u50b3\u9001\u5931\u6557,\u8acb\u91cd\u8a66").sendToTarget();
        }
    }

    private void post(int what) {
        Handler handler = MainView.mainHandler;
        if (handler != null) {
            handler.sendEmptyMessage(what);
        }
    }
}
