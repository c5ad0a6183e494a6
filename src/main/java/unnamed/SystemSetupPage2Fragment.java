/*
 * The second page of a system settings screen. On first creation it inflates the layout, binds
 * fifteen checkboxes, two edit fields and a button, hides four of the boxes, and fills the rest
 * from a private shared-preferences file and from static Tcpservice flags. Clicks go to
 * ButtonClickListener in modes 3 and 4. The inflated view is cached in rootView until
 * onDestroyView clears it.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.lanrovo.driver.R;
import com.lanrovo.driver.service.Tcpservice;

public final class SystemSetupPage2Fragment extends Fragment {
    /**
     * Must be set before onCreateView, which uses it as the Context for preferences and the
     * location service; if it is null there, that call throws.
     */
    public SipBaseActivity host;
    /**
     * The setting each box shows is fixed in onCreateView, not by the box name; several boxes read
     * Tcpservice fields with unrelated names.
     */
    public CheckBox changeActivityAnimBox, otherFunctionBox, actualFeeBox, orderBox, playSoundBox, playSoundLoopBox, obdReportBox, forwardCancelBox, fontSizeBox, wifiSwitchBox, closeGsmBox, reconnectCloseGsmBox, logViewBox, agpsSwitchBox, googleGpsSwitchBox;
    public EditText agpsUpdateMinsEdit, agpsOutOfRangeEdit;
    public Button bluetoothMeterButton;

    /**
     * A non-null value means every widget field below is already bound and filled.
     */
    public View rootView;

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        // host is used as the Context, not the context the fragment is attached to.
        Context applicationCtx = this.host;
        // 레이아웃과 UI 요소 연결
        if (this.rootView == null) {
            this.rootView = layoutInflater.inflate(R.layout.fragment_systemsetup_layout_page2, container, false);
            this.changeActivityAnimBox = rootView.findViewById(R.id.chkChangeActivityAnim);
            this.otherFunctionBox = rootView.findViewById(R.id.chkOtherFunction);
            this.actualFeeBox = rootView.findViewById(R.id.chkInputActualTaxiFee);
            this.orderBox = rootView.findViewById(R.id.chkInputOrder);
            this.playSoundBox = rootView.findViewById(R.id.chkPlaySound);
            this.playSoundLoopBox = rootView.findViewById(R.id.chkPlaySoundLoop);
            this.obdReportBox = rootView.findViewById(R.id.chkOBDReport);
            this.forwardCancelBox = rootView.findViewById(R.id.chkForwardCanCancel);
            this.fontSizeBox = rootView.findViewById(R.id.chkChangeFontSize);
            this.wifiSwitchBox = rootView.findViewById(R.id.chkWifiSwitch);
            this.closeGsmBox = rootView.findViewById(R.id.chkCloseGsm);
            this.reconnectCloseGsmBox = rootView.findViewById(R.id.chkisReconnectCloseGSM);
            this.bluetoothMeterButton = rootView.findViewById(R.id.btBluetoothMeter);
            this.logViewBox = rootView.findViewById(R.id.chkLogView);
            this.agpsSwitchBox = rootView.findViewById(R.id.chkAGPSSwitch);
            this.googleGpsSwitchBox = rootView.findViewById(R.id.chkGoogleGPSSwitch);
            this.agpsUpdateMinsEdit = rootView.findViewById(R.id.editAGPSUpdateMins);
            this.agpsOutOfRangeEdit = rootView.findViewById(R.id.editAGPSOutOfRangeMeter);
            // 숨기는 항목들
            this.otherFunctionBox.setVisibility(View.GONE);
            this.actualFeeBox.setVisibility(View.GONE);
            this.orderBox.setVisibility(View.GONE);
            this.forwardCancelBox.setVisibility(View.GONE);
            // 전역 앱 설정 읽기
            SharedPreferences settingPrefs = applicationCtx.getSharedPreferences("TaxiKing", 0);
            boolean changeFont = settingPrefs.getBoolean("ChangeFontSize", false);
            boolean showLog = settingPrefs.getBoolean("ShowLog", false);
            this.fontSizeBox.setChecked(changeFont);
            this.changeActivityAnimBox.setChecked(settingPrefs.getBoolean("ChangeActivityAnim", true));
            // These boxes mirror static Tcpservice fields as they are when the view is inflated;
            // later changes to those fields are not shown until the next inflate.
            this.otherFunctionBox.setChecked(Tcpservice.isObdOn);
            this.actualFeeBox.setChecked(Tcpservice.isTaskRunning);
            this.orderBox.setChecked(Tcpservice.gpsRequested);
            this.playSoundBox.setChecked(Tcpservice.sendOnStart);
            this.playSoundLoopBox.setChecked(Tcpservice.isNotifyEnabled);
            this.obdReportBox.setChecked(Tcpservice.obdReportEnabled);
            this.forwardCancelBox.setChecked(Tcpservice.isCallEnabled);
            this.wifiSwitchBox.setChecked(Tcpservice.isAutoStart);
            this.closeGsmBox.setChecked(Tcpservice.isDeviceBound);
            this.reconnectCloseGsmBox.setChecked(Tcpservice.isAlarmOn);
            // AGPS 스위치 초기화
            this.agpsSwitchBox.setChecked(settingPrefs.getBoolean("AGPSSwitch", false));
            this.googleGpsSwitchBox.setChecked(settingPrefs.getBoolean("GoogleGPSSwitch", false));
            // Both values are stored and shown as strings, with no parsing here.
            this.agpsUpdateMinsEdit.setText(settingPrefs.getString("AGPSUpdateMins", "1"));
            this.agpsOutOfRangeEdit.setText(settingPrefs.getString("AGPSOutOfRangeMeter", "50"));
            // 네트워크 위치 제공자가 꺼져 있으면 GPS 스위치에 리스너 연결
            LocationManager locationManager = (LocationManager) applicationCtx.getSystemService("location");
            // The provider is checked once per inflate, so turning it on or off later neither adds
            // nor removes the listener.
            boolean searchCell = locationManager.isProviderEnabled("network");
            // The two GPS boxes get one shared mode-3 listener only while the network provider is
            // off. Otherwise clicking them just toggles the box.
            if (!searchCell) {
                ButtonClickListener closeGsmToggleListener = new ButtonClickListener(this, (byte) 3);
                this.agpsSwitchBox.setOnClickListener(closeGsmToggleListener);
                this.googleGpsSwitchBox.setOnClickListener(closeGsmToggleListener);
            }
            this.logViewBox.setChecked(showLog);
            // The Bluetooth meter button always gets a mode-4 listener, whatever the provider
            // state.
            this.bluetoothMeterButton.setOnClickListener(new ButtonClickListener(this, (byte) 4));
        }
        return this.rootView;
    }

    @Override
    public final void onDestroyView() {
        // Clearing the cache makes the next onCreateView inflate a new view and rebind every
        // field, so no widget reference outlives its view.
        this.rootView = null;
        super.onDestroyView();
    }
}
