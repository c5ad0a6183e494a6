/*
 * Runnable that updates a view in one of two ways, chosen by which constructor built it. The
 * MainView constructor sets mode 0 with banner text and a color taken from the day/night setting.
 * Its run writes both to txtBanner and makes the banner visible. The TextView constructor sets
 * mode 1, and its run passes the typeface and style to TextViewFontState.apply.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import com.lanrovo.driver.activity.MainView;

/**
 * Mode 0 shows the call timer's text (CallTimerThread) in the main screen's banner, in color.
 * Mode 1 sets a loaded typeface with its style on a text view (FontLoadResultHandler).
 */
public final class TimeUpdateRunnable implements Runnable {
    public final byte mode;
    public final Object target;
    public String text;
    public int color;
    public final Typeface typeface;
    public final int style;

    public TimeUpdateRunnable(MainView view, String text) {
        this.mode = 0;
        this.target = view;
        this.text = text;
        // black by day, white by night; CallTimerThread turns it red past the limit
        this.color = Utils.isNightMode() ? Color.WHITE : Color.BLACK;
        this.typeface = null;
        this.style = 0;
    }

    public TimeUpdateRunnable(TextView textView, Typeface typeface, int style) {
        this.mode = 1;
        this.target = textView;
        this.typeface = typeface;
        this.style = style;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                MainView view = (MainView) this.target;
                TextView banner = view.txtBanner;
                // The update is skipped when the main screen is inactive or has no banner view, so
                // a late run leaves the screen alone.
                if (!MainView.isActive || banner == null) {
                    return;
                }
                banner.setText(this.text);
                banner.setTextColor(this.color);
                banner.setVisibility(View.VISIBLE);
                return;
            }
            default:
                TextViewFontState.apply((TextView) this.target, this.typeface, this.style);
        }
    }
}
