/*
 * Shows and edits system settings on a two-tab screen. onCreate inflates the layout, looks up each
 * widget into a public field, and fills the widgets from static values on Tcpservice and from the
 * "TaxiKing" and "NPIO" SharedPreferences. Saving is handed to a SettingsSaveListener built with
 * this activity, the "TaxiKing" preferences and the stored memory percentage. The "isOK" intent
 * extra decides whether the system section stays visible; without it, the address and port fields
 * may also be made read-only. The Back key finishes the screen, and every key event is consumed.
 */
package com.lanrovo.driver.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;

import com.lanrovo.driver.R;
import com.lanrovo.driver.service.Tcpservice;

import unnamed.ButtonClickListener;
import unnamed.Utils;
import unnamed.IpTextWatcher;
import unnamed.SettingsSaveListener;
import unnamed.SipBaseActivity;
import unnamed.TabChangeHandler;
import unnamed.AppUtils2;

public class SystemSetup extends SipBaseActivity {
	public static final int NO_FLAGS = 0;
	/**
	 * Each widget field stays null until onCreate looks it up from the inflated layout, so none of
	 * them can be used before setContentView has run.
	 */
	public EditText jobSizeEdit=null,msgSizeEdit=null,resendSecEdit=null,resendTimesEdit=null,cancelMinEdit=null,
			noSeeMinEdit=null,noSeeMinPlusEdit=null,stationMinEdit=null,connectSequenceEdit=null,
			ip1Edit=null,ip2Edit=null,ip3Edit=null,ip4Edit=null,
			port1Edit=null,port2Edit=null,port3Edit=null,port4Edit=null,
			changeActivityEnableMillisEdit=null,callMinsEnableMillisEdit=null,
			stationCancelSecsEdit=null,availMemoryPercentEdit=null,waitDispatchSecsEdit=null,connectCheckSecEdit=null,
			missionSecEdit=null,altSecEdit=null;
	public CheckBox changeActivityAnimCheck=null,otherFunctionCheck=null,inputActualFeeCheck=null,inputOrderCheck=null,
			playSoundCheck=null,playSoundLoopCheck=null,obdReportCheck=null,forwardCancelCheck=null,changeFontSizeCheck=null,wifiSwitchCheck=null,
			closeGsmCheck=null,reconnectCloseGsmCheck=null,logViewCheck=null,agpsSwitchCheck=null,googleGpsSwitchCheck=null;
	public Button enterButton=null,cancelButton=null,bluetoothMeterButton=null;
	public LinearLayout systemLayout=null,npioLayout=null;
	
	public EditText npioReportSecsEdit=null,npioHeartbeatSecsEdit=null,npioTimeoutSecsEdit=null,npioRestartSecsEdit=null,npioNotFindUsbToastSecsEdit=null;

	public EditText agpsUpdateMinsEdit=null,
	agpsOutOfRangeMeterEdit=null;
	public Bundle extras = null;
	/**
	 * Defaults to false, which gives the restricted view, whenever the intent has no extras or no
	 * "isOK" key.
	 */
	public boolean isOk = false;
	public TabHost mainTabHost = null;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.systemsetuplayout);
        mainTabHost = (TabHost) findViewById(R.id.maintab);
		// setup() must run before addTab, because this TabHost is found by id rather than hosted
		// by a TabActivity.
		mainTabHost.setup();
        mainTabHost.addTab(
        		mainTabHost.newTabSpec("tab_1")
        		.setContent(R.id.tab1).setIndicator(createTabView("頁面1",false)));
        mainTabHost.addTab(
        		mainTabHost.newTabSpec("tab_2")
        		.setContent(R.id.tab2).setIndicator(createTabView("頁面2",true))); 
        final TabWidget mainTabWidget = mainTabHost.getTabWidget();

        // Tab switches are routed to a TabChangeHandler that is built with this activity and
        // selector 0.
        mainTabHost.setOnTabChangedListener(new TabChangeHandler(this, (byte) 0));
        // A transparent divider removes the visible line between the two tab indicators.
        mainTabWidget.setDividerDrawable(android.R.color.transparent);

		extras = getIntent().getExtras();
		if (extras != null && extras.containsKey("isOK")) {
			isOk = extras.getBoolean("isOK");
		}

		final LinearLayout systemsetiplayout =(LinearLayout) findViewById(R.id.systemSetIPLinearlayout);
		systemLayout=(LinearLayout) findViewById(R.id.systemlinearlayout);
		
		
		jobSizeEdit=(EditText) findViewById(R.id.editJobSize);
		msgSizeEdit=(EditText) findViewById(R.id.editMsgSize);
		resendSecEdit=(EditText) findViewById(R.id.editResendSec);
		resendTimesEdit=(EditText) findViewById(R.id.editResendTimes);
		cancelMinEdit=(EditText) findViewById(R.id.editCancelMin);
		noSeeMinEdit=(EditText) findViewById(R.id.editNoSeeMin);
		noSeeMinPlusEdit=(EditText) findViewById(R.id.editNoSeeMinPlus);
		stationMinEdit=(EditText) findViewById(R.id.editStationMin);
		connectSequenceEdit=(EditText) findViewById(R.id.editConnectSequence);
		ip1Edit=(EditText) findViewById(R.id.editIP1);
		ip2Edit=(EditText) findViewById(R.id.editIP2);
		ip3Edit=(EditText) findViewById(R.id.editIP3);
		ip4Edit=(EditText) findViewById(R.id.editIP4);
		port1Edit=(EditText) findViewById(R.id.editPORT1);
		port2Edit=(EditText) findViewById(R.id.editPORT2);
		port3Edit=(EditText) findViewById(R.id.editPORT3);
		port4Edit=(EditText) findViewById(R.id.editPORT4);
		changeActivityEnableMillisEdit=(EditText) findViewById(R.id.editChangeActivityEnableMillisSecs);
		callMinsEnableMillisEdit=(EditText) findViewById(R.id.editCallMinsEnableMillisSecs);
		stationCancelSecsEdit=(EditText) findViewById(R.id.editStationCancelSecs);
		availMemoryPercentEdit=(EditText) findViewById(R.id.editAvailMemoryPercent);
		waitDispatchSecsEdit=(EditText)findViewById(R.id.editWaitDispatchSecs);
		connectCheckSecEdit=(EditText)findViewById(R.id.editConnectCheckSec);
		missionSecEdit=(EditText)findViewById(R.id.editMissionSec);
		altSecEdit=(EditText)findViewById(R.id.editAltSec);
		changeActivityAnimCheck=(CheckBox) findViewById(R.id.chkChangeActivityAnim);
		otherFunctionCheck=(CheckBox) findViewById(R.id.chkOtherFunction);
		inputActualFeeCheck=(CheckBox) findViewById(R.id.chkInputActualTaxiFee);
		inputOrderCheck=(CheckBox) findViewById(R.id.chkInputOrder);
		playSoundCheck=(CheckBox) findViewById(R.id.chkPlaySound);
		playSoundLoopCheck=(CheckBox) findViewById(R.id.chkPlaySoundLoop);
		obdReportCheck=(CheckBox) findViewById(R.id.chkOBDReport);
		forwardCancelCheck=(CheckBox) findViewById(R.id.chkForwardCanCancel);
		changeFontSizeCheck=(CheckBox) findViewById(R.id.chkChangeFontSize);
		wifiSwitchCheck=(CheckBox) findViewById(R.id.chkWifiSwitch);
		closeGsmCheck=(CheckBox) findViewById(R.id.chkCloseGsm);
		reconnectCloseGsmCheck=(CheckBox) findViewById(R.id.chkisReconnectCloseGSM);
		bluetoothMeterButton = (Button) findViewById(R.id.btBluetoothMeter);
		logViewCheck=(CheckBox) findViewById(R.id.chkLogView);
		enterButton=(Button) findViewById(R.id.btnSystemEnter);
		cancelButton=(Button) findViewById(R.id.btnSystemCancel);
		
		npioLayout= (LinearLayout) findViewById(R.id.setNPIOLinearlayout);
		npioReportSecsEdit = (EditText) findViewById(R.id.editNPIOReportSecs);
		npioHeartbeatSecsEdit = (EditText) findViewById(R.id.editNPIOHeartbeatSecs);
		npioTimeoutSecsEdit = (EditText) findViewById(R.id.editNPIOTimeoutSecs);
		npioRestartSecsEdit = (EditText) findViewById(R.id.editNPIORestartSecs);
		npioNotFindUsbToastSecsEdit = (EditText) findViewById(R.id.editNPIONotFindUSBToastSecs);

		agpsSwitchCheck=(CheckBox) findViewById(R.id.chkAGPSSwitch);
		googleGpsSwitchCheck=(CheckBox) findViewById(R.id.chkGoogleGPSSwitch);
		agpsUpdateMinsEdit=(EditText) findViewById(R.id.editAGPSUpdateMins);
		agpsOutOfRangeMeterEdit=(EditText) findViewById(R.id.editAGPSOutOfRangeMeter);
		
		
		// These four options are hidden here, but their checked state is still loaded from
		// Tcpservice further down.
		otherFunctionCheck.setVisibility(View.GONE);
		inputActualFeeCheck.setVisibility(View.GONE);
		inputOrderCheck.setVisibility(View.GONE);
		forwardCancelCheck.setVisibility(View.GONE);
		Tcpservice.lastCountCode.equals("1");
		// Clearing these two boxes has no lasting effect, because they are set again from
		// Tcpservice.isDeviceBound and isAlarmOn further down. They stay hidden either way.
		closeGsmCheck.setChecked(false);
		reconnectCloseGsmCheck.setChecked(false);
		closeGsmCheck.setVisibility(View.GONE);
		reconnectCloseGsmCheck.setVisibility(View.GONE);
 
 
		// Each of these edits shows a Tcpservice static as decimal text, and the edit keeps that
		// text until the user changes it.
		jobSizeEdit.setText(String.valueOf(Tcpservice.zoneHeight)); 
		msgSizeEdit.setText(String.valueOf(Tcpservice.zoneWidth)); 
		resendSecEdit.setText(String.valueOf(Tcpservice.maxRetryCount)); 
		resendTimesEdit.setText(String.valueOf(Tcpservice.minRetryCount)); 
		cancelMinEdit.setText(String.valueOf(Tcpservice.displayModeB)); 
		noSeeMinEdit.setText(String.valueOf(Tcpservice.displayModeOne));   
		noSeeMinPlusEdit.setText(String.valueOf(Tcpservice.displayModeTwo)); 
		stationMinEdit.setText(String.valueOf(Tcpservice.displayModeA)); 
	
		
		// Empty strings are the fallback, so a stored code that cannot be split leaves its address
		// and port fields blank.
		String ip1 = "", ip2 = "",ip3="",ip4="",port1="", port2 = "",port3="",port4="";
		// Only a code of exactly 17 characters is split: the first 12 characters become the
		// address text and the last 5 the port text. For example, a 17-character value gives 12 +
		// 5. A 16- or 18-character value fails the length test and leaves both fields empty.
		if(Tcpservice.obdDeviceCode.length() == 17){
			ip1 = Tcpservice.obdDeviceCode.substring(0, 12);
			port1 = Tcpservice.obdDeviceCode.substring(12);
		}
		if(Tcpservice.obdDeviceCodeAlt.length() == 17){
			ip2 = Tcpservice.obdDeviceCodeAlt.substring(0, 12);
			port2 = Tcpservice.obdDeviceCodeAlt.substring(12);
		}
		if(Tcpservice.obdRawData.length() == 17) {
			ip3 = Tcpservice.obdRawData.substring(0, 12);
			port3 = Tcpservice.obdRawData.substring(12);
		}
		if(Tcpservice.obdLastCommand.length() == 17){
			ip4 = Tcpservice.obdLastCommand.substring(0, 12);
			port4 = Tcpservice.obdLastCommand.substring(12);
		}
		
		// In the restricted view the whole system section is hidden. When Tcpservice.supportsGps
		// is also set, every address and port edit gets a watcher and is disabled.
		if(!isOk) {
			systemLayout.setVisibility(LinearLayout.GONE); 

			if(Tcpservice.supportsGps) {
				IpTextWatcher watcher_ip1 = new IpTextWatcher(ip1Edit, ip1);//就是addTextChangedListener()需要的參數
				IpTextWatcher watcher_ip2 = new IpTextWatcher(ip2Edit, ip2);//就是addTextChangedListener()需要的參數
				IpTextWatcher watcher_ip3 = new IpTextWatcher(ip3Edit, ip3);//就是addTextChangedListener()需要的參數
				IpTextWatcher watcher_ip4 = new IpTextWatcher(ip4Edit, ip4);//就是addTextChangedListener()需要的參數
				// The watchers are attached before the texts are set below. Because setText fires
				// TextWatcher callbacks, the initial values pass through these watchers too.
				ip1Edit.addTextChangedListener(watcher_ip1);
				ip2Edit.addTextChangedListener(watcher_ip2);
				ip3Edit.addTextChangedListener(watcher_ip3);
				ip4Edit.addTextChangedListener(watcher_ip4);
				ip1Edit.setEnabled(false);
				ip2Edit.setEnabled(false);
				ip3Edit.setEnabled(false);
				ip4Edit.setEnabled(false);
				IpTextWatcher watcher_port1 = new IpTextWatcher(port1Edit, port1);//就是addTextChangedListener()需要的參數
				IpTextWatcher watcher_port2 = new IpTextWatcher(port2Edit, port2);//就是addTextChangedListener()需要的參數
				IpTextWatcher watcher_port3 = new IpTextWatcher(port3Edit, port3);//就是addTextChangedListener()需要的參數
				IpTextWatcher watcher_port4 = new IpTextWatcher(port4Edit, port4);//就是addTextChangedListener()需要的參數
				// Port watchers are switched into port mode before they are attached, so they
				// never handle text in their default mode.
				watcher_port1.setPortMode();
				watcher_port2.setPortMode();
				watcher_port3.setPortMode();
				watcher_port4.setPortMode();
				port1Edit.addTextChangedListener(watcher_port1);
				port2Edit.addTextChangedListener(watcher_port2);
				port3Edit.addTextChangedListener(watcher_port3);
				port4Edit.addTextChangedListener(watcher_port4);
				port1Edit.setEnabled(false);
				port2Edit.setEnabled(false);
				port3Edit.setEnabled(false);
				port4Edit.setEnabled(false); 
			} 
		}
		// This runs in every case, restricted or not, so the fields always show the split values,
		// or empty text when a code had the wrong length.
		ip1Edit.setText(ip1); 
		ip2Edit.setText(ip2); 
		ip3Edit.setText(ip3); 
		ip4Edit.setText(ip4); 
		port1Edit.setText(port1); 
		port2Edit.setText(port2);
		port3Edit.setText(port3);
		port4Edit.setText(port4);
		connectCheckSecEdit.setText(String.valueOf(Tcpservice.connectCheckSeconds)); 
		missionSecEdit.setText(String.valueOf(Tcpservice.timeoutSchedule));
		altSecEdit.setText(String.valueOf(Tcpservice.maxRetryPerSend));
 
		// Each cursor is placed after the last character by using the text length as the selection
		// index, so typing appends to the loaded value.
		jobSizeEdit.setSelection(jobSizeEdit.getText().toString().length());
		msgSizeEdit.setSelection(msgSizeEdit.getText().toString().length());
		resendSecEdit.setSelection(resendSecEdit.getText().toString().length());
		resendTimesEdit.setSelection(resendTimesEdit.getText().toString().length());
		cancelMinEdit.setSelection(cancelMinEdit.getText().toString().length());
		noSeeMinEdit.setSelection(noSeeMinEdit.getText().toString().length());
		noSeeMinPlusEdit.setSelection(noSeeMinPlusEdit.getText().toString().length());
		stationMinEdit.setSelection(stationMinEdit.getText().toString().length());
		ip1Edit.setSelection(ip1Edit.getText().toString().length());
		ip2Edit.setSelection(ip2Edit.getText().toString().length());
		ip3Edit.setSelection(ip3Edit.getText().toString().length());
		ip4Edit.setSelection(ip4Edit.getText().toString().length());
		port1Edit.setSelection(port1Edit.getText().toString().length());
		port2Edit.setSelection(port2Edit.getText().toString().length());  
		port3Edit.setSelection(port3Edit.getText().toString().length());
		port4Edit.setSelection(port4Edit.getText().toString().length());
		connectCheckSecEdit.setSelection(connectCheckSecEdit.getText().toString().length()); 
		missionSecEdit.setSelection(missionSecEdit.getText().toString().length());
		altSecEdit.setSelection(altSecEdit.getText().toString().length());
		
		
		// Read NPIO Settings.
		try {
			// Missing keys fall back to defaults: 13 for report, 25 for heartbeat, 30 for timeout,
			// 5 for restart wait and 30 for the USB-not-found toast. Any exception in this block
			// is swallowed, and the remaining NPIO fields keep whatever text the layout gave them.
			SharedPreferences npiosettings = this.getSharedPreferences("NPIO",0);		
			int npio_report_secs = npiosettings.getInt("Secs", 13);
			int npio_heartbeat_secs = npiosettings.getInt("HeartbeatSecs", 25);
			int npio_timeout_secs = npiosettings.getInt("TimeoutSecs", 30);
			int npio_restart_secs = npiosettings.getInt("RestartWaitSecs", 5); 
			int npio_notfindusbtoast_secs = npiosettings.getInt("NotFindUSBToastSecs", 30);
			
			String npio_report_sec_str = String.valueOf(npio_report_secs);
			String npio_heartbeat_sec_str = String.valueOf(npio_heartbeat_secs);
			String npio_timeout_sec_str = String.valueOf(npio_timeout_secs);
			String npio_restart_sec_str = String.valueOf(npio_restart_secs);
			String npio_notfindusb_toast_sec_str = String.valueOf(npio_notfindusbtoast_secs);
			
			npioReportSecsEdit.setText(npio_report_sec_str);
			npioReportSecsEdit.setSelection(npio_report_sec_str.length());
			npioHeartbeatSecsEdit.setText(npio_heartbeat_sec_str);
			npioHeartbeatSecsEdit.setSelection(npio_heartbeat_sec_str.length());
			npioTimeoutSecsEdit.setText(npio_timeout_sec_str);
			npioTimeoutSecsEdit.setSelection(npio_timeout_sec_str.length());
			npioRestartSecsEdit.setText(npio_restart_sec_str);
			npioRestartSecsEdit.setSelection(npio_restart_sec_str.length());
			npioNotFindUsbToastSecsEdit.setText(npio_notfindusb_toast_sec_str);
			npioNotFindUsbToastSecsEdit.setSelection(npio_notfindusb_toast_sec_str.length());	
		} catch (Exception e) {
			// Nothing.
		}
		
		// Determine if this device has NPIO
		if(Utils.isAppInstalled(activity, "com.lanrovo.npio")){
			// The NPIO section is only made visible here, when that package is installed;
			// otherwise it keeps the visibility the layout defines.
			npioLayout.setVisibility(LinearLayout.VISIBLE); 
		}

		SharedPreferences appsettings = this.getSharedPreferences("TaxiKing",
				0);
		// An absent "ConnectSequence" key gives an empty string, so the field starts blank and the
		// cursor is placed at index 0.
		String connectSequence = appsettings.getString("ConnectSequence", "");
		String[] level = Tcpservice.historyFolders;
		boolean isChangeFontSize = appsettings.getBoolean("ChangeFontSize", false);
		boolean isShowLog = appsettings.getBoolean("ShowLog", false);
		changeFontSizeCheck.setChecked(isChangeFontSize);
	
		// This value is read once here and also passed into the save listener below. If the key is
		// absent it is 0, which is the value shown and handed over.
		long availMemPer = appsettings.getLong("AvailMemoryPercent", 0);	
		connectSequenceEdit.setText(connectSequence);
		connectSequenceEdit.setSelection(connectSequence.length());
		// The change-activity delay comes from preferences with a default of 0, while the next
		// three fields read Tcpservice statics instead.
		changeActivityEnableMillisEdit.setText(String.valueOf(appsettings.getInt("ChangeActivitySleep", 0)));
		callMinsEnableMillisEdit.setText(String.valueOf(Tcpservice.delayMs));
		stationCancelSecsEdit.setText(String.valueOf(Tcpservice.obdRetryCount)); 
		availMemoryPercentEdit.setText(String.valueOf(availMemPer));
		waitDispatchSecsEdit.setText(String.valueOf(Tcpservice.operationIntervalSeconds));
		// The animation option defaults to checked when the preference is missing, unlike the AGPS
		// switches, which default to unchecked.
		changeActivityAnimCheck.setChecked(appsettings.getBoolean("ChangeActivityAnim", true));
		otherFunctionCheck.setChecked(Tcpservice.isObdOn );
		inputActualFeeCheck.setChecked(Tcpservice.isTaskRunning);
		inputOrderCheck.setChecked(Tcpservice.gpsRequested);
		playSoundCheck.setChecked(Tcpservice.sendOnStart);
		playSoundLoopCheck.setChecked(Tcpservice.isNotifyEnabled);
		obdReportCheck.setChecked(Tcpservice.obdReportEnabled);
		forwardCancelCheck.setChecked(Tcpservice.isCallEnabled);
		wifiSwitchCheck.setChecked(Tcpservice.isAutoStart);
		closeGsmCheck.setChecked(Tcpservice.isDeviceBound);
		reconnectCloseGsmCheck.setChecked(Tcpservice.isAlarmOn);
		agpsSwitchCheck.setChecked(appsettings.getBoolean("AGPSSwitch", false));
		googleGpsSwitchCheck.setChecked(appsettings.getBoolean("GoogleGPSSwitch", false));
		// The AGPS values are stored as strings and shown unchanged, with "1" and "50" used when
		// the keys are missing.
		agpsUpdateMinsEdit.setText(appsettings.getString("AGPSUpdateMins", "1"));
		agpsOutOfRangeMeterEdit.setText(appsettings.getString("AGPSOutOfRangeMeter", "50"));
		
		// network location disabled: the AGPS switches get a click handler
		final boolean isGPSEnable = ((LocationManager) getSystemService(Context.LOCATION_SERVICE))
				.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		// Both AGPS checkboxes share a single listener instance, built with selector 0. When the
		// network provider is enabled, no click handler is attached to them.
		if(!isGPSEnable){
			ButtonClickListener gpsSwitchListener = new ButtonClickListener(this, (byte) 0);
			agpsSwitchCheck.setOnClickListener(gpsSwitchListener);
			googleGpsSwitchCheck.setOnClickListener(gpsSwitchListener);
		}

		logViewCheck.setChecked(isShowLog);
		enterButton.setText("儲存");

		// Selector 0 tells the save listener it was created by this screen; SystemSetup2 creates
		// the same listener with selector 1.
		enterButton.setOnClickListener(new SettingsSaveListener(this, appsettings, availMemPer, (byte) 0));
		// The cancel and Bluetooth meter buttons share the ButtonClickListener type and are told
		// apart only by selectors 1 and 2.
		cancelButton.setOnClickListener( new ButtonClickListener(this, (byte) 1));
		bluetoothMeterButton.setOnClickListener(new ButtonClickListener(this, (byte) 2));
	}

	@Override
	public void onDestroy() {
		// System.gc() is only a request to the runtime. It runs before super.onDestroy() while the
		// activity's views are still referenced.
		System.gc();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first Back press finishes the activity; auto-repeat events from holding the key
		// have a non-zero repeat count and are ignored.
		if (event.getRepeatCount() == 0 && keyCode == KeyEvent.KEYCODE_BACK) {
			 finish();
		}
		// Returning true for every key consumes it, so no key, Back included, reaches the default
		// handling.
		return true;
	}
}
