/*
 * Writes the remaining seconds of a mission timeout into a text field of the service's mission
 * view; missing views and any exception skip the update.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.lanrovo.driver.R;

public final class ReportTimeoutUpdater implements Runnable {
    
    public final MissionTimeoutThread owner;
    /**
     * Seconds already spent, subtracted from the owner's timeout.
     */
    public final float elapsedSeconds;
    
    public ReportTimeoutUpdater(MissionTimeoutThread 速不定, float 耗時) {
        this.elapsedSeconds = 耗時;
        owner = 速不定;
    }

    @Override
    public final void run() {
        MissionTimeoutThread m = owner;
        float e = elapsedSeconds;
        try {
            View roadsImageView = m.service.missionView;
            if (roadsImageView != null) {
                TextView txtReportTimeout = (TextView) roadsImageView.findViewById(R.id.txtReportTimeout);
                if (txtReportTimeout != null) {
                    // Truncated and floored at 0; e.g. a timeout of 30 with 12.7 elapsed gives 17,
                    // and 31 elapsed gives 0.
                    int n = (int) (m.timeoutSeconds - e);
                    if (n < 0)
                        n = 0;
                    txtReportTimeout.setTextColor(-65536);
                    txtReportTimeout.setText(String.valueOf(n));
                }
            }
        } catch (Exception ignored) {}
        
    }
}
