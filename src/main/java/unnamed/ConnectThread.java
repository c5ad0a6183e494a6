/*
 * run picks the form by host: the SIP constructor sets it, and the Context constructor leaves it
 * null. start sets running and launches the thread; stop clears running and interrupts it. The SIP
 * form polls running while the UI thread shows a progress dialog. The FTP form works on this
 * thread and posts every UI change to the main looper. running is the one flag both forms read to
 * know when to stop.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.lanrovo.driver.activity.SipActivity;
import com.lanrovo.driver.service.Tcpservice;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetAddress;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;

/**
 * A worker with its own thread. The SIP form shows "dialing" on the SIP screen until the call
 * starts (SipCoreListener2 clears running) and gives a notice after 30 s. The FTP form downloads
 * the sound pack (the .wav files of the host's /Sound/ folder) into the app's Sound folder, from
 * the FTP host the server gave (Tcpservice.lastMissionText "host:port", lastMissionCode user,
 * lastMissionTag password).
 */
public final class ConnectThread implements Runnable {
    /**
     * Only start sets it true; the wait loop and the file loop end once it is cleared, so run
     * called without start downloads no files.
     */
    public boolean running = false;
    public final Object host;
    /**
     * In the SIP form it is the activity passed in; the FTP form starts with null, and the end of
     * the download dismisses it only if it is a ProgressDialog that is showing.
     */
    public Object dialog = null;
    /**
     * Guards dialog in the final main-thread post.
     */
    public final Object lock = new Object();
    /**
     * Holds the FTPClient while a download runs and is null otherwise.
     */
    public Object client = null;
    public boolean connected = false;
    public final Context context;
    public final String message;
    public String threadName = "ConnectThread";
    public Thread thread = null;

    /**
     * A non-null host selects the SIP form in run.
     */
    public ConnectThread(SipActivity host, SipBaseActivity activity, String message) {
        this.host = host;
        this.dialog = activity;
        this.context = activity;
        this.message = message;
    }

    /**
     * A null host selects the FTP form; the message stays empty.
     */
    public ConnectThread(Context context) {
        this.host = null;
        this.context = context;
        this.message = "";
    }

    public final void setThreadName(String name) {
        this.threadName = name;
    }

    public final void start() {
        this.running = true;
        // running is set before the thread starts, so the first loop test already sees true.
        this.thread = new Thread(this, this.threadName);
        this.thread.start();
    }

    public final void stop() {
        this.running = false;
        if (this.thread != null) {
            // Interrupting breaks the SIP form's sleep, which then returns without the timeout
            // notice.
            this.thread.interrupt();
        }
    }

    @Override
    public final void run() {
        if (this.host != null) {
            waitForCall();
        } else {
            downloadSounds();
        }
    }

    private void waitForCall() {
        final SipActivity activity = (SipActivity) this.host;
        // The dialog is built on the UI thread, and an older one still showing is closed first so
        // only one remains.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                    activity.progressDialog.dismiss();
                }
                activity.progressDialog = new ProgressDialog(activity);
                activity.progressDialog.setTitle("\u7dda\u4e0a\u901a\u806f");
                activity.progressDialog.setMessage(message);
                activity.progressDialog.show();
            }
        });
        long start = System.currentTimeMillis();
        // Checks every 500 ms for at most 30000 ms, about 60 checks.
        while (this.running && System.currentTimeMillis() - start < 30000L) {
            try {
                Thread.sleep(500L);
            } catch (InterruptedException e) {
                return;
            }
        }
        // If running is still true, nothing cleared it within 30 s, so the timeout path runs once
        // and clears it; if it was cleared, nothing is posted.
        if (this.running) {
            this.running = false;
            activity.handler.post(activity.uiRunnable);
            activity.handler.post(new RunnableTask(this, "\u7121\u6cd5\u5efa\u7acb\u901a\u8a71,\u8acb\u7a0d\u5f8c\u518d\u8a66", (byte) 26));
        }
    }

    private void downloadSounds() {
        Handler main = new Handler(Looper.getMainLooper());
        String result;
        String address = Tcpservice.lastMissionText;
        // Without a colon no connection is tried, and only the final message is shown.
        if (address.indexOf(":") == -1) {
            result = "\u672a\u8a2d\u5b9a\u4e0b\u8f09\u4e3b\u6a5f";
        } else {
            // Both posts are queued to the main thread before the connection is made.
            main.post(new TaskRunnable(this, (byte) 12));
            main.post(new RunnableTask(this, this.context, (byte) 9));
            FTPClient ftp = new FTPClient();
            this.client = ftp;
            int count = 0;
            try {
                // Split at the first colon: "host: 2121" gives the host name "host" and, after
                // trim, port 2121; a port that is not a number throws and ends in the failure
                // message.
                String hostName = address.substring(0, address.indexOf(":"));
                int port = Integer.parseInt(address.substring(address.indexOf(":") + 1).trim());
                ftp.setConnectTimeout(10000);
                ftp.connect(InetAddress.getByName(hostName), port);
                // A refused login throws, so the catch logs it and shows the failure message.
                this.connected = ftp.login(Tcpservice.lastMissionCode, Tcpservice.lastMissionTag);
                if (!this.connected) {
                    throw new Exception("login");
                }
                // Passive mode and binary type are set after login and before listing, so the .wav
                // bytes arrive unchanged.
                ftp.enterLocalPassiveMode();
                ftp.setFileType(FTP.BINARY_FILE_TYPE);
                File folder = new File(Utils.getStorageRoot(this.context) + Tcpservice.appFolderName + "/Sound/");
                if (!folder.exists()) {
                    folder.mkdirs();
                }
                FTPFile[] files = ftp.listFiles("/Sound/");
                // files may be null; the loop also stops once running is cleared, and files
                // already saved are kept.
                for (int i = 0; files != null && i < files.length && this.running; i++) {
                    String name = files[i].getName();
                    // Directories and names without .wav are skipped; the extension test ignores
                    // case.
                    if (!files[i].isFile() || !name.toLowerCase().endsWith(".wav")) {
                        continue;
                    }
                    // An existing file of the same name is overwritten, and the stream is closed
                    // even when the transfer throws.
                    FileOutputStream out = new FileOutputStream(new File(folder, name));
                    try {
                        if (ftp.retrieveFile("/Sound/" + name, out)) {
                            // Only transfers the server reports as complete are counted.
                            count++;
                        }
                    } finally {
                        out.close();
                    }
                }
                // Zero successes, an empty folder included, give the no-file message instead of a
                // count.
                result = count > 0 ? "\u97f3\u6548\u4e0b\u8f09\u5b8c\u6210 (" + count + ")" : "\u4e3b\u6a5f\u7121\u97f3\u6548\u6a94";
            } catch (Exception e) {
                Tcpservice.logError("Sound download", String.valueOf(e.getMessage()));
                result = "\u97f3\u6548\u4e0b\u8f09\u5931\u6557";
            } finally {
                try {
                    // Logout only follows a successful login, and any error while closing is
                    // ignored so the result still reaches the user.
                    if (this.connected) {
                        ftp.logout();
                    }
                    ftp.disconnect();
                } catch (Exception e) {
                }
                this.connected = false;
                this.client = null;
            }
        }
        final String text = result;
        // Dismissal and toast are posted to the main thread because this runs on the worker
        // thread.
        main.post(new Runnable() {
            @Override
            public void run() {
                synchronized (lock) {
                    if (dialog instanceof ProgressDialog && ((ProgressDialog) dialog).isShowing()) {
                        ((ProgressDialog) dialog).dismiss();
                    }
                    dialog = null;
                }
                Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
            }
        });
        // running is cleared last, after the result is queued.
        this.running = false;
    }
}
