/*
 * Frees a media player once playback completes: stop, then reset, then release, after which the
 * player cannot be used again.
 */
package unnamed;

import android.media.MediaPlayer;

/**
 * Releases the beep's player once the sound has played.
 */
public final class BeepCompletionListener implements MediaPlayer.OnCompletionListener {
   @Override
   public final void onCompletion(MediaPlayer player) {
      player.stop();
      player.reset();
      player.release();
   }
}
