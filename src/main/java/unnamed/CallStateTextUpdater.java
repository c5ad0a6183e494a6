/*
 * Runnable that writes a status text for a linphone call state into SipActivity.dateLabel, and
 * does nothing unless both unlockDialog and dateLabel exist. For an incoming call it looks up the
 * caller's name: SipActivity.currentJobId is split on "_" and its first part is matched against
 * the "IMEI" value of each Bundle in Tcpservice.missionList. For example, "358_77" gives "358".
 * Ringing and connected states get fixed texts. Outgoing init and progress, and any state not
 * listed, clear the label to an empty string.
 */
package unnamed;

import android.os.Bundle;

import com.lanrovo.driver.activity.SipActivity;
import com.lanrovo.driver.service.Tcpservice;

import org.linphone.core.Call;

public final class CallStateTextUpdater implements Runnable {

    final public Call.State state;
    final public SipActivity activity;

    public CallStateTextUpdater(SipActivity activity, Call.State state) {
        this.state = state;
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.unlockDialog != null && activity.dateLabel != null) {
            String stateText = "";
            if (state == Call.State.IncomingReceived) {
                String driverName = "";
                String[] jobParts = SipActivity.currentJobId.split("_");
                // An id with no "_" gives a single part, so no lookup is made and the name stays
                // empty.
                if (jobParts.length >= 2) {
                    String driverImei = jobParts[0];
                    for (Object entry : Tcpservice.missionList) {
                        // Every entry of missionList must be a Bundle or this cast throws.
                        Bundle driver = (Bundle) entry;
                        // Entries lacking either key are skipped, and the first matching IMEI
                        // wins. With no match the name stays empty, so the label gets "來電" with no
                        // name in front.
                        if (driver.containsKey("IMEI") && driver.containsKey("Name") && driver.getString("IMEI").equals(driverImei)) {
                            driverName = driver.getString("Name");
                            break;
                        }
                    }
                }
                
                stateText = StringUtils.appendTwo(new StringBuilder(), driverName, "來電");
            } else if (state == Call.State.OutgoingInit || state == Call.State.OutgoingProgress) {
                stateText = "";
            } else if (state == Call.State.OutgoingRinging) {
                stateText = "響鈴中";
            } else if (state == Call.State.Connected || state == Call.State.StreamsRunning) {
                stateText = "通話中";
            }
            activity.dateLabel.setText(stateText);
        }
    }
}
