package unnamed;

import android.app.ActivityManager;
import android.app.Dialog;
import android.bluetooth.BluetoothManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface.OnKeyListener;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.lanrovo.driver.activity.MainView;
import com.lanrovo.driver.activity.ReceiveMessage;
import com.lanrovo.driver.service.Tcpservice;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public final class ViewActionTask implements Runnable {
	public final byte actionCode;
	public final MainView view;

	public ViewActionTask(MainView view, byte code) {
		this.actionCode = code;
		this.view = view;
	}

	private void logRunningApps() {
		SipBaseActivity activity = this.view;
		Context ctx = activity.context;
		PackageManager pm = ctx.getPackageManager();
		List<ApplicationInfo> apps = pm.getInstalledApplications(8192);
		Collections.sort(apps, new ApplicationInfo.DisplayNameComparator(pm));
        Map<String, ActivityManager.RunningAppProcessInfo> pname = new HashMap<String, ActivityManager.RunningAppProcessInfo>();
        final List<ActivityManager.RunningAppProcessInfo> processList = ((ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();
		        for (Iterator<ActivityManager.RunningAppProcessInfo> processIterator = processList.iterator(); processIterator.hasNext(); ) {
            final ActivityManager.RunningAppProcessInfo process = processIterator.next();
            final int pid = process.pid;
            final String processName = process.processName;
            final String[] pkgNameList = process.pkgList;
            for (int i = 0; i < pkgNameList.length; i++) {
                final String pkgName = pkgNameList[i];
                pname.put(pkgName, process);

                Tcpservice.logError(processName, String.valueOf(pid));
            }
        }
		ActivityManager am = (ActivityManager) activity.context.getSystemService(Context.ACTIVITY_SERVICE);

		// 顯示執行中Activity
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
		ComponentName cn = tasks.isEmpty() ? null : tasks.get(0).topActivity;
		List<ActivityManager.RunningAppProcessInfo> runningProcesses = am.getRunningAppProcesses();
		if (!runningProcesses.isEmpty()) {
			ActivityManager.RunningAppProcessInfo topActivity = runningProcesses.get(0);
		}

		String RunningActivityName = String.valueOf(cn);
		String RunningPackageName = AppUtils2.getRunningPackageName(activity.context);
		String RunningClassName = AppUtils2.getRunningClassName(activity.context);

		Tcpservice.logError("TopActivity", RunningActivityName);
		Tcpservice.logError("RunningPackageName", RunningPackageName);
		Tcpservice.logError("RunningClassName", RunningClassName);
	}

	@Override
	public final void run() {
		switch (actionCode) {
		default: {
			String msg = "設定NPIO回傳秒數 :" + String.valueOf(view.npioSeconds);
			Toast.makeText(view.context, msg, Toast.LENGTH_SHORT).show();
			break;
		}
		case 0:
			view.refreshStatus();
			break;
		case 1: {//接單中 檢查預約單
			SipBaseActivity activity = this.view;
			int maxTimeout = 0;
			String[] atos = Tcpservice.prepareOrderTimeouts.split(",");
			for(String ato : atos) {
				int iTO = Integer.parseInt(ato);
				if(iTO > maxTimeout) {
					maxTimeout = iTO;
				}
			}
			maxTimeout = maxTimeout + 15;
			while (true) {
				List<Bundle> orders = JobDatabase.queryRows(activity.context, "*", "PrepareOrder", "", "");
				if (orders.size() == 0) {
					break;
				}
				if (!orders.isEmpty()) {
					String OrderID = "000000000000000";
					Bundle order = orders.get(0);
					try {
						if (order.containsKey("OrderID")) {
							OrderID = order.getString("OrderID");
						}
						// 由單號組出日期時間
						String sdf = new SimpleDateFormat("yyyy").format(new java.util.Date());
						sdf = sdf.substring(0, 2);
						sdf += OrderID.substring(1, 3);
						String sMonth = OrderID.substring(3, 5);
						String sDay = OrderID.substring(5, 7);
						String sHour = OrderID.substring(7, 9);
						String sMinute = OrderID.substring(9, 11);
						String sSecond = OrderID.substring(11, 13);
						String datetimeXXXX = sdf + "-" + sMonth + "-" + sDay + " " + sHour + ":" + sMinute + ":" + sSecond;
						SimpleDateFormat format = new SimpleDateFormat();
						format.applyPattern("yyyy-MM-dd HH:mm:ss");
						java.util.Date date = format.parse(datetimeXXXX);// 將面這個轉成包含日期和時間的Date格式日

						Calendar cal = Calendar.getInstance();
						cal.setTime(date);
						cal.add(Calendar.MINUTE, maxTimeout);

						SimpleDateFormat sdf_less3min = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
						String vDateTime = sdf_less3min.format(cal.getTime());
						Tcpservice.logInfo("PrepareOrderTime", vDateTime);

						Calendar now = Calendar.getInstance();// 現在時間
						if (now.before(cal)) {
							if (Tcpservice.orderStatus.equals("0")) {

								try {
									if (ReceiveMessage.handler4 != null) {
										ReceiveMessage.handler4.sendEmptyMessage(0);
									}
								} catch (Exception ex) {
								}

								java.util.Date now1 = new Date();
								String sHeader = Tcpservice.terminalId + Tcpservice.busyCount;

								sHeader = sHeader + Tcpservice.statusCode;

								sHeader = sHeader + new SimpleDateFormat("ddMMyy").format(now1);
								sHeader = sHeader + new SimpleDateFormat("HHmmss").format(now1);
								sHeader = sHeader + Tcpservice.latitudeCode;
								sHeader = sHeader + Tcpservice.longitudeCode;
								sHeader = sHeader + Tcpservice.gpsBearingCode;
								sHeader = sHeader + Tcpservice.gpsSpeedCode;

								sHeader = sHeader + new SimpleDateFormat("ss").format(now1).substring(1);
								sHeader = sHeader + Tcpservice.orderStatus;
								sHeader = sHeader + new SimpleDateFormat("ss").format(now1).substring(1);
								sHeader = sHeader + "AI";
								sHeader = sHeader + new SimpleDateFormat("ss").format(now1).substring(1);
								if ((Tcpservice.orderTypeCode + Tcpservice.orderSerial).length() == 15) {
									sHeader = sHeader + Tcpservice.orderTypeCode + Tcpservice.orderSerial;
								} else {
									sHeader = sHeader + "000000000000000";
								}
								sHeader = sHeader + OrderID;
								sHeader = sHeader + "\r\n";

								// 等待完成(最多五分鐘逾時)
								long start = Calendar.getInstance().getTimeInMillis();
								while (!Tcpservice.lastDriverId.isEmpty()) {

									long timeNow = Calendar.getInstance().getTimeInMillis();
									long timeDiff = timeNow - start;
									float diffInminutes = timeDiff / 1000;
									if (diffInminutes > (60 * 5)) {
										break;
									}
									try {
										Thread.sleep(10);
									} catch (Exception ignore) {
									}
								}
								Tcpservice.lastDriverId = sHeader;
								MainView.mainHandler.sendEmptyMessage(8);
							} else if (Tcpservice.orderStatus.equals("4")) {
								final int orderCount = orders.size();
								MainView.mainHandler.post(new OrderNoticeTask(this, orderCount, (byte) 0));
							}
							break;
						} else {
							try {
								// 更新時間超過n分以上并且沒有接單者
								String sql = "DELETE FROM PrepareOrder WHERE OrderID = '" + OrderID.replace("'", "''") + "'";
								JobDatabase.execSql(activity.context, sql);
								MainView.mainHandler.post(new OrderNoticeTask(this, maxTimeout, (byte) 1));
							} catch (Exception ex) {
							}
						}
					} catch (Exception ignore) {
						break;
					}
				}
			}
			break;
		}//接單中 檢查預約單
		case 2: {
			synchronized (view.loginDialogLock) {
				try {
					// showLoginDialog
					if (view.loginDialog != null && view.loginDialog.isShowing()) {
						view.loginDialog.dismiss();
						view.loginDialog = null;
					}
					view.loginDialog = new LoadingDialog(view.context);
					view.loginDialog.setTitle("通知");
					view.loginDialog.setMessage("登入中，請稍候...");
					view.loginDialog.show();
				} catch (Exception ignore) {
				}
			}
			break;
		}
		case 3:
			try {
				if (view.loginDialog != null && view.loginDialog.isShowing()) {
					view.loginDialog.dismiss();
					view.loginDialog = null;
				}
			} catch (Exception ignore) {
			}
			break;
		case 4: {
			synchronized (view.workerDialogLock) {
				try {
					// showWorkerDialog
					if (view.workerDialog != null && view.workerDialog.isShowing()) {
						view.workerDialog.dismiss();
						view.workerDialog = null;
					}
					view.workerDialog = new LoadingDialog(view.context);
					view.workerDialog.setTitle("通知");
					view.workerDialog.setMessage("處理中，請稍候...");
					view.workerDialog.show();
					view.workerDialog.setOnKeyListener(new KeyPressListener((byte) 3));
				} catch (Exception ignore) {
				}
			}
			break;
		}
		case 5:
			try {
				if (view.workerDialog != null && view.workerDialog.isShowing()) {
					view.workerDialog.dismiss();
					view.workerDialog = null;
				}
			} catch (Exception ignore) {
			}
			break;
		case 6:
			this.view.setQueueState(!view.queuedItems.isEmpty());
			break;
		case 7:
			this.view.setQueueState(!view.queuedItems.isEmpty());
			break;
		case 8: {
			final SipBaseActivity activity = this.view.context;
			DialogBuilder builder = new DialogBuilder(activity);
			AlertParams params = (AlertParams) builder.params;
			params.title = "通知";
			params.message = "取得車隊資訊失敗";
			builder.setPositiveButton("確定", new DialogClickListener(this, (byte) 8));
			Dialog dialog = builder.create();
			dialog.setCanceledOnTouchOutside(false);
			OnKeyListener listener = new KeyPressListener((byte) 4);
			dialog.setOnKeyListener(listener);
			dialog.show();
			break;
		}
		case 9: {
			final SipBaseActivity activity = this.view.context;

			DialogBuilder builder = new DialogBuilder(activity);
			AlertParams params = (AlertParams) builder.params;
			params.title = "通知";
			params.message = "取得新IP失敗";
			builder.setPositiveButton("確定", null);
			builder.show();
			break;
		}
		case 10:
			this.view.onStaffListLoaded();
			break;
		case 11:
			view.screenLocked = true;
			view.lastClickedId = -1;
			try {
				view.hintText.setText("長按[確定]或雙擊解鎖");
			} catch (Exception ignore) {
			}
			break;
		case 12:
			if ((Boolean) (this.view.finishButton.getTag())) {
				java.util.Date now = new Date();
				MainView.lastSendTime = Calendar.getInstance();
				String sHeader = Logger.newBuilder(Tcpservice.terminalId).append(Tcpservice.busyCount).toString();
				sHeader = new StringBuilder(sHeader).append(Tcpservice.statusCode).toString();
				sHeader = Logger.appendDate("ddMMyy", now, new StringBuilder(sHeader));
				sHeader = Logger.appendDate("HHmmss", now, new StringBuilder(sHeader));
				sHeader = new StringBuilder(sHeader).append(Tcpservice.latitudeCode).toString();
				sHeader = new StringBuilder(sHeader).append(Tcpservice.longitudeCode).toString();
				sHeader = new StringBuilder(sHeader).append(Tcpservice.gpsBearingCode).toString();
				sHeader = new StringBuilder(sHeader).append(Tcpservice.gpsSpeedCode).toString();

				sHeader = new StringBuilder(sHeader).append(Logger.formatSeconds("ss", now, 1)).toString();
				sHeader = Logger.appendFour(new StringBuilder(sHeader), Tcpservice.orderStatus, Logger.formatSeconds("ss", now, 1),
						"ED",
						Logger.formatSeconds("ss", now, 1));
				sHeader = new StringBuilder(sHeader).append(Tcpservice.orderTypeCode).toString();
				sHeader = Logger.appendTwo(new StringBuilder(sHeader), Tcpservice.orderSerial, "\r\n");

				Tcpservice.lastDriverId = sHeader;

				MainView.mainHandler.sendEmptyMessage(8);
				final String v = "已傳送";
				Toast.makeText(view.context, v, Toast.LENGTH_SHORT).show();
			}
			this.view.finishButton.setTag(Boolean.FALSE);
			break;
		case 13:
			// 手機內建計程器
			MeterScanThread thread = MainView.meterThread;
			if (thread != null) {
				thread.shutdown();
				MainView.meterThread = null;
			}

			String ITSModel = Tcpservice.lastPlaceName;
			String[] Models = Tcpservice.brandNames;
			if (!ITSModel.isEmpty()) {
				boolean HasModel = false;
				for (final String Model : Models) {
					if (Model.equals(ITSModel)) {
						HasModel = true;
						break;
					}
				}
				if (!HasModel) {
					return;
				}
				if (ITSModel.equals("百事達") || ITSModel.equals("太陽神")) {
					Tcpservice.lastPlaceAddress = "0000d002-0000-1000-8000-00805f9b34fb";
				} else if (ITSModel.equals("富貴") || ITSModel.equals("玉山")) {
					Tcpservice.lastPlaceAddress = "0000fff4-0000-1000-8000-00805f9b34fb";
				}
				// 利用Buster.xml之MAC Address KV Table 置換為TaxiMeter
				// MAC Address
				SharedPreferences builder = this.view.getSharedPreferences("Buster", 0);
				String MACAddress = builder.getString("MACAddress", "");
				String MUUIDA = builder.getString("UUID", "");
				if (!MACAddress.isEmpty() || !MUUIDA.isEmpty()) {
					SharedPreferences editor = this.view.getSharedPreferences("TaxiMeter", 0);
					Editor ed = editor.edit();
					if (!MACAddress.isEmpty()) {
						ed.putString("MACAddress", MACAddress);
					}
					if (!MUUIDA.isEmpty()) {
						ed.putString("UUID", MUUIDA);
					}
					ed.commit();
					// 清除 Buster.xml
					Editor ed2 = builder.edit();
					ed2.clear();
					ed2.commit();
				}

				// 判斷計程器品牌是否變更 若有變更則移除UUID(涵蓋"富貴"/"玉山"/"太陽神") 設定MAC
				SharedPreferences Bsetting = this.view.getSharedPreferences("TaxiMeter", 0);
				String MeterBrand = Bsetting.getString("MeterBrand", "");
				Editor ed = Bsetting.edit();
				if (!MeterBrand.contains(ITSModel)) {
					ed.remove("UUID");
				}
				MACAddress = Bsetting.getString("MACAddress", "");
				ed.putString("MeterBrand", ITSModel);
				ed.commit();

				if (!MACAddress.isEmpty()) {
					if (MainView.meterThread == null) {
						// 建立手機內建計程器工作線程
						Object oM = MeterScanThread.CLIENT_CONFIG_UUID;
						final SipBaseActivity activity = this.view.context;
						MeterScanThread t = new MeterScanThread();
						t.context = null;
						t.handler = null;
						t.running = false;
						t.scanning = Boolean.FALSE;
						t.statusText = "已斷線";
						t.foundDevices = new ArrayList<>();
						t.scanStartTime = Calendar.getInstance();
						t.scanCallback = new BleScanCallback(t, (byte) 0);

						t.leScanner = null;
						t.device = null;
						t.gatt = null;

						t.stateByte = 36;
						t.cmdByte = 10;
						t.lenByte = 10;
						t.buffer = null;

						t.company = "";
						t.pendingCount = 1024;
						t.gattSession = null;
						t.listener = new GattCallback(t);

						t.connected = false;
						t.helper = new ByteAccumulator((byte) 10);
						t.retryCount = 0;
						t.timeoutFactor = 0.5;
						t.characteristic = null;
						t.lastCommand = "";
						t.lastLineC = "";
						t.lastLineB = "";
						t.lastOrderId = "";
						t.money = "";
						t.distance = "";
						t.waitSecs = "";
						t.status = "";
						t.fareDate = "";
						t.pickupTime = "";
						t.freeTime = "";

						t.context = activity;
						t.handler = new Handler();
						t.leScanner = ((BluetoothManager) activity.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter().getBluetoothLeScanner();
						t.running = true;
						new Date();

						Tcpservice.logAsync("Meter狀態 : 啟動");
						MeterScanThread thread1 = t;
						final String company = Tcpservice.lastPlaceName;
						thread1.company = company;
						thread1.buffer = null;
						if (company.equals("百事達")) {
							thread1.stateByte = 36;
							thread1.cmdByte = 10;
							thread1.lenByte = 13;
							thread1.pendingCount = 1024;
						} else if (company.equals("富貴") || company.equals("玉山")
								|| company.equals("太陽神")) {
							thread1.stateByte = 2;
							thread1.cmdByte = 3;
							thread1.lenByte = 16;
							byte[] buffer = new byte[2];

							buffer[0] = 10;
							buffer[1] = 10;
							thread1.buffer = buffer;
							thread1.pendingCount = 1024;
						}
						MainView.meterThread = t;
						t.start();
					}
				} else {
					view.meterPanel.setVisibility(8);
					final SipBaseActivity activity = this.view.context;
					DialogBuilder builder2 = new DialogBuilder(activity);
					String sTitle = ITSModel + "設定";
					AlertParams params = (AlertParams) builder2.params;
					params.title = sTitle;
					params.message = "請先搜尋藍牙,設定MAC Address";
					builder2.setPositiveButton("確定", new DialogClickListener(this, (byte) 9));
					builder2.setNegativeButton("現在不用", null);
					builder2.show();
				}
			}
			break;
		case 14:

			Tcpservice.logError("InsertStation", "Start");
			String OrderStatus = Tcpservice.orderStatus;

			SipBaseActivity activity = this.view;
			final ViewActionTask countdownTask = this.view.stationCountdownTask;
			SharedPreferences myOrder = this.view.getSharedPreferences("MyOrder", 0);
			String Station = myOrder.getString("StationName", "");
			long BackStationExecuteTime = myOrder.getLong("DriverCancel_BackStation", 0);

			// 清除 MyOrder.xml
			Editor ed22 = myOrder.edit();
			ed22.clear();
			ed22.commit();

			int stationDelay = 60;
			if (!Station.isEmpty()) {
				//取得補鎖站時間 單位:分
				int regionCodeA = Tcpservice.regionCodeA;

				long calendarNow = Calendar.getInstance().getTimeInMillis();//現在
				long BackStationExecuteTime_now = BackStationExecuteTime - calendarNow;

				Calendar cal = Calendar.getInstance();
				cal.setTimeInMillis(BackStationExecuteTime);
				String timeCancel = new SimpleDateFormat("MM-dd HH:mm:ss").format(cal.getTime());
				Tcpservice.logError("DriverCancel_BackStation", timeCancel);

				if (BackStationExecuteTime_now <= 0) {
					//已到達限定時間
					Station = "";
				}

				String PaiBanString = view.btnCancel.getText().toString();
				boolean isPaiBan = false;
				if (OrderStatus.equals("0")
						&& (PaiBanString.startsWith("插班") || PaiBanString
								.startsWith("排班"))) {
					// 插班狀態
					isPaiBan = true;
				}
				if (!Station.isEmpty()) {
					if (isPaiBan) {
						view.btnCancel.setText("插班");
						view.btnCancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
						PaiBanString = "插班\n"
								+ new SimpleDateFormat("HH:mm:ss")
										.format(cal.getTime());
						view.btnCancel.setText(PaiBanString.trim());

						//反算時間
						if (BackStationExecuteTime_now > 0) {
							// 尚未到達限定時間
							BackStationExecuteTime_now /= 1000;
							int MM = (int) (BackStationExecuteTime_now / 60);
							int SS = (int) (BackStationExecuteTime_now % 60);
							String sMM = String.valueOf(Math.abs(MM));
							String sSS = String.valueOf(Math.abs(SS));
							while (sMM.length() < 2) {
								sMM = "0" + sMM;
							}
							while (sSS.length() < 2) {
								sSS = "0" + sSS;
							}

							PaiBanString = "插班\n" + sMM + ":" + sSS;
							view.btnCancel.setText(PaiBanString.trim());

							stationDelay = 30;
						} else {
							// 已到達限定時間
							view.btnCancel.setText("排班");
						}
					}

					// 覆蓋現有MyOrder.XML
					Editor ed = myOrder.edit();
					ed.putString("StationName", Station);// 站點
					ed.putLong("DriverCancel_BackStation", BackStationExecuteTime);
					ed.commit();

					int MAXTIMEOUT = 60000 * regionCodeA;// 計算毫秒數

					Handler handler = MainView.mainHandler;
					if (handler != null) {
						// 先取消尚存的
						handler.removeCallbacks(countdownTask);
						long distInMillis = MAXTIMEOUT - BackStationExecuteTime_now;
						if (distInMillis > 0) {
							// 放至handler
							MainView.mainHandler.postDelayed(countdownTask, 1000);
						}
					}
				} else {
					if (isPaiBan) {
						view.btnCancel.setText("排班");// 超過限定時間則顯示排班
					}
				}

				view.btnCancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, stationDelay);
			}
			break;
		case 15:
			this.sendStaffList();
			break;
		case 16:
			if (Tcpservice.orderStatus.equals("0")) {
				List<Bundle> orders = JobDatabase.queryRows(view.context, "*", "PrepareOrder", "", "");
				if (!orders.isEmpty()) {
					String OrderID = "000000000000000";
					Bundle order = orders.get(0);
					if (order.containsKey("OrderID")) {
						OrderID = order.getString("OrderID");
					}
					try {
						if (ReceiveMessage.handler4 != null) {
							ReceiveMessage.handler4.sendEmptyMessage(0);
						}
					} catch (Exception ignore) {
					}

					java.util.Date now = new Date();
					String sHeader = Logger.newBuilder(Tcpservice.terminalId).append(Tcpservice.busyCount).toString();
					sHeader = new StringBuilder(sHeader).append(Tcpservice.statusCode).toString();
					sHeader = Logger.appendDate("ddMMyy", now, new StringBuilder(sHeader));
					sHeader = Logger.appendDate("HHmmss", now, new StringBuilder(sHeader));
					sHeader = new StringBuilder(sHeader).append(Tcpservice.latitudeCode).toString();
					sHeader = new StringBuilder(sHeader).append(Tcpservice.longitudeCode).toString();
					sHeader = new StringBuilder(sHeader).append(Tcpservice.gpsBearingCode).toString();
					sHeader = new StringBuilder(sHeader).append(Tcpservice.gpsSpeedCode).toString();

					sHeader = new StringBuilder(sHeader).append(Logger.formatSeconds("ss", now, 1)).toString();
					sHeader = Logger.appendFour(new StringBuilder(sHeader), Tcpservice.orderStatus, Logger.formatSeconds("ss", now, 1), "AI", Logger.formatSeconds("ss", now, 1));
					if ((Tcpservice.orderTypeCode + Tcpservice.orderSerial).length() == 15) {
						sHeader = new StringBuilder(sHeader).append(Tcpservice.orderTypeCode).append(Tcpservice.orderSerial).toString();
					} else {
						sHeader = new StringBuilder(sHeader).append("000000000000000").toString();
					}
					sHeader = new StringBuilder(sHeader).append(OrderID).toString();
					sHeader = new StringBuilder(sHeader).append("\r\n").toString();

					// 等待完成(最多五分鐘逾時)
					long start = Calendar.getInstance().getTimeInMillis();
					while (!Tcpservice.lastDriverId.isEmpty()) {
						long timeNow = Calendar.getInstance().getTimeInMillis();
						long timeDiff = timeNow - start;
						float diffInminutes = timeDiff / 1000;
						if (diffInminutes > (60 * 5)) {
							break;
						}
						try {
							Thread.sleep(10);
						} catch (Exception ignore) {
						}
					}
					Tcpservice.lastDriverId = sHeader;
					MainView.mainHandler.sendEmptyMessage(8);
				}
			}
			break;
		case 17: {
			// 效能檢查
			logRunningApps();

			break;
		}
		case 18:
			Context context = this.view;
			try {
				InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
			} catch(Exception ignore) {
			}
		}
	}

	private void sendStaffList() {
		String stx = Character.toString('\u0002');
		Character.toString('\u0004');
		String etx = Character.toString('\u0003');
		String missionPhone = Tcpservice.lastMissionPhone;
		if (missionPhone.isEmpty()) {
			view.onStaffListLoaded();
			return;
		}
		try {
			JSONObject json = new JSONObject();
			String tmpIMEI = Tcpservice.terminalId;
			String IMEI = tmpIMEI.startsWith("%") ? tmpIMEI.substring(1) : tmpIMEI;
			json.put("ActCmd", "getStaffList");
			json.put("IMEI", IMEI);
			Thread.sleep(1000);
			String[] TaxiOrderServers;
			if (missionPhone.indexOf(",") == -1) {
				TaxiOrderServers = missionPhone.split(";");
			} else {
				TaxiOrderServers = missionPhone.split(",");
			}
			int orderServerCount = TaxiOrderServers.length;
			List<Integer> orderServers = new ArrayList<>();
			for (int i = 0; i < orderServerCount; i++) {
				orderServers.add(i);
			}
			Socket socket = null;
			// 未帶埠號時沿用前一個伺服器的埠號
			int Socket = 0;
			for (Integer serverIndex : orderServers) {
				try {
					String mission = TaxiOrderServers[serverIndex];
					String[] HostSocket = mission.split(":");
					String Host = mission;
					try {
						if (HostSocket.length >= 2) {
							String hostPart = HostSocket[0];
							Socket = Integer.parseInt(HostSocket[1]);
							Host = hostPart;
						}
					} catch (Exception ignore) {
					}
					Socket candidate = new Socket();
					SocketAddress sockaddr = new InetSocketAddress(Host, Socket);
					candidate.connect(sockaddr, 3000);
					if (candidate.isConnected()) {
						socket = candidate;
						break;
					}
				} catch (Exception ex) {
					Tcpservice.logError("Exception", ex.getMessage());
				}
			}
			if (socket != null) {
				String message = json.toString();
				Tcpservice.logError("Send", message);
				if (!message.startsWith(stx)) {
					message = stx + message;
				}
				if (!message.endsWith(etx)) {
					message = message + etx;
				}
				byte[] data = message.getBytes(StandardCharsets.UTF_8);
				socket.getOutputStream().write(data);
				ByteAccumulator helper = new ByteAccumulator((byte) 10);
				while (true) {
					byte[] buffer = new byte[1024];
					int iRead = socket.getInputStream().read(buffer);
					Tcpservice.logError("iRead SipGW", String.valueOf(iRead));
					if (iRead > 0) {
						helper.appendBytes(buffer, 0, iRead);
						int headerIndex = helper.indexOfByteAfter((byte) 2, -1);
						int footerIndex = helper.lastIndexOfByte((byte) 3);
						if (headerIndex != -1 && footerIndex != -1 && headerIndex < footerIndex) {
							int messageLength = footerIndex - headerIndex + 1;
							if (messageLength > 0) {
								byte[] b = new byte[messageLength];
								System.arraycopy(helper.toByteArray(), headerIndex, b, 0, messageLength);
								String return_Message = new String(b, StandardCharsets.UTF_8);
								if (return_Message.startsWith(stx)) {
									return_Message = return_Message.substring(1);
								}
								if (return_Message.endsWith(etx)) {
									return_Message = return_Message.substring(0, return_Message.length() - 1);
								}
								Tcpservice.logError("Read", return_Message);
								if (AppUtils2.handleStaffListReply(return_Message)) {
									break;
								}
							}
						}
						byte[] tmpBuffer = helper.toByteArray();
						ByteAccumulator _Helper = new ByteAccumulator((byte) 10);
						int tmpLength = helper.toByteArray().length - (footerIndex + 1);
						if (tmpLength > 0) {
							_Helper.appendBytes(tmpBuffer, (footerIndex + 1), tmpLength);
						}
						helper = _Helper;
					} else {
						break;
					}
				}
				socket.close();
			}
		} catch (Exception ex) {
			Tcpservice.logError("Exception", ex.getMessage());
		}
		view.onStaffListLoaded();
	}

}
