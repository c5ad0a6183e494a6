/*
 * Implements a press-and-hold on a view that runs the activity's holdTask after three seconds. A
 * press records the view's bounds and, unless a send happened less than 120 s ago, tags
 * finishButton true and schedules holdTask. Release, cancel or moving outside the bounds clears
 * the tag and unschedules it. Errors are swallowed, and the event is never consumed.
 */
package unnamed;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.lanrovo.driver.activity.MainView;

import java.util.Calendar;

public final class TouchHoldListener implements View.OnTouchListener {
    public final MainView activity;
    public Rect touchBounds;

    public TouchHoldListener(MainView activity) {
        super();

        this.activity = activity;
        touchBounds = null;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        MainView activity = this.activity;
        ViewActionTask runner = activity.holdTask;

        try {
            int action = event.getAction();
            if (action == MotionEvent.ACTION_DOWN) {
                touchBounds = new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
                if (MainView.lastSendTime != null) {
                    double gap = Calendar.getInstance().getTimeInMillis() - MainView.lastSendTime.getTimeInMillis();

                    if (gap < 120000) {
                        // Whole seconds left in the 120 s cooldown; e.g. a 45000 ms gap shows 75.
                        int seconds = (int) (120.0 - gap / 1000.0);
                        Toast.makeText(this.activity.context, "請等 "

                                + seconds + " 秒再試", Toast.LENGTH_SHORT).show();
                        return false;
                    }
                }
                activity.finishButton.setTag(Boolean.TRUE);
                MainView.mainHandler.postDelayed(runner, 3000);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                // throws when the tag is not a Boolean, skipping the reset
                boolean wasHeld = (Boolean) activity.finishButton.getTag();
                activity.finishButton.setTag(false);
                MainView.mainHandler.removeCallbacks(runner);
            } else if (action == MotionEvent.ACTION_MOVE) {
                Rect bounds = this.touchBounds;
                if (bounds != null) {
                    // Event coordinates are relative to the view, so adding its left and top puts
                    // them in the same parent coordinates as touchBounds.
                    if (!bounds.contains(view.getLeft() + (int) event.getX(), view.getTop() + (int) event.getY())) {
                        boolean wasHeld = (Boolean) activity.finishButton.getTag();
                        activity.finishButton.setTag(false);
                        MainView.mainHandler.removeCallbacks(runner);
                    }
                }
            }
        } catch (Exception ignored) {
        }

        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // runs.
        return false;
    }
}
