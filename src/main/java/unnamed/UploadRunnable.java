/*
 * Runs one of two follow-up actions for an image registration screen, chosen by the type byte.
 * Type 0 shows an error dialog containing the message. Any other type builds an "updateMyImgDone"
 * command carrying the message, logs it and stores it on Tcpservice, notifies the main handler,
 * and finishes the screen.
 */
package unnamed;

import android.os.Handler;

import com.lanrovo.driver.activity.MainView;
import com.lanrovo.driver.activity.RegisterImg;
import com.lanrovo.driver.service.Tcpservice;

public final class UploadRunnable implements Runnable {

    public final byte type;

    public final String message;

    public final TaskThread task;

    @Override
    public final void run() {
        switch (this.type) {
            // The dialog is built on the RegisterImg's context, with a fixed title and this
            // runnable's message.
            case 0:
                RegisterImg registerImg = (RegisterImg) this.task.target;
                DialogBuilder dialogBuilder = new DialogBuilder(registerImg.context);
                ((AlertParams) dialogBuilder.params).title = "錯誤";
                ((AlertParams) dialogBuilder.params).message = this.message;
                // A null listener means the confirm button only closes the dialog.
                dialogBuilder.setPositiveButton("確定", null);
                dialogBuilder.show();
                return;
            default:
                // The message is appended right after the action name and the line ends with CRLF.
                // For example, "abc" gives "%act=updateMyImgDoneabc\r\n".
                String command = "%act=updateMyImgDone" + this.message + "\r\n";
                Tcpservice.logError("UploadSend", command);
                Tcpservice.lastDriverId = command;
                // The main handler is static and may be null. In that case the signal (what 8) is
                // skipped, but the screen still finishes.
                Handler handler = MainView.mainHandler;
                if (handler != null) {
                    handler.sendEmptyMessage(8);
                }
                ((RegisterImg) this.task.target).finish();
                return;
        }
    }

    public UploadRunnable(TaskThread taskThread, String message, byte type) {
        this.type = type;
        this.message = message;
        this.task = taskThread;
    }
}
