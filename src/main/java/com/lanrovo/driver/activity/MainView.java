/*
 * Drives the main screen and routes dispatch-server traffic into the UI. onCreate publishes the
 * activity and its handler in static fields, binds the views and starts a once-a-second ticker;
 * other classes reach the screen through instance and mainHandler. Outgoing status commands share
 * one slot, Tcpservice.lastDriverId: a command is written there and message 8 is posted. The
 * server's % acknowledgement with the matching sequence digit then applies the command's effects,
 * clears the slot and advances busyCount. Login, order status and connection state live in
 * Tcpservice statics, which refreshButtons and refreshStatus read to relabel the panel.
 */
package com.lanrovo.driver.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.PowerManager;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.lanrovo.driver.R;
import com.lanrovo.driver.payment.PayHistoryActivity;
import com.lanrovo.driver.payment.PayQRCodeActivity;
import com.lanrovo.driver.service.Tcpservice;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ActionClickListener3;
import unnamed.ActionClickListener4;
import unnamed.AppBroadcastReceiver;
import unnamed.AppUtils2;
import unnamed.BaseHelper;
import unnamed.BlacklistDialogListener;
import unnamed.BundleListHolder;
import unnamed.ClickActionListener2;
import unnamed.CommaValues;
import unnamed.ConnectionThread;
import unnamed.DeferredLaunch;
import unnamed.DeviceEntry;
import unnamed.DialogBuilder;
import unnamed.DialogClickHandler2;
import unnamed.DialogClickListener2;
import unnamed.DismissListener;
import unnamed.DispatchingCallback;
import unnamed.FareMeter;
import unnamed.FtpDownloadThread;
import unnamed.HistoryDatabase;
import unnamed.JobDatabase;
import unnamed.LoadingDialog;
import unnamed.MainDialogListener;
import unnamed.MainViewClickListener;
import unnamed.MainViewHolder;
import unnamed.MainViewStatusTask;
import unnamed.MeterController;
import unnamed.MeterScanThread;
import unnamed.MultiTargetHandler;
import unnamed.NpioWatchdog;
import unnamed.OrderListAdapter;
import unnamed.PaymentRequester;
import unnamed.ResendThread;
import unnamed.ResultContract;
import unnamed.RunnableTask;
import unnamed.ServiceConnector;
import unnamed.SipBaseActivity;
import unnamed.SpinnerDialogPopup;
import unnamed.StatusPostTask;
import unnamed.TaskThread;
import unnamed.TouchHoldListener;
import unnamed.UpdateChecker;
import unnamed.Utils;
import unnamed.ParcelWriter;
import unnamed.ViewActionTask;
import unnamed.ViewHideTimer;

/**
 * The main screen. Before login it shows the login form (fleet code, login ID and password); after
 * it the status buttons, the meter panel and the drawer menu. Its handler (mainHandler, a
 * MultiTargetHandler in mode 1) takes the messages of the service and the other screens: message 8
 * sends the outgoing slot Tcpservice.lastDriverId through a ResendThread, and message 1 hands the
 * lines received from the dispatch server to handleReceivedData.
 */
public class MainView extends SipBaseActivity {
	/**
	 * instance and mainHandler are set in onCreate and cleared in onDestroy only while this object
	 * is still the published instance, so the values of a recreated screen survive the old
	 * screen's destruction.
	 */
	public static MainView instance = null;
	/**
	 * Most methods here use mainHandler without a null check, so they rely on the screen being
	 * alive.
	 */
	public static MultiTargetHandler mainHandler = null;
	/** Set between onCreate and onDestroy. */
	public static boolean isActive = false;
	/** Set while the screen is not in front; position reports then say "RP". */
	public static boolean isPaused = false;
	/** The unlock button of the lock dialog needs a second tap. */
	public static boolean requireDoubleClick = false;
	/**
	 * Cleared, together with requireDoubleClick, by the dismiss listener of the lock dialog.
	 */
	public static boolean screenLocked = false;
	/** OBD reporting (the OBDReport setting) while the main screen lives. */
	public static boolean obdEnabled = false;
	/** Time of the last "ED" (收班) report; the hold button waits 120 s after it. */
	public static Calendar lastSendTime = null;
	public static MeterScanThread meterThread = null;
	/**
	 * Built lazily by linkMeter once a meter address is saved; this class never sets it back to
	 * null, so one controller serves every later screen.
	 */
	public static MeterController meter = null;
	/**
	 * Started by reloadStatus during status 4; its lastFare gives the default amount of the card
	 * payment.
	 */
	public static FareMeter gpsMeter = null;
	/** The meter link and its state, shown in the drawer's meter entry. */
	public static DeviceEntry currentSite = null;

	public final Object handlerLock = new Object();
	public final Object loginDialogLock = new Object();
	public final Object workerDialogLock = new Object();
	/**
	 * Guards lockScreen, so two calls cannot both build a lock dialog.
	 */
	public final Object dialogLock = new Object();
	public final Object npioLock = new Object();

	public DrawerLayout drawerLayout = null;
	public ListView menuListView = null;
	public View loginLayout = null;
	public View mainLayout = null;
	public View rootLayout = null;

	// login form
	public EditText edtFleetCode = null;
	public Button fleetCodeButton = null;
	public Button fleetListButton = null;
	public View fleetLayout = null;
	public TextView fleetNameView = null;
	public TextView phoneView = null;
	public Button newServerButton = null;
	public EditText imeiText = null;
	public EditText passwordText = null;
	public Button loginButton = null;
	public Button registerButton = null;
	public CheckBox chkChangeFontSize = null;
	public TextView fontSizeText = null;
	public TextView paddingText = null;

	// status panel
	public TextView carNumberText = null;
	public TextView txtStatus = null;
	public TextView txtBanner = null;
	public TextView hintText = null;
	/** Ride button: 路攔, 上車, 下車. */
	public Button btnAction = null;
	/** Duty button: 排班, 插班, 消班, 取消, 到達. */
	public Button btnCancel = null;
	/** Trip button: 休息, 工作, 址錯, 未見, 費率. */
	public Button btnReport = null;
	/** Shift button: 查班, 地址. */
	public Button btnOption = null;
	/** Dial button (撥叫) beside phoneInput. */
	public Button btnExtra = null;
	/** Reservation menu. */
	public Button btnMore = null;
	public Button btnMap = null;
	public Button finishButton = null;
	public EditText phoneInput = null;

	// meter panel
	public View meterPanel = null;
	public TextView txtMeterTitle = null;
	public TextView txtMeterPrimary = null;
	public TextView txtMeterSecondary = null;
	public TextView txtMeterInfo = null;
	public TextView txtMeterDetail = null;
	public TextView txtDialogMoney = null;
	public TextView txtDialogTime = null;
	public TextView txtDialogDistance = null;

	public final int mapReadyColor = Color.rgb(0, 160, 0);
	public final int mapIdleColor = Color.rgb(200, 120, 0);
	public final int navReadyColor = Color.rgb(0, 90, 200);
	public final int navIdleColor = Color.GRAY;
	public final int sendingColor = Color.rgb(220, 120, 0);
	/**
	 * The status label turns this color while the server is not connected.
	 */
	public final int reconnectColor = Color.RED;
	public ColorStateList colorDark = null;
	public ColorStateList colorLight = null;
	public DisplayMetrics displayMetrics = null;
	public String shortDispatchTitle = "";
	public String rejectChildOrderTitle = "娃娃單";

	public LoadingDialog loginDialog = null;
	public LoadingDialog workerDialog = null;
	public LoadingDialog loadingDialog = null;
	public LoadingDialog editDialog = null;
	public LoadingDialog meterDialog = null;
	public LoadingDialog activeDialog = null;
	public Dialog noticeDialog = null;
	public Dialog stationDialog = null;
	public Dialog otherDialog = null;
	public Dialog cachedDialog = null;

	public ResendThread resendThread = null;
	public ServiceConnector serviceConnection = null;
	public UpdateChecker updateChecker = null;
	public StatusPostTask pendingPayment = null;
	/**
	 * Built with the object, before onCreate runs; submitAmount hands it to PaymentRequester.
	 */
	public final DeferredLaunch cardLauncher = this.registerLauncher(new DispatchingCallback(this, (byte) 3), new ResultContract((byte) 1));

	/** Fleets offered by the fleet-code server (bundles Fleet, FleetCode, ServiceArea). */
	public ArrayList fleetList = new ArrayList();
	public boolean fleetListLoaded = false;
	/** Prepared orders (PrepareOrder rows) waiting for the end of the ride. */
	public ArrayList queuedItems = new ArrayList();
	public boolean queueShown = false;
	/**
	 * Set from the stored fleet code in onCreate, made true by a successful login reply and false
	 * by returnToLogin. It chooses between the login form and the panel in showMainScreen, and
	 * between 重連 and 離線 on the label.
	 */
	public boolean loggedIn = false;
	/** The staff list that the driver asked for (線上客服): its arrival opens the picker. */
	public Thread staffRequest = null;

	// double tap of the lock dialog
	public boolean clickReset = true;
	public int lastClickedId = -1;
	/**
	 * Sets clickReset back to true whenever it runs.
	 */
	public final Runnable clickResetTask = () -> this.clickReset = true;
	public final ViewActionTask holdTask = new ViewActionTask(this, (byte) 12);
	public final ViewActionTask stationCountdownTask = new ViewActionTask(this, (byte) 14);
	/**
	 * While either time lies ahead, refreshButtons disables the trip button. tick clears each one
	 * once it is reached and posts message 2 with arg1 0 for the address lock or 1 for the no-show
	 * lock.
	 */
	public Calendar addressErrorUntil = null;
	public Calendar noShowUntil = null;
	/**
	 * Lets handleNotice skip a text that repeats the last one.
	 */
	public String lastNotice = "";
	public boolean settingsOpened = false;
	public boolean lockPending = false;
	/**
	 * 0 means no scale has been recorded yet; refreshLayout records the first value and recreates
	 * the screen on any later change.
	 */
	public float appliedFontScale = 0;
	/**
	 * Lets reloadStatus notice a move into status 0, as opposed to staying there.
	 */
	public String lastStatus = "";
	/**
	 * The system permission request is made only once per screen object; later resumes show the
	 * settings notice instead.
	 */
	public boolean permissionAsked = false;

	// store dispatch (店家出車)
	public String[] storeCodes = new String[0];
	public String[] storeNames = new String[0];

	// NPIO serial meter
	public final String npioClearAction = "com.lanrovo.serial.clear";
	public final String npioReadByteAction = "com.lanrovo.serial.readbyte";
	public final String npioReadAction = "com.lanrovo.serial.read";
	public String npioSuffix = "";
	/**
	 * Read from the Secs setting of the NPIO preferences; only a positive value is sent to the
	 * watchdog when startNpio runs.
	 */
	public int npioSeconds = 0;
	public final ByteArrayOutputStream npioBuffer = new ByteArrayOutputStream();
	public NpioWatchdog npioWatchdog = null;
	public AppBroadcastReceiver npioReceiver = null;

	/** Once a second: ends the trip-button locks and updates the countdowns of status "3". */
	public final Runnable statusTicker = new Runnable() {
		@Override
		public void run() {
			tick();
			MultiTargetHandler handler = mainHandler;
			if (handler != null && isActive) {
				handler.postDelayed(this, 1000L);
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The statics are published before the views are bound, which is why showLogin and
		// refreshButtons return early while their views are still null.
		instance = this;
		mainHandler = new MultiTargetHandler(this, getMainLooper(), (byte) 1);
		isActive = true;
		this.displayMetrics = getResources().getDisplayMetrics();
		// colorLight takes textBlack and colorDark takes textLightGray from SipBaseActivity;
		// refreshStatus and resumeMeter use colorLight for normal text.
		this.colorLight = this.textBlack;
		this.colorDark = this.textLightGray;
		this.shortDispatchTitle = getString(R.string.ShortRangeDispatch);
		this.setContentView(R.layout.mainlayout);
		this.setTitle(R.string.app_name);
		this.bindViews();
		// appliedFontScale is still 0 here, so this first refreshLayout records the scale and does
		// not recreate the screen.
		this.refreshLayout();

		SharedPreferences prefs = getSharedPreferences("TaxiKing", 0);
		// Logged in requires both a running service object and a stored fleet code; when the
		// process restarts without the service, the login form shows even though a code is stored.
		this.loggedIn = Tcpservice.instance != null && !prefs.getString("FleetCode", "").isEmpty();
		this.showLogin(!this.loggedIn);
		// The service is bound here only if it already exists; bindService ignores a second call
		// while serviceConnection is set.
		if (Tcpservice.instance != null) {
			this.bindService();
		}
		// settings are read off the UI thread, then refreshMain runs and starts the meters
		new TaskThread(this, (byte) 0).start();
		// The first tick comes one second after creation; each run schedules the next.
		mainHandler.postDelayed(this.statusTicker, 1000L);
	}

	/** Looks up the views of R.layout.mainlayout and wires them to MainViewClickListener. */
	private void bindViews() {
		this.rootLayout = findViewById(R.id.mainRootLayout);
		this.drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
		this.menuListView = (ListView) findViewById(R.id.listMenu);
		this.loginLayout = findViewById(R.id.loginLayout);
		this.mainLayout = findViewById(R.id.mainLayout);

		this.edtFleetCode = (EditText) findViewById(R.id.editFleetCode);
		this.fleetCodeButton = (Button) findViewById(R.id.btnFleetCode);
		this.fleetListButton = (Button) findViewById(R.id.btnFleetList);
		this.fleetLayout = findViewById(R.id.fleetLayout);
		this.fleetNameView = (TextView) findViewById(R.id.txtFleetName);
		this.phoneView = (TextView) findViewById(R.id.txtFleetPhone);
		this.newServerButton = (Button) findViewById(R.id.btnNewSvrIP);
		this.imeiText = (EditText) findViewById(R.id.editIMEI);
		this.passwordText = (EditText) findViewById(R.id.editPassword);
		this.loginButton = (Button) findViewById(R.id.btnLogin);
		this.registerButton = (Button) findViewById(R.id.btnRegister);
		this.chkChangeFontSize = (CheckBox) findViewById(R.id.chkChangeFontSize);
		this.fontSizeText = (TextView) findViewById(R.id.txtFontSize);
		this.paddingText = (TextView) findViewById(R.id.txtPadding);

		this.carNumberText = (TextView) findViewById(R.id.txtCarNumber);
		this.txtStatus = (TextView) findViewById(R.id.txtStatus);
		this.txtBanner = (TextView) findViewById(R.id.txtBanner);
		this.btnAction = (Button) findViewById(R.id.btnAction);
		this.btnCancel = (Button) findViewById(R.id.btnCancel);
		this.btnReport = (Button) findViewById(R.id.btnReport);
		this.btnOption = (Button) findViewById(R.id.btnOption);
		this.btnExtra = (Button) findViewById(R.id.btnExtra);
		this.btnMore = (Button) findViewById(R.id.btnMore);
		this.btnMap = (Button) findViewById(R.id.btnMap);
		this.finishButton = (Button) findViewById(R.id.btnFinish);
		this.phoneInput = (EditText) findViewById(R.id.editPhone);

		this.meterPanel = findViewById(R.id.meterPanel);
		this.txtMeterTitle = (TextView) findViewById(R.id.txtMeterTitle);
		this.txtMeterPrimary = (TextView) findViewById(R.id.txtMeterPrimary);
		this.txtMeterSecondary = (TextView) findViewById(R.id.txtMeterSecondary);
		this.txtMeterInfo = (TextView) findViewById(R.id.txtMeterInfo);
		this.txtMeterDetail = (TextView) findViewById(R.id.txtMeterDetail);

		// Each MainViewClickListener mode selects the action for its view, so these numbers must
		// stay in step with that class.
		this.fleetCodeButton.setOnClickListener(new MainViewClickListener(this, (byte) 12));
		this.fleetListButton.setOnClickListener(new ActionClickListener3(this, this.fleetListButton, (byte) 3, false));
		this.newServerButton.setOnClickListener(new MainViewClickListener(this, (byte) 7));
		this.loginButton.setOnClickListener(new MainViewClickListener(this, (byte) 10));
		this.registerButton.setOnClickListener(new MainViewClickListener(this, (byte) 6));
		findViewById(R.id.btnPrivacy).setOnClickListener(new MainViewClickListener(this, (byte) 8));
		findViewById(R.id.btnSystem).setOnClickListener(new MainViewClickListener(this, (byte) 11));
		findViewById(R.id.btnStore).setOnClickListener(new MainViewClickListener(this, (byte) 5));
		findViewById(R.id.btnVideo).setOnClickListener(new MainViewClickListener(this, (byte) 9));
		findViewById(R.id.btnReverse).setOnClickListener(new MainViewClickListener(this, (byte) 1));
		this.chkChangeFontSize.setOnClickListener(new MainViewClickListener(this, (byte) 2));
		this.fontSizeText.setOnClickListener(new MainViewClickListener(this, (byte) 3));
		this.paddingText.setOnClickListener(new MainViewClickListener(this, (byte) 4));

		// The listener receives isPaymentOn's value at this moment, which is why applySettings
		// installs a new one after the login reply.
		findViewById(R.id.btnMenu).setOnClickListener(new ActionClickListener4(this, Tcpservice.isPaymentOn, (byte) 1));
		findViewById(R.id.btnAbility).setOnClickListener(new MainViewClickListener(this, (byte) 23));
		this.txtStatus.setOnClickListener(new MainViewClickListener(this, (byte) 14));
		this.btnAction.setOnClickListener(new MainViewClickListener(this, (byte) 18));
		this.btnCancel.setOnClickListener(new MainViewClickListener(this, (byte) 19));
		this.btnReport.setOnClickListener(new MainViewClickListener(this, (byte) 20));
		this.btnOption.setOnClickListener(new MainViewClickListener(this, (byte) 21));
		this.btnExtra.setOnClickListener(new MainViewClickListener(this, (byte) 22));
		// any mode past 23 is the reservation menu
		this.btnMore.setOnClickListener(new MainViewClickListener(this, (byte) 24));
		this.btnMap.setOnClickListener(new MainViewClickListener(this, (byte) 17));
		this.finishButton.setTag(Boolean.FALSE);
		this.finishButton.setOnTouchListener(new TouchHoldListener(this));
		this.txtMeterTitle.setOnClickListener(new MainViewClickListener(this, (byte) 15));
		this.meterPanel.setOnClickListener(new MainViewClickListener(this, (byte) 16));
		// The meter panel, banner, fleet row and register button start hidden; reloadStatus,
		// handleSerialLine and refreshAll show them once they have data.
		this.meterPanel.setVisibility(View.GONE);
		this.txtBanner.setVisibility(View.GONE);
		this.fleetLayout.setVisibility(View.GONE);
		this.registerButton.setVisibility(View.GONE);
	}

	@Override
	public void onResume() {
		super.onResume();
		isPaused = false;
		obdEnabled = Tcpservice.obdReportEnabled;
		this.checkPermissions();
		// A lock noted in onStop applies only in manual mode and after login. lockPending is
		// cleared either way, so a lock skipped here is not applied on a later resume.
		if (this.lockPending && Tcpservice.isManualMode && this.loggedIn) {
			this.lockScreen();
		}
		this.lockPending = false;
		mainHandler.post(new ViewActionTask(this, (byte) 0));
		// The login form is refilled from the settings only while it is visible; the panel's
		// buttons are refreshed in every case.
		if (this.loginLayout.getVisibility() == View.VISIBLE) {
			this.refreshAll();
		}
		this.refreshButtons();
		// a meter paired (BluetoothSearch) while this screen ran
		this.linkMeter();
	}

	@Override
	public void onPause() {
		super.onPause();
		isPaused = true;
	}

	@Override
	public void onStop() {
		super.onStop();
		// the screen went off while this screen was in front: ScreenOffLock locks it on return
		PowerManager power = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// A screen that is not interactive at onStop means the display turned off, rather than
		// another activity coming to the front.
		if (power != null && !power.isInteractive()) {
			this.lockPending = true;
		}
	}

	@Override
	public void onDestroy() {
		// Each teardown step has its own try, so a failure, such as unbinding a connection that
		// was never bound, cannot stop the steps after it.
		try {
			mainHandler.removeCallbacks(this.statusTicker);
		} catch (Exception ignored) {
		}
		this.stopNpio();
		try {
			if (this.serviceConnection != null) {
				unbindService(this.serviceConnection);
			}
		} catch (Exception ignored) {
		}
		this.serviceConnection = null;
		// A newer MainView may already own the statics; only the owner clears them, which also
		// ends the ticker and blocks further handler posts.
		if (instance == this) {
			instance = null;
			isActive = false;
			mainHandler = null;
		}
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// the main screen stays; back only closes the drawer or goes to the home screen
		if (this.drawerLayout != null && this.drawerLayout.isDrawerOpen(GravityCompat.START)) {
			this.drawerLayout.closeDrawer(GravityCompat.START);
			return;
		}
		// moveTaskToBack keeps the activity alive, so its handler and the service binding stay in
		// place.
		moveTaskToBack(true);
	}

	// ---------------------------------------------------------------- login form

	/** Shows the login form (true) or the status panel (false). */
	public final void showLogin(boolean show) {
		// Before bindViews has run there is nothing to show.
		if (this.loginLayout == null) {
			return;
		}
		this.loginLayout.setVisibility(show ? View.VISIBLE : View.GONE);
		this.mainLayout.setVisibility(show ? View.GONE : View.VISIBLE);
		if (show) {
			this.refreshAll();
		} else {
			this.refreshButtons();
		}
	}

	/** Fills the login form from the stored settings. */
	public final void refreshAll() {
		SharedPreferences prefs = getSharedPreferences("TaxiKing", 0);
		String fleetCode = prefs.getString("FleetCode", "");
		// A stored code replaces the field only when one exists, so a typed code stays while
		// nothing is stored.
		if (!fleetCode.isEmpty()) {
			this.edtFleetCode.setText(fleetCode);
		}
		this.newServerButton.setVisibility(fleetCode.isEmpty() ? View.GONE : View.VISIBLE);
		if (!fleetCode.isEmpty()) {
			String fleetName = prefs.getString("fleet", "");
			// Without a stored fleet name, the code itself is shown.
			this.fleetNameView.setText(fleetName.isEmpty() ? fleetCode : fleetName);
			this.fleetLayout.setVisibility(View.VISIBLE);
		} else {
			this.fleetLayout.setVisibility(View.GONE);
		}
		this.fleetListButton.setVisibility(this.fleetList.isEmpty() ? View.GONE : View.VISIBLE);
		String imei = prefs.getString("IMEI", "");
		// The field is filled only while it is empty, so an ID the driver typed survives a
		// refresh.
		if (this.imeiText.getText().toString().isEmpty()) {
			this.imeiText.setText(imei);
		}
		// with lastCountCode "0" the stored login ID is used and cannot be typed
		this.imeiText.setEnabled(!Tcpservice.lastCountCode.equals("0") || imei.isEmpty());
		// All four upload values must be set before the register button can show.
		boolean uploadReady = !prefs.getString("uploadIP", "").isEmpty() && !prefs.getString("uploadPath", "").isEmpty()
				&& !prefs.getString("uploadName", "").isEmpty() && !prefs.getString("uploadPass", "").isEmpty();
		if (uploadReady) {
			this.checkUploadConfig();
		} else {
			this.registerButton.setVisibility(View.GONE);
		}
		this.chkChangeFontSize.setChecked(prefs.getBoolean("ChangeFontSize", false));
		this.fontSizeText.setText(prefs.getString("FontSize", "x1.0"));
		this.paddingText.setText(String.valueOf(prefs.getInt("ScreenPadding", 0)));
		this.carNumberText.setText(getSharedPreferences("TaxiKing", 0).getString("carNo", ""));
		this.fleetCodeButton.setEnabled(true);
		// Buttons that need a checked code follow whether one is stored; fleetCodeButton stays
		// usable so that a code can be checked.
		this.setActionsEnabled(!fleetCode.isEmpty());
	}

	/** The fleet's upload settings are complete: registration (網路註冊) can send its photos. */
	public final void checkUploadConfig() {
		this.registerButton.setVisibility(View.VISIBLE);
		this.registerButton.setEnabled(true);
	}

	/** Checks the typed fleet code (or the fleet picked from fleetList) with the fleet-code server. */
	public final void changeFleetCode() {
		String code = this.edtFleetCode.getText().toString().trim().toUpperCase();
		// A fleet picked from the list is kept as its index in the button's tag. It wins over the
		// typed text once and the tag is then cleared. An index beyond the current list is ignored
		// and the typed code is used.
		Object picked = this.fleetListButton.getTag();
		if (picked instanceof Integer && (Integer) picked < this.fleetList.size()) {
			Bundle fleet = (Bundle) this.fleetList.get((Integer) picked);
			if (fleet.containsKey("FleetCode")) {
				code = fleet.getString("FleetCode");
			}
			this.fleetListButton.setTag(null);
		}
		this.CloseSoftKeyboard(this.edtFleetCode);
		if (code.isEmpty()) {
			showMessage("請輸入車隊代碼");
			return;
		}
		// Both stay disabled until onServerReply or onRequestFailed enables fleetCodeButton again.
		this.fleetCodeButton.setEnabled(false);
		this.setActionsEnabled(false);
		new ConnectionThread(this, code).start();
	}

	/** Enables or disables the login form's buttons that need a checked fleet code. */
	public final void setActionsEnabled(boolean enabled) {
		this.newServerButton.setEnabled(enabled);
		this.loginButton.setEnabled(enabled);
		// The list button also needs at least one fleet to pick from.
		this.fleetListButton.setEnabled(enabled && !this.fleetList.isEmpty());
	}

	/** Whether the fleet-code server answered with its fleets. */
	public final boolean isListLoaded() {
		return this.fleetListLoaded;
	}

	public final List getLoadedList() {
		return this.fleetList;
	}

	/** Asks the fleet-code server again with the stored or typed code. */
	public final void reloadList() {
		// The stored code wins over the typed one; with neither, no request is made.
		String code = getSharedPreferences("TaxiKing", 0).getString("FleetCode", "");
		if (code.isEmpty()) {
			code = this.edtFleetCode.getText().toString().trim();
		}
		if (!code.isEmpty()) {
			new ConnectionThread(this, code).start();
		}
	}

	/**
	 * A line answered by the fleet-code server (ConnectionThread mode 0). A good code stores the
	 * answer's values (server slots IPPORT to IPPORT4 in TaxiValues, the rest in TaxiKing) and
	 * shows the fleet (RunnableTask 13); a bad one shows message 17 with the reason.
	 */
	public final void onServerReply(String request, String line) {
		Tcpservice.logError("FleetCode Reply", line);
		BaseBundle sent = AppUtils2.parseBundle(request);
		BaseBundle reply = AppUtils2.parseBundle(line);
		// A line without result is dropped before anything is stored.
		if (!reply.containsKey("result")) {
			return;
		}
		String result = reply.containsKey("result") ? reply.getString("result") : "";
		String reason = reply.containsKey("reason") ? reply.getString("reason") : "";
		ArrayList fleets = new ArrayList();
		SharedPreferences.Editor settings = getSharedPreferences("TaxiKing", 0).edit();
		SharedPreferences.Editor values = getSharedPreferences("TaxiValues", 0).edit();
		// Each remaining key is sorted by its value. A value starting with [ is read as a JSON
		// array of fleets, IPPORT keys go to the server-slot preferences and all others go to the
		// main settings. Keys with a null value are skipped. For example, IPPORT2=x goes to
		// TaxiValues and FleetCode=ABC goes to the settings.
		for (String key : reply.keySet()) {
			String value = reply.getString(key);
			if (value == null || key.equals("act") || key.equals("result") || key.equals("reason")) {
				continue;
			}
			if (value.startsWith("[")) {
				fleets.addAll(readBundles(value));
			} else if (key.startsWith("IPPORT")) {
				values.putString(key, value);
			} else {
				settings.putString(key, value);
			}
		}
		// The UI update runs whatever the result, so a refused code that comes with a fleet list
		// still lets the driver pick from it.
		this.runOnUiThread(() -> {
			this.fleetCodeButton.setEnabled(true);
			this.fleetList.clear();
			this.fleetList.addAll(fleets);
			this.fleetListLoaded = true;
			this.fleetListButton.setVisibility(this.fleetList.isEmpty() ? View.GONE : View.VISIBLE);
			// the buttons follow what is stored and what came back: a fleet list can be picked from
			this.setActionsEnabled(!getSharedPreferences("TaxiKing", 0).getString("FleetCode", "").isEmpty());
			this.fleetListButton.setEnabled(!this.fleetList.isEmpty());
		});
		if (result.equals("0")) {
			// the fleet's slots stand for all four, so that no built-in slot is dialled or saved back over them
			String[] slots = new String[4];
			for (int i = 0; i < 4; i++) {
				String key = i == 0 ? "IPPORT" : "IPPORT" + (i + 1);
				// A missing slot is written as an empty string, so a reply with only IPPORT and
				// IPPORT2 clears IPPORT3 and IPPORT4.
				slots[i] = reply.containsKey(key) ? reply.getString(key) : "";
				values.putString(key, slots[i]);
			}
			// The four slots are also copied in order into these Tcpservice statics.
			Tcpservice.obdDeviceCode = slots[0];
			Tcpservice.obdDeviceCodeAlt = slots[1];
			Tcpservice.obdRawData = slots[2];
			Tcpservice.obdLastCommand = slots[3];
			// commit writes synchronously, so both preference files hold the new values before
			// saveSettingsToStorage runs.
			settings.commit();
			values.commit();
			ParcelWriter.saveSettingsToStorage(this);
			// the fleet's settings come with its answer too, such as whether the login ID can be typed
			this.runOnUiThread(() -> this.applySettings((Bundle) reply));
			this.runOnUiThread(new RunnableTask(this, sent, (byte) 13));
		} else if (fleets.isEmpty()) {
			Message message = mainHandler.obtainMessage(17, reason);
			message.sendToTarget();
		}
	}

	/** The fleet-code server could not be reached. */
	public final void onRequestFailed(String request, Exception error) {
		Tcpservice.logError("FleetCode", request.trim() + " " + error.getMessage());
		// The request text decides which failure notice shows: ViewActionTask 9 for a getNewSvrIP
		// request, 8 otherwise.
		boolean newAddress = request.indexOf("getNewSvrIP") != -1;
		this.runOnUiThread(() -> this.fleetCodeButton.setEnabled(true));
		this.runOnUiThread(new ViewActionTask(this, newAddress ? (byte) 9 : (byte) 8));
	}

	/** The fleet code was deleted (系統設定): the service stops and the login form shows. */
	public final void returnToLogin() {
		// loggedIn is cleared first, so the label then reads 離線. Status 6 falls outside 0 to 5,
		// which leaves every status button blank and disabled.
		this.loggedIn = false;
		this.stopDispatchService();
		Tcpservice.orderStatus = "6";
		this.fleetList.clear();
		this.fleetListLoaded = false;
		this.imeiText.setText("");
		this.passwordText.setText("");
		this.showLogin(true);
	}

	/** Binds Tcpservice so that its binder is at hand; the login button starts it first. */
	private void bindService() {
		if (this.serviceConnection != null) {
			return;
		}
		ServiceConnector connector = new ServiceConnector();
		connector.context = this.activity;
		this.serviceConnection = connector;
		try {
			Intent intent = new Intent(this, Tcpservice.class);
			Bundle extras = new Bundle();
			extras.putString("Act", String.valueOf(Calendar.getInstance().getTimeInMillis()));
			intent.putExtras(extras);
			// BIND_AUTO_CREATE creates the service if it is not running; serviceConnection is kept
			// so that onDestroy and stopDispatchService can unbind it.
			bindService(intent, connector, Context.BIND_AUTO_CREATE);
		} catch (Exception e) {
			Tcpservice.logError("bindService", String.valueOf(e.getMessage()));
		}
	}

	/**
	 * Unbinds before stopping, because a service that is still bound keeps running after
	 * stopService.
	 */
	private void stopDispatchService() {
		try {
			if (this.serviceConnection != null) {
				unbindService(this.serviceConnection);
			}
		} catch (Exception ignored) {
		}
		this.serviceConnection = null;
		try {
			stopService(new Intent(this, Tcpservice.class));
		} catch (Exception ignored) {
		}
	}

	/** Message 7: the app closes (forced close in AppSetup, or the GPS permission was taken away). */
	public final void updateState() {
		Tcpservice.logAsync("關閉應用程式");
		this.stopNpio();
		this.stopDispatchService();
		// isActive is cleared before finishing, so statusTicker stops rescheduling itself.
		isActive = false;
		finishAffinity();
	}

	// ---------------------------------------------------------------- status panel

	/** Labels and states of the status buttons for the current order status and connection. */
	public final void refreshButtons() {
		if (this.btnAction == null) {
			return;
		}
		String status = Tcpservice.orderStatus;
		String duty = "";
		String trip = "";
		String shift = "查班";
		String ride = "";
		// The status picks the four labels, and an empty label disables its button. Status 4 gives
		// 插班, 費率, 地址 and 下車; any code outside 0 to 5 leaves all four blank.
		switch (status) {
			case "0":
				duty = "排班";
				trip = "休息";
				ride = "路攔";
				break;
			case "1":
				duty = "消班";
				trip = "休息";
				ride = "上車";
				break;
			case "2":
				duty = "排班";
				trip = "工作";
				ride = "路攔";
				break;
			case "3":
				duty = "取消";
				trip = "未見";
				shift = "地址";
				ride = "上車";
				break;
			case "4":
				duty = "插班";
				trip = "費率";
				shift = "地址";
				ride = "下車";
				break;
			case "5":
				duty = "到達";
				trip = "址錯";
				shift = "地址";
				ride = "上車";
				break;
			default:
				shift = "";
				break;
		}
		this.btnCancel.setText(duty);
		this.btnReport.setText(trip);
		this.btnOption.setText(shift);
		this.btnAction.setText(ride);
		// Commands can go out only while connected and with no command awaiting its
		// acknowledgement.
		boolean ready = Tcpservice.serverConnected && !Tcpservice.isSending;
		Calendar now = Calendar.getInstance();
		boolean tripLocked = (this.addressErrorUntil != null && now.before(this.addressErrorUntil))
				|| (this.noShowUntil != null && now.before(this.noShowUntil));
		this.btnCancel.setEnabled(ready && !duty.isEmpty());
		this.btnReport.setEnabled(ready && !trip.isEmpty() && !tripLocked);
		// The shift button stays usable offline while it reads 地址, so the address can be seen
		// without a connection.
		this.btnOption.setEnabled(!shift.isEmpty() && (ready || shift.equals("地址")));
		this.btnAction.setEnabled(ready && !ride.isEmpty());
		this.btnExtra.setEnabled(ready);
		this.btnMore.setEnabled(ready);
		// The meter panel is only ever shown here, never hidden; reloadStatus hides it when the
		// status leaves 4.
		this.meterPanel.setVisibility(status.equals("4") && Tcpservice.isObdActive() ? View.VISIBLE : this.meterPanel.getVisibility());
		this.refreshStatus();
		// a command stored while sending or offline goes out now, unless its message 8 is already waiting
		if (ready && !Tcpservice.lastDriverId.isEmpty() && !mainHandler.hasMessages(8)) {
			mainHandler.sendEmptyMessage(8);
		}
	}

	/** The status label: connection, order status and queued orders. */
	public final void refreshStatus() {
		if (this.txtStatus == null) {
			return;
		}
		String text;
		// Sending takes precedence over the connection state, and the queue mark is appended last.
		// Connected with status 1 and queueShown set gives 排班+娃娃.
		if (Tcpservice.isSending) {
			text = "傳送";
		} else if (!Tcpservice.serverConnected) {
			text = this.loggedIn ? "重連" : "離線";
		} else {
			switch (Tcpservice.orderStatus) {
				case "0":
					text = "空車";
					break;
				case "1":
					text = "排班";
					break;
				case "2":
					text = "休息";
					break;
				case "3":
					text = "任務";
					break;
				case "4":
					text = "載客";
					break;
				case "5":
					text = "前往";
					break;
				default:
					text = "登入";
					break;
			}
		}
		if (this.queueShown) {
			text = text + "+娃娃";
		}
		this.txtStatus.setText(text);
		this.txtStatus.setTextColor(Tcpservice.serverConnected ? this.colorLight : ColorStateList.valueOf(this.reconnectColor));
		this.carNumberText.setText(getSharedPreferences("TaxiKing", 0).getString("carNo", ""));
	}

	/** Message 19: the order status changed; buttons, meter and prepared orders follow it. */
	public final void reloadStatus() {
		// isReloading stays raised for the whole method and is lowered in finally, so an exception
		// cannot leave it set.
		Tcpservice.isReloading = true;
		try {
			String status = Tcpservice.orderStatus;
			// A fare meter starts only during status 4 with OBD active and none alive, so a
			// repeated message 19 does not start a second one.
			if (status.equals("4") && Tcpservice.isObdActive() && (gpsMeter == null || !gpsMeter.isAlive())) {
				gpsMeter = new FareMeter(this);
				gpsMeter.start();
				this.meterPanel.setVisibility(View.VISIBLE);
			} else if (!status.equals("4")) {
				this.meterPanel.setVisibility(View.GONE);
			}
			this.queuedItems.clear();
			// The prepared orders are read again from PrepareOrder on every reload.
			this.queuedItems.addAll(JobDatabase.queryRows(this, "*", "PrepareOrder", "", ""));
			mainHandler.post(new ViewActionTask(this, (byte) 6));
			this.refreshButtons();
			// Only the move into status 0 triggers this; lastStatus is updated at the end, so
			// staying at 0 across reloads does not.
			if (status.equals("0") && !this.lastStatus.equals("0")) {
				// back to empty: a prepared order is taken, a station countdown continues
				if (!this.queuedItems.isEmpty()) {
					// Taking a prepared order runs on its own thread rather than on the handler.
					new Thread(new ViewActionTask(this, (byte) 16)).start();
				}
				mainHandler.post(this.stationCountdownTask);
			}
			this.lastStatus = status;
		} finally {
			Tcpservice.isReloading = false;
		}
	}

	/** The queued-order mark of the status label. */
	public final void setQueueState(boolean queued) {
		this.queueShown = queued;
		this.refreshStatus();
	}

	/**
	 * Padding (ScreenPadding) and font size (FontSize while ChangeFontSize is on) of the screen.
	 * The font size scales all text (SipBaseActivity.getResources), so a new one recreates the
	 * screen.
	 */
	public final void refreshLayout() {
		SharedPreferences prefs = getSharedPreferences("TaxiKing", 0);
		int padding = prefs.getInt("ScreenPadding", 0);
		if (this.rootLayout != null) {
			this.rootLayout.setPadding(padding, padding, padding, padding);
		}
		if (this.paddingText != null) {
			this.paddingText.setText(String.valueOf(padding));
			this.fontSizeText.setText(prefs.getString("FontSize", "x1.0"));
		}
		float fontScale = Utils.getFontScale(this);
		// recreate builds a new activity whose appliedFontScale starts at 0, so the new screen
		// only records the scale and does not recreate again.
		if (this.appliedFontScale == 0) {
			this.appliedFontScale = fontScale;
		} else if (fontScale != this.appliedFontScale) {
			this.appliedFontScale = fontScale;
			recreate();
		}
	}

	/** After the settings were read again (TaskThread 0). */
	public final void refreshMain() {
		// the meters that are set up, now that the settings (the meter's saved address) are read
		this.startMeters();
		// Runs after startMeters, once the settings have been read again; reloadStatus comes last
		// so the panel matches the current status.
		this.refreshLayout();
		if (this.loginLayout.getVisibility() == View.VISIBLE) {
			this.refreshAll();
		}
		this.reloadStatus();
	}

	/** The status panel comes to the front (after a call was placed). */
	public final void showMainScreen() {
		if (this.drawerLayout != null) {
			this.drawerLayout.closeDrawer(GravityCompat.START);
		}
		// The drawer is closed first, so the chosen layout is not hidden behind it.
		this.showLogin(!this.loggedIn);
	}

	/**
	 * True when a status command cannot go out now: not connected, or the previous command still
	 * waits for its answer. With notify the reason is shown.
	 */
	public final boolean checkBusy(String label, boolean notify) {
		String reason = "";
		if (!Tcpservice.serverConnected) {
			reason = "尚未連線,請稍候";
		} else if (Tcpservice.isSending || !Tcpservice.lastDriverId.isEmpty()) {
			reason = "傳送中,請稍候";
		}
		if (reason.isEmpty()) {
			return false;
		}
		if (notify) {
			showToast(label.isEmpty() ? reason : label + " " + reason);
		}
		return true;
	}

	/** Asks before a status command is sent (消班, or boarding while queued). */
	public final void confirmSend(String caption, String label, String packet) {
		DialogBuilder builder = new DialogBuilder(this);
		builder.setTitle(label);
		builder.setMessage(caption);
		// On 確定 the packet takes the single outgoing slot and message 8 sends it. startRide runs
		// before that, so distance and time are already zero when the boarding command leaves.
		builder.setPositiveButton("確定", (dialog, which) -> {
			// the boarding's AD (上車/路攔) starts the ride as it does without the question
			if (label.equals("上車") || label.equals("路攔")) {
				this.startRide();
			}
			Tcpservice.lastDriverId = packet;
			mainHandler.sendEmptyMessage(8);
		});
		builder.setNegativeButton("取消", new MainDialogListener(this, (byte) 0));
		// The dialog closes only through its two buttons.
		builder.setCancelable(false);
		builder.show();
	}

	/** A confirmation dialog was closed without sending. */
	public final void onDialogFinished() {
		this.refreshButtons();
	}

	/** The passenger boards (上車/路攔): the ride's distance and time count from here. */
	public final void startRide() {
		// Clears the distance totals and stores the boarding time; commit writes it before the
		// method returns.
		Tcpservice.lastTimeCheck = Calendar.getInstance();
		Tcpservice.totalDistance = 0;
		Tcpservice.totalSpeedDistance = 0;
		SharedPreferences.Editor editor = getSharedPreferences("MyOrder", 0).edit();
		editor.putLong("PickupTime", Calendar.getInstance().getTimeInMillis());
		editor.commit();
	}

	/** Once a second (statusTicker). */
	private void tick() {
		Calendar now = Calendar.getInstance();
		// !before fires at or after the deadline. Each lock is cleared before its message is
		// posted, so the next tick does not post the message again.
		if (this.addressErrorUntil != null && !now.before(this.addressErrorUntil)) {
			this.addressErrorUntil = null;
			mainHandler.obtainMessage(2, 0, 0).sendToTarget();
		}
		if (this.noShowUntil != null && !now.before(this.noShowUntil)) {
			this.noShowUntil = null;
			mainHandler.obtainMessage(2, 1, 0).sendToTarget();
		}
		// While commands can go out, message 3 is posted every second.
		if (Tcpservice.serverConnected && !Tcpservice.isSending) {
			mainHandler.sendEmptyMessage(3);
		}
		// During status 3 after login, RunnableTask 16 runs every second with 任務.
		if (Tcpservice.orderStatus.equals("3") && this.loggedIn) {
			mainHandler.post(new RunnableTask(new MainViewHolder(this), "任務", (byte) 16));
		}
	}

	// ---------------------------------------------------------------- received lines

	/**
	 * Every line decoded from the dispatch server (message 1). Answers "act=...^..." go by their
	 * act and keys; dispatch lines "?" seq code ... by the code at 2-3: D1/D2 to the offer overlay
	 * of Tcpservice, D0 withdraws an offer, D3 cancels, S* sets the order status, M* are messages.
	 * "%" seq answers the command that waits with that sequence digit.
	 */
	public final void handleReceivedData(String data) {
		// Lines are split on CRLF and trimmed, and the checks run in order: a line containing act=
		// anywhere goes to handleReply even if it starts with %. Lines shorter than 4 that match
		// neither are dropped. A failing line is logged and the lines after it still run.
		for (String raw : data.split("\r\n")) {
			String line = raw.trim();
			if (line.isEmpty()) {
				continue;
			}
			try {
				if (line.indexOf("act=") != -1) {
					this.handleReply(line);
				} else if (line.startsWith("%")) {
					this.onAcknowledge(line);
				} else if (line.length() >= 4) {
					this.handleDispatchLine(line);
				}
			} catch (Exception e) {
				Tcpservice.logError("ReceiveData", line + " " + e.getMessage());
			}
		}
	}

	/** The server's answer "%" + the sequence digit of the command that waits. */
	private void onAcknowledge(String line) {
		// Ignored unless a command is being sent. The pending packet's sequence digit sits at
		// index 16, because buildPacket puts terminalId and then busyCount first; this holds for a
		// 16-character terminalId.
		if (line.length() < 2 || !Tcpservice.isSending) {
			return;
		}
		String pending = Tcpservice.lastDriverId;
		if (pending.length() > 16 && pending.charAt(16) == line.charAt(1)) {
			// the choices that the server took: the short-range dispatch and the baby-seat service
			String command = pending.length() >= 60 ? pending.substring(58, 60) : "";
			int range = java.util.Arrays.asList("NN", "NP", "NQ", "NR").indexOf(command);
			if (range >= 0) {
				// NN, NP, NQ and NR give indexes 0 to 3, and so the texts "", 一, 二 and 三.
				Tcpservice.lastObdText = new String[] {"", "\u4e00", "\u4e8c", "\u4e09"}[range];
			} else if (command.equals("RB") || command.equals("NB")) {
				Tcpservice.isBrandEnabled = command.equals("RB");
			} else if (command.equals("AI")) {
				// For AI, the payload before its first comma is the order part; for GT, the
				// payload is split on !.
				this.closePrepareOrder(pending.substring(61).split(",")[0].trim());
			} else if (command.equals("GT")) {
				this.keepPunch(pending.substring(61).trim().split("!"));
			} else if (command.equals("AC")) {
				// the arrival at the pickup: the wait until 上車 (PickupTime) is charged from here
				getSharedPreferences("MyOrder", 0).edit().putLong("ArriveTime", Calendar.getInstance().getTimeInMillis()).commit();
			}
			// The slot is cleared only after the command's effects have run. busyCount becomes the
			// acknowledged digit plus one, wrapping at 10: %3 gives 4 and %9 gives 0.
			Tcpservice.isSending = false;
			Tcpservice.lastSendString = pending;
			Tcpservice.lastDriverId = "";
			Tcpservice.busyCount = (Character.digit(line.charAt(1), 10) + 1) % 10;
			mainHandler.sendEmptyMessage(4);
		}
	}

	/** The server took an AI line: its prepared order, the last 15 characters of the order part, goes to the history. */
	private void closePrepareOrder(String order) {
		// Keeps the last 15 characters, or the whole string when it is shorter. A 16-character
		// X123456789012345 gives 123456789012345. Every PrepareOrder row with that OrderID moves
		// to the history, duplicates included.
		String orderId = order.substring(Math.max(0, order.length() - 15));
		for (Object row : JobDatabase.queryRows(this, "*", "PrepareOrder", "", "")) {
			if (orderId.equals(((Bundle) row).getString("OrderID"))) {
				JobDatabase.movePrepareOrderToHistory(this, (Bundle) row);
			}
		}
	}

	/** The server took a punch (GT current order!code!order): its time goes to that order's AcceptDriverGT row. */
	private void keepPunch(String[] parts) {
		// parts[1] picks the time key: 62 gives ForwardTime, 64 gives PickupTime, and any other
		// code gives FreeTime. parts[2] is the order id.
		String key = parts[1].equals("62") ? "ForwardTime" : parts[1].equals("64") ? "PickupTime" : "FreeTime";
		try {
			JSONObject times = null;
			for (Object row : JobDatabase.queryRows(this, "*", "AcceptDriverGT", "", "")) {
				// Only the first row with the order's id is read.
				if (times == null && parts[2].equals(((Bundle) row).getString("OrderID"))) {
					times = new JSONObject(((Bundle) row).getString("AcceptDriverGTJson"));
				}
			}
			String now = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date());
			// With no row yet, a new one is inserted that holds only this punch's time.
			if (times == null) {
				Bundle row = new Bundle();
				row.putString("OrderID", parts[2]);
				row.putString("AcceptDriverGTJson", new JSONObject().put(key, now).toString());
				row.putString("CreateTime", now);
				JobDatabase.insertAcceptDriverGT(this, row);
				return;
			}
			times.put(key, now);
			// The update and the close happen under JobDatabase.lock, so no other holder of that
			// lock touches the database in between.
			synchronized (JobDatabase.lock) {
				JobDatabase.getDatabase(this).execSQL("UPDATE AcceptDriverGT SET AcceptDriverGTJson = ? WHERE OrderID = ?",
						new Object[] {times.toString(), parts[2]});
				JobDatabase.closeDatabase();
			}
		} catch (Exception e) {
			Tcpservice.logError("Punch", e.getMessage());
		}
	}

	private void handleDispatchLine(String line) {
		// Characters 2 and 3 are the code, and character 1 is the sequence digit that the %
		// acknowledgement echoes back. D1 and D2 return before the acknowledgement.
		String code = line.substring(2, 4);
		Tcpservice service = Tcpservice.instance;
		if (code.equals("D1") || code.equals("D2")) {
			// the overlay acknowledges the line itself
			if (service != null) {
				service.showMission(line);
			}
			return;
		}
		// Every other line is acknowledged before it is handled, unknown codes included.
		Tcpservice.sendToServer("%" + line.charAt(1) + "\r\n");
		// The order id is characters 4 to 18, or empty for a shorter line. ?1S4A12345678901234
		// sets status 4, type code A and serial 12345678901234.
		String orderId = line.length() >= 19 ? line.substring(4, 19) : "";
		if (code.equals("D0")) {
			this.removeMission(orderId);
		} else if (code.equals("D3")) {
			this.removeMission(orderId);
			String text = line.length() > 19 ? line.substring(19).trim() : "";
			if (text.isEmpty()) {
				text = "派遣已取消 " + orderId;
			}
			this.saveMessage(orderId, code, text);
			this.openMessage(code, text, orderId);
		} else if (line.charAt(2) == 'S' && Character.isDigit(line.charAt(3))) {
			Tcpservice.orderStatus = line.substring(3, 4);
			// An id starting with 0 leaves the current order's type and serial as they are.
			if (!orderId.isEmpty() && !orderId.startsWith("0")) {
				Tcpservice.orderTypeCode = orderId.substring(0, 1);
				Tcpservice.orderSerial = orderId.substring(1);
			}
			mainHandler.sendEmptyMessage(19);
		} else if (code.equals("DN")) {
			// the order's sheet that 車單 (DN) asked for: the order id and its fields
			mainHandler.obtainMessage(21, line.substring(4)).sendToTarget();
		} else if (line.charAt(2) == 'M') {
			String text = line.substring(4).trim();
			this.saveMessage("", code, text);
			if (code.equals("M0")) {
				mainHandler.obtainMessage(13, text).sendToTarget();
			} else {
				this.openMessage(code, text, "");
			}
		} else {
			Tcpservice.logError("Unknown line", line);
		}
	}

	/** Closes the offer overlay when it shows the given order (all offers for an empty id). */
	private void removeMission(String orderId) {
		// uiHandler is null while no overlay runs, and then nothing is sent. Message 0 closes all
		// offers, and message -1 carries one order id.
		MultiTargetHandler handler = Tcpservice.uiHandler;
		if (handler != null) {
			if (orderId.isEmpty()) {
				handler.sendEmptyMessage(0);
			} else {
				handler.obtainMessage(-1, orderId).sendToTarget();
			}
		}
	}

	private void openMessage(String mode, String text, String orderId) {
		Intent intent = new Intent();
		intent.setClass(this, ReceiveMessage.class);
		// CLEAR_TOP brings back a running ReceiveMessage instead of stacking a second one on top
		// of it.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		Bundle bundle = new Bundle();
		bundle.putString("mode", mode);
		bundle.putString("message", text);
		bundle.putString("OrderID", orderId);
		intent.putExtras(bundle);
		this.launchIntent(intent, 0);
	}

	/** Keeps a received message in HistoryMessage (查看訊息). */
	private void saveMessage(String orderId, String type, String text) {
		Date now = new Date();
		Bundle row = new Bundle();
		// the message log reads its date from this key (yyyyMMddHHmmss...)
		row.putString("OrderID", new SimpleDateFormat("yyyyMMddHHmmssSSS").format(now));
		row.putString("MessageType", type);
		row.putString("MessageText", text);
		row.putString("CreateTime", new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(now));
		HistoryDatabase.insertMessage(this, row);
	}

	/** An answer "act=name^key=value^..."; its keys pick the screen that takes it. */
	private void handleReply(String line) {
		Bundle reply = (Bundle) AppUtils2.parseBundle(line);
		String act = reply.containsKey("act") ? reply.getString("act") : "";
		// A reply without result counts as a success.
		String result = reply.containsKey("result") ? reply.getString("result") : "0";
		String reason = reply.containsKey("reason") ? reply.getString("reason") : "";
		if (act.equals("login")) {
			// the reason of a refused login is shown once, to the login that waits for it
			boolean waiting = this.loginDialog != null;
			mainHandler.sendEmptyMessage(18);
			if (result.equals("0")) {
				this.loggedIn = true;
				// The settings are applied before the panel shows, and message 19 then reloads the
				// status with them.
				this.applySettings(reply);
				// with a chat host the staff list is asked for now, so that the drawer lists 線上客服
				if (!Tcpservice.lastMissionPhone.isEmpty()) {
					new Thread(new ViewActionTask(this, (byte) 15)).start();
				}
				this.showLogin(false);
				mainHandler.sendEmptyMessage(19);
			} else if (waiting && !reason.isEmpty()) {
				this.showMessage(reason);
			}
			return;
		}
		// For every other act, a refused result only shows its reason and opens nothing.
		if (!result.equals("0")) {
			if (!reason.isEmpty()) {
				this.showMessage(reason);
			}
			return;
		}
		// The remaining branches are tried in order by which keys are present, so a reply with
		// both GP and History opens only SuspendActivity.
		if (act.equals("getMyImg")) {
			this.openScreen(RegisterImg.class, reply);
		} else if (reply.containsKey("MsgIndex") && reply.containsKey("btls")) {
			// the two-way question; its answer is stored with this row
			Bundle row = new Bundle();
			row.putString("OrderID", new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date()));
			row.putString("MessageType", "31");
			row.putString("MessageText", reply.containsKey("Msg") ? reply.getString("Msg") : "");
			row.putString("CreateTime", new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date()));
			HistoryDatabase.insertMessage(this, row);
			reply.putString("OrderID", row.getString("OrderID"));
			this.openScreen(DualMsg.class, reply);
		} else if (reply.containsKey("GP")) {
			this.openScreen(SuspendActivity.class, reply);
		} else if (reply.containsKey("History")) {
			// the payments that 查詢成功/失敗 (BP/BN) asked for
			this.openScreen(PayHistoryActivity.class, reply);
		} else if (reply.containsKey("PayMethod")) {
			this.openScreen(PayQRCodeActivity.class, reply);
		} else if (reply.containsKey("PayConfirmNo")) {
			MultiTargetHandler handler = PayQRCodeActivity.handler6;
			if (handler != null) {
				handler.obtainMessage(0, reply).sendToTarget();
			}
		} else if (reply.containsKey("Addr")) {
			this.openScreen(HelpNavi.class, reply);
		} else if (reply.containsKey("AllItem")) {
			// Mode defaults to the reply's act.
			if (!reply.containsKey("Mode")) {
				reply.putString("Mode", act);
			}
			this.openScreen(SelectItemActivity.class, reply);
		} else if (reply.containsKey("order_sn")) {
			// a card payment asked for by the server; its outcome is posted to url
			String url = reply.containsKey("url") ? reply.getString("url") : "";
			// Each request replaces pendingPayment; submitAmount takes its first order number.
			this.pendingPayment = new StatusPostTask(url, reply.getString("order_sn"));
			String text = reply.containsKey("message") ? reply.getString("message") : "乘客要求刷卡付款";
			mainHandler.obtainMessage(22, text).sendToTarget();
		} else if (reply.containsKey("FileName")) {
			// the server's download command; progress goes back as codes 50 and 51
			String host = reply.containsKey("Host") ? reply.getString("Host") : "";
			String password = reply.containsKey("Password") ? reply.getString("Password") : "";
			String key = reply.containsKey("Key") ? reply.getString("Key") : "";
			// A missing Host, Password or Key is passed on as an empty string.
			new FtpDownloadThread(this, host, password, key, reply.getString("FileName")).start();
		} else if (reply.containsKey("StoreList")) {
			ArrayList<String> codes = new ArrayList<>();
			ArrayList<String> names = new ArrayList<>();
			// StoreList c1,n1;c2,n2 gives the codes c1 and c2 and the names n1 and n2. An item
			// with fewer than two fields is skipped, and fields past the second are ignored.
			for (String item : reply.getString("StoreList").split(";")) {
				String[] parts = item.split(",");
				if (parts.length >= 2) {
					codes.add(parts[0]);
					names.add(parts[1]);
				}
			}
			this.storeCodes = codes.toArray(new String[0]);
			this.storeNames = names.toArray(new String[0]);
			this.applySelection(reply.containsKey("Title") ? reply.getString("Title") : "店家出車");
		} else if (act.equals("RL")) {
			// the open reservations: a tap takes one (RO) through BlacklistDialogListener 0
			ArrayList rows = replyRows(reply);
			DialogBuilder builder = new DialogBuilder(this);
			builder.setTitle(Tcpservice.brandCode.equals("1") ? "預約自取" : "查看排程預約");
			// With no rows, only a message shows and nothing can be picked.
			if (rows.isEmpty()) {
				builder.setMessage("目前沒有預約");
			} else {
				builder.setAdapter(new OrderListAdapter(this, rows, (byte) 0), new BlacklistDialogListener(this, rows, (byte) 0));
			}
			builder.setNegativeButton("返回", null);
			builder.show();
		} else if (act.equals("RJ") || act.equals("UL")) {
			// the orders to blacklist a passenger of (RJ), or the blacklist to delete from (UL)
			ArrayList rows = replyRows(reply);
			// RJ rows are labelled by AppointTime and CombineAddress, UL rows by ActionTime and
			// PassengerAddress, and a missing key gives empty text.
			boolean add = act.equals("RJ");
			ArrayList<String> labels = new ArrayList<>();
			for (Object row : rows) {
				labels.add(((Bundle) row).getString(add ? "AppointTime" : "ActionTime", "") + "  "
						+ ((Bundle) row).getString(add ? "CombineAddress" : "PassengerAddress", ""));
			}
			DialogBuilder builder = new DialogBuilder(this);
			builder.setTitle(add ? "新增黑名單" : "刪除黑名單");
			builder.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, labels),
					new BlacklistDialogListener(this, rows, add ? (byte) 1 : (byte) 2));
			builder.setNegativeButton("返回", null);
			builder.show();
		} else {
			Tcpservice.logError("Reply", line);
		}
	}

	/**
	 * The fleet's settings of the login answer, each under the name of the field it sets. Flags are "1" or
	 * "true"; lists come as their readers take them: distanceLevels "km,minutes...;km,minutes...", mapEntries
	 * the zones joined by "*", historyA a JSON array of objects, historyB a JSON array of strings.
	 */
	private void applySettings(Bundle settings) {
		// Every key is optional: the current value is the default, so a field whose key is absent
		// keeps its value.
		Tcpservice.pendingPayload = settings.getString("pendingPayload", Tcpservice.pendingPayload);
		Tcpservice.statusCodeNames = settings.getString("statusCodeNames", Tcpservice.statusCodeNames);
		Tcpservice.distanceLevelsA = settings.getString("distanceLevelsA", Tcpservice.distanceLevelsA);
		Tcpservice.distanceLevelsB = settings.getString("distanceLevelsB", Tcpservice.distanceLevelsB);
		Tcpservice.obdEnabledCode = settings.getString("obdEnabledCode", Tcpservice.obdEnabledCode);
		Tcpservice.lastObdValue = settings.getString("lastObdValue", Tcpservice.lastObdValue);
		Tcpservice.lastBillText = settings.getString("lastBillText", Tcpservice.lastBillText);
		Tcpservice.lastRouteText = settings.getString("lastRouteText", Tcpservice.lastRouteText);
		Tcpservice.lastDisplayText = settings.getString("lastDisplayText", Tcpservice.lastDisplayText);
		Tcpservice.lastDetailText = settings.getString("lastDetailText", Tcpservice.lastDetailText);
		Tcpservice.lastNoteText = settings.getString("lastNoteText", Tcpservice.lastNoteText);
		Tcpservice.lastTagText = settings.getString("lastTagText", Tcpservice.lastTagText);
		Tcpservice.lastRouteCode = settings.getString("lastRouteCode", Tcpservice.lastRouteCode);
		Tcpservice.lastCountCode = settings.getString("lastCountCode", Tcpservice.lastCountCode);
		Tcpservice.statusFlagCode = settings.getString("statusFlagCode", Tcpservice.statusFlagCode);
		Tcpservice.lastMissionText = settings.getString("lastMissionText", Tcpservice.lastMissionText);
		Tcpservice.lastMissionCode = settings.getString("lastMissionCode", Tcpservice.lastMissionCode);
		Tcpservice.lastMissionTag = settings.getString("lastMissionTag", Tcpservice.lastMissionTag);
		Tcpservice.lastMissionPhone = settings.getString("lastMissionPhone", Tcpservice.lastMissionPhone);
		Tcpservice.missionCountCode = settings.getString("missionCountCode", Tcpservice.missionCountCode);
		Tcpservice.lastPlaceText = settings.getString("lastPlaceText", Tcpservice.lastPlaceText);
		Tcpservice.placeStatusCode = settings.getString("placeStatusCode", Tcpservice.placeStatusCode);
		Tcpservice.lastPlaceName = settings.getString("lastPlaceName", Tcpservice.lastPlaceName);
		Tcpservice.placeTypeCode = settings.getString("placeTypeCode", Tcpservice.placeTypeCode);
		Tcpservice.brandCode = settings.getString("brandCode", Tcpservice.brandCode);
		Tcpservice.lockCode = settings.getString("lockCode", Tcpservice.lockCode);
		Tcpservice.lastLockText = settings.getString("lastLockText", Tcpservice.lastLockText);
		Tcpservice.lockStatusCode = settings.getString("lockStatusCode", Tcpservice.lockStatusCode);
		Tcpservice.lastSpeakVoice = settings.getString("lastSpeakVoice", Tcpservice.lastSpeakVoice);
		Tcpservice.missionAcceptCode = settings.getString("missionAcceptCode", Tcpservice.missionAcceptCode);
		Tcpservice.missionRejectCode = settings.getString("missionRejectCode", Tcpservice.missionRejectCode);
		Tcpservice.unmatchSetupCode = settings.getString("unmatchSetupCode", Tcpservice.unmatchSetupCode);
		Tcpservice.gonePwsCode = settings.getString("gonePwsCode", Tcpservice.gonePwsCode);
		Tcpservice.babyDispatchHideCode = settings.getString("babyDispatchHideCode", Tcpservice.babyDispatchHideCode);
		Tcpservice.deviceType = settings.getString("deviceType", Tcpservice.deviceType);
		Tcpservice.onlineCallList = settings.getString("onlineCallList", Tcpservice.onlineCallList);
		Tcpservice.sipAccount = settings.getString("sipAccount", Tcpservice.sipAccount);
		Tcpservice.sipCallFlag = settings.getString("sipCallFlag", Tcpservice.sipCallFlag);
		Tcpservice.punchButtonsMode = settings.getString("punchButtonsMode", Tcpservice.punchButtonsMode);
		Tcpservice.prepareOrderTimeouts = settings.getString("prepareOrderTimeouts", Tcpservice.prepareOrderTimeouts);
		Tcpservice.pendingUploadData = settings.getString("pendingUploadData", Tcpservice.pendingUploadData);
		// Numbers that fail to parse keep their old value as well.
		Tcpservice.retrySecondsA = number(settings, "retrySecondsA", Tcpservice.retrySecondsA);
		Tcpservice.pollSecondsA = number(settings, "pollSecondsA", Tcpservice.pollSecondsA);
		Tcpservice.pendingCounter = number(settings, "pendingCounter", Tcpservice.pendingCounter);
		Tcpservice.sendBackOffSeconds = number(settings, "sendBackOffSeconds", Tcpservice.sendBackOffSeconds);
		Tcpservice.noTaskId = number(settings, "noTaskId", Tcpservice.noTaskId);
		Tcpservice.defaultTimeoutSeconds = number(settings, "defaultTimeoutSeconds", Tcpservice.defaultTimeoutSeconds);
		Tcpservice.lastObdCode = number(settings, "lastObdCode", Tcpservice.lastObdCode);
		Tcpservice.regionCodeA = number(settings, "regionCodeA", Tcpservice.regionCodeA);
		Tcpservice.regionCodeB = number(settings, "regionCodeB", Tcpservice.regionCodeB);
		Tcpservice.reservationLeadMinutes = number(settings, "reservationLeadMinutes", Tcpservice.reservationLeadMinutes);
		Tcpservice.gpsFixed = flag(settings, "gpsFixed", Tcpservice.gpsFixed);
		Tcpservice.isServiceBusy = flag(settings, "isServiceBusy", Tcpservice.isServiceBusy);
		Tcpservice.isPaymentOn = flag(settings, "isPaymentOn", Tcpservice.isPaymentOn);
		Tcpservice.isBrandShown = flag(settings, "isBrandShown", Tcpservice.isBrandShown);
		Tcpservice.isOdbEnabled = flag(settings, "isOdbEnabled", Tcpservice.isOdbEnabled);
		Tcpservice.altModeEnabled = flag(settings, "altModeEnabled", Tcpservice.altModeEnabled);
		Tcpservice.keepScreenOn = flag(settings, "keepScreenOn", Tcpservice.keepScreenOn);
		Tcpservice.orderButtonEnabled = flag(settings, "orderButtonEnabled", Tcpservice.orderButtonEnabled);
		Tcpservice.showMoneyButton = flag(settings, "showMoneyButton", Tcpservice.showMoneyButton);
		Tcpservice.isBusy = flag(settings, "isBusy", Tcpservice.isBusy);
		Tcpservice.showCarSheet = flag(settings, "showCarSheet", Tcpservice.showCarSheet);
		Tcpservice.skipExternalConfig = flag(settings, "skipExternalConfig", Tcpservice.skipExternalConfig);
		// A list is replaced only when its key is present; a present but empty value clears it.
		// distanceLevels 1,5;;3,10 gives two CommaValues, 1,5 and 3,10.
		if (settings.containsKey("distanceLevels")) {
			Tcpservice.distanceLevels.clear();
			for (String level : settings.getString("distanceLevels").split(";")) {
				if (!level.trim().isEmpty()) {
					Tcpservice.distanceLevels.add(new CommaValues(level.trim()));
				}
			}
		}
		if (settings.containsKey("mapEntries")) {
			Tcpservice.mapEntries.clear();
			// The * is escaped because split takes a regular expression.
			for (String zone : settings.getString("mapEntries").split("\\*")) {
				if (!zone.trim().isEmpty()) {
					Tcpservice.mapEntries.add(zone.trim());
				}
			}
		}
		if (settings.containsKey("historyA")) {
			Tcpservice.historyA.clear();
			Tcpservice.historyA.addAll(readBundles(settings.getString("historyA")));
		}
		if (settings.containsKey("historyB")) {
			Tcpservice.historyB.clear();
			// The list is cleared before parsing, so invalid JSON leaves it empty and logs the
			// error.
			try {
				JSONArray reasons = new JSONArray(settings.getString("historyB"));
				for (int i = 0; i < reasons.length(); i++) {
					Tcpservice.historyB.add(reasons.getString(i));
				}
			} catch (Exception e) {
				Tcpservice.logError("JSON", String.valueOf(e.getMessage()));
			}
		}
		if (settings.containsKey("carNo")) {
			// apply stores the car number in the background.
			getSharedPreferences("TaxiKing", 0).edit().putString("carNo", settings.getString("carNo")).apply();
		}
		// what was built before the answer follows it: the drawer's entries, the window, the BLE meter
		findViewById(R.id.btnMenu).setOnClickListener(new ActionClickListener4(this, Tcpservice.isPaymentOn, (byte) 1));
		if (Tcpservice.keepScreenOn) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		} else {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
		// As in startMeters, a set lastPlaceName posts ViewActionTask 13.
		if (!Tcpservice.lastPlaceName.isEmpty()) {
			mainHandler.post(new ViewActionTask(this, (byte) 13));
		}
	}

	private static int number(Bundle settings, String key, int value) {
		try {
			// The value is trimmed before parsing: " 30 " gives 30, while "x" keeps the old value.
			return settings.containsKey(key) ? Integer.parseInt(settings.getString(key).trim()) : value;
		} catch (NumberFormatException e) {
			return value;
		}
	}

	private static boolean flag(Bundle settings, String key, boolean value) {
		// 1 and true in any case give true; any other present value, such as 0 or yes, gives
		// false.
		return settings.containsKey(key) ? settings.getString(key).equals("1") || settings.getString(key).equalsIgnoreCase("true") : value;
	}

	private void openScreen(Class screen, Bundle extras) {
		Intent intent = new Intent();
		intent.setClass(this, screen);
		// CLEAR_TOP reuses a running instance of the target screen.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtras(extras);
		this.launchIntent(intent, 0);
	}

	/** The rows of an answer: each value that is a JSON array, read as bundles. */
	private static ArrayList replyRows(Bundle reply) {
		ArrayList rows = new ArrayList();
		for (String key : reply.keySet()) {
			// Only values starting with [ are read, so plain keys such as act are skipped. Rows
			// from several arrays follow the bundle's key order.
			if (reply.getString(key).startsWith("[")) {
				rows.addAll(readBundles(reply.getString(key)));
			}
		}
		return rows;
	}

	/** JSON objects of an array as bundles of strings. */
	private static ArrayList readBundles(String json) {
		ArrayList list = new ArrayList();
		try {
			JSONArray array = new JSONArray(json);
			for (int i = 0; i < array.length(); i++) {
				// Elements that are not objects are skipped, and every value is stored as text
				// through optString. Invalid JSON stops the loop, logs the error and returns the
				// rows read so far.
				JSONObject item = array.optJSONObject(i);
				if (item == null) {
					continue;
				}
				Bundle bundle = new Bundle();
				Iterator<String> keys = item.keys();
				while (keys.hasNext()) {
					String key = keys.next();
					bundle.putString(key, item.optString(key));
				}
				list.add(bundle);
			}
		} catch (Exception e) {
			Tcpservice.logError("JSON", String.valueOf(e.getMessage()));
		}
		return list;
	}

	// ---------------------------------------------------------------- store dispatch

	/** The store list: a picked store is confirmed (SpinnerDialogPopup 3) and sent as "SC". */
	public final void applySelection(String prompt) {
		// Nothing shows until a StoreList reply has arrived.
		if (this.storeCodes.length == 0) {
			return;
		}
		DialogBuilder builder = new DialogBuilder(this);
		builder.setTitle(prompt);
		builder.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line, this.storeNames),
				new SpinnerDialogPopup(this, this.storeCodes, this.storeNames, prompt, (byte) 3));
		builder.setNegativeButton("取消", null);
		builder.show();
	}

	/** Shows a chosen value: label gets its text and the input field the value. */
	public final void applySelection(EditText input, TextView label, String labelText, Object source, String value) {
		if (label != null && labelText != null) {
			label.setText(labelText);
		}
		if (input != null) {
			input.setText(value == null ? "" : value);
			// Moves the cursor to the end of the new text.
			input.setSelection(input.getText().length());
		}
	}

	/** The last store dispatch (TaxiKingSN SC_Cmd) again, with a new header. */
	public static String createCommand() {
		MainView view = instance;
		String store = "";
		if (view != null) {
			// Repeats the payload after column 61 of the last stored SC_Cmd. When none is stored,
			// or the screen is gone, the payload is empty. The header is built anew, so time,
			// position and sequence digit are current.
			String last = view.getSharedPreferences("TaxiKingSN", 0).getString("SC_Cmd", "").trim();
			if (last.length() > 61) {
				store = last.substring(61);
			}
		}
		return buildPacket("SC", store);
	}

	/**
	 * A status line: login ID, sequence digit, GPS state, date, time, position codes, then the
	 * last seconds digit, order status, seconds digit, command, seconds digit, payload and CRLF.
	 */
	private static String buildPacket(String command, String payload) {
		Date now = new Date();
		// The last digit of the seconds: 47 gives 7. It appears three times in the packet.
		String second = new SimpleDateFormat("ss").format(now).substring(1);
		// For RL with payload 0 at second 47, the tail reads 7, the order status, 7, RL, 7, 0 and
		// CRLF. onAcknowledge's offsets rely on this layout.
		return Tcpservice.terminalId + Tcpservice.busyCount + Tcpservice.statusCode
				+ new SimpleDateFormat("ddMMyy").format(now) + new SimpleDateFormat("HHmmss").format(now)
				+ Tcpservice.latitudeCode + Tcpservice.longitudeCode + Tcpservice.gpsBearingCode + Tcpservice.gpsSpeedCode
				+ second + Tcpservice.orderStatus + second + command + second + payload + "\r\n";
	}

	// ---------------------------------------------------------------- handler messages

	/** Message -1 and the screen's own notices. */
	public final void showToast(String message) {
		this.showToast(Color.YELLOW, message);
	}

	/** Message 23: a notice with one button. */
	public final void showAlert(String text) {
		this.startSession(R.drawable.notification_logo2, "通知", text, "確定", "", new ClickActionListener2(this, (byte) 0), null);
		// The text is also spoken; handleActionClick stops the speech when the notice closes.
		Tcpservice.speakText(this, text);
	}

	/** The notice of showAlert was closed: its speech stops. */
	public final void handleActionClick() {
		this.sendBroadcast(new Intent(Tcpservice.actionStopTts));
	}

	/** Message 22: a question with 確定 and 取消. */
	public final void showConfirmDialog(String text, ClickActionListener2 listener) {
		this.startSession(R.drawable.notification_logo2, "通知", text, "確定", "取消", listener, null);
	}

	/** Message 20: the current order's address (PH). */
	public final void showOrder(String orderId, String address) {
		this.openMessage("PH", address, orderId);
	}

	/** Message 21: the receipt of an order ("message" = id;fields). */
	public final void showOrderDetail(Object order) {
		Intent intent = new Intent();
		intent.setClass(this, OrderDetail.class);
		Bundle bundle = new Bundle();
		// String.valueOf turns a null order into the text null.
		bundle.putString("message", String.valueOf(order));
		intent.putExtras(bundle);
		this.launchIntent(intent, 0);
	}

	/** Message 10: a broadcast text, spoken and shown (with its link). */
	public final void handleBroadcast(String text) {
		if (text.isEmpty()) {
			return;
		}
		Tcpservice.speakText(this, text);
		// The status task runs at once on the calling thread, not through the handler.
		new MainViewStatusTask(this, text, (byte) 0).run();
	}

	/** Message 9 and the meter menu: a short notice, shown once per change. */
	public final void handleNotice(String text) {
		if (!text.isEmpty() && !text.equals(this.lastNotice)) {
			Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
		}
		// lastNotice is updated even for an empty text, so an empty notice lets the same text show
		// again afterwards.
		this.lastNotice = text;
	}

	/** Message 0: with map mode 1 the map button names the navigation app that is installed. */
	public final void updateNavigation() {
		PackageManager manager = getPackageManager();
		// The first app counts only when it is installed on a device whose model contains the
		// given string. Otherwise the second app is used if installed, and otherwise the button
		// reads 地圖.
		boolean kingway = manager.getLaunchIntentForPackage("com.kingwaytek") != null && Build.MODEL.trim().indexOf("DMSST05-MX6DQ") != -1;
		boolean papago = manager.getLaunchIntentForPackage("com.mactiontech.M8.Taxi") != null;
		this.btnMap.setText(kingway ? "導航王" : papago ? "GO" : "地圖");
	}

	// ---------------------------------------------------------------- navigation and map

	/** Navigation to the order's position in Google Maps: the order's "lng,lat" is kept as lastLatCode, lastLngCode. */
	public final void sendGoogleMAPS() {
		String latitude = Tcpservice.lastLngCode.trim();
		String longitude = Tcpservice.lastLatCode.trim();
		this.pauseForNavigation();
		// The maps package is tried first. If starting it throws, a plain geo: intent lets any map
		// app handle the point.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("google.navigation:q=" + latitude + "," + longitude));
		intent.setPackage("com.google.android.apps.maps");
		try {
			startActivity(intent);
		} catch (Exception e) {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + latitude + "," + longitude + "?q=" + latitude + "," + longitude)));
		}
	}

	/** Before another app navigates: the floating mini address keeps the pickup in view. */
	public final void pauseForNavigation() {
		MultiTargetHandler handler = Tcpservice.uiHandler;
		// The mini address is asked for only while the floating mini address is on.
		if (handler != null && Tcpservice.isMiniAddressOn) {
			handler.sendEmptyMessage(3);
		}
	}

	/** The in-app map with the current position. */
	public final void openMapView(View view) {
		if (view != null) {
			// The tapped view gets a ViewHideTimer before the map opens.
			new ViewHideTimer(view).start();
		}
		Intent intent = new Intent();
		intent.setClass(this, StationAreaActivity.class);
		intent.putExtra("Data", BaseHelper.stationData());
		this.launchIntent(intent, 0);
	}

	/** The driver tutorial (driverTutorURL of the fleet). */
	public final void videoAction() {
		String url = getSharedPreferences("TaxiKing", 0).getString("driverTutorURL", "");
		// Without a tutorial URL only a notice shows; otherwise any app that views the URL opens
		// it.
		if (url.isEmpty()) {
			showMessage("車隊尚未提供教學影片");
			return;
		}
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	// ---------------------------------------------------------------- drawer entries

	/** The reservations (TaxiList "預約任務"). */
	public final void showReservations() {
		Intent intent = new Intent();
		intent.setClass(this, TaxiList.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		Bundle bundle = new Bundle();
		bundle.putString("title", "預約任務");
		intent.putExtras(bundle);
		this.launchIntent(intent, 0);
	}

	/**
	 * 預約自取 and 查看排程預約: the dispatch server is asked for its open reservations (RL, built as the
	 * RJ/UL requests are); handleReply lists its answer.
	 */
	public final void showReservationList() {
		// A regular status packet with payload 0 takes the outgoing slot; message 8 sends it, and
		// the answer comes back as act=RL.
		Tcpservice.lastDriverId = buildPacket("RL", "0");
		mainHandler.sendEmptyMessage(8);
	}

	/** 線上客服: the staff list is asked from the chat hosts (ViewActionTask 15). */
	public final void openOnlineService() {
		mainHandler.post(new ViewActionTask(this, (byte) 4));
		// staffRequest keeps this thread, so onStaffListLoaded can tell it apart from the request
		// started after login.
		this.staffRequest = new Thread(new ViewActionTask(this, (byte) 15));
		this.staffRequest.start();
	}

	/** The staff list arrived (or not): a staff member is picked for the chat (DialogClickHandler2 7). */
	public final void onStaffListLoaded() {
		// the list fetched after the login only fills the drawer's 線上客服
		if (Thread.currentThread() != this.staffRequest) {
			return;
		}
		this.runOnUiThread(() -> {
			new ViewActionTask(this, (byte) 5).run();
			// A copy is used, so a later change to missionList cannot shift the indexes under the
			// open picker.
			ArrayList staff = new ArrayList(Tcpservice.missionList);
			if (staff.isEmpty()) {
				showMessage("目前沒有線上客服");
				return;
			}
			String[] names = new String[staff.size()];
			for (int i = 0; i < names.length; i++) {
				Bundle bundle = (Bundle) staff.get(i);
				// Each entry shows its Name, or else StaffName, or else IMEI.
				String name = bundle.containsKey("Name") ? bundle.getString("Name")
						: bundle.containsKey("StaffName") ? bundle.getString("StaffName") : bundle.getString("IMEI", "");
				names[i] = name;
			}
			BundleListHolder holder = new BundleListHolder(staff);
			DialogBuilder builder = new DialogBuilder(this);
			builder.setTitle("線上客服");
			builder.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line, names), new DialogClickHandler2(this, holder, (byte) 7));
			builder.setNegativeButton("取消", null);
			builder.show();
		});
	}

	/** 檢查更新 asks first; DialogClickHandler2 9 starts the UpdateChecker. */
	public final void checkForUpdate(SipBaseActivity context) {
		DialogBuilder builder = new DialogBuilder(context);
		builder.setTitle("檢查更新");
		builder.setMessage("是否檢查新版本?");
		// The question shows in the given context, and DialogClickHandler2 receives both this
		// screen and that context.
		builder.setPositiveButton("確定", new DialogClickHandler2(this, context, (byte) 9));
		builder.setNegativeButton("取消", null);
		builder.show();
	}

	// ---------------------------------------------------------------- meters

	/** The 連動器 of the saved meter address, when none is built yet. */
	private void linkMeter() {
		// Needs a saved meter address, and builds at most one controller.
		if (meter == null && !Tcpservice.obdLastResult.trim().isEmpty()) {
			meter = new MeterController(this);
		}
	}

	/** The meters that are set up: the Bluetooth time meter, the BLE fare meter and the NPIO link. */
	private void startMeters() {
		this.linkMeter();
		this.startPaymentService();
		if (!Tcpservice.lastPlaceName.isEmpty()) {
			mainHandler.post(new ViewActionTask(this, (byte) 13));
		}
		try {
			// getPackageInfo throws when the NPIO app is missing, so startNpio runs only when it
			// is installed; the same catch also silences failures inside startNpio.
			getPackageManager().getPackageInfo("com.lanrovo.npio", 0);
			this.startNpio();
		} catch (Exception ignored) {
		}
	}

	/** The serial meter of the NPIO app: its broadcasts fill npioBuffer (AppBroadcastReceiver 4). */
	private void startNpio() {
		this.npioSeconds = getSharedPreferences("NPIO", 0).getInt("Secs", 0);
		this.npioReceiver = new AppBroadcastReceiver(this, (byte) 4);
		IntentFilter filter = new IntentFilter();
		// npioSuffix is appended to each of the three actions that the receiver listens for.
		filter.addAction(this.npioClearAction + this.npioSuffix);
		filter.addAction(this.npioReadByteAction + this.npioSuffix);
		filter.addAction(this.npioReadAction + this.npioSuffix);
		this.registerScreenReceiver(this.npioReceiver, filter);
		this.npioWatchdog = new NpioWatchdog(this, true);
		this.npioWatchdog.start();
		// Only a positive seconds setting is sent to the watchdog and posts ViewActionTask 19.
		if (this.npioSeconds > 0) {
			this.npioWatchdog.sendNpioCommand(this.npioSeconds);
			mainHandler.post(new ViewActionTask(this, (byte) 19));
		}
	}

	private void stopNpio() {
		try {
			if (this.npioReceiver != null) {
				unregisterReceiver(this.npioReceiver);
			}
		} catch (Exception ignored) {
		}
		this.npioReceiver = null;
		if (this.npioWatchdog != null) {
			// The watchdog is stopped only through its running flag, and the reference is dropped.
			this.npioWatchdog.running = false;
			this.npioWatchdog = null;
		}
	}

	/** One "$...,...\n" sentence of the serial meter: its fields show on the meter panel. */
	public final void handleSerialLine(String line) {
		String sentence = line.trim();
		// $A,120,3.5 gives the title A and the detail 120  3.5, with fields joined by two spaces.
		// Each sentence also refreshes the watchdog's heartbeat.
		if (sentence.startsWith("$")) {
			sentence = sentence.substring(1);
		}
		String[] fields = sentence.split(",");
		if (this.npioWatchdog != null) {
			this.npioWatchdog.lastHeartbeat = Calendar.getInstance();
		}
		String title = fields[0];
		StringBuilder detail = new StringBuilder();
		for (int i = 1; i < fields.length; i++) {
			if (detail.length() > 0) {
				detail.append("  ");
			}
			detail.append(fields[i]);
		}
		String text = detail.toString();
		// The text is set on the UI thread, because the caller may be on another thread.
		this.runOnUiThread(() -> {
			this.txtMeterInfo.setText(title);
			this.txtMeterDetail.setText(text);
			this.txtMeterInfo.setVisibility(View.VISIBLE);
			this.txtMeterDetail.setVisibility(View.VISIBLE);
			this.meterPanel.setVisibility(View.VISIBLE);
		});
	}

	/** The GPS meter counts again: its fields lose the red of the pause. */
	public final void resumeMeter() {
		// Sets both meter fields back to the normal text color.
		this.txtMeterInfo.setTextColor(this.colorLight);
		this.txtMeterDetail.setTextColor(this.colorLight);
	}

	// ---------------------------------------------------------------- card payment

	/** 確定 of the card-payment question: the amount is chosen (meter fare or typed). */
	public final void handlePaymentModeClick() {
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		RadioGroup group = new RadioGroup(this);
		RadioButton fareRadio = new RadioButton(this);
		RadioButton otherRadio = new RadioButton(this);
		fareRadio.setText("計程金額");
		otherRadio.setText("其他金額");
		group.addView(fareRadio);
		group.addView(otherRadio);
		Button fareButton = new Button(this);
		String fare = "0";
		// Without a fare meter or a fare, the amount is 0; otherwise the integer part is kept, so
		// 125.0 gives 125.
		if (gpsMeter != null && gpsMeter.lastFare != null) {
			fare = String.valueOf(gpsMeter.lastFare.fareAmount).split("\\.")[0];
		}
		fareButton.setText(fare + "  元");
		EditText amountInput = new EditText(this);
		amountInput.setInputType(InputType.TYPE_CLASS_NUMBER);
		amountInput.setHint("請輸入金額");
		layout.addView(group);
		layout.addView(fareButton);
		layout.addView(amountInput);
		fareRadio.setChecked(true);
		DialogBuilder builder = new DialogBuilder(this);
		builder.setTitle("刷卡金額");
		builder.setView(layout);
		// The listener receives both radios, the fare button and the input, and decides which
		// amount is sent.
		builder.setPositiveButton("確定", new DialogClickListener2(this, fareRadio, fareButton, otherRadio, amountInput));
		builder.setNegativeButton("取消", null);
		builder.show();
	}

	/** Starts the card payment app with the amount; DispatchingCallback 3 reports its outcome. */
	public final void submitAmount(String amount) {
		int money = 0;
		try {
			// Text that is not a number, and any amount of 0 or less, is refused with a notice.
			money = Integer.parseInt(amount);
		} catch (Exception ignored) {
		}
		if (money <= 0) {
			showToast("請輸入金額");
			return;
		}
		JSONObject request = new JSONObject();
		try {
			// The first ;-separated order number of the server's request is used.
			String orderNumber = this.pendingPayment != null ? String.valueOf(this.pendingPayment.orderNumbers).split(";")[0] : "";
			if (orderNumber.isEmpty()) {
				Calendar now = Calendar.getInstance();
				// Without one, a number is built from the year minus 1911 followed by
				// MMddHHmmssSSS: 2024-03-05 14:07:09.123 gives 1130305140709123.
				orderNumber = (now.get(Calendar.YEAR) - 1911) + new SimpleDateFormat("MMddHHmmssSSS").format(now.getTime());
			}
			request.put("order_sn", orderNumber);
			request.put("amount", money);
			// The time is sent in whole seconds.
			request.put("time", System.currentTimeMillis() / 1000);
		} catch (Exception ignored) {
		}
		new PaymentRequester(this).request(this.cardLauncher, request, "刷卡支付");
	}

	// ---------------------------------------------------------------- locks and permissions

	/** The screen was off with ScreenOffLock set: a dialog covers the panel until it is unlocked. */
	private void lockScreen() {
		synchronized (this.dialogLock) {
			// A lock dialog that is already showing is kept, so repeated calls add no second one.
			if (this.activeDialog != null && this.activeDialog.isShowing()) {
				return;
			}
			LinearLayout layout = new LinearLayout(this);
			layout.setOrientation(LinearLayout.VERTICAL);
			layout.setGravity(Gravity.CENTER);
			this.hintText = new TextView(this);
			this.hintText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
			Button unlock = new Button(this);
			unlock.setText("確定");
			unlock.setTextSize(TypedValue.COMPLEX_UNIT_SP, 40);
			layout.addView(this.hintText);
			layout.addView(unlock, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			DialogBuilder builder = new DialogBuilder(this);
			builder.setTitle("螢幕鎖定");
			builder.setView(layout);
			builder.setCancelable(false);
			LoadingDialog dialog = builder.create();
			// Any dismissal, by tap or by long press, clears both lock flags.
			dialog.setOnDismissListener(d -> {
				screenLocked = false;
				requireDoubleClick = false;
			});
			// The unlock button gets a generated id and carries its dialog as its tag for
			// MainViewClickListener mode 0.
			unlock.setId(View.generateViewId());
			unlock.setTag(dialog);
			unlock.setOnClickListener(new MainViewClickListener(this, (byte) 0));
			// A long press always unlocks at once, whatever the tap rule.
			unlock.setOnLongClickListener(v -> {
				dialog.dismiss();
				return true;
			});
			this.activeDialog = dialog;
			// The second tap is required only while sound is on.
			requireDoubleClick = Tcpservice.isSoundOn;
			dialog.show();
			new ViewActionTask(this, (byte) 11).run();
		}
	}

	/** The location permission the service needs; when it was refused the app settings open. */
	private void checkPermissions() {
		// Below API 23 the permission was granted at install, so there is nothing to check.
		if (Build.VERSION.SDK_INT < 23 || checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
			return;
		}
		// The system request is made once per screen object; later resumes show the notice.
		if (!this.permissionAsked) {
			this.permissionAsked = true;
			requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 9001);
			return;
		}
		// Once the settings were opened from the notice, it is not shown again.
		if (this.settingsOpened) {
			return;
		}
		DialogBuilder builder = new DialogBuilder(this);
		builder.setTitle("權限");
		builder.setMessage("派車需要定位權限,請在設定中允許。");
		builder.setPositiveButton("確定", null);
		LoadingDialog dialog = builder.show();
		// DismissListener mode 0 handles the closing of the notice.
		dialog.setOnDismissListener(new DismissListener(this, (byte) 0));
	}

	/** The app settings were opened from the permission notice; it is not shown again. */
	public final void onSettingsOpened() {
		// Only checkPermissions reads this flag.
		this.settingsOpened = true;
	}
}
