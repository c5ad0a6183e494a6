/*
 * Disables views, then schedules follow-up work on a background thread. The list constructor hides
 * and disables each visible view. The single-view constructor disables one view and tags it with
 * its creation time. run sleeps for delay milliseconds, then, unless cancelled, posts a
 * TaskRunnable through a Handler bound to the looper of the thread that built the timer.
 */
package unnamed;

import android.os.Handler;
import android.view.View;

import java.util.ArrayList;
import java.util.Calendar;

public final class ViewHideTimer extends Thread {

    public View view;
    public Handler handler;
    public Calendar timestamp;
    public boolean active;
    public int delay;
    public ArrayList hiddenViews;

    public ViewHideTimer(ArrayList views) {
        super();
        this.view = null;
        this.handler = null;
        this.timestamp = null;
        this.hiddenViews = new ArrayList();
        this.active = true;
        this.delay = 1000;
        this.handler = new Handler();
        int i = 0;
        for (int length = views.size(); i < length; ++i) {
            View view = (View) views.get(i);
            // Only views that were visible are collected, so views already hidden are left out of
            // hiddenViews.
            if (view != null && view.getVisibility() == View.VISIBLE) {
                view.setVisibility(View.INVISIBLE);
                view.setEnabled(false);
                this.hiddenViews.add(view);
            }
        }
    }

    public ViewHideTimer(View view) {
        super();
        this.view = null;
        this.handler = null;
        this.timestamp = null;
        this.hiddenViews = new ArrayList();
        this.active = true;
        this.delay = 1000;
        this.handler = new Handler();
        this.view = view;
        if (view != null) {
            Calendar calendar = this.timestamp = Calendar.getInstance();
            this.view.setClickable(false);
            this.view.setEnabled(false);
            // The Calendar replaces any tag the view already had.
            this.view.setTag(calendar);
        }
    }

    public final void setDelay(int delay) {
        // Zero or negative delays are ignored, which keeps the 1000 ms default or the last valid
        // value.
        if (delay > 0) {
            this.delay = delay;
        }
    }

    public final void cancel() {
        this.active = false;
    }

    @Override
    public final void run() {
        // With nothing to act on, run returns at once without sleeping.
        if (this.hiddenViews.isEmpty() && this.view == null) {
            return;
        }

        try {
            Thread.sleep(this.delay);
        } catch (Exception ignored) {
        }

        // If cancel is called before the sleep ends, nothing is posted. Clearing active after
        // posting means the task is posted at most once.
        if (this.handler != null && this.active) {
            this.handler.post(new TaskRunnable(this, (byte) 24));
            this.active = false;
        }

        this.handler = null;
    }
}
