/*
 * Plays the scanner's beep sound and holds a beep flag next to a context object. The
 * CaptureActivity constructor turns the beep on, points the activity's volume keys at stream 3
 * (STREAM_MUSIC in AudioManager) and keeps the application context. playBeepSound builds a new
 * MediaPlayer on each call, loads the raw zxing_beep resource and plays it quietly. It casts
 * context to Context, so it only works on an instance built from the CaptureActivity constructor
 * or given a Context through the two-argument one.
 */
package unnamed;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.util.Log;

import com.lanrovo.driver.R;
import com.journeyapps.barcodescanner.CaptureActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

public final class BeepManager {
    public boolean beepEnabled;
    public final Object context;

    public BeepManager(byte b) {
        // type 3 holds a list with a single null element, every other type holds nothing
        this(b == 3 ? Collections.singletonList(null) : null, b == 3);
    }

    public BeepManager(CaptureActivity captureActivity) {
        this.beepEnabled = true;
        captureActivity.setVolumeControlStream(3);
        this.context = captureActivity.getApplicationContext();
    }

    public BeepManager(ArrayList arrayList) {
        this.beepEnabled = false;
        this.context = arrayList;
    }

    public BeepManager(Object obj, boolean z) {
        this.beepEnabled = z;
        this.context = obj;
    }

    public void playBeepSound() {
        MediaPlayer mediaPlayer = new MediaPlayer();
        // Content type 2 is the music type in AudioAttributes.
        mediaPlayer.setAudioAttributes(new AudioAttributes.Builder().setContentType(2).build());
        mediaPlayer.setOnCompletionListener(new BeepCompletionListener());
        mediaPlayer.setOnErrorListener(new BeepErrorListener());
        try {
            AssetFileDescriptor openRawResourceFd = ((Context) context).getResources().openRawResourceFd(R.raw.zxing_beep);
            try {
                mediaPlayer.setDataSource(openRawResourceFd.getFileDescriptor(), openRawResourceFd.getStartOffset(), openRawResourceFd.getLength());
            } finally {
                // The descriptor is closed right after setDataSource, in a finally so it is closed
                // whether or not setDataSource throws.
                openRawResourceFd.close();
            }
            // Left and right channels are both set to one tenth of full volume.
            mediaPlayer.setVolume(0.1F, 0.1F);
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IOException e) {
            Log.w("t8", e);
            mediaPlayer.reset();
            mediaPlayer.release();
        }
    }
}
