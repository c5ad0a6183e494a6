/*
 * Runnable on a SipActivity whose mode picks one of two UI jobs. Mode 0 reads and clears the call
 * fields that CallMonitor fills: it unregisters the monitor, releases the wake lock and nulls
 * both. A second run finds those fields null and only resets the audio.
 */
package unnamed;

import android.content.Context;
import android.media.AudioManager;
import android.view.View;

import com.lanrovo.driver.activity.SipActivity;

/**
 * Mode 0 cleans up after a call ended, was released or failed: the call dialog closes, the
 * proximity sensor and its wake lock are let go and the audio goes back to normal. Mode 1 shows
 * the date of the message at the top of the chat list.
 */
public final class CallEndTask implements Runnable {
    public final SipActivity activity;
    public final byte mode;

    public CallEndTask(SipActivity activity, byte mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final void run() {
        SipActivity activity = this.activity;
        if (this.mode == 1) {
            if (activity.dateText != null) {
                activity.dateText.setText(activity.cachedMessage);
                // An empty message hides the date label instead of showing a blank strip.
                activity.dateText.setVisibility(activity.cachedMessage.isEmpty() ? View.GONE : View.VISIBLE);
            }
            return;
        }
        if (activity.unlockDialog != null) {
            try {
                // dismiss can throw when the dialog's window is already gone; the error is ignored
                // so the rest of the cleanup still runs.
                activity.unlockDialog.dismiss();
            } catch (Exception e) {
            }
            activity.unlockDialog = null;
        }
        if (activity.sensorManager != null && activity.callMonitor != null) {
            activity.sensorManager.unregisterListener(activity.callMonitor);
        }
        // Cleared even when unregistering was skipped, so no reference to the old monitor remains.
        activity.callMonitor = null;
        if (activity.wakeLock != null) {
            // Releasing a wake lock that is not held throws, hence the isHeld check.
            if (activity.wakeLock.isHeld()) {
                activity.wakeLock.release();
            }
            activity.wakeLock = null;
        }
        AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // Normal mode and the default volume stream undo the in-call audio setup.
        audioManager.setMode(AudioManager.MODE_NORMAL);
        activity.setVolumeControlStream(AudioManager.USE_DEFAULT_STREAM_TYPE);
    }
}
