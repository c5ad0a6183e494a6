package unnamed;

import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.lanrovo.driver.R;
import com.lanrovo.driver.service.Tcpservice;

/**
 * Mode 0 ends a pending double tap on the mission window: the next tap counts as a first one
 * again and the hint goes back to the lock text. Mode 1 waits in its own thread until the GPS
 * provider is on, then registers the location updates on the main thread (DispatchTask 12).
 */
public final class HideMessageTask implements Runnable {
    public final Tcpservice target;
    public final byte mode;

    public HideMessageTask(Tcpservice target, byte mode) {
        this.target = target;
        this.mode = mode;
    }

    @Override
    public final void run() {
        Tcpservice service = this.target;
        if (this.mode == 0) {
            // Requiring a double tap again and clearing the selection to -1 makes the next tap
            // count as a first one.
            service.doubleClickRequired = true;
            service.selectedIndex = -1;
            View view = service.missionView;
            if (view != null) {
                TextView hint = (TextView) view.findViewById(R.id.txtDoubleClick);
                if (hint != null) {
                    Object lockText = hint.getTag();
                    // The hint shows the tag's text with a fixed suffix. With no tag, or an empty
                    // one, the hint is hidden.
                    if (lockText != null && !String.valueOf(lockText).isEmpty()) {
                        hint.setText(String.valueOf(lockText).concat("\uff0c\u8acb\u9ede\u5169\u4e0b"));
                    } else {
                        hint.setVisibility(View.GONE);
                    }
                }
            }
            return;
        }
        // Loops until the service stops or updates have already been requested; either condition
        // ends the thread without posting.
        while (Tcpservice.serviceRunning && !service.locationUpdatesRequested) {
            if (Utils.checkGpsEnabled(service)) {
                Handler handler = Tcpservice.uiHandler;
                // With no handler the task still returns, so the registration is not retried.
                if (handler != null) {
                    handler.post(new DispatchTask(this, (byte) 12));
                }
                return;
            }
            try {
                // Checks every 3 seconds. An interrupt is ignored and the loop goes on.
                Thread.sleep(3000L);
            } catch (Exception e) {
            }
        }
    }
}
