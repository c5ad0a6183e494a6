/*
 * Builds the system setup page and fills every field from current settings. onCreateView inflates
 * the layout, looks up each edit, and writes values from static Tcpservice fields and from two
 * SharedPreferences files. Four stored server entries are each split into IP and port text. When
 * Tcpservice.supportsGps is set, those eight fields get IpTextWatcher listeners and are locked.
 * The built view is cached in rootView and returned on later calls until onDestroyView clears it,
 * so values are read again only on the next inflate. The shown code only reads settings and never
 * writes them back.
 */
package unnamed;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.lanrovo.driver.R;
import com.lanrovo.driver.service.Tcpservice;

public final class SystemSetupFragment extends Fragment {
    /**
     * Cached page. When this is non-null, onCreateView skips all building and returns it as is.
     */
    public View rootView;
    /**
     * Activity used for both preferences files and the package check. onCreateView dereferences it
     * outside any try when reading the second preferences file, so it must be set before the view
     * is first created.
     */
    public SipBaseActivity host;
    /**
     * Set to GONE each time the page is built, and nothing in this class makes it visible again.
     */
    public LinearLayout systemLayout;
    public EditText jobSizeEdit;
    public EditText msgSizeEdit;
    public EditText resendSecEdit;
    public EditText resendTimesEdit;
    public EditText cancelMinEdit;
    public EditText noSeeMinEdit;
    public EditText noSeeMinPlusEdit;
    public EditText stationMinEdit;
    public EditText connectSequenceEdit;
    /**
     * Server IP fields, one per stored entry. Each shows the first 12 characters of its entry, or
     * stays empty when the entry is not exactly 17 characters long.
     */
    public EditText ip1Edit;
    public EditText ip2Edit;
    public EditText ip3Edit;
    public EditText ip4Edit;
    /**
     * Port fields, paired by number with ip1Edit to ip4Edit, each showing the characters from
     * index 12 of the same entry.
     */
    public EditText port1Edit;
    public EditText port2Edit;
    public EditText port3Edit;
    public EditText port4Edit;
    public EditText changeActivityMillisEdit;
    public EditText callMinsMillisEdit;
    public EditText stationCancelSecsEdit;
    public EditText availMemoryPercentEdit;
    public EditText waitDispatchSecsEdit;
    public EditText connectCheckSecEdit;
    public EditText missionSecEdit;
    public EditText altSecEdit;
    /**
     * Keeps the visibility the layout gives it unless the npio package is found installed, in
     * which case it is set VISIBLE.
     */
    public LinearLayout npioLayout;
    /**
     * These five edits show integers from the NPIO preferences file, with fixed defaults for
     * missing keys.
     */
    public EditText npioReportSecsEdit;
    public EditText npioHeartbeatSecsEdit;
    public EditText npioTimeoutSecsEdit;
    public EditText npioRestartSecsEdit;
    public EditText npioNotFindUsbToastSecsEdit;

    /**
     * Fills the page only when rootView is null. Otherwise it returns the cached view untouched,
     * so fields keep any text the user typed and settings changed elsewhere are not reloaded.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        SipBaseActivity sipBaseActivity = this.host;
        if (this.rootView == null) {
            // attachToRoot is false because the fragment manager adds the returned view to
            // container itself.
            this.rootView = inflater.inflate(R.layout.fragment_systemsetup_layout_page1, container, false);
            LinearLayout systemSetIPLinearlayout = (LinearLayout) this.rootView.findViewById(R.id.systemSetIPLinearlayout);
            this.systemLayout = (LinearLayout) this.rootView.findViewById(R.id.systemlinearlayout);
            this.jobSizeEdit = (EditText) this.rootView.findViewById(R.id.editJobSize);
            this.msgSizeEdit = (EditText) this.rootView.findViewById(R.id.editMsgSize);
            this.resendSecEdit = (EditText) this.rootView.findViewById(R.id.editResendSec);
            this.resendTimesEdit = (EditText) this.rootView.findViewById(R.id.editResendTimes);
            this.cancelMinEdit = (EditText) this.rootView.findViewById(R.id.editCancelMin);
            this.noSeeMinEdit = (EditText) this.rootView.findViewById(R.id.editNoSeeMin);
            this.noSeeMinPlusEdit = (EditText) this.rootView.findViewById(R.id.editNoSeeMinPlus);
            this.stationMinEdit = (EditText) this.rootView.findViewById(R.id.editStationMin);
            this.connectSequenceEdit = (EditText) this.rootView.findViewById(R.id.editConnectSequence);
            this.ip1Edit = (EditText) this.rootView.findViewById(R.id.editIP1);
            this.ip2Edit = (EditText) this.rootView.findViewById(R.id.editIP2);
            this.ip3Edit = (EditText) this.rootView.findViewById(R.id.editIP3);
            this.ip4Edit = (EditText) this.rootView.findViewById(R.id.editIP4);
            this.port1Edit = (EditText) this.rootView.findViewById(R.id.editPORT1);
            this.port2Edit = (EditText) this.rootView.findViewById(R.id.editPORT2);
            this.port3Edit = (EditText) this.rootView.findViewById(R.id.editPORT3);
            this.port4Edit = (EditText) this.rootView.findViewById(R.id.editPORT4);
            this.changeActivityMillisEdit = (EditText) this.rootView.findViewById(R.id.editChangeActivityEnableMillisSecs);
            this.callMinsMillisEdit = (EditText) this.rootView.findViewById(R.id.editCallMinsEnableMillisSecs);
            this.stationCancelSecsEdit = (EditText) this.rootView.findViewById(R.id.editStationCancelSecs);
            this.availMemoryPercentEdit = (EditText) this.rootView.findViewById(R.id.editAvailMemoryPercent);
            this.waitDispatchSecsEdit = (EditText) this.rootView.findViewById(R.id.editWaitDispatchSecs);
            this.connectCheckSecEdit = (EditText) this.rootView.findViewById(R.id.editConnectCheckSec);
            this.missionSecEdit = (EditText) this.rootView.findViewById(R.id.editMissionSec);
            this.altSecEdit = (EditText) this.rootView.findViewById(R.id.editAltSec);
            this.npioLayout = (LinearLayout) this.rootView.findViewById(R.id.setNPIOLinearlayout);
            this.npioReportSecsEdit = (EditText) this.rootView.findViewById(R.id.editNPIOReportSecs);
            this.npioHeartbeatSecsEdit = (EditText) this.rootView.findViewById(R.id.editNPIOHeartbeatSecs);
            this.npioTimeoutSecsEdit = (EditText) this.rootView.findViewById(R.id.editNPIOTimeoutSecs);
            this.npioRestartSecsEdit = (EditText) this.rootView.findViewById(R.id.editNPIORestartSecs);
            this.npioNotFindUsbToastSecsEdit = (EditText) this.rootView.findViewById(R.id.editNPIONotFindUSBToastSecs);
            // Numeric settings go in as decimal text via String.valueOf, so a zero shows as "0"
            // rather than an empty field.
            this.jobSizeEdit.setText(String.valueOf(Tcpservice.zoneHeight));
            this.msgSizeEdit.setText(String.valueOf(Tcpservice.zoneWidth));
            this.resendSecEdit.setText(String.valueOf(Tcpservice.maxRetryCount));
            this.resendTimesEdit.setText(String.valueOf(Tcpservice.minRetryCount));
            this.cancelMinEdit.setText(String.valueOf(Tcpservice.displayModeB));
            this.noSeeMinEdit.setText(String.valueOf(Tcpservice.displayModeOne));
            this.noSeeMinPlusEdit.setText(String.valueOf(Tcpservice.displayModeTwo));
            this.stationMinEdit.setText(String.valueOf(Tcpservice.displayModeA));
            // Each server entry is a 12-character IP followed by a 5-character port
            String ip1;
            String port1;
            // Only an exact length of 17 is split. For a 17-character entry, substring(0, 12)
            // takes indexes 0 to 11 as the IP and substring(12) takes the last five characters as
            // the port. A 16-character, 18-character or empty entry leaves both fields empty
            // instead of throwing.
            if (Tcpservice.obdDeviceCode.length() == 17) {
                ip1 = Tcpservice.obdDeviceCode.substring(0, 12);
                port1 = Tcpservice.obdDeviceCode.substring(12);
            } else {
                ip1 = "";
                port1 = "";
            }
            String ip2;
            String port2;
            // The second, third and fourth entries follow the same length-17 rule, each read from
            // its own Tcpservice field.
            if (Tcpservice.obdDeviceCodeAlt.length() == 17) {
                ip2 = Tcpservice.obdDeviceCodeAlt.substring(0, 12);
                port2 = Tcpservice.obdDeviceCodeAlt.substring(12);
            } else {
                ip2 = "";
                port2 = "";
            }
            String ip3;
            String port3;
            if (Tcpservice.obdRawData.length() == 17) {
                ip3 = Tcpservice.obdRawData.substring(0, 12);
                port3 = Tcpservice.obdRawData.substring(12);
            } else {
                ip3 = "";
                port3 = "";
            }
            String ip4;
            String port4;
            if (Tcpservice.obdLastCommand.length() == 17) {
                ip4 = Tcpservice.obdLastCommand.substring(0, 12);
                port4 = Tcpservice.obdLastCommand.substring(12);
            } else {
                ip4 = "";
                port4 = "";
            }
            // 8 is View.GONE, so this section takes no space on the page whatever the GPS flag
            // says.
            this.systemLayout.setVisibility(8);
            // Only with supportsGps do the eight server fields get watchers and become disabled.
            // Otherwise they stay editable with no watcher attached.
            if (Tcpservice.supportsGps) {
                // Each watcher receives its own edit and that edit's initial text from the split
                // above.
                this.ip1Edit.addTextChangedListener(new IpTextWatcher(this.ip1Edit, ip1));
                this.ip2Edit.addTextChangedListener(new IpTextWatcher(this.ip2Edit, ip2));
                this.ip3Edit.addTextChangedListener(new IpTextWatcher(this.ip3Edit, ip3));
                this.ip4Edit.addTextChangedListener(new IpTextWatcher(this.ip4Edit, ip4));
                this.ip1Edit.setEnabled(false);
                this.ip2Edit.setEnabled(false);
                this.ip3Edit.setEnabled(false);
                this.ip4Edit.setEnabled(false);
                // Port watchers are held in locals so that setPortMode is called on each one
                // before it is registered.
                IpTextWatcher port1Watcher = new IpTextWatcher(this.port1Edit, port1);
                IpTextWatcher port2Watcher = new IpTextWatcher(this.port2Edit, port2);
                IpTextWatcher port3Watcher = new IpTextWatcher(this.port3Edit, port3);
                IpTextWatcher port4Watcher = new IpTextWatcher(this.port4Edit, port4);
                port1Watcher.setPortMode();
                port2Watcher.setPortMode();
                port3Watcher.setPortMode();
                port4Watcher.setPortMode();
                this.port1Edit.addTextChangedListener(port1Watcher);
                this.port2Edit.addTextChangedListener(port2Watcher);
                this.port3Edit.addTextChangedListener(port3Watcher);
                this.port4Edit.addTextChangedListener(port4Watcher);
                this.port1Edit.setEnabled(false);
                this.port2Edit.setEnabled(false);
                this.port3Edit.setEnabled(false);
                this.port4Edit.setEnabled(false);
            }
            // These setText calls run after the watchers are registered, so in the GPS case each
            // watcher's callbacks also fire for this initial text. Moving this block above the
            // listener calls would change what the watchers see.
            this.ip1Edit.setText(ip1);
            this.ip2Edit.setText(ip2);
            this.ip3Edit.setText(ip3);
            this.ip4Edit.setText(ip4);
            this.port1Edit.setText(port1);
            this.port2Edit.setText(port2);
            this.port3Edit.setText(port3);
            this.port4Edit.setText(port4);
            this.connectCheckSecEdit.setText(String.valueOf(Tcpservice.connectCheckSeconds));
            this.missionSecEdit.setText(String.valueOf(Tcpservice.timeoutSchedule));
            this.altSecEdit.setText(String.valueOf(Tcpservice.maxRetryPerSend));
            // These calls come after the setText calls above, so they act on the loaded text.
            CommonUtils.moveCursorToEnd(this.jobSizeEdit);
            CommonUtils.moveCursorToEnd(this.msgSizeEdit);
            CommonUtils.moveCursorToEnd(this.resendSecEdit);
            CommonUtils.moveCursorToEnd(this.resendTimesEdit);
            CommonUtils.moveCursorToEnd(this.cancelMinEdit);
            CommonUtils.moveCursorToEnd(this.noSeeMinEdit);
            CommonUtils.moveCursorToEnd(this.noSeeMinPlusEdit);
            CommonUtils.moveCursorToEnd(this.stationMinEdit);
            CommonUtils.moveCursorToEnd(this.ip1Edit);
            CommonUtils.moveCursorToEnd(this.ip2Edit);
            CommonUtils.moveCursorToEnd(this.ip3Edit);
            CommonUtils.moveCursorToEnd(this.ip4Edit);
            CommonUtils.moveCursorToEnd(this.port1Edit);
            CommonUtils.moveCursorToEnd(this.port2Edit);
            CommonUtils.moveCursorToEnd(this.ip3Edit);
            CommonUtils.moveCursorToEnd(this.ip4Edit);
            CommonUtils.moveCursorToEnd(this.connectCheckSecEdit);
            CommonUtils.moveCursorToEnd(this.missionSecEdit);
            CommonUtils.moveCursorToEnd(this.altSecEdit);
            // Any exception in this block, such as a stored value of another type under one of
            // these keys making getInt throw, is ignored. The NPIO fields not yet reached keep
            // their layout text, and building continues.
            try {
                // Mode 0 is Context.MODE_PRIVATE.
                SharedPreferences npioPreferences = sipBaseActivity.getSharedPreferences("NPIO", 0);
                // When a key is absent, the defaults are 13, 25, 30, 5 and 30, in that order.
                int reportSecs = npioPreferences.getInt("Secs", 13);
                int heartbeatSecs = npioPreferences.getInt("HeartbeatSecs", 25);
                int timeoutSecs = npioPreferences.getInt("TimeoutSecs", 30);
                int restartWaitSecs = npioPreferences.getInt("RestartWaitSecs", 5);
                int notFindUSBToastSecs = npioPreferences.getInt("NotFindUSBToastSecs", 30);
                String strReportSecs = String.valueOf(reportSecs);
                this.npioReportSecsEdit.setText(strReportSecs);
                // setSelection with the text length puts the caret after the whole number, for
                // example after both digits of "13".
                this.npioReportSecsEdit.setSelection(strReportSecs.length());
                String strHeartbeatSecs = String.valueOf(heartbeatSecs);
                this.npioHeartbeatSecsEdit.setText(strHeartbeatSecs);
                this.npioHeartbeatSecsEdit.setSelection(strHeartbeatSecs.length());
                String strTimeoutSecs = String.valueOf(timeoutSecs);
                this.npioTimeoutSecsEdit.setText(strTimeoutSecs);
                this.npioTimeoutSecsEdit.setSelection(strTimeoutSecs.length());
                String strRestartWaitSecs = String.valueOf(restartWaitSecs);
                this.npioRestartSecsEdit.setText(strRestartWaitSecs);
                this.npioRestartSecsEdit.setSelection(strRestartWaitSecs.length());
                String strNotFindUSBToastSecs = String.valueOf(notFindUSBToastSecs);
                this.npioNotFindUsbToastSecsEdit.setText(strNotFindUSBToastSecs);
                this.npioNotFindUsbToastSecsEdit.setSelection(strNotFindUSBToastSecs.length());
            } catch (Exception e) {
            }
            // The fields above are filled whether or not this check passes, so only the section's
            // visibility depends on it.
            if (Utils.isAppInstalled(sipBaseActivity, "com.lanrovo.npio")) {
                this.npioLayout.setVisibility(0);
            }
            // Second private preferences file. These reads sit outside the try, so each key must
            // hold the type its getter expects: a string, a long and an int.
            SharedPreferences localPreferences = sipBaseActivity.getSharedPreferences("TaxiKing", 0);
            String connectSequence = localPreferences.getString("ConnectSequence", "");
            // Read with getLong and default 0, so an absent key shows "0" in
            // availMemoryPercentEdit.
            long availPercent = localPreferences.getLong("AvailMemoryPercent", 0);
            this.connectSequenceEdit.setText(connectSequence);
            this.connectSequenceEdit.setSelection(connectSequence.length());
            // ChangeActivitySleep comes from preferences with default 0, while the next three
            // edits show live Tcpservice fields instead.
            this.changeActivityMillisEdit.setText(String.valueOf(localPreferences.getInt("ChangeActivitySleep", 0)));
            this.callMinsMillisEdit.setText(String.valueOf(Tcpservice.delayMs));
            this.stationCancelSecsEdit.setText(String.valueOf(Tcpservice.obdRetryCount));
            this.availMemoryPercentEdit.setText(String.valueOf(availPercent));
            this.waitDispatchSecsEdit.setText(String.valueOf(Tcpservice.operationIntervalSeconds));
        }
        // Returns the same instance on every call until onDestroyView clears it.
        return this.rootView;
    }

    @Override
    public final void onDestroyView() {
        // Clearing the cache forces a full inflate and reload the next time the fragment creates
        // its view. The edit fields keep pointing at the old views until that happens.
        this.rootView = null;
        super.onDestroyView();
    }
}
