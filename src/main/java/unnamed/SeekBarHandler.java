/*
 * Handles ColorSetup's day and night RGB bars, where any bar move rebuilds that side's colour text
 * and repaints its sample. Every mode runs the same default branch.
 */
package unnamed;

import android.graphics.Color;
import android.widget.SeekBar;

import com.lanrovo.driver.activity.ColorSetup;

/**
 * Mode 3 serves the six colour bars of ColorSetup: moving one stores its side's three bars as
 * "R,G,B" in the colour that the side's type button shows (即時 the first, 支援 the second) and
 * repaints that side's sample.
 */
public final class SeekBarHandler implements SeekBar.OnSeekBarChangeListener {
    public final byte mode;
    public final ColorSetup setup;

    public SeekBarHandler(ColorSetup setup, byte mode) {
        this.mode = mode;
        this.setup = setup;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // fromUser is not checked, so progress set from code also writes the colour.
        ColorSetup setup = this.setup;
        switch (this.mode) {
            default:
                // The bar that moved picks the side, and any bar outside the night trio counts as
                // day.
                boolean night = seekBar == setup.nightRedSeekBar || seekBar == setup.nightGreenSeekBar || seekBar == setup.nightBlueSeekBar;
                // All three bars of the side are read, so the text always holds the side's current
                // triple and not only the bar that moved.
                int red = (night ? setup.nightRedSeekBar : setup.dayRedSeekBar).getProgress();
                int green = (night ? setup.nightGreenSeekBar : setup.dayGreenSeekBar).getProgress();
                int blue = (night ? setup.nightBlueSeekBar : setup.dayBlueSeekBar).getProgress();
                // For example, progress 255, 128 and 0 gives the text "255,128,0".
                String text = red + "," + green + "," + blue;
                // Comparing the type button's label with typeNames[0] picks which of the side's
                // two colour slots is written.
                boolean first = (night ? setup.nightTypeButton : setup.dayTypeButton).getText().toString().equals(setup.typeNames[0]);
                if (night) {
                    if (first) {
                        setup.nightTextColor1 = text;
                    } else {
                        setup.nightTextColor2 = text;
                    }
                    // Masking with 255 keeps each channel to its low 8 bits, so a value of 256
                    // would give 0.
                    setup.nightColorView.setBackgroundColor(Color.rgb(red & 255, green & 255, blue & 255));
                } else {
                    if (first) {
                        setup.dayTextColor1 = text;
                    } else {
                        setup.dayTextColor2 = text;
                    }
                    setup.dayColorView.setBackgroundColor(Color.rgb(red & 255, green & 255, blue & 255));
                }
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
