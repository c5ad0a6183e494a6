/*
 * Applies the moves of a settings seek bar according to mode: the media volume, the screen
 * brightness, or, for mode 1, a permission prompt when the bar is let go.
 */
package unnamed;

import android.provider.Settings;
import android.view.WindowManager;
import android.widget.SeekBar;

import com.lanrovo.driver.activity.AppSetup;

/**
 * Seek bars of the settings: mode 0 sets the media volume, mode 1 (no permission to write system
 * settings) asks for that permission when the bar is let go, and any other mode sets the screen
 * brightness, which the bar shows less 30.
 */
public final class SeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {
    public final byte mode;
    public final AppSetup setup;

    public SeekBarChangeListener(AppSetup setup, byte mode) {
        this.mode = mode;
        this.setup = setup;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Changes made in code, such as filling the bar, are ignored, so they don't write settings
        // back.
        if (!fromUser) {
            return;
        }
        AppSetup setup = this.setup;
        switch (this.mode) {
            case 0:
                // 3 is AudioManager.STREAM_MUSIC, the stream the seek bar was filled from.
                setup.audioManager.setStreamVolume(3, progress, 0);
                return;
            case 1:
                // Mode 1 does nothing while dragging; it acts only in onStopTrackingTouch.
                return;
            default: {
                // The bar runs 30 below the brightness: progress 0 sets 30 and progress 225 sets
                // 255.
                int brightness = progress + 30;
                Settings.System.putInt(setup.getContentResolver(), "screen_brightness", brightness);
                // Writes the system setting, then notifies observers of its URI so they see the
                // change.
                setup.getContentResolver().notifyChange(Settings.System.getUriFor("screen_brightness"), null);
                WindowManager.LayoutParams params = setup.getWindow().getAttributes();
                // The window takes a value from 0 to 1: brightness 255 gives 1.0 and 30 gives
                // about 0.118.
                params.screenBrightness = brightness / 255.0f;
                setup.getWindow().setAttributes(params);
            }
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        // Only mode 1 reacts to release, showing the dialog once per drag.
        if (this.mode == 1) {
            this.setup.showBrightnessPermissionDialog();
        }
    }
}
