/*
 * One object serves as both the posted UI step and the click listener of the mode 1 notice; the
 * mode fixed at construction picks the step. The progress dialog is kept in the thread's
 * progressHandler field: mode 2 creates and shows it, and mode 3 closes and clears it.
 */
package unnamed;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

/**
 * Posted by a DocumentUploadThread to its activity's UI thread: mode 2 shows the upload progress,
 * 3 closes it, 0 tells that nothing was uploaded and offers a retry (DialogClickListener 12), and
 * 1 tells that the registration is complete and closes the screen.
 */
public final class StatusUpdateRunnable implements Runnable, DialogInterface.OnClickListener {
    public final byte mode;
    public final DocumentUploadThread target;

    public StatusUpdateRunnable(DocumentUploadThread target, byte mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void run() {
        DocumentUploadThread thread = this.target;
        SipBaseActivity activity = thread.activity;
        switch (this.mode) {
            case 2:
                thread.progressHandler = new UploadProgress(activity);
                thread.progressHandler.show();
                return;
            case 3:
                // The null check makes a mode 3 without an earlier mode 2 do nothing, and clearing
                // the field lets a later mode 2 start afresh.
                if (thread.progressHandler != null) {
                    thread.progressHandler.dismiss();
                    thread.progressHandler = null;
                }
                return;
            case 0:
                // The dialog can't be cancelled, so the user must choose retry or cancel; the
                // negative button only closes it.
                new AlertDialog.Builder(activity)
                        .setTitle("通知")
                        .setMessage("照片上傳失敗，是否重新上傳?")
                        .setPositiveButton("重新上傳", new DialogClickListener(this, (byte) 12))
                        .setNegativeButton("取消", null)
                        .setCancelable(false)
                        .show();
                return;
            default: {
                // An empty status message falls back to the default sent notice.
                String message = thread.statusMessage.isEmpty() ? "註冊資料已送出。" : thread.statusMessage;
                // The dialog can't be cancelled, so the screen closes only through the button,
                // whose handler is this object's onClick.
                new AlertDialog.Builder(activity)
                        .setTitle("通知")
                        .setMessage(message)
                        .setPositiveButton("確定", this)
                        .setCancelable(false)
                        .show();
            }
        }
    }

    /** The button of the mode 1 notice. */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.target.activity.finish();
    }
}
