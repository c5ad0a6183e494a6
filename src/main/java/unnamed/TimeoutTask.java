/*
 * Runs one of two timeout actions on a scan screen, chosen by the mode byte. Mode 0 closes the
 * activity after inactivity. Any other mode returns a cancelled result with a TIMEOUT extra on the
 * scan intent and then pauses the controller.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

public final class TimeoutTask implements Runnable {
    public final byte mode;

    public final ScanCaptureController activity;

    public TimeoutTask(ScanCaptureController activity,byte mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        byte mode = this.mode;
        ScanCaptureController activity = this.activity;
        switch (mode){
            case 0:{
                Log.d("za", "Finishing due to inactivity");
                activity.activity.finish();
                break;
            }
            default:{
                Intent intent = new Intent("com.google.zxing.client.android.SCAN");
                intent.putExtra("TIMEOUT", true);
                activity.activity.setResult(Activity.RESULT_CANCELED, intent);
                activity.pause();
                break;
            }
        }
    }
}
