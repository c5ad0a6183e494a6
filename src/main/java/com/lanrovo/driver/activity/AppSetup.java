/*
 * Shows and edits the driver app's settings. onCreate picks a layout by orientation, binds every
 * widget, and fills each one from static Tcpservice fields, the "TaxiKing" preferences, system
 * settings and installed-package checks. It then hands each control a SetupClickListener,
 * CheckedChangeListener or SeekBarChangeListener built from this activity plus a byte code, and
 * applies a light or dark theme. Screen brightness needs the write-settings permission. Without
 * it, the controls get listeners that lead to requestWriteSettings; the system screen's result
 * comes back through onActivityResult, which posts a TaskRunnable 500 ms later. A static
 * Dispatcher is shared between instances: each onCreate points its target at the new screen, and
 * onDestroy clears it only while it still points at this one.
 */
package com.lanrovo.driver.activity;

import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.SeekBar;

import com.lanrovo.driver.R;
import com.lanrovo.driver.service.Tcpservice;

import java.io.File;
import java.util.List;

import unnamed.AppUtils2;
import unnamed.Utils;
import unnamed.ActionClickListener4;
import unnamed.DialogBuilder;
import unnamed.AlertParams;
import unnamed.CheckedChangeListener;
import unnamed.ConnectThread;
import unnamed.Dispatcher;
import unnamed.DialogClickListener;
import unnamed.LoadingDialog;
import unnamed.SeekBarChangeListener;
import unnamed.SetupClickListener;
import unnamed.SipBaseActivity;
import unnamed.StringUtils;
import unnamed.TaskRunnable;

/**
 * Members used here but not declared here, such as context, textBlack, textLightGray,
 * carNumBackPicId, backgroundColor, getScreenPadding and launchIntent, are inherited from
 * SipBaseActivity.
 */
public class AppSetup extends SipBaseActivity {
	/**
	 * The value is assigned in a static block rather than in the declaration, so it is not a
	 * compile-time constant. Other classes read it at run time instead of inlining 0.
	 */
	public static final int MODE_DEFAULT;

	static {
		MODE_DEFAULT = 0;
	}

	/**
	 * Dismissed and cleared in onDestroy so that no dialog window outlives the activity.
	 */
	public LoadingDialog pendingDialog = null;
	public LoadingDialog spareDialog = null;
	/**
	 * Holds the brightness-permission dialog. showBrightnessPermissionDialog dismisses any earlier
	 * one before storing the new one, so at most one is open at a time.
	 */
	public LoadingDialog alertDialog2 = null;
	
	/**
	 * The same object as the static Dispatcher.instance. onCreate sets its target to this
	 * activity, and the brightness reads cast that target back to AppSetup.
	 */
	public Dispatcher settingsHelper;
	
	
	public LinearLayout setupLayout = null;
	
	public Button papagoClearButton = null;
	// 導航來源
	public RadioButton naviPapagoRadio = null;
	public RadioButton naviGoogleMapRadio = null;
	public Button registerImgButton = null;
	// 設定語音檔
	public Button downloadSoundButton = null;
	public RadioButton dayNightRadio0 = null;
	public RadioButton dayNightRadio1 = null;
	public RadioButton dayNightRadio2 = null;

	public CheckBox onlyStationCheck = null;
	public CheckBox miniAddressCheck = null;
	public CheckBox addrAddServiceCheck = null;
	public CheckBox wakeupCheck = null;
	public CheckBox ttsCheck = null;
	public CheckBox autoNaviCheck = null;
	public CheckBox vibratorCheck = null;
	public CheckBox autoBrightnessCheck = null;
	public CheckBox rejectBackCheck = null;
	public CheckBox callDistanceCheck = null;
	public CheckBox playDefSoundCheck = null;
	public Button setupColorButton = null;
	// 子車隊設定
	public Button subFleetButton = null;
	// 短程派遣
	public Button shortDispatchButton = null;
	// 拒單服務設定
	public Button rejectServiceButton = null;
	public Button reservationSortButton = null;

	public Button setupEnterButton = null;
	public Button apkExitButton = null;
	public Button showLogButton = null;
	
	public Button ttsSetupButton = null;
	public Button ttsDownloadButton = null;
	
	public LinearLayout miniAddressLayout = null;
	public Button miniAddressLineButton = null;
	
	// 音量
	public AudioManager audioManager = null;
	public SeekBar volumeSeekBar = null;
	public SeekBar volumePercentSeekBar = null;
	public SeekBar ttsVolumeSeekBar = null;
	public SeekBar brightnessSeekBar = null;
	
	/**
	 * Indexed by Tcpservice.reservationSort. onCreate clamps that index to this array's length and
	 * keeps it as the tag on reservationSortButton.
	 */
	public final String[] sortLabels = { "承接時間", "用車時間" };
	public CheckBox agpsSwitchCheck = null;
	public CheckBox googleGpsSwitchCheck = null;
	public CheckBox disableKeyguardCheck = null;
	public CheckBox gonePwsCheck = null;
	
	public Button windowManagerTestButton = null;

	public Button batteryOptimizationButton = null;
	public EditText jobSizeEdit = null;
	public EditText msgSizeEdit = null;
	public CheckBox leaveStationAskCheck = null;
	public CheckBox screenOffLockCheck = null;
	public CheckBox doubleClickLockCheck = null;
	public CheckBox slideLockCheck = null;
	public CheckBox arriveMiniAddressCheck = null;
	public CheckBox callMissionDoubleCheck = null;
	public CheckBox newMissionLayoutCheck = null;
	public CheckBox setupSoundLoopCheck = null;
	public CheckBox onlinePayRejectMsgCheck = null;
	
	public Button onlinePayRejectSecsButton = null;
	public Button callMinsButton = null;
	public Button unMatchSetupButton = null;
	
	// 嬰幼兒服務
	public Button babyDispatchButton = null;
	
	public ConnectThread extraHelper = null;
	
	
	/**
	 * The order of steps matters. Views must be found before they are populated. The mini-address
	 * listener is attached before its checkbox is set. The default brightness listeners are bound
	 * before the no-permission branch replaces them.
	 */
	@Override
	public final void onCreate(final Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		
		// Set layout
		if (Tcpservice.isLandscape) {
			super.setContentView(R.layout.appsetuplayout);
		} else {
			super.setContentView(R.layout.appsetuplayout2);
		}
		
		// Reuses the shared Dispatcher when one exists. Its target is pointed at this AppSetup
		// every time the screen is created.
		Dispatcher instance = Dispatcher.instance;
		// Reuses a Dispatcher left by an earlier screen, or creates and publishes one. Either way
		// its target is retargeted here, so it always refers to the newest AppSetup.
		if (instance == null) {
			instance = new Dispatcher((byte) 6);
			Dispatcher.instance = instance;
		}
		instance.target = this;
		settingsHelper = instance;
		
		// Set title
		super.setTitle("設定");
		
		// "audio" is the audio service name. The manager is fetched only once per instance and is
		// read later for the current music-stream volume.
		if (this.audioManager == null) {
			this.audioManager = (AudioManager) super.getSystemService("audio");
		}
		
	    setupLayout = (LinearLayout) super.findViewById(R.id.setupLinearLayout);
		papagoClearButton = (Button) super.findViewById(R.id.btnPapagoClear);
		naviPapagoRadio = (RadioButton) super.findViewById(R.id.rbNaviPapago);
		naviGoogleMapRadio = (RadioButton) super.findViewById(R.id.rbNaviGoogleMap);
		registerImgButton = (Button) super.findViewById(R.id.btnRegisterImg);
		downloadSoundButton = (Button) super.findViewById(R.id.btnDownloadDriverSound);
		ttsSetupButton = (Button) super.findViewById(R.id.btnTTSSetup);
		ttsDownloadButton = (Button) super.findViewById(R.id.btnTTSDownload);
		
		dayNightRadio0 = (RadioButton) super.findViewById(R.id.rbDayNight0);
		dayNightRadio1 = (RadioButton) super.findViewById(R.id.rbDayNight1);
		dayNightRadio2 = (RadioButton) super.findViewById(R.id.rbDayNight2);
		
		subFleetButton = (Button) super.findViewById(R.id.btnSetSubFleet);
		shortDispatchButton = (Button) super.findViewById(R.id.btnShortDispatch);
		rejectServiceButton = (Button) super.findViewById(R.id.btnRejectService);

		onlyStationCheck = (CheckBox) super.findViewById(R.id.chkOnlyStation);
		miniAddressCheck = (CheckBox) super.findViewById(R.id.chkMiniAddress);
		addrAddServiceCheck = (CheckBox) super.findViewById(R.id.chkAddrAddService);
	    wakeupCheck = (CheckBox) super.findViewById(R.id.chkWakeup);
		ttsCheck = (CheckBox) super.findViewById(R.id.chkTTS);
		autoNaviCheck = (CheckBox) super.findViewById(R.id.chkAutoNavi);
		vibratorCheck = (CheckBox) super.findViewById(R.id.chkVibrator);
		autoBrightnessCheck = (CheckBox) super.findViewById(R.id.chkAutoBrightness);
		rejectBackCheck = (CheckBox) super.findViewById(R.id.chkRejectBack);
		callDistanceCheck = (CheckBox) super.findViewById(R.id.chkCallDistance);
		playDefSoundCheck = (CheckBox) super.findViewById(R.id.chkPlayDefSound);
		onlinePayRejectMsgCheck = (CheckBox) super.findViewById(R.id.chkOnlinePayRejectMsg);
		
		onlinePayRejectSecsButton = (Button) super.findViewById(R.id.btnOnlinePayRejectMsgSecs);
	    
	    brightnessSeekBar = (SeekBar) super.findViewById(R.id.seekbarBrightnessLevel);
	    reservationSortButton = (Button) super.findViewById(R.id.btnReservationSort);
	    
	    setupEnterButton = (Button) super.findViewById(R.id.btnSetupEnter);
	    
	    apkExitButton = (Button) super.findViewById(R.id.btnApkExit);

		showLogButton = (Button) super.findViewById(R.id.btnShowLog);

	    LinearLayout SetNaviLinearLayout = (LinearLayout) super.findViewById(R.id.SetNaviLinearLayout);
	    
		// 音量
	    volumeSeekBar = (SeekBar) super.findViewById(R.id.seekbarVol);
	    volumePercentSeekBar = (SeekBar) super.findViewById(R.id.seekbarVolPercent);
	    ttsVolumeSeekBar = (SeekBar) super.findViewById(R.id.seekbarTTSVolPercent);
	    
	    miniAddressLayout = (LinearLayout) super.findViewById(R.id.miniAddressLinearLayout);
	    miniAddressLineButton = (Button) super.findViewById(R.id.btnMiniAddressLineSetup);
	    windowManagerTestButton = (Button) super.findViewById(R.id.btAbilityWindowManagerTest);
	    
	    agpsSwitchCheck = (CheckBox) super.findViewById(R.id.chkAGPSSwitch);
	    googleGpsSwitchCheck = (CheckBox) super.findViewById(R.id.chkGoogleGPSSwitch);
	    disableKeyguardCheck = (CheckBox) super.findViewById(R.id.chkDisableKeyguard);
	    gonePwsCheck = (CheckBox) super.findViewById(R.id.chkGonePws);
	    setupColorButton = (Button) super.findViewById(R.id.btAbilitySetupColor);
	    
	    this.batteryOptimizationButton = (Button) super.findViewById(R.id.btAbilityBatteryOptimizations);

	    jobSizeEdit = (EditText) super.findViewById(R.id.editJobSize);
	    this.msgSizeEdit = (EditText) super.findViewById(R.id.editMsgSize);
	    leaveStationAskCheck = (CheckBox) super.findViewById(R.id.chkLeaveStationAsk);
	    screenOffLockCheck = (CheckBox) super.findViewById(R.id.chkScreenOffLock);
	    doubleClickLockCheck = (CheckBox) super.findViewById(R.id.chkDoubleClickLock);
	    slideLockCheck = (CheckBox) super.findViewById(R.id.chkSlideLock);
	    arriveMiniAddressCheck = (CheckBox) super.findViewById(R.id.chkArriveShowMiniAddress);
	    this.callMissionDoubleCheck = (CheckBox) super.findViewById(R.id.chkCallMissionDouble);
	    newMissionLayoutCheck = (CheckBox) super.findViewById(R.id.chkNewMissionLayout);
	    setupSoundLoopCheck = (CheckBox) super.findViewById(R.id.chkSetupPlaySoundLoop);
	    
	    callMinsButton = (Button) super.findViewById(R.id.btnCallMinsEnableMillisSecs);
	    this.unMatchSetupButton = (Button) super.findViewById(R.id.btnUnMatchSetup);

	    this.babyDispatchButton = (Button) super.findViewById(R.id.btnBabyDispatch);
		
		// A non-positive padding leaves the layout's own padding untouched.
		final int screenPadding = getScreenPadding();
		if (screenPadding > 0) {
			setupLayout.setPadding(screenPadding, screenPadding, screenPadding, screenPadding);
		}
		
		// Applies the shared text size to each radio button, checkbox and button. These views are
		// later recoloured by the theme methods.
		SipBaseActivity.setTextSize(naviPapagoRadio);
		SipBaseActivity.setTextSize(naviGoogleMapRadio);
		SipBaseActivity.setTextSize(dayNightRadio0);
		SipBaseActivity.setTextSize(dayNightRadio1);
		SipBaseActivity.setTextSize(dayNightRadio2);
		SipBaseActivity.setTextSize(onlyStationCheck);
		SipBaseActivity.setTextSize(miniAddressCheck);
		SipBaseActivity.setTextSize(addrAddServiceCheck);
		SipBaseActivity.setTextSize(wakeupCheck);
		SipBaseActivity.setTextSize(ttsCheck);
		SipBaseActivity.setTextSize(autoNaviCheck);
		SipBaseActivity.setTextSize(vibratorCheck);
		SipBaseActivity.setTextSize(autoBrightnessCheck);
		SipBaseActivity.setTextSize(rejectBackCheck);
		SipBaseActivity.setTextSize(callDistanceCheck);
		SipBaseActivity.setTextSize(playDefSoundCheck);
		SipBaseActivity.setTextSize(agpsSwitchCheck);
		SipBaseActivity.setTextSize(googleGpsSwitchCheck);
	    SipBaseActivity.setTextSize(disableKeyguardCheck);
		SipBaseActivity.setTextSize(gonePwsCheck);
	    SipBaseActivity.setTextSize(leaveStationAskCheck);
	    SipBaseActivity.setTextSize(screenOffLockCheck);
	    SipBaseActivity.setTextSize(doubleClickLockCheck);
	    SipBaseActivity.setTextSize(slideLockCheck);
	    SipBaseActivity.setTextSize(arriveMiniAddressCheck);
	    SipBaseActivity.setTextSize(callMissionDoubleCheck);
	    SipBaseActivity.setTextSize(newMissionLayoutCheck);
	    SipBaseActivity.setTextSize(setupSoundLoopCheck);
	    SipBaseActivity.setTextSize(onlinePayRejectMsgCheck);
	    SipBaseActivity.setTextSize(onlinePayRejectSecsButton);

		SipBaseActivity.setTextSize(papagoClearButton);
		SipBaseActivity.setTextSize(registerImgButton);
		SipBaseActivity.setTextSize(downloadSoundButton);
		SipBaseActivity.setTextSize(ttsSetupButton);
		SipBaseActivity.setTextSize(ttsDownloadButton);
		SipBaseActivity.setTextSize(subFleetButton);
		SipBaseActivity.setTextSize(shortDispatchButton);
		SipBaseActivity.setTextSize(rejectServiceButton);
		SipBaseActivity.setTextSize(babyDispatchButton);
		SipBaseActivity.setTextSize(reservationSortButton);
		SipBaseActivity.setTextSize(setupEnterButton);
		SipBaseActivity.setTextSize(apkExitButton);
		SipBaseActivity.setTextSize(miniAddressLineButton);
	    SipBaseActivity.setTextSize(windowManagerTestButton);
	    SipBaseActivity.setTextSize(setupColorButton);
	    SipBaseActivity.setTextSize(batteryOptimizationButton);
	    SipBaseActivity.setTextSize(callMinsButton);
	    SipBaseActivity.setTextSize(this.unMatchSetupButton);

	    // Copies the current Tcpservice values into the controls. The controls only reflect the
	    // static state here; any writing back happens in the listeners.
	    this.jobSizeEdit.setText(String.valueOf(Tcpservice.zoneHeight));
	    this.msgSizeEdit.setText(String.valueOf(Tcpservice.zoneWidth));
	    this.leaveStationAskCheck.setChecked(Tcpservice.isFirstRun);
	    this.screenOffLockCheck.setChecked(Tcpservice.isManualMode);
	    this.doubleClickLockCheck.setChecked(Tcpservice.isSoundOn);
	    this.slideLockCheck.setChecked(Tcpservice.isUnlockSlide);
	    this.arriveMiniAddressCheck.setChecked(Tcpservice.isAutoReply);
	    this.callMissionDoubleCheck.setChecked(Tcpservice.isDriverLocked);
	    newMissionLayoutCheck.setChecked(Tcpservice.isNewLayout);
	    setupSoundLoopCheck.setChecked(Tcpservice.isNotifyEnabled);
	    this.onlinePayRejectMsgCheck.setChecked(Tcpservice.pickupDistanceB);
	    // Tcpservice.delayMs is shown in seconds, divided as a double. For example, 2500 becomes
	    // "2.5" and 3000 becomes "3.0".
	    double callMins2 = Tcpservice.delayMs / 1000.0;
	    callMinsButton.setText(String.valueOf(callMins2));
	    callMinsButton.setOnClickListener(new SetupClickListener(this, (byte) 9));
	    
	    // The button is shown only when the code is exactly "1". Any other value hides it, and a
	    // null code would throw here.
	    if(Tcpservice.unmatchSetupCode.equals("1")){
	    	unMatchSetupButton.setVisibility(View.VISIBLE);
	    }else{
	    	unMatchSetupButton.setVisibility(View.GONE);
	    }
	    this.unMatchSetupButton.setOnClickListener(new SetupClickListener(this, (byte) 14));
	    
	    // One listener instance, code 16, is shared by both lock checkboxes.
	    final SetupClickListener onClickListener = new SetupClickListener(this, (byte) 16);
	    this.doubleClickLockCheck.setOnClickListener(onClickListener);
	    this.slideLockCheck.setOnClickListener(onClickListener);
	    
	    
	    // Queries usage stats from the epoch to now. The platform returns an empty list when usage
	    // access has not been granted. In that case the checkbox is forced off, overriding the
	    // value set from Tcpservice.pickupDistanceB above, which is why this step must come after
	    // it.
	    UsageStatsManager usageStatsManager = (UsageStatsManager) context.getSystemService("usagestats");
        List<UsageStats> queryUsageStats = usageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_BEST, 0, System.currentTimeMillis());
	    if(queryUsageStats == null || queryUsageStats.isEmpty()) {
	    	this.onlinePayRejectMsgCheck.setChecked(false);
	    }
	    this.onlinePayRejectMsgCheck.setText("支付時拒派遣");
	    this.onlinePayRejectMsgCheck.setOnClickListener(new SetupClickListener(this, (byte) 17));
	    
	    // The value is shown as a whole number, for example 30 becomes "30".
	    final int r2 = Tcpservice.statusRefreshSeconds;
	    this.onlinePayRejectSecsButton.setText(String.valueOf(r2));
	    this.onlinePayRejectSecsButton.setOnClickListener(new SetupClickListener(this, (byte) 18));
	    
	    // Only the exact code "0" hides this checkbox. Its checked state is still set later from
	    // preferences.
	    if (Tcpservice.gonePwsCode.equals("0")) {
	    	gonePwsCheck.setVisibility(View.GONE);
	    }

	    // The button stays visible only while the app is still subject to battery optimizations.
	    // INVISIBLE rather than GONE keeps its space in the layout. onResume repeats this check.
	    final boolean ignoringBatteryOptimizations = AppUtils2.isIgnoringBatteryOptimizations(context);
	    final Button batteryOptimizationButton2 = this.batteryOptimizationButton;
	    if (!ignoringBatteryOptimizations) {
	    	batteryOptimizationButton2.setText("關閉電池優化");
	    	batteryOptimizationButton.setVisibility(View.VISIBLE);
	    } else {
	    	batteryOptimizationButton2.setVisibility(View.INVISIBLE);
	    }
	    
	    // Set Volume
	    volumeSeekBar.setMax(15);
	    volumeSeekBar.setProgress(this.audioManager.getStreamVolume(3));
	    // Scales the stored factors by 10 and truncates. For example, 1.25 becomes 12 and 0.8
	    // becomes 8.
	    volumePercentSeekBar.setProgress((int) (Tcpservice.fontScaleA * 10));
	    ttsVolumeSeekBar.setProgress((int) (Tcpservice.fontScaleB * 10));
	    
	    // register onclick event
		registerImgButton.setOnClickListener(new SetupClickListener(this, (byte) 19));
		downloadSoundButton.setOnClickListener(new SetupClickListener(this, (byte) 20));
		ttsSetupButton.setOnClickListener(new SetupClickListener(this, (byte) 21));
		ttsDownloadButton.setOnClickListener(new SetupClickListener(this, (byte) 22));
		// Code 0 is given to this button. Its label is the current line count from Tcpservice.
		miniAddressLineButton.setText(String.valueOf(Tcpservice.miniAddressLines));
		miniAddressLineButton.setOnClickListener(new SetupClickListener(this, (byte) 0));
		windowManagerTestButton.setOnClickListener(new SetupClickListener(this, (byte) 1));
		
		// Attached before miniAddressCheck.setChecked further down, so that call fires this
		// listener whenever it changes the box from its layout default.
		miniAddressCheck.setOnCheckedChangeListener(new CheckedChangeListener(this, (byte) 0));
		
		// Resets an out-of-range sort index and writes the reset back to Tcpservice. For example,
		// a stored 5 with two labels becomes 0, shown as the first label. 0 and 1 pass through
		// unchanged.
		int triggerMode = Tcpservice.reservationSort;
		final String[] labels = sortLabels;
		if (triggerMode >= labels.length) {
			triggerMode = 0;
			Tcpservice.reservationSort = 0;
		}
		reservationSortButton.setTag(Integer.valueOf(triggerMode));
		reservationSortButton.setText(labels[triggerMode]);
		reservationSortButton.setOnClickListener(new SetupClickListener(this, (byte) 2));
		setupColorButton.setOnClickListener(new SetupClickListener(this, (byte) 3));
		batteryOptimizationButton.setOnClickListener(new SetupClickListener(this, (byte) 4));
		
		// Mode 0 opens the "TaxiKing" preferences as private to the app. The same file supplies
		// the four GPS and keyguard switches below.
		SharedPreferences shp = getSharedPreferences("TaxiKing", 0);
		// The log button is wired only when "ShowLog" is true; otherwise it is removed from the
		// layout.
		if (shp.getBoolean("ShowLog", false)) {
			showLogButton.setOnClickListener(new SetupClickListener(this, (byte) 5));
		} else {
			showLogButton.setVisibility(View.GONE);
		}

		agpsSwitchCheck.setChecked(shp.getBoolean("AGPSSwitch", false));
		googleGpsSwitchCheck.setChecked(shp.getBoolean("GoogleGPSSwitch", false));
		disableKeyguardCheck.setChecked(shp.getBoolean("DisableKeyguard", false));
		// When no "GonePws" entry has been saved yet, the checkbox falls back to
		// Tcpservice.isAutoSend.
		gonePwsCheck.setChecked(shp.getBoolean("GonePws",  Tcpservice.isAutoSend));

		// The clear button appears only if this package data folder exists under external storage.
		// It is checked once, at creation.
		final String externalStoragePath = Environment.getExternalStorageDirectory().getAbsolutePath();
		final File file = new File(StringUtils.concatTwo(externalStoragePath, "/Android/data/com.mactiontech.M8.Taxi/files"));
    	boolean exists = file.exists();
		if (exists) {
			papagoClearButton.setVisibility(View.VISIBLE);
		} else {
			papagoClearButton.setVisibility(View.GONE);
		}
		papagoClearButton.setOnClickListener(new SetupClickListener(this, (byte) 6));
		
		// Decides the label and visibility of the first navigation radio. The first package counts
		// only on devices whose trimmed model contains the fixed model string, and it takes
		// priority over the second package for the label. With neither present, the radio is
		// removed.
		boolean useKingWayNavi = false;
		boolean useGoNavi = false;

		if (Utils.isAppInstalled(context, "com.kingwaytek")) {
			String model = Build.MODEL;
			model = model.trim();
			int pos = model.indexOf("DMSST05-MX6DQ");
			if (pos != -1) {
				useKingWayNavi = true;
			}
		}
	    useGoNavi = Utils.isAppInstalled(context, "com.mactiontech.M8.Taxi");
		if (useKingWayNavi || useGoNavi) {
			if (useKingWayNavi) {
				naviPapagoRadio.setText("導航王");
			} else {
				naviPapagoRadio.setText("GO");
			}
		} else {
			naviPapagoRadio.setVisibility(View.GONE);
		}
		// On that same model the second navigation radio is hidden, whatever packages are
		// installed.
		String model2 = Build.MODEL;
		model2 = model2.trim();
		int pos = model2.indexOf("DMSST05-MX6DQ");
		if (pos != -1) {
			naviGoogleMapRadio.setVisibility(View.GONE);
		}
		// The first radio is chosen only when the counter is 1 and the radio is still visible. Any
		// other combination, including counter 1 with the radio hidden, falls to the second radio.
		if (Tcpservice.reportCounter == 1 && naviPapagoRadio.getVisibility() == View.VISIBLE) {
			naviPapagoRadio.setChecked(true);
		} else {
			naviGoogleMapRadio.setChecked(true);
		}
		
		// 0 selects the first radio and 1 the second. Any other value, including negatives,
		// selects the third.
		int error = Tcpservice.gpsErrorCount;
		if (error == 0) {
			dayNightRadio0.setChecked(true);
		} else if (error == 1) {
			dayNightRadio1.setChecked(true);
		} else {
			dayNightRadio2.setChecked(true);
		}
		
		// An empty lastObdText shows the "no range" string. Otherwise the value is appended to the
		// short-range label, and it must not be null.
		String text = "";
		if (!Tcpservice.lastObdText.isEmpty()) {
			text = getString(R.string.ShortRangeDispatch) + Tcpservice.lastObdText;
		} else {
			text = getString(R.string.NoRangeDispatch);
		}
		shortDispatchButton.setText(text);
		
		if(Tcpservice.isBrandEnabled) {
			this.babyDispatchButton.setText("拒接娃娃單");
		}else {
			this.babyDispatchButton.setText("可接娃娃單");
		}
		// Hiding uses INVISIBLE, so the button keeps its space and its label is still set above.
		if(Tcpservice.babyDispatchHideCode.equals("1")) {
			this.babyDispatchButton.setVisibility(View.INVISIBLE);
		}
		
		shortDispatchButton.setOnClickListener(new SetupClickListener(this, (byte) 7));
		this.babyDispatchButton.setOnClickListener(new SetupClickListener(this, (byte) 8));
		subFleetButton.setOnClickListener(new SetupClickListener(this, (byte) 10));
		rejectServiceButton.setOnClickListener(new SetupClickListener(this, (byte) 11));
		
		onlyStationCheck.setChecked(Tcpservice.pickupDistanceA);
		// This fires the CheckedChangeListener attached above if it changes the state. The layout
		// and addrAddServiceCheck visibility are still set directly just below, so they are
		// correct either way.
		miniAddressCheck.setChecked(Tcpservice.isMiniAddressOn);
		// When unchecked, the layout is GONE but addrAddServiceCheck only becomes INVISIBLE, so it
		// keeps its place.
		if(miniAddressCheck.isChecked()) {
			miniAddressLayout.setVisibility(View.VISIBLE);
			addrAddServiceCheck.setVisibility(View.VISIBLE);
		}else {
			miniAddressLayout.setVisibility(View.GONE);
			addrAddServiceCheck.setVisibility(View.INVISIBLE);
		}
		addrAddServiceCheck.setChecked(Tcpservice.isMiniAddrAddService);
		wakeupCheck.setChecked(Tcpservice.sendBroadcastOnStart);
		rejectBackCheck.setChecked(Tcpservice.isRejectBack);
		callDistanceCheck.setChecked(Tcpservice.isShowCallDistance);
		playDefSoundCheck.setChecked(Tcpservice.sendOnStart);
		ttsCheck.setChecked(Tcpservice.ttsEnabled);
		autoNaviCheck.setChecked(Tcpservice.isGpsLocked);
		vibratorCheck.setChecked(Tcpservice.isOrderPending);
		
		setupEnterButton.setOnClickListener(new SetupClickListener(this, (byte) 12));
		apkExitButton.setOnClickListener(new SetupClickListener(this, (byte) 13));
		
		// Code 0 handles the volume bar. The brightness bar gets code 2 or code 1 depending on the
		// write permission.
		volumeSeekBar.setOnSeekBarChangeListener(new SeekBarChangeListener(this, (byte) 0));
		// Any exception from the night-mode check or either theme method is swallowed, so the rest
		// of onCreate still runs even with a partly applied theme.
		try {
			if(Utils.isNightMode()) {
				// 開啟深色模式
				applyDarkTheme();
			}else {
				applyLightTheme();
			}
		}catch(Exception e) {
			
		}
        
        // set brightness
		boolean autoBrightness;
		try {
			// "screen_brightness_mode" equal to 1 means automatic brightness, and then the manual
			// bar is hidden. A missing setting counts as manual.
			autoBrightness = Settings.System.getInt(((AppSetup) settingsHelper.target).getContentResolver(), "screen_brightness_mode") == 1;
		} catch (Settings.SettingNotFoundException e) {
			e.printStackTrace();
			autoBrightness = false;
		}
		if (autoBrightness) {
			brightnessSeekBar.setVisibility(View.GONE);
		} else {
			brightnessSeekBar.setVisibility(View.VISIBLE);
		}
		autoBrightnessCheck.setChecked(autoBrightness);
		// The bar covers system brightness 30 to 255, with progress equal to brightness minus 30.
		brightnessSeekBar.setMax(225);
		int brightness;
		try {
			brightness = Settings.System.getInt(((AppSetup) settingsHelper.target).getContentResolver(), "screen_brightness");
		} catch (Exception e) {
			e.printStackTrace();
			brightness = 0;
		}
		// the seek bar starts at brightness 30
		brightness -= 30;
		brightnessSeekBar.setProgress(brightness < 0 ? 0 : brightness);
		bindBrightnessListeners();

	    // Without the write-settings permission, the default brightness listeners are replaced.
	    // The checkbox gets an ActionClickListener4 that carries the current auto-brightness
	    // state, and the bar gets code 1.
	    if (!Settings.System.canWrite(context)) {
	        autoBrightnessCheck.setOnClickListener(null);
	        brightnessSeekBar.setOnSeekBarChangeListener(null);
	        autoBrightnessCheck.setOnClickListener(new ActionClickListener4(this, autoBrightness, (byte) 0));
	        brightnessSeekBar.setOnSeekBarChangeListener(new SeekBarChangeListener(this, (byte) 1));
	    }
	}
	public final short altRequestCode = (short)8013;
	
	/**
	 * Clears both brightness listeners and then installs the ones used when writing is allowed:
	 * code 2 for the bar and code 15 for the checkbox. Clearing first means no earlier listener
	 * stays attached.
	 */
	public final void bindBrightnessListeners() {
		//接上亮度
		brightnessSeekBar.setOnSeekBarChangeListener(null);
        //解除
		autoBrightnessCheck.setOnClickListener(null);
        
        brightnessSeekBar.setOnSeekBarChangeListener(new SeekBarChangeListener(this, (byte) 2));
		autoBrightnessCheck.setOnClickListener(new SetupClickListener(this, (byte) 15));
	}
	
	/**
	 * If the permission is still missing, opens the system write-settings page for this package
	 * and passes writeSettingsRequestCode, so the result is routed to onActivityResult. If it is
	 * already granted, it simply rebinds the normal brightness listeners.
	 */
	public final void requestWriteSettings() {
		if (!Settings.System.canWrite(context)) {
			Intent textColorHex = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
			textColorHex.setData(Uri.parse("package:" + getPackageName()));
			textColorHex.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			super.launchIntent(textColorHex, this.writeSettingsRequestCode);
		}else {
			bindBrightnessListeners();
		}
	}
	/**
	 * Gives the buttons the light background and black text, the radios and checkboxes black text
	 * and the light check drawable, and the root layout the carNumBackPicId background resource.
	 * The control list must stay in step with applyDarkTheme.
	 */
	public final void applyLightTheme() {
		reservationSortButton.setBackgroundResource(R.drawable.view_light);
		reservationSortButton.setTextColor(textBlack);
		registerImgButton.setBackgroundResource(R.drawable.view_light);
		registerImgButton.setTextColor(textBlack);
		downloadSoundButton.setBackgroundResource(R.drawable.view_light);
		downloadSoundButton.setTextColor(textBlack);
		
		
		setupEnterButton.setBackgroundResource(R.drawable.view_light);
		setupEnterButton.setTextColor(textBlack);
		apkExitButton.setBackgroundResource(R.drawable.view_light);
		apkExitButton.setTextColor(textBlack);
		showLogButton.setBackgroundResource(R.drawable.view_light);
		showLogButton.setTextColor(textBlack);
		
		subFleetButton.setBackgroundResource(R.drawable.view_light);
		subFleetButton.setTextColor(textBlack);
		shortDispatchButton.setBackgroundResource(R.drawable.view_light);
		shortDispatchButton.setTextColor(textBlack);
		rejectServiceButton.setBackgroundResource(R.drawable.view_light);
		rejectServiceButton.setTextColor(textBlack);
		miniAddressLineButton.setBackgroundResource(R.drawable.view_light);
		miniAddressLineButton.setTextColor(textBlack);
		papagoClearButton.setBackgroundResource(R.drawable.view_light);
		papagoClearButton.setTextColor(textBlack);
		windowManagerTestButton.setBackgroundResource(R.drawable.view_light);
		windowManagerTestButton.setTextColor(textBlack);
		// 底色
		setupColorButton.setBackgroundResource(R.drawable.view_light);
		setupColorButton.setTextColor(textBlack);
		
		// TTS下載
		ttsDownloadButton.setBackgroundResource(R.drawable.view_light);
		ttsDownloadButton.setTextColor(textBlack);
		ttsSetupButton.setBackgroundResource(R.drawable.view_light);
		ttsSetupButton.setTextColor(textBlack);
		// 電池優化
		batteryOptimizationButton.setBackgroundResource(R.drawable.view_light);
		batteryOptimizationButton.setTextColor(textBlack);
		
		callMinsButton.setBackgroundResource(R.drawable.view_light);
		callMinsButton.setTextColor(textBlack);
		this.unMatchSetupButton.setBackgroundResource(R.drawable.view_light);
		this.unMatchSetupButton.setTextColor(textBlack);
		
		this.babyDispatchButton.setBackgroundResource(R.drawable.view_light);
		this.babyDispatchButton.setTextColor(textBlack);

		// 支付時拒派遣
		onlinePayRejectSecsButton.setBackgroundResource(R.drawable.view_light);
		onlinePayRejectSecsButton.setTextColor(textBlack);
		
		
		naviPapagoRadio.setTextColor(textBlack);
		naviGoogleMapRadio.setTextColor(textBlack);
		dayNightRadio0.setTextColor(textBlack);
		dayNightRadio1.setTextColor(textBlack);
		dayNightRadio2.setTextColor(textBlack);
		onlyStationCheck.setTextColor(textBlack);
		miniAddressCheck.setTextColor(textBlack);
		addrAddServiceCheck.setTextColor(textBlack);
		wakeupCheck.setTextColor(textBlack);
		ttsCheck.setTextColor(textBlack);
		autoNaviCheck.setTextColor(textBlack);
		vibratorCheck.setTextColor(textBlack);
		autoBrightnessCheck.setTextColor(textBlack);
		rejectBackCheck.setTextColor(textBlack);
		callDistanceCheck.setTextColor(textBlack);
		playDefSoundCheck.setTextColor(textBlack);
		

		agpsSwitchCheck.setTextColor(textBlack);
		googleGpsSwitchCheck.setTextColor(textBlack);
		disableKeyguardCheck.setTextColor(textBlack);
		gonePwsCheck.setTextColor(textBlack);

		leaveStationAskCheck.setTextColor(textBlack);
		screenOffLockCheck.setTextColor(textBlack);
		doubleClickLockCheck.setTextColor(textBlack);
		slideLockCheck.setTextColor(textBlack);
		arriveMiniAddressCheck.setTextColor(textBlack);
		callMissionDoubleCheck.setTextColor(textBlack);
		newMissionLayoutCheck.setTextColor(textBlack);
		setupSoundLoopCheck.setTextColor(textBlack);
		this.onlinePayRejectMsgCheck.setTextColor(textBlack);
		
		naviPapagoRadio.setButtonDrawable(R.drawable.checkpic_light);
		naviGoogleMapRadio.setButtonDrawable(R.drawable.checkpic_light);
		dayNightRadio0.setButtonDrawable(R.drawable.checkpic_light);
		dayNightRadio1.setButtonDrawable(R.drawable.checkpic_light);
		dayNightRadio2.setButtonDrawable(R.drawable.checkpic_light);
		onlyStationCheck.setButtonDrawable(R.drawable.checkpic_light);
		miniAddressCheck.setButtonDrawable(R.drawable.checkpic_light);
		addrAddServiceCheck.setButtonDrawable(R.drawable.checkpic_light);
		wakeupCheck.setButtonDrawable(R.drawable.checkpic_light);
		ttsCheck.setButtonDrawable(R.drawable.checkpic_light);
		autoNaviCheck.setButtonDrawable(R.drawable.checkpic_light);
		vibratorCheck.setButtonDrawable(R.drawable.checkpic_light);
		autoBrightnessCheck.setButtonDrawable(R.drawable.checkpic_light);
		rejectBackCheck.setButtonDrawable(R.drawable.checkpic_light);
		callDistanceCheck.setButtonDrawable(R.drawable.checkpic_light);
		playDefSoundCheck.setButtonDrawable(R.drawable.checkpic_light);
	
	
		agpsSwitchCheck.setButtonDrawable(R.drawable.checkpic_light);
		googleGpsSwitchCheck.setButtonDrawable(R.drawable.checkpic_light);
		disableKeyguardCheck.setButtonDrawable(R.drawable.checkpic_light);
		gonePwsCheck.setButtonDrawable(R.drawable.checkpic_light);

		leaveStationAskCheck.setButtonDrawable(R.drawable.checkpic_light);
		screenOffLockCheck.setButtonDrawable(R.drawable.checkpic_light);
		doubleClickLockCheck.setButtonDrawable(R.drawable.checkpic_light);
		slideLockCheck.setButtonDrawable(R.drawable.checkpic_light);
		arriveMiniAddressCheck.setButtonDrawable(R.drawable.checkpic_light);
		callMissionDoubleCheck.setButtonDrawable(R.drawable.checkpic_light);
		newMissionLayoutCheck.setButtonDrawable(R.drawable.checkpic_light);
		setupSoundLoopCheck.setButtonDrawable(R.drawable.checkpic_light);
		onlinePayRejectMsgCheck.setButtonDrawable(R.drawable.checkpic_light);
		setupLayout.setBackgroundResource(carNumBackPicId);
	}
	/**
	 * Mirrors applyLightTheme with the dark drawables and light-gray text. It differs in setting
	 * the root layout to a flat background colour instead of a drawable resource.
	 */
	public final void applyDarkTheme() {
		reservationSortButton.setBackgroundResource(R.drawable.view_dark);
		reservationSortButton.setTextColor(textLightGray);
		registerImgButton.setBackgroundResource(R.drawable.view_dark);
		registerImgButton.setTextColor(textLightGray);
		downloadSoundButton.setBackgroundResource(R.drawable.view_dark);
		downloadSoundButton.setTextColor(textLightGray);
		setupEnterButton.setBackgroundResource(R.drawable.view_dark);
		setupEnterButton.setTextColor(textLightGray);
		apkExitButton.setBackgroundResource(R.drawable.view_dark);
		apkExitButton.setTextColor(textLightGray);
		showLogButton.setBackgroundResource(R.drawable.view_dark);
		showLogButton.setTextColor(textLightGray);
		subFleetButton.setBackgroundResource(R.drawable.view_dark);
		subFleetButton.setTextColor(textLightGray);
		shortDispatchButton.setBackgroundResource(R.drawable.view_dark);
		shortDispatchButton.setTextColor(textLightGray);
		rejectServiceButton.setBackgroundResource(R.drawable.view_dark);
		rejectServiceButton.setTextColor(textLightGray);
		miniAddressLineButton.setBackgroundResource(R.drawable.view_dark);
		miniAddressLineButton.setTextColor(textLightGray);
		papagoClearButton.setBackgroundResource(R.drawable.view_dark);
		papagoClearButton.setTextColor(textLightGray);
		windowManagerTestButton.setBackgroundResource(R.drawable.view_dark);
		windowManagerTestButton.setTextColor(textLightGray);
		// 底色
		setupColorButton.setBackgroundResource(R.drawable.view_dark);
		setupColorButton.setTextColor(textLightGray);
		// TTS下載
		ttsDownloadButton.setBackgroundResource(R.drawable.view_dark);
		ttsDownloadButton.setTextColor(textLightGray);
		ttsSetupButton.setBackgroundResource(R.drawable.view_dark);
		ttsSetupButton.setTextColor(textLightGray);
		// 電池優化
		batteryOptimizationButton.setBackgroundResource(R.drawable.view_dark);
		batteryOptimizationButton.setTextColor(textLightGray);
		
		callMinsButton.setBackgroundResource(R.drawable.view_dark);
		callMinsButton.setTextColor(textLightGray);
		this.unMatchSetupButton.setBackgroundResource(R.drawable.view_dark);
		this.unMatchSetupButton.setTextColor(textLightGray);
		
		this.babyDispatchButton.setBackgroundResource(R.drawable.view_dark);
		this.babyDispatchButton.setTextColor(textLightGray);

		// 支付時拒派遣
		onlinePayRejectSecsButton.setBackgroundResource(R.drawable.view_dark);
		onlinePayRejectSecsButton.setTextColor(textLightGray);
		
		naviPapagoRadio.setTextColor(textLightGray);
		naviGoogleMapRadio.setTextColor(textLightGray);
		dayNightRadio0.setTextColor(textLightGray);
		dayNightRadio1.setTextColor(textLightGray);
		dayNightRadio2.setTextColor(textLightGray);
		onlyStationCheck.setTextColor(textLightGray);
		miniAddressCheck.setTextColor(textLightGray);
		addrAddServiceCheck.setTextColor(textLightGray);
		wakeupCheck.setTextColor(textLightGray);
		ttsCheck.setTextColor(textLightGray);
		autoNaviCheck.setTextColor(textLightGray);
		vibratorCheck.setTextColor(textLightGray);
		autoBrightnessCheck.setTextColor(textLightGray);
		rejectBackCheck.setTextColor(textLightGray);
		callDistanceCheck.setTextColor(textLightGray);
		playDefSoundCheck.setTextColor(textLightGray);
		

		agpsSwitchCheck.setTextColor(textLightGray);
		googleGpsSwitchCheck.setTextColor(textLightGray);
		disableKeyguardCheck.setTextColor(textLightGray);
		gonePwsCheck.setTextColor(textLightGray);
		
		leaveStationAskCheck.setTextColor(textLightGray);
		screenOffLockCheck.setTextColor(textLightGray);
		doubleClickLockCheck.setTextColor(textLightGray);
		slideLockCheck.setTextColor(textLightGray);
		arriveMiniAddressCheck.setTextColor(textLightGray);
		callMissionDoubleCheck.setTextColor(textLightGray);
		newMissionLayoutCheck.setTextColor(textLightGray);
		setupSoundLoopCheck.setTextColor(textLightGray);
		this.onlinePayRejectMsgCheck.setTextColor(textLightGray);
	
	
		naviPapagoRadio.setButtonDrawable(R.drawable.checkpic_dark);
		naviGoogleMapRadio.setButtonDrawable(R.drawable.checkpic_dark);
		dayNightRadio0.setButtonDrawable(R.drawable.checkpic_dark);
		dayNightRadio1.setButtonDrawable(R.drawable.checkpic_dark);
		dayNightRadio2.setButtonDrawable(R.drawable.checkpic_dark);
		onlyStationCheck.setButtonDrawable(R.drawable.checkpic_dark);
		miniAddressCheck.setButtonDrawable(R.drawable.checkpic_dark);
		addrAddServiceCheck.setButtonDrawable(R.drawable.checkpic_dark);
		wakeupCheck.setButtonDrawable(R.drawable.checkpic_dark);
		ttsCheck.setButtonDrawable(R.drawable.checkpic_dark);
		autoNaviCheck.setButtonDrawable(R.drawable.checkpic_dark);
		vibratorCheck.setButtonDrawable(R.drawable.checkpic_dark);
		autoBrightnessCheck.setButtonDrawable(R.drawable.checkpic_dark);
		rejectBackCheck.setButtonDrawable(R.drawable.checkpic_dark);
		callDistanceCheck.setButtonDrawable(R.drawable.checkpic_dark);
		playDefSoundCheck.setButtonDrawable(R.drawable.checkpic_dark);
	
	
		agpsSwitchCheck.setButtonDrawable(R.drawable.checkpic_dark);
		googleGpsSwitchCheck.setButtonDrawable(R.drawable.checkpic_dark);
		disableKeyguardCheck.setButtonDrawable(R.drawable.checkpic_dark);
		gonePwsCheck.setButtonDrawable(R.drawable.checkpic_dark);

		leaveStationAskCheck.setButtonDrawable(R.drawable.checkpic_dark);
		screenOffLockCheck.setButtonDrawable(R.drawable.checkpic_dark);
		doubleClickLockCheck.setButtonDrawable(R.drawable.checkpic_dark);
		slideLockCheck.setButtonDrawable(R.drawable.checkpic_dark);
		arriveMiniAddressCheck.setButtonDrawable(R.drawable.checkpic_dark);
		callMissionDoubleCheck.setButtonDrawable(R.drawable.checkpic_dark);
		newMissionLayoutCheck.setButtonDrawable(R.drawable.checkpic_dark);
		setupSoundLoopCheck.setButtonDrawable(R.drawable.checkpic_dark);
		onlinePayRejectMsgCheck.setButtonDrawable(R.drawable.checkpic_dark);
		setupLayout.setBackgroundColor(backgroundColor);
	}
	/**
	 * Re-checks battery optimization on every resume, so the button hides after the user turns
	 * optimization off elsewhere and comes back.
	 */
	@Override
	public final void onResume() {
		boolean ignoringBatteryOptimizations = AppUtils2.isIgnoringBatteryOptimizations(context);
	    final Button batteryOptimizationButton = this.batteryOptimizationButton;
	    if (!ignoringBatteryOptimizations) {
	    	batteryOptimizationButton.setText("關閉電池優化");
	    	batteryOptimizationButton.setVisibility(View.VISIBLE);
	    } else {
	    	batteryOptimizationButton.setVisibility(View.INVISIBLE);
	    }
		super.onResume();
	}
	
	/**
	 * Synchronized, so two callers cannot both pass the dismiss step and open two dialogs.
	 */
	public final synchronized void showBrightnessPermissionDialog() {
	    final LoadingDialog alertDialog2 = AppSetup.this.alertDialog2;
	    if (alertDialog2 != null) {
	        alertDialog2.dismiss();
	        AppSetup.this.alertDialog2 = null;
	    }
	    final DialogBuilder alertDialogBuilder = new DialogBuilder(context);
	    ((AlertParams)alertDialogBuilder.params).title = "注意";
	    ((AlertParams)alertDialogBuilder.params).message = "調整亮度必須給予修改權限,按確定後前往開啟";
	    // The positive button's DialogClickListener gets code 3. The negative button has no
	    // listener, so it only closes the dialog.
	    alertDialogBuilder.setPositiveButton("確定", new DialogClickListener(AppSetup.this, (byte) 3));
	    alertDialogBuilder.setNegativeButton("暫時不要", null);
	    AppSetup.this.alertDialog2 = alertDialogBuilder.show();
	}
	
	/**
	 * Widened to int when compared with the incoming request code in onActivityResult, so 9013
	 * matches.
	 */
	public final short writeSettingsRequestCode = (short)9013;
	@Override
	public final void onActivityResult(final int n, final int n2, final Intent intent) {
		super.onActivityResult(n, n2, intent);
		if (n != 81 && n != 8001) {
			if (n == this.writeSettingsRequestCode) {
				new Handler().postDelayed(new TaskRunnable(this, (byte) 0), 500L);
			}
		}
	}

	@Override
	public final void onStop() {
		finish();
		super.onStop();
	}

	@Override
	public final void onDestroy() {
		final LoadingDialog pendingDialog = this.pendingDialog;
		if (pendingDialog != null) {
			pendingDialog.dismiss();
			this.pendingDialog = null;
		}
		final LoadingDialog alertDialog2 = this.alertDialog2;
		if (alertDialog2 != null) {
			alertDialog2.dismiss();
			this.alertDialog2 = null;
		}
		// Destroy views
		try {
			// Nulls the view and audio references after use. The try block keeps any exception
			// from preventing the Dispatcher cleanup and super.onDestroy below.
			this.naviPapagoRadio = null;
			this.naviGoogleMapRadio = null;
			this.dayNightRadio0 = null;
			this.dayNightRadio1 = null;
			this.dayNightRadio2 = null;
			this.ttsCheck = null;
			this.autoNaviCheck = null;
			this.vibratorCheck = null;
			this.autoBrightnessCheck = null;
			this.setupEnterButton = null;
			this.apkExitButton = null;
			this.volumeSeekBar = null;
			this.brightnessSeekBar = null;
			this.audioManager = null;
		} catch (Exception e) {
		}
		// Clears the static Dispatcher only if this screen still owns it. If a newer AppSetup has
		// already run onCreate, the target points there and the instance is kept.
		if (settingsHelper != null && settingsHelper.target == this && Dispatcher.instance == settingsHelper) {
			Dispatcher.instance = null;
		}
		// Only requests a collection; the runtime may ignore it.
		System.gc();
		super.onDestroy();
	}

	@Override
	public final boolean onKeyDown(final int i, final KeyEvent keyEvent) {
		// Key code 4 is Back. Only the first press finishes the screen, and repeats are ignored.
		// Returning true for every key means no key-down reaches the default handling.
		if (keyEvent.getRepeatCount() == 0 && i == 4) {
			finish();
		}
		return true;
	}
}
