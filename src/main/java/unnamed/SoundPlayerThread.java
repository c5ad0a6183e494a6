/*
 * Plays one sound on a background thread through the MediaPlayer held statically in Tcpservice,
 * replacing any player already there. Under Tcpservice.logLock it waits 200 ms, then stops and
 * releases the old player. It then creates a new player from the file if the file exists, or else
 * from the resource id. Finally it starts the player with Tcpservice.fontScaleA as both channel
 * volumes.
 */
package unnamed;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import com.lanrovo.driver.service.Tcpservice;

import java.io.File;

public final class SoundPlayerThread extends Thread {
    public final Context context;
    public final int resourceId;
    public final File soundFile;
    /**
     * Public so a caller can set it before start; run reads it once when configuring the player.
     */
    public boolean looping;

    public SoundPlayerThread(Context context, int resourceId, File soundFile) {
        this.looping = false;
        this.resourceId = resourceId;
        this.context = context;
        this.soundFile = soundFile;

        if (this.soundFile != null) {
            Tcpservice.logError("Sound File", String.valueOf(soundFile.exists()));
        }
    }

    @Override
    public final void run() {
        // The shared lock makes these threads run one after another, so none releases a player
        // that another has just created.
        synchronized (Tcpservice.logLock) {
            try {
                sleep(200L);
                if (Tcpservice.mediaPlayer != null) {
                    if (Tcpservice.mediaPlayer.isPlaying())
                        Tcpservice.mediaPlayer.stop();
                    Tcpservice.mediaPlayer.release();
                    Tcpservice.mediaPlayer = null;
                }
            } catch (Exception ignored) {
            }

            try {
                if (this.soundFile != null && this.soundFile.exists()) {
                    Uri uri = Uri.parse(this.soundFile.getAbsolutePath());
                    Tcpservice.mediaPlayer = MediaPlayer.create(this.context, uri);
                } else if (this.resourceId != -1) {
                    Tcpservice.mediaPlayer = MediaPlayer.create(this.context, this.resourceId);
                }
            } catch (Exception e) {
                // If creating the player from the file throws, the resource is used instead and
                // the exception message is logged.
                if (this.resourceId != -1) {
                    Tcpservice.mediaPlayer = MediaPlayer.create(this.context, this.resourceId);
                }
                Tcpservice.logError("Sound exception", e.getMessage());
            }

            // Any failure here, including a null player, is swallowed, so the thread just ends.
            try {
                Tcpservice.mediaPlayer.setVolume(Tcpservice.fontScaleA, Tcpservice.fontScaleA);
                Tcpservice.mediaPlayer.setLooping(this.looping);
                Tcpservice.mediaPlayer.start();
            } catch (Exception ignored) {
            }
        }
    }
}
