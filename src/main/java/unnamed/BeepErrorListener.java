/*
 * Logs the error codes from a failed media player, then stops, resets and releases that player.
 * Returning true marks the error as handled, so no completion callback follows.
 */
package unnamed;

import android.media.MediaPlayer;
import android.util.Log;

public final class BeepErrorListener implements MediaPlayer.OnErrorListener {
   @Override
   public final boolean onError(MediaPlayer player, int what, int extra) {
      Log.w("t8", "Failed to beep " + what + ", " + extra);
      player.stop();
      player.reset();
      player.release();
      return true;
   }
}
