/*
 * Runnable that updates the payment screen with a ready QR bitmap and, when present, the amount.
 * It reads the activity from the task's target, and every mode takes the same branch.
 */
package unnamed;

import android.graphics.Bitmap;

import com.lanrovo.driver.payment.PayQRCodeActivity;

/**
 * Mode 3 runs on the UI thread of the payment screen once TaskRunnable 27 has drawn the QR code:
 * it shows the bitmap and the method with the amount, field 1 of the ';'-separated message.
 */
public final class QrDisplayTask implements Runnable {
    public final byte mode;
    public final TaskRunnable task;
    public final String[] parts;
    public final Bitmap qrBitmap;

    public QrDisplayTask(TaskRunnable task, String[] parts, Bitmap qrBitmap, byte mode) {
        this.mode = mode;
        this.task = task;
        this.parts = parts;
        this.qrBitmap = qrBitmap;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            default:
                PayQRCodeActivity activity = (PayQRCodeActivity) this.task.target;
                activity.qrCodeImage.setImageBitmap(this.qrBitmap);
                // The amount text changes only when field 1 exists and is not empty; for example,
                // parts {"a", "150"} shows lastPayMethod, a space, then 150元.
                if (this.parts.length > 1 && !this.parts[1].isEmpty()) {
                    activity.amountText.setText(activity.lastPayMethod + " " + this.parts[1] + "元");
                }
        }
    }
}
