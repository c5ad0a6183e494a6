/*
 * Handles every click on the AppSetup screen, with the byte mode fixed at construction choosing
 * one action per listener instance. Most actions fall into three kinds: showing selection or
 * confirm dialogs whose picks go to DialogClickHandler2 or DialogClickListener, launching
 * activities or system settings, or writing Tcpservice static fields and then signalling
 * MainView.mainHandler. The listener holds no state of its own beyond mode and setup. All the
 * state it touches is shared: AppSetup's views and its pendingDialog or spareDialog slots, and
 * Tcpservice statics read by the service and the main view.
 */
package unnamed;

import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.View;
import android.widget.Toast;

import com.lanrovo.driver.R;
import com.lanrovo.driver.activity.AppSetup;
import com.lanrovo.driver.activity.ColorSetup;
import com.lanrovo.driver.activity.LogActivity;
import com.lanrovo.driver.activity.MainView;
import com.lanrovo.driver.service.Tcpservice;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** Click handler for the setup screen; the mode selects which action runs. */
public final class SetupClickListener implements View.OnClickListener {

	/**
	 * Action selector read once per click; values 0 to 21 pick a case, and any other value falls
	 * to the default branch.
	 */
	public final byte mode;
	/**
	 * Screen whose views, dialogs and context every action reads or updates; the listener never
	 * replaces it.
	 */
	public final AppSetup setup;

	public SetupClickListener(AppSetup appSetup, byte b) {
		this.mode = b;
		this.setup = appSetup;
	}

	@Override
	public final void onClick(View v) {
		// Locals i and k start at fixed values that only case 15 and case 9 rely on, as the floor
		// for the seek bar progress and the loop start.
		byte b = this.mode;
		int i = 0;
		int k = 1;
		AppSetup setup = this.setup;
		switch (b) {
			case 0:
				String[] numArray = {"2", "3", "4", "5", "6", "7", "8"};
				DialogBuilder builder = new DialogBuilder(setup.context);
				SelectItemAdapter selectItemAdapter = new SelectItemAdapter(setup.context, numArray);
				// The picked index and the same array go to the handler, so its selection maps
				// back to one of the seven number strings.
				builder.setAdapter(selectItemAdapter, new DialogClickHandler2(this, numArray, (byte) 1));
				((AlertParams) builder.params).title = "\u8ACB\u9078\u64C7";
				// Any dialog already held in pendingDialog is dismissed and cleared before the new
				// one is stored, so at most one tracked dialog stays open.
				builder.setPositiveButton("\u53D6\u6D88", new ClickActionListener3((byte) 2));
				LoadingDialog loadingDialog = setup.pendingDialog;
				if (loadingDialog != null) {
					loadingDialog.dismiss();
					setup.pendingDialog = null;
				}
				setup.pendingDialog = builder.show();
				break;
			case 1:
				Handler handler = Tcpservice.uiHandler;
				// Nothing happens when the service has not set its UI handler, not even the toast.
				if (handler != null) {
					Location location = Tcpservice.lastGpsLocation;
					SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
					String currentTime = StringUtils.formatNow(format);
					// Without a GPS fix the message carries only the current time; with one, it
					// appends latitude, longitude, speed, bearing, accuracy, fix time and provider
					// on separate lines.
					if (location != null) {
						format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
						currentTime
							+= ("\n" +
								"Lat : " +
								location.getLatitude() +
								"\n" +
								"Lon : " +
								location.getLongitude() +
								"\n" +
								"Speed : " +
								location.getSpeed() +
								"  " +
								"Bearing : " +
								location.getBearing() +
								"\n" +
								"Accuracy : " +
								location.getAccuracy() +
								"\n" +
								"LTime : " +
								format.format(Long.valueOf(location.getTime())) +
								"\n" +
								"Provider : " +
								location.getProvider());
					}
					// Two messages are posted in order: the text under 8088 right away, then an
					// empty 8089 five seconds later, which matches the toast shown to the user.
					Message msg = new Message();
					msg.what = 8088;
					msg.obj = currentTime;
					handler.sendMessage(msg);
					msg = new Message();
					msg.what = 8089;
					handler.sendMessageDelayed(msg, 5000);
					Toast.makeText(setup.context, "5\u79D2\u5F8C\u6D88\u5931", Toast.LENGTH_SHORT)
						.show();
				}
				break;
			case 2:
				builder = new DialogBuilder(setup.context);
				// Items come from the screen's sortLabels array, so the dialog lists whatever that
				// array holds when the click happens.
				selectItemAdapter = new SelectItemAdapter(setup.context, setup.sortLabels);
				builder.setAdapter(selectItemAdapter, new DialogClickListener(this, (byte) 1));
				((AlertParams) builder.params).title = "\u8ACB\u9078\u64C7";
				builder.setPositiveButton("\u53D6\u6D88", new ClickActionListener3((byte) 3));
				loadingDialog = setup.pendingDialog;
				if (loadingDialog != null) {
					loadingDialog.dismiss();
					setup.pendingDialog = null;
				}
				setup.pendingDialog = builder.show();
				break;
			case 3:
				Intent intent = new Intent();
				intent.setClass(setup.context, ColorSetup.class);
				// 67108864 is Intent.FLAG_ACTIVITY_CLEAR_TOP, so an existing ColorSetup instance
				// on the back stack is reused and the activities above it are removed; this screen
				// then finishes.
				intent.setFlags(67108864);
				setup.launchIntent(intent, 0);
				setup.finish();
				break;
			case 4:
				// Any exception from the check or from starting the request ends this action with
				// no message.
				try {
					boolean ignoringBatteryOptimizations = AppUtils2.isIgnoringBatteryOptimizations(setup.context);
					// The system request dialog opens only while the app is not yet exempt, so
					// later clicks do nothing once the exemption is granted.
					if (!ignoringBatteryOptimizations) {
						String packageName = setup.getPackageName();
						intent = new Intent();
						intent.setAction("android.settings.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS");
						intent.setData(Uri.parse("package:" + packageName));
						setup.startActivity(intent);
					}
				} catch (Exception e) {
				}
				break;
			case 5:
				// ViewHideTimer is started on the clicked view before LogActivity launches.
				ViewHideTimer viewHideTimer = new ViewHideTimer(v);
				viewHideTimer.start();
				intent = new Intent();
				intent.setClass(setup.context, LogActivity.class);
				intent.setFlags(67108864);
				setup.launchIntent(intent, 0);
				break;
			case 6:
				String publicStorageDir = Environment.getExternalStorageDirectory().getAbsolutePath();
				// The folder path is built from the external storage root plus a fixed app-data
				// suffix; it is deleted recursively when present, and a toast reports the result.
				File file = new File(StringUtils.concatTwo(publicStorageDir, "/Android/data/com.mactiontech.M8.Taxi/files"));
				if (file.exists()) {
					Utils.deleteRecursively(file);
					Toast.makeText(setup.context, "\u522A\u9664\u6210\u529F", Toast.LENGTH_SHORT)
						.show();
				} else {
					Toast.makeText(setup.context, "\u522A\u9664\u5931\u6557,\u8CC7\u6599\u593E\u4E0D\u5B58\u5728", Toast.LENGTH_SHORT)
						.show();
				}
				// Existence is checked again after the delete, so the clear button stays visible
				// only if the folder survived. It is shown with VISIBLE (0) and hidden with GONE
				// (8).
				file = new File(StringUtils.concatTwo(publicStorageDir, "/Android/data/com.mactiontech.M8.Taxi/files"));
				boolean exists = file.exists();
				View view = setup.papagoClearButton;
				if (exists) {
					view.setVisibility(0);
				} else {
					view.setVisibility(8);
				}
				break;
			case 7:
				int defaultMode = AppSetup.MODE_DEFAULT;
				// Uses the separate spareDialog slot and dismisses any old one first; the handler
				// receives the screen itself, not this listener.
				loadingDialog = setup.spareDialog;
				if (loadingDialog != null) {
					loadingDialog.dismiss();
					setup.spareDialog = null;
				}
				builder = new DialogBuilder(setup.context);
				ArrayList arrayList2 = new ArrayList();
				arrayList2.add("\u7A7A\u6D3E\u4E0D\u62D8");
				arrayList2.add("\u77ED\u7A7A\u6D3E\u4E00");
				arrayList2.add("\u77ED\u7A7A\u6D3E\u4E8C");
				arrayList2.add("\u77ED\u7A7A\u6D3E\u4E09");
				selectItemAdapter = new SelectItemAdapter(setup.context, arrayList2);
				((AlertParams) builder.params).title = "\u8ACB\u9078\u64C7";
				builder.setAdapter(selectItemAdapter, new DialogClickHandler2(setup, arrayList2, (byte) 2));
				setup.spareDialog = builder.show();
				break;
			case 8:
				Date date = new Date();
				// The string is built in a fixed order: terminal id, busy count, status code,
				// ddMMyy date, HHmmss time, then the latitude, longitude, bearing and speed codes.
				// All of them come from the single Date taken above.
				String missionReply = StringUtils.newBuilderWith(Tcpservice.terminalId).append(Tcpservice.busyCount).toString();
				missionReply = new StringBuilder(missionReply).append(Tcpservice.statusCode).toString();
				missionReply = StringUtils.formatDateAppend("ddMMyy", date, new StringBuilder(missionReply));
				missionReply = StringUtils.formatDateAppend("HHmmss", date, new StringBuilder(missionReply));
				missionReply = new StringBuilder(missionReply).append(Tcpservice.latitudeCode).toString();
				missionReply = new StringBuilder(missionReply).append(Tcpservice.longitudeCode).toString();
				missionReply = new StringBuilder(missionReply).append(Tcpservice.gpsBearingCode).toString();
				missionReply = new StringBuilder(missionReply).append(Tcpservice.gpsSpeedCode).toString();
				// The seconds piece is computed once and used as the separator around the order
				// status and the two-letter marker, so every separator in one message is the same.
				String seconds = StringUtils.formatDateSubstring("ss", date, 1);
				missionReply = missionReply.concat(seconds);
				missionReply = StringUtils.appendTwo(new StringBuilder(missionReply), Tcpservice.orderStatus, seconds);
				// The marker is NB when the brand flag is set and RB otherwise; cases 10 and 11
				// build the same layout with RS and RR in its place.
				missionReply = (Tcpservice.isBrandEnabled) ? missionReply.concat("NB") : missionReply.concat("RB");
				missionReply = missionReply.concat(seconds);
				missionReply = new StringBuilder(missionReply).append(Tcpservice.orderTypeCode).toString();
				// The finished line ends in CRLF and is stored in lastDriverId. MainView then gets
				// message 8 and this screen closes, so the main view reads the stored line.
				Tcpservice.lastDriverId = StringUtils.appendTwo(new StringBuilder(missionReply), Tcpservice.orderSerial, "\r\n");
				Handler mainHandler = MainView.mainHandler;
				if (mainHandler != null) {
					mainHandler.sendEmptyMessage(8);
				}
				setup.finish();
				break;
			case 9:
				ArrayList arrayList = new ArrayList();
				// Builds whole and half steps from 1 to 6, with no half step after 6. That gives
				// 1, 1.5, 2, 2.5, up to 5.5, then 6, for 11 items.
				while (k <= 6) {
					arrayList.add(String.valueOf(k));
					if (k != 6) {
						arrayList.add(String.valueOf((double) k + 0.5));
					}
					k += 1;
				}
				SelectItemAdapter adapter = new SelectItemAdapter(setup.context, arrayList);
				builder = new DialogBuilder(setup.context);
				((AlertParams) builder.params).title = "\u8ACB\u9078\u64C7\u79D2\u6578";
				builder.setAdapter(adapter, new DialogClickHandler2(this, arrayList, (byte) 0));
				// This dialog is not stored in pendingDialog, so later dialogs do not dismiss it.
				builder.show();
				break;
			case 10:
				Date date2 = new Date();
				String missionReject = StringUtils.newBuilderWith(Tcpservice.terminalId).append(Tcpservice.busyCount).toString();
				missionReject = new StringBuilder(missionReject).append(Tcpservice.statusCode).toString();
				missionReject = StringUtils.formatDateAppend("ddMMyy", date2, new StringBuilder(missionReject));
				missionReject = StringUtils.formatDateAppend("HHmmss", date2, new StringBuilder(missionReject));
				missionReject = new StringBuilder(missionReject).append(Tcpservice.latitudeCode).toString();
				missionReject = new StringBuilder(missionReject).append(Tcpservice.longitudeCode).toString();
				missionReject = new StringBuilder(missionReject).append(Tcpservice.gpsBearingCode).toString();
				missionReject = new StringBuilder(missionReject).append(Tcpservice.gpsSpeedCode).toString();
				String secondsReject = StringUtils.formatDateSubstring("ss", date2, 1);
				missionReject = missionReject.concat(secondsReject);
				// Same message as case 8, but with RS written between the two copies of the
				// seconds separator.
				missionReject
					= StringUtils
						.appendFour(
							new StringBuilder(missionReject), Tcpservice.orderStatus, secondsReject, "RS", secondsReject);
				missionReject = new StringBuilder(missionReject).append(Tcpservice.orderTypeCode).toString();
				Tcpservice.lastDriverId = StringUtils.appendTwo(new StringBuilder(missionReject), Tcpservice.orderSerial, "\r\n");
				mainHandler = MainView.mainHandler;
				if (mainHandler != null) {
					mainHandler.sendEmptyMessage(8);
				}
				setup.finish();
				break;
			case 11:
				defaultMode = AppSetup.MODE_DEFAULT;
				Date date3 = new Date();
				String missionTimeout = StringUtils.newBuilderWith(Tcpservice.terminalId).append(Tcpservice.busyCount).toString();
				missionTimeout = new StringBuilder(missionTimeout).append(Tcpservice.statusCode).toString();
				missionTimeout = StringUtils.formatDateAppend("ddMMyy", date3, new StringBuilder(missionTimeout));
				missionTimeout = StringUtils.formatDateAppend("HHmmss", date3, new StringBuilder(missionTimeout));
				missionTimeout = new StringBuilder(missionTimeout).append(Tcpservice.latitudeCode).toString();
				missionTimeout = new StringBuilder(missionTimeout).append(Tcpservice.longitudeCode).toString();
				missionTimeout = new StringBuilder(missionTimeout).append(Tcpservice.gpsBearingCode).toString();
				missionTimeout = new StringBuilder(missionTimeout).append(Tcpservice.gpsSpeedCode).toString();
				String secondsTimeout = StringUtils.formatDateSubstring("ss", date3, 1);
				missionTimeout = missionTimeout.concat(secondsTimeout);
				// Same layout again with RR as the marker. The setup is finished afterwards, just
				// as in cases 8 and 10.
				missionTimeout
					= StringUtils
						.appendFour(
							new StringBuilder(missionTimeout), Tcpservice.orderStatus, secondsTimeout, "RR", secondsTimeout);
				missionTimeout = new StringBuilder(missionTimeout).append(Tcpservice.orderTypeCode).toString();
				Tcpservice.lastDriverId = StringUtils.appendTwo(new StringBuilder(missionTimeout), Tcpservice.orderSerial, "\r\n");
				mainHandler = MainView.mainHandler;
				if (mainHandler != null) {
					mainHandler.sendEmptyMessage(8);
				}
				setup.finish();
				break;
			case 12:
				// Saves every setting on the screen. Integer.parseInt on the address-lines button
				// text throws if that text is not a number, and nothing in this case catches it.
				StringUtils.hideKeyboard(v);
				int miniAddressLines = Integer.parseInt(setup.miniAddressLineButton.getText().toString());
				String callMinsText = setup.callMinsButton.getText().toString();
				int delaySeconds = 2000;
				// The text is read as seconds and turned into milliseconds. For example "1.5"
				// gives 1500, while empty or unparsable text gives 2000.
				if (!callMinsText.isEmpty()) {
					try {
						delaySeconds = (int) (Double.parseDouble(callMinsText) * 1000.0);
					} catch (Exception e) {
						delaySeconds = 2000;
					}
				}
				Tcpservice.miniAddressLines = miniAddressLines;
				// Four values are written synchronously with commit() to the "TaxiKing"
				// preferences in private mode (0); the rest go only to Tcpservice statics.
				SharedPreferences.Editor editor = setup.getSharedPreferences("TaxiKing", 0).edit();
				editor.putInt("MiniAddressLINE", miniAddressLines);
				editor.putBoolean("AGPSSwitch", setup.agpsSwitchCheck.isChecked());
				editor.putBoolean("GoogleGPSSwitch", setup.googleGpsSwitchCheck.isChecked());
				editor.putBoolean("DisableKeyguard", setup.disableKeyguardCheck.isChecked());
				editor.commit();
				if (setup.naviPapagoRadio.isChecked()) {
					Tcpservice.reportCounter = 1;
				} else {
					Tcpservice.reportCounter = 0;
				}
				// The three radio buttons map to 0, 1 or 2. When neither of the first two is
				// checked, 2 is chosen.
				if (setup.dayNightRadio0.isChecked()) {
					Tcpservice.gpsErrorCount = 0;
				} else if (setup.dayNightRadio1.isChecked()) {
					Tcpservice.gpsErrorCount = 1;
				} else {
					Tcpservice.gpsErrorCount = 2;
				}
				// Broadcasts go out only when the wake-up checkbox differs from the stored flag:
				// the screen-on action when it turns on, and ParcelWriter's refresh broadcast when
				// it turns off.
				if (Tcpservice.sendBroadcastOnStart != setup.wakeupCheck.isChecked()) {
					Tcpservice.sendBroadcastOnStart = setup.wakeupCheck.isChecked();
					Context context = setup.context;
					if (Tcpservice.sendBroadcastOnStart) {
						try {
							intent = new Intent();
							intent.setAction(SipBaseActivity.screenOnAction);
							context.sendBroadcast(intent);
						} catch (Exception e2) {
						}
					} else {
						ParcelWriter.sendRefreshBroadcast(context);
					}
				}
				Tcpservice.pickupDistanceA = setup.onlyStationCheck.isChecked();
				Tcpservice.isFirstRun = setup.leaveStationAskCheck.isChecked();
				Tcpservice.isMiniAddressOn = setup.miniAddressCheck.isChecked();
				Tcpservice.ttsEnabled = setup.ttsCheck.isChecked();
				Tcpservice.isGpsLocked = setup.autoNaviCheck.isChecked();
				Tcpservice.isOrderPending = setup.vibratorCheck.isChecked();
				// The sort button's tag must hold an Integer; any other object makes this cast
				// throw.
				Tcpservice.reservationSort = (Integer) setup.reservationSortButton.getTag();
				Tcpservice.isRejectBack = setup.rejectBackCheck.isChecked();
				Tcpservice.isShowCallDistance = setup.callDistanceCheck.isChecked();
				Tcpservice.sendOnStart = setup.playDefSoundCheck.isChecked();
				Tcpservice.isAutoSend = setup.gonePwsCheck.isChecked();
				Tcpservice.delayMs = delaySeconds;
				// Both sizes are capped at timeoutMs. With a cap of 100, an entry of 120 is stored
				// as 100 and an entry of 80 stays 80. If either field fails to parse, both zone
				// values are left unchanged.
				try {
					int jobWidth2 = Integer.parseInt(setup.jobSizeEdit.getText().toString());
					int jobHeight2 = Integer.parseInt(setup.msgSizeEdit.getText().toString());
					int jobWidth3 = jobWidth2;
					if (jobWidth2 > Tcpservice.timeoutMs) {
						jobWidth3 = Tcpservice.timeoutMs;
					}
					jobWidth2 = jobHeight2;
					if (jobHeight2 > Tcpservice.timeoutMs) {
						jobWidth2 = Tcpservice.timeoutMs;
					}
					// The first capped size is stored as zoneHeight and the second as zoneWidth,
					// and each goes to its own notifier.
					Tcpservice.zoneHeight = jobWidth3;
					Tcpservice.zoneWidth = jobWidth2;
					JsonParser.notifyZoneChanged(setup.context, jobWidth3);
					AppUtils2.notifyUpdate(setup.context, jobWidth2);
				} catch (Exception e2) {
				}
				Tcpservice.isAutoReply = setup.arriveMiniAddressCheck.isChecked();
				Tcpservice.isManualMode = setup.screenOffLockCheck.isChecked();
				Tcpservice.isSoundOn = setup.doubleClickLockCheck.isChecked();
				Tcpservice.isUnlockSlide = setup.slideLockCheck.isChecked();
				Tcpservice.isMiniAddrAddService = setup.addrAddServiceCheck.isChecked();
				Tcpservice.isDriverLocked = setup.callMissionDoubleCheck.isChecked();
				Tcpservice.isNewLayout = setup.newMissionLayoutCheck.isChecked();
				Tcpservice.isNotifyEnabled = setup.setupSoundLoopCheck.isChecked();
				Tcpservice.pickupDistanceB = setup.onlinePayRejectMsgCheck.isChecked();
				String pendingText = setup.onlinePayRejectSecsButton.getText().toString();
				// Falls back to 30 when the seconds text does not parse as an integer.
				int pendingSeconds = 30;
				try {
					pendingSeconds = Integer.parseInt(pendingText);
				} catch (Exception e2) {
				}
				Tcpservice.statusRefreshSeconds = pendingSeconds;
				// Seek bar progress is scaled by a tenth, so a progress of 7 becomes 0.7f.
				Tcpservice.fontScaleA = setup.volumePercentSeekBar.getProgress() / 10.0f;
				Tcpservice.fontScaleB = setup.ttsVolumeSeekBar.getProgress() / 10.0f;
				// Persists the settings and tells MainView with message 11 before the screen
				// closes.
				ParcelWriter.saveSettingsToStorage(setup.context);
				mainHandler = MainView.mainHandler;
				if (mainHandler != null) {
					mainHandler.sendEmptyMessage(11);
				}
				setup.finish();
				break;
			case 13:
				Tcpservice.logAsync("\u5F37\u5236\u95DC\u9589\u61C9\u7528\u7A0B\u5F0F");
				setup.finish();
				// The log entry is queued and this screen finishes first, then MainView gets
				// message 7 half a second later. Unlike the other cases, this handler is used
				// without a null check.
				MainView.mainHandler.sendEmptyMessageDelayed(7, 500);
				break;
			case 14:
				String[] blacklistOptions = {"\u65B0\u589E\u9ED1\u540D\u55AE", "\u76EE\u524D\u9ED1\u540D\u55AE"};
				SelectItemAdapter blacklistAdapter
					= new SelectItemAdapter(setup.context, blacklistOptions);
				DialogBuilder blacklistBuilder = new DialogBuilder(setup.context);
				((AlertParams) blacklistBuilder.params).title = "\u8ACB\u9078\u64C7";
				// The option index goes to DialogClickListener with selector 2.
				blacklistBuilder.setAdapter(blacklistAdapter, new DialogClickListener(this, (byte) 2));
				blacklistBuilder.show();
				break;
			case 15:
				boolean isChecked = setup.autoBrightnessCheck.isChecked();
				View brightnessSeekBar = setup.brightnessSeekBar;
				// Auto mode hides the manual seek bar and writes screen_brightness_mode as 1
				// (automatic); manual mode shows it and writes 0. In both modes, observers of
				// screen_brightness are notified.
				if (isChecked) {
					brightnessSeekBar.setVisibility(8);
					Settings.System.putInt(
						((AppSetup) setup.settingsHelper.target).getContentResolver(), "screen_brightness_mode", 1);
					((AppSetup) setup.settingsHelper.target)
						.getContentResolver()
						.notifyChange(Settings.System.getUriFor("screen_brightness"), null);
				} else {
					brightnessSeekBar.setVisibility(0);
					Settings.System.putInt(
						((AppSetup) setup.settingsHelper.target).getContentResolver(), "screen_brightness_mode", 0);
					((AppSetup) setup.settingsHelper.target)
						.getContentResolver()
						.notifyChange(Settings.System.getUriFor("screen_brightness"), null);
				}
				int brightness = 0;
				Dispatcher settingsHelper = setup.settingsHelper;
				try {
					brightness
						= Settings.System.getInt(
							((AppSetup) settingsHelper.target).getContentResolver(), "screen_brightness");
				} catch (Exception e2) {
					e2.printStackTrace();
				}
				// The seek bar is offset by 30 from the system value. For example, 130 gives
				// progress 100, and 25 gives -5, which is clamped to 0. A failed read leaves
				// brightness at 0, so progress is 0.
				int progressBrightness = brightness - 30;
				if (progressBrightness >= 0) {
					i = progressBrightness;
				}
				setup.brightnessSeekBar.setProgress(i);
				break;
			case 16:
				// Keeps at least one of the two lock options checked: unchecking one checks the
				// other. Any view other than the slide lock is handled as the double-click option.
				if (v.getId() == R.id.chkSlideLock) {
					if (!setup.slideLockCheck.isChecked()) {
						setup.doubleClickLockCheck.setChecked(true);
					}
				} else {
					if (!setup.doubleClickLockCheck.isChecked()) {
						setup.slideLockCheck.setChecked(true);
						break;
					}
				}
				break;
			case 17:
				if (setup.onlinePayRejectMsgCheck.isChecked()) {
					UsageStatsManager usageStatsManager
						= (UsageStatsManager) setup.context.getSystemService("usagestats");
					// Interval 4 is UsageStatsManager.INTERVAL_BEST, and the range runs from epoch
					// 0 to now. A null or empty result is taken to mean usage access is not
					// granted, so the usage-access settings screen opens with altRequestCode.
					List<UsageStats> appList
						= usageStatsManager.queryUsageStats(4, 0, System.currentTimeMillis());
					if (appList == null || appList.isEmpty()) {
						final String action = "android.settings.USAGE_ACCESS_SETTINGS";
						Intent intent2 = new Intent(action);
						setup.launchIntent(intent2, setup.altRequestCode);
					}
				}
				break;
			case 18:
				final String[] driverFeeOptions = {"10", "20", "30", "40", "50", "60"};
				builder = new DialogBuilder(setup.context);
				selectItemAdapter = new SelectItemAdapter(setup.context, driverFeeOptions);
				// The fee options use selector 3 and replace any dialog in pendingDialog, just as
				// cases 0 and 2 do.
				builder.setAdapter(selectItemAdapter, new DialogClickHandler2(this, driverFeeOptions, (byte) 3));
				((AlertParams) builder.params).title = "\u8ACB\u9078\u64C7";
				builder.setPositiveButton("\u53D6\u6D88", new ClickActionListener3((byte) 4));
				loadingDialog = setup.pendingDialog;
				if (loadingDialog != null) {
					loadingDialog.dismiss();
					setup.pendingDialog = null;
				}
				setup.pendingDialog = builder.show();
				break;
			case 19:
				// A fixed command line is stored in the same lastDriverId slot as the mission
				// strings and sent to MainView through message 8.
				Tcpservice.lastDriverId = "%act=getMyImg\r\n";
				Handler handler2 = MainView.mainHandler;
				if (handler2 != null) {
					handler2.sendEmptyMessage(8);
				}
				setup.finish();
				break;
			case 20:
				DialogBuilder textDownloadBuilder = new DialogBuilder(setup.context);
				AlertParams params = (AlertParams) textDownloadBuilder.params;
				params.title = "\u8B66\u544A";
				params.message = "\u4E0B\u8F09\u97F3\u6548\u5C07\u6703\u589E\u52A0\u984D\u5916\u6D41\u91CF\uFF0C\u662F\u5426\u7E7C\u7E8C\u57F7\u884C?";
				// Only the positive button acts, through DialogClickListener selector 4; the
				// negative button has no listener and just closes the dialog.
				textDownloadBuilder.setPositiveButton("\u662F", new DialogClickListener(this, (byte) 4));
				textDownloadBuilder.setNegativeButton("\u5426", null);
				LoadingDialog pendingDialog = setup.pendingDialog;
				if (pendingDialog != null) {
					pendingDialog.dismiss();
					setup.pendingDialog = null;
				}
				setup.pendingDialog = textDownloadBuilder.show();
				break;
			case 21:
				intent = new Intent("com.android.settings.TTS_SETTINGS");
				// 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK.
				intent.setFlags(268435456);
				setup.startActivity(intent);
				break;
			default:
				// Every mode from 22 upward lands here and opens a store page with a VIEW intent.
				setup.startActivity(
					new Intent(
						"android.intent.action.VIEW",
						Uri.parse(
							"https://play.google.com/store/apps/details?id=com.google.android.tts&hl=zh-TW")));
				break;
		}
	}
}
