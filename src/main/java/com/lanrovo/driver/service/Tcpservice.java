package com.lanrovo.driver.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.WorkSource;
import android.speech.tts.TextToSpeech;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.lanrovo.driver.R;
import com.lanrovo.driver.activity.DualMsg;
import com.lanrovo.driver.activity.MainView;
import com.lanrovo.driver.activity.ReceiveMessage;
import com.lanrovo.obj.SlideUnlockView;
import com.lanrovo.receiver.NotificationDeleteReceiver;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import unnamed.ParcelWriter;
import unnamed.ChannelHelper;
import unnamed.CommaValues;
import unnamed.ConnectionState;
import unnamed.ConnectionThread;
import unnamed.DispatchRunnable;
import unnamed.DispatchTask;
import unnamed.Dispatcher;
import unnamed.FetchKey;
import unnamed.Globals;
import unnamed.GoogleLocationCallback;
import unnamed.GpsLocationListener;
import unnamed.GpsScanThread;
import unnamed.GpsSendThread;
import unnamed.HideMessageTask;
import unnamed.JobDatabase;
import unnamed.KeypadClickListener;
import unnamed.MainDispatcher;
import unnamed.MainThreadExecutor;
import unnamed.MissionTimeoutThread;
import unnamed.ModeClickListener;
import unnamed.MultiTargetHandler;
import unnamed.NotificationBuilder;
import unnamed.NotificationHelper;
import unnamed.ObdThread;
import unnamed.OrderClickListener;
import unnamed.OrderDigitClickListener;
import unnamed.PermissionCompat;
import unnamed.Preconditions;
import unnamed.RecallClickListener;
import unnamed.ReceiverStub;
import unnamed.RouteFetchTask;
import unnamed.ServiceClickListener;
import unnamed.ServiceThread;
import unnamed.ServiceWorker;
import unnamed.SipBaseActivity;
import unnamed.SoundPlayerThread;
import unnamed.StringUtils;
import unnamed.SystemReceiver;
import unnamed.TaskExecutorListener;
import unnamed.TaskResultHandler;
import unnamed.TcpBinder;
import unnamed.TcpserviceReceiver;
import unnamed.TcpserviceTagTask;
import unnamed.ThemeColors;
import unnamed.TtsInitListener;
import unnamed.Utils;
import unnamed.WifiThread;
import unnamed.ViewHideTimer;
import unnamed.WorkerThread;

public class Tcpservice extends Service {
    public static final String[] historyFolders = {"/History_ActualTaxiFee/", "/History_BillTaxiFee/"};
    public static String pendingPayload = "";
    public static boolean ttsEnabled = true;
    public static boolean isLandscape = true;
    public static Socket serverSocket = null;
    public static boolean serverConnected = false;
    public static String orderStatus = "6";
    public static String orderTypeCode = "0";
    public static String orderSerial = "";
    public static String pickupPrefix = "";
    public static String addressText = "";
    public static Calendar lastSendTime = Calendar.getInstance();
    public static String lastLatCode = "";
    public static String lastLngCode = "";
    public static String terminalId = "";
    public static int displayModeA = 3;
    public static int displayModeB = 3;
    public static int displayModeNone = 0;
    public static int displayModeOne = 1;
    public static int displayModeTwo = 2;
    public static String lastDriverId = "";
    public static String latitudeCode = "25031077";
    public static String longitudeCode = "121335819";
    public static String gpsProvider = "";
    public static boolean gpsFixed = false;
    public static int gpsSampleCount = 17;
    public static String vehicleNo = "";
    public static String pendingAddress = "";
    public static String pendingLatitude = "";
    public static String pendingLongitude = "";
    public static String pendingNote = "";
    public static float currentSpeed = 0.0f;
    public static int odometerCount = 0;
    public static boolean missionActive = false;
    public static int zoneWidth = 300;
    public static int zoneHeight = 300;
    public static final short timeoutMs = 1000;
    public static MediaPlayer mediaPlayer = null;
    public static String lastSpeakText = "";
    public static String statusCode = "0";
    public static String gpsSpeedCode = "0000";
    public static String gpsBearingCode = "0000";
    public static int busyCount = 0;
    public static int forwardMinutes = 0;
    public static String lastAnswerCode = "";
    public static String answerState = "";
    public static final Object logLock = new Object();
    public static Calendar lastLocationTime = Calendar.getInstance();
    public static int retrySecondsA = 30;
    public static int retrySecondsB = 30;
    public static int retrySecondsC = 30;
    public static int retrySecondsD = 30;
    public static int retrySecondsE = 30;
    public static int retrySecondsF = 30;
    public static int pollSecondsA = 60;
    public static int pollSecondsB = 60;
    public static int waitSecondsA = 30;
    public static int waitSecondsB = 30;
    public static int maxRetryCount = 5;
    public static int minRetryCount = 3;
    public static final byte defaultWaitSeconds = 30;
    public static int pendingCounter = 0;
    public static boolean gpsRequested = false;
    public static String lastResponseText = "";
    public static String obdDeviceCode = "21102115905505106";
    public static String obdDeviceCodeAlt = "06106107103305106";
    public static String obdRawData = "";
    public static String obdLastCommand = "";
    public static String obdLastResult = "";
    public static String obdStatusText = "";
    public static int reportCounter = 0;
    public static boolean isOrderPending = false;
    public static boolean isFirstRun = true;
    public static boolean isGpsLocked = false;
    public static int gpsErrorCount = 0;
    public static String statusCodeNames = "\u7a7a\u73ed,\u8981\u6c42\u63d2\u73ed,\u8b70\u932f\u50f9,\u518d\u7e5e\u4e00\u5708,\u5f80\u524d\u505c\u8eca,\u5f80\u5f8c\u505c\u8eca,\u8981\u6c42\u6539\u6d3e,\u8acb\u6c42\u5354\u52a9,\u62d2\u7d55\u9577\u9014,\u9858\u63a5\u9577\u9014,\u62cb\u9328,\u9053\u8def\u4e2d\u65b7,\u8f09\u4e0d\u4e0b,\u8eca\u798d\u7121\u50b7,\u8eca\u798d\u4eba\u50b7,\u662f,\u5426";
    public static String distanceLevelsA = "003,005,007,000,010,015,000,000";
    public static String distanceLevelsB = "005,010,015,000,020,030,000,000";
    public static int sendBackOffSeconds = 130;
    public static int maxRetryPerSend = 300;
    public static int noTaskId = -1;
    public static String timeoutSchedule = "12;12;12;12;12";
    public static int defaultTimeoutSeconds = 12;
    public static final Object sendLock = new Object();
    public static final String appFolderName = "/\u6d3e\u8eca\u738b2";
    public static final String platformName = "Android";
    public static boolean isAutoStart = true;
    public static int errorCount = 0;
    public static double minAccuracyRatio = 0.2d;
    public static String obdEnabledCode = "0";
    public static boolean isDeviceBound = false;
    public static boolean isTaskRunning = false;
    public static boolean isTaskWaiting = false;
    public static Location lastGpsLocation = null;
    public static Location lastNetworkLocation = null;
    public static MultiTargetHandler uiHandler = null;
    public static boolean isServiceBusy = false;
    public static final ArrayList eventLog = new ArrayList();
    public static boolean isAlarmOn = false;
    public static String lastPhoneText = "";
    public static String depositLabel = "\u50ad\u91d1";
    public static String payLabel = "\u8acb\u6b3e";
    public static String lastOrderText = "";
    public static boolean sendOnStart = true;
    public static boolean isNotifyEnabled = true;
    public static boolean sendBroadcastOnStart = true;
    public static boolean isCallEnabled = false;
    public static boolean serviceRunning = false;
    public static boolean pickupDistanceA = false;
    public static boolean pickupDistanceB = false;
    public static int statusRefreshSeconds = 30;
    public static ObdThread obdThread = null;
    public static boolean obdReportEnabled = false;
    public static String lastObdText = "";
    public static int lastObdCode = -1;
    public static String lastObdValue = "";
    public static int obdMode = 1;
    public static int obdRetryCount = 3;
    public static boolean isObdOn = true;
    public static boolean isMiniAddressOn = false;
    public static boolean isMissionOn = true;
    public static final String ctPackageName = "com.ctcrown.ctelectroniclottery";
    public static final String ctMainActivityName = "com.ctcrown.ctelectroniclottery.LoginMain";
    public static Calendar lastCheckTime = null;
    public static int operationIntervalSeconds = 3;
    public static String lastBillText = "";
    public static final String paymentMposName = "\u53f0\u65b0mPOS";
    public static final String paymentEasyCardName = "\u60a0\u904a\u5361";
    public static final String paymentIPassName = "\u4e00\u5361\u901a";
    public static final String paymentEPayName = "\u96fb\u5b50\u652f\u4ed8";
    public static boolean isPaymentOn = false;
    public static int gpsDistanceThreshold = 40;
    public static ArrayList distanceLevels = new ArrayList();
    public static int delayMs = 2000;
    public static float totalDistance = 0.0f;
    public static float totalSpeedDistance = 0.0f;
    public static Calendar lastTimeCheck = null;
    public static final ArrayList pendingOrders = new ArrayList();
    public static boolean isOderSent = false;
    public static final boolean supportsGps = true;
    public static String lastZoneText = "";
    public static String lastRegionText = "";
    public static int regionCodeA = 0;
    public static int regionCodeB = 0;
    public static String lastRouteText = "";
    public static String lastRouteCode = "";
    public static int miniAddressLines = 3;
    public static final boolean useExternalDir = true;
    public static String externalDir = "";
    public static boolean isRouteEnabled = false;
    public static ArrayList mapEntries = new ArrayList();
    public static String gpsPrecisionCode = "0";
    public static double speedLimitA = 95.0d;
    public static double speedFactorA = 1.25d;
    public static double speedOffsetA = 0.25d;
    public static double distanceLimitA = 150.0d;
    public static double timeOffsetA = 5.0d;
    public static double timeOffsetB = 5.0d;
    public static double speedLimitB = 95.0d;
    public static double speedFactorB = 1.25d;
    public static double speedOffsetB = 0.25d;
    public static double distanceLimitB = 150.0d;
    public static double timeOffsetC = 5.0d;
    public static double speedScale = 1.0d;
    public static String lastDisplayText = "";
    public static String lastDetailText = "";
    public static String lastNoteText = "";
    public static String lastTagText = "";
    public static String lastCodeText = "";
    public static String lastCountCode = "0";
    public static boolean isAutoSend = true;
    public static boolean isAutoReply = true;
    public static boolean isManualMode = false;
    public static String statusFlagCode = "0";
    public static boolean isSoundOn = true;
    public static boolean isUnlockSlide = false;
    public static boolean isVibrateOn = true;
    public static ArrayList historyA = new ArrayList();
    public static ArrayList historyB = new ArrayList();
    public static final byte defaultMode = 3;
    public static final String[] multiplierLabels = {"x0.7", "x0.8", "x0.9", "x1.0", "x1.1", "x1.2", "x1.3", "x1.4", "x1.5"};
    public static final float[] multiplierValues = {0.7f, 0.8f, 0.9f, 1.0f, 1.1f, 1.2f, 1.3f, 1.4f, 1.5f};
    public static final String[] delimiterChars = {"%", ",", ";", "$", "!"};
    public static String lastMissionText = "";
    public static String lastMissionCode = "";
    public static String lastMissionTag = "";
    public static String lastMissionNote = "";
    public static boolean isMissionLocked = true;
    public static String lastMissionInfo = "";
    public static String lastMissionAddress = "";
    public static String lastMissionPhone = "";
    public static String missionCountCode = "0";
    public static String lastMissionDetail = "";
    public static ArrayList<Bundle> missionList = new ArrayList<>();
    public static String lastPlaceText = "";
    public static String placeCountCode = "0";
    public static String placeStatusCode = "0";
    public static String lastPlaceName = "";
    public static String lastPlaceAddress = "";
    public static String placeTypeCode = "0";
    public static final String[] brandNames = {"\u767e\u4e8b\u9054", "\u5bcc\u8cb4", "\u7389\u5c71", "\u592a\u967d\u795e"};
    public static boolean isBrandEnabled = false;
    public static String brandCode = "0";
    public static boolean isBrandShown = true;
    public static boolean isDriverLocked = false;
    public static String lockCode = "0";
    public static String lastLockText = "";
    public static String lockStatusCode = "0";
    public static float fontScaleA = 1.0f;
    public static float fontScaleB = 1.0f;
    public static String lastSpeakLang = "";
    public static String lastSpeakVoice = "";
    public static String missionAcceptCode = "1";
    public static String missionRejectCode = "1";
    public static String lastOptionCode = "0";
    public static String lastOptionText = "0";
    public static Tcpservice instance = null;
    public static boolean isActive = true;
    public static final String actionPlayTts = "com.lanrovo.play_tts";
    public static final String actionStopTts = "com.lanrovo.stop_tts";
    public static final String actionOdbStart = "com.lanrovo.driver.odb_start";
    public static final String actionOdbClear = "com.lanrovo.driver.odb_clear";
    public static final String actionOdbStop = "com.lanrovo.driver.odb_stop";
    public static final Object odbLock = new Object();
    public static boolean isOdbEnabled = true;
    public static Calendar lastOdbTime = Calendar.getInstance();
    public static String lastOdbText = "";
    public static String lastOdbCode = "";
    public static String lastOdbValue = "";
    public static final String actionGpsChange = "com.lanrovo.driver.gpschange";
    public static final short gpsIntervalMs = 500;
    public static boolean missionLoaded = false;
    public static boolean missionQueued = false;
    public static boolean isNewLayout = false;
    public static final ArrayList recentLogs = new ArrayList();
    public static final String actionOilGet = "com.lanrovo.oilget";
    public static final String actionOilSend = "com.lanrovo.oilsend";
    public static final String actionObdGet = "com.lanrovo.obdget";
    public static final String actionObdSend = "com.lanrovo.obdsend";
    public static String[] extraTexts = {"", "", "", ""};
    public static boolean isMiniAddrAddService = false;
    public static boolean isShowCallDistance = false;
    public static boolean isRejectBack = false;
    public static int reservationSort = 0;
    public static String unmatchSetupCode = "0";
    public static String gonePwsCode = "1";
    public static String babyDispatchHideCode = "0";
    public static int connectCheckSeconds = 120;
    public static Calendar lastDispatchTime = Calendar.getInstance();
    public static boolean isSending = false;
    public static String lastSendString = "";
    public static boolean isReloading = false;
    public static String deviceType = "0";
    public static int mapMode = 0;
    public static boolean altModeEnabled = false;
    public static String onlineCallList = "";
    public static String sipAccount = "";
    public static String sipCallFlag = "0";
    public static boolean keepScreenOn = true;
    public static boolean orderButtonEnabled = true;
    public static boolean showMoneyButton = true;
    public static boolean isBusy = false;
    public static boolean showCarSheet = false;
    public static String punchButtonsMode = "0";
    public static int reservationLeadMinutes = 0;
    public static String prepareOrderTimeouts = "";
    public static String pendingUploadData = "";
    public static double tireSize = 0.0d;
    public static int firstIntSetting = 0;
    public static int secondIntSetting = 0;
    public static int thirdIntSetting = 0;
    public static int fourthIntSetting = 0;
    public static int fifthIntSetting = 0;
    public static int sixthIntSetting = 0;
    public static int seventhIntSetting = 0;
    public static int eighthIntSetting = 0;
    public static int ninthIntSetting = 0;
    public static int tenthIntSetting = 0;
    public static String textAfterWakeup = "";
    public static boolean flagAfterMiniAddress = false;
    public static boolean prefsOnlyFlag = false;
    public static boolean skipExternalConfig = false;
    public static String reportString = "";
    public static String min1 = "";
    public static String min2 = "";
    public static int maxReportTime = 0;
    public static int zoomLevel = 15;
    public static int reservationMins = 0;
    public static int backToStationMins = 0;
    public static int driverCancelBackToStationMins = 0;
    public static int noSeeCustMode = 0;
    public static int stationOrderDefault = 0;
    public static final int matchParentSize = -1;
    public static final int wrapContentSize = -2;

    static {
        Calendar.getInstance();
        new HashMap<>();
    }

    public LocationManager locationManager = null;
    public GpsSendThread gpsSendThread = null;
    public ConnectionThread connectionThread = null;
    public TextView debugView = null;
    public WindowManager windowManager = null;
    public boolean gpsEnabled = false;
    public final Object stateLock = new Object();
    public final Object workerLock = new Object();
    public ServiceWorker serviceWorker = null;
    public String carrierName = "";
    public boolean foregroundStarted = false;
    public NotificationManager notificationManager = null;
    public boolean locationUpdatesRequested = false;
    public SystemReceiver screenReceiver = new SystemReceiver((byte) 1);
    public SystemReceiver batteryReceiver = new SystemReceiver((byte) 2);
    public TcpserviceReceiver ttsReceiver = new TcpserviceReceiver(this, (byte) 1);
    public final ArrayList pendingItems = new ArrayList<>();
    public TcpserviceReceiver obdReceiver = new TcpserviceReceiver(this, (byte) 2);
    public TextToSpeech textToSpeech = null;
    public final TtsInitListener ttsInitListener = new TtsInitListener(this);
    public final HashMap cache = new HashMap<>();
    public TcpBinder binder = null;
    public Calendar lastCheckCalendar = null;
    public int checkCount = 0;
    public ServiceThread serviceThread = null;
    public final Object connectionLock = new Object();
    public int retryCount = 0;
    public Calendar startTime = Calendar.getInstance();
    public GpsScanThread gpsScanThread = null;
    public final Object gpsSendLock = new Object();
    public GpsSendThread statusScanThread = null;
    public final String stx = Character.toString('\u0002');
    public final String eot = Character.toString('\u0004');
    public final Object debugLock = new Object();
    public Calendar lastDebugTime = null;
    public final GpsLocationListener gpsListener = new GpsLocationListener(this);
    public View missionView = null;
    public String currentMissionId = "";
    public String[] minuteOptions = null;
    public String missionLongitude = "";
    public String missionLatitude = "";
    public boolean doubleClickRequired = false;
    public int selectedIndex = -1;
    public final HideMessageTask hideMessageTask = new HideMessageTask(this, (byte) 0);
    public String lastD2Data = "";
    public boolean statusMismatchSent = false;
    public String rerouteLabel = "\u8def\u6514\n\u53e6\u6d3e";
    public double missionDistance = -1.0d;
    public final Object missionLock = new Object();
    public ViewHideTimer viewHideTimer = null;
    public ServiceWorker countdownWorker = null;
    public MissionTimeoutThread missionTimeoutThread = null;
    public ConnectionThread missionConnectionThread = null;
    public View miniAddressView = null;
    public SystemReceiver dataReceiver = new SystemReceiver((byte) 0);
    public TcpserviceReceiver wifiReceiver = new TcpserviceReceiver(this, (byte) 0);
    public final Object actionLock = new Object();
    public Calendar lastActionTime = null;
    public final GoogleLocationCallback googleLocationCallback = new GoogleLocationCallback(this);
    public boolean agpsEnabled = false;
    public boolean googleGpsEnabled = false;
    public float agpsIntervalMs = 60000.0f;
    public float agpsMeterRange = 50.0f;
    public final Object handlerLock = new Object();
    public WifiThread wifiThread = null;
    public int loginFailCount = 0;

    public static String replaceDelimiters(String str) {
        String result = str.trim();
        for (String str2 : delimiterChars) {
            for (int indexOf = result.indexOf(str2); indexOf != -1; indexOf = result.indexOf(str2)) {
                int i = indexOf + 1;
                String n = Utils.escapeChar(result.substring(indexOf, i));
                StringBuilder sb = new StringBuilder(result.substring(0, indexOf));
                sb.append(n);
                sb.append(result.substring(i));
                result = sb.toString();
            }
            result = result.replace(str2, " ");
        }
        return result;
    }

    public static boolean checkAnswerState(String str) {
        try {
            if (str.startsWith("1") || str.startsWith("2") || str.startsWith("5")) {
                boolean equals = str.equals(lastAnswerCode);
                boolean z = orderStatus.equals("4") && !equals;
                if (z || (equals && !orderStatus.equals(answerState))) {
                    if (z) {
                        logAsync("\u672a\u6436\u7b54\u4e14\u72c0\u614b\u70ba:" + orderStatus);
                    } else {
                        logAsync("\u6436\u7b54\u6642\u72c0\u614b:" + answerState + ";\u627f\u63a5\u6642\u72c0\u614b:" + orderStatus);
                    }
                    Date date = new Date();
                    StringBuilder sb = new StringBuilder();
                    sb.append(terminalId);
                    sb.append("J");
                    sb.append(statusCode);
                    sb.append(new SimpleDateFormat("ddMMyy").format(date));
                    sb.append(new SimpleDateFormat("HHmmss").format(date));
                    sb.append(latitudeCode);
                    sb.append(longitudeCode);
                    sb.append(gpsBearingCode);
                    sb.append(gpsSpeedCode);
                    String substring = new SimpleDateFormat("ss").format(date).substring(1);
                    sb.append(substring);
                    sb.append(orderStatus);
                    sb.append(substring);
                    sb.append("JE");
                    sb.append(substring);
                    sb.append(str);
                    sb.append("\r\n");
                    sendBytes(serverSocket.getOutputStream(), sb.toString().getBytes());
                    logError("\u72c0\u614b\u4e0d\u7b26", "\u767c\u9001JE");
                    return true;
                }
            }
            return false;
        } catch (Exception unused) {
            return false;
        }
    }

    public static void logAsync(String str) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            new Thread(new DispatchTask(str, (byte) 11)).start();
        } else {
            writeLogFile(str);
        }
    }

    public static synchronized void saveCheckoutLog(String str) {
        String root = Utils.getStorageRoot(null);
        File file = new File(root + appFolderName + "/LogFiles_Checkout/");
        String str2 = "LogCheckout" + new SimpleDateFormat("yyMMdd").format(new Date()) + ".txt";
        try {
            if (Environment.getExternalStorageState().equals("mounted")) {
                logError("Save_Checkout_Log", str);
                if (!file.exists()) {
                    file.mkdirs();
                }
                Utils.deleteOldFiles(180, file);
                FileOutputStream fileOutputStream = new FileOutputStream(root + appFolderName + "/LogFiles_Checkout/" + str2, true);
                fileOutputStream.write((new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date()) + "\t" + str + "\r\n").getBytes());
                fileOutputStream.flush();
                fileOutputStream.close();
            }
        } catch (Exception e) {
            try {
                logInfo("SaveLogCheckoutException", e.getMessage());
            } catch (Exception unused) {
            }
        }
    }

    public static synchronized void logError(String str, String str2) {
        try {
            if (str == null || str2 == null) {
                Log.e(str, "Msg is null");
            } else {
                Log.e(str, str2);
            }
        } catch (Exception e) {
            Log.e(str + " exception", e.getMessage());
        }
    }

    public static synchronized void logInfo(String str, String str2) {
        if (str2 != null) {
            try {
                Log.i(str, str2);
                if (!str2.startsWith("\u63a5\u6536")) {
                    while (true) {
                        ArrayList arrayList = recentLogs;
                        if (arrayList.size() <= 50) {
                            break;
                        } else {
                            arrayList.remove(50);
                        }
                    }
                    recentLogs.add(0, new SimpleDateFormat("HH:mm:ss").format(new Date()) + "\n" + str + "_" + str2);
                }
            } catch (Exception unused) {
            }
        }
    }

    public static void speakText(Context context, String str) {
        if (ttsEnabled) {
            try {
                Intent intent = new Intent();
                intent.setAction(actionPlayTts);
                Bundle bundle = new Bundle();
                bundle.putString("TTSText", str);
                intent.putExtras(bundle);
                context.sendBroadcast(intent);
            } catch (Exception unused) {
            }
        }
    }

    public static Intent buildLaunchIntent(Context context) {
        MultiTargetHandler handler = MainView.mainHandler;
        SharedPreferences sharedPreferences = context.getSharedPreferences("TaxiKing", 0);
        boolean z2 = sharedPreferences.getBoolean("OldVersionIntentAPP", true);
        logError("OldVersionIntentAPP", String.valueOf(z2));
        if (z2) {
            Intent intentAddCategory = new Intent("android.intent.action.MAIN").setComponent(new ComponentName(context, SipBaseActivity.mainViewClass)).addCategory("android.intent.category.LAUNCHER");
            intentAddCategory.addFlags(268435456);
            intentAddCategory.addFlags(2097152);
            return intentAddCategory;
        }
        String packageName = context.getApplicationContext().getPackageName();
        PackageManager packageManager = context.getPackageManager();
        Intent launchIntentForPackage = packageManager.getLaunchIntentForPackage(packageName);
        if (launchIntentForPackage == null) {
            System.out.println("APP not found!");
        }
        return launchIntentForPackage;
    }

    public static boolean isObdActive() {
        return !obdEnabledCode.equals("0");
    }

    public static synchronized void writeLogFile(String str) {
        String root = Utils.getStorageRoot(null);
        File file = new File(root + appFolderName + "/LogFiles/");
        String str2 = "Log" + new SimpleDateFormat("yyMMdd").format(new Date()) + ".txt";
        try {
            if (Environment.getExternalStorageState().equals("mounted")) {
                logError("Save_Log", str);
                if (!file.exists()) {
                    file.mkdirs();
                }
                Utils.deleteOldFiles(100, file);
                FileOutputStream fileOutputStream = new FileOutputStream(root + appFolderName + "/LogFiles/" + str2, true);
                fileOutputStream.write((new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date()) + "\t" + str + "\r\n").getBytes());
                fileOutputStream.flush();
                fileOutputStream.close();
            }
        } catch (Exception e) {
            try {
                logInfo("SaveLogException", e.getMessage());
            } catch (Exception unused) {
            }
        }
    }

    public static synchronized void sendBytes(OutputStream outputStream, byte[] bArr) {
        String str;
        if (outputStream != null && bArr != null) {
            String strTrim = new String(bArr).trim();
            if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                str = "Main Thread " + strTrim;
                new Thread(new DispatchRunnable(outputStream, bArr, (byte) 4, false)).start();
            } else {
                str = "Not Main Thread " + strTrim;
                try {
                    outputStream.write(bArr);
                } catch (Exception unused) {
                }
            }
            logError("sendOutputStream", str);
        }
    }

    public static synchronized void sendToServer(String str) {
        if (!str.isEmpty()) {
            String strTrim = str.trim();
            if (!statusCode.equals("0") && !statusCode.equals("3") && !statusCode.equals("4")) {
                statusCode = "2";
            }
            lastLocationTime = Calendar.getInstance();
            Location location = lastNetworkLocation;
            if (location != null) {
                lastGpsLocation = location;
            }
            currentSpeed = 0.0f;
            if (obdThread != null && MainView.obdEnabled && obdReportEnabled) {
                synchronized (odbLock) {
                    String strC = obdThread.getStatus();
                    if (!strC.isEmpty()) {
                        String separator = Character.toString('\u0002');
                        strTrim = strTrim + separator + strC + separator;
                        logError("OBD Data", strC);
                    }
                }
            }
            try {
                Socket socket = serverSocket;
                if (socket != null && !socket.isClosed()) {
                    String str3 = !strTrim.endsWith("\r\n") ? strTrim.concat("\r\n") : strTrim;
                    sendBytes(serverSocket.getOutputStream(), str3.getBytes());
                    // the data log (LogData*.txt) keeps each line sent to the dispatch server
                    if (instance != null) {
                        instance.writeDataLog(str3.trim());
                    }
                }
            } catch (Exception e) {
                logError("SendException", e.toString() + e.getMessage());
                try {
                    lastSendTime.add(13, sendBackOffSeconds * (-1));
                } catch (Exception unused) {
                }
            }
        }
    }

    public final synchronized void clearMissionView() {
        this.missionView = null;
    }

    // a forwarded dispatch line opens its window; any other text is shown and spoken
    public final void showNotice(String text) {
        if (text.length() >= 20 && (text.startsWith("D1", 2) || text.startsWith("D2", 2))) {
            showMission(text);
            return;
        }
        showToast(text);
        speakText(this, text);
    }

    // a received line for the mission window: D1/D2 open it, D3 closes the cancelled order
    public final void handleCommand(String line) {
        String text = line.trim();
        if (text.length() < 4) {
            return;
        }
        String code = text.substring(2, 4);
        if (code.equals("D1") || code.equals("D2")) {
            showMission(text);
        } else if (code.equals("D3") && text.length() >= 19 && this.missionView != null
                && text.substring(4, 19).equals(String.valueOf(this.missionView.getTag()))) {
            dismissMission();
        }
    }

    public final void updateFloatingWindow() {
        if (this.miniAddressView != null) {
            showMiniAddress();
        }
    }

    public final void startNotification() {
        if (!this.foregroundStarted) {
            try {
                Intent intentBuildLaunchIntent = buildLaunchIntent(this);
                if (intentBuildLaunchIntent != null) {
                    intentBuildLaunchIntent.addFlags(2097152);
                    PendingIntent activity = PendingIntent.getActivity(this, 0, intentBuildLaunchIntent, 67108864);
                    NotificationBuilder notificationBuilder = new NotificationBuilder(this, "default");
                    Notification notification = notificationBuilder.rawNotification;
                    int sdkInt = Build.VERSION.SDK_INT;
                    if (sdkInt >= 26) {
                        ChannelHelper.ensureChannel();
                        NotificationChannel notificationChannel = new NotificationChannel("default", "Service", 4);
                        notificationChannel.setDescription("");
                        notificationChannel.enableLights(false);
                        notificationChannel.enableVibration(false);
                        notificationChannel.setShowBadge(false);
                        ((NotificationManager) getSystemService("notification")).createNotificationChannel(notificationChannel);
                    }
                    notification.icon = R.drawable.onebit_66;
                    notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.onebit_58));
                    String appName = getResources().getString(R.string.app_name);
                    notificationBuilder.contentIntent = activity;
                    notification.deleteIntent = PendingIntent.getBroadcast(this, 0, new Intent(this, NotificationDeleteReceiver.class), 67108864);
                    notification.tickerText = NotificationBuilder.formatTicker("\u6b61\u8fce\u4f7f\u7528\uff0c" + appName + "\u3002");
                    notificationBuilder.setContentTitle(appName);
                    notificationBuilder.setContentText("\u904b\u884c\u4e2d\u3002");
                    Notification notificationBuild = notificationBuilder.build();
                    notificationBuild.flags |= 34;
                    if (sdkInt <= 33) {
                        startForeground(1, notificationBuild);
                    } else {
                        NotificationHelper.startForegroundCompat(this, notificationBuild);
                    }
                    this.foregroundStarted = true;
                }
            } catch (Exception unused) {
            }
        }
    }

    public final void startLocationUpdates() {
        if (PermissionCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") != 0 && PermissionCompat.checkSelfPermission(this, "android.permission.ACCESS_COARSE_LOCATION") != 0) {
            logAsync("GPS\u6b0a\u9650\u5df2\u88ab\u95dc\u9589");
            Handler handler = MainView.mainHandler;
            if (handler != null) {
                handler.sendEmptyMessage(7);
                return;
            }
            stopSelf();
            return;
        }
        if (!this.locationUpdatesRequested) {
            try {
                if (this.googleGpsEnabled) {
                    requestGpsUpdates();
                }
                LocationManager manager = this.locationManager;
                if (manager == null) {
                    manager = (LocationManager) getSystemService("location");
                    this.locationManager = manager;
                }
                Location lastKnownLocation = manager.getLastKnownLocation("gps");
                Location lastKnownLocation2 = this.locationManager.getLastKnownLocation("network");
                if (lastKnownLocation2 != null) {
                    float timeInMillis = this.agpsIntervalMs;
                    if (lastKnownLocation != null) {
                        timeInMillis = Calendar.getInstance().getTimeInMillis() - lastKnownLocation.getTime();
                        logError("GPS interval", String.valueOf(timeInMillis));
                        if (lastKnownLocation2.getTime() < lastKnownLocation.getTime()) {
                            timeInMillis = -1.0f;
                        }
                    }
                    boolean z = lastKnownLocation2.getAccuracy() <= this.agpsMeterRange;
                    if (timeInMillis >= this.agpsIntervalMs && z) {
                        // a fresh and accurate network fix replaces an outdated GPS fix
                        lastKnownLocation = lastKnownLocation2;
                    } else if (timeInMillis >= this.agpsIntervalMs && !z) {
                        logAsync("Network Accuracy(Add Event):" + lastKnownLocation2.getAccuracy());
                    }
                }
                if (lastKnownLocation != null) {
                    Date date = new Date();
                    date.setTime(lastKnownLocation.getTime());
                    String str = new SimpleDateFormat("MM-dd HH:mm:ss").format(date);
                    logAsync("Start GPS Provider " + lastKnownLocation.getProvider() + ":" + str + " Accuracy:" + lastKnownLocation.getAccuracy() + " " + lastKnownLocation.getLatitude() + "," + lastKnownLocation.getLongitude());
                    boolean zIsFromMockProvider = lastKnownLocation.isFromMockProvider();
                    if (!zIsFromMockProvider) {
                        statusCode = "2";
                    } else {
                        statusCode = "3";
                        String str2 = zIsFromMockProvider ? "GPS\u9ede\u4f4d\u70ba\u6a21\u64ec\u4f4d\u7f6e..." : "";
                        if (!str2.isEmpty()) {
                            showToast(str2);
                        }
                    }
                    lastGpsLocation = lastKnownLocation;
                    int latitude = (int) lastKnownLocation.getLatitude();
                    int longitude = (int) lastGpsLocation.getLongitude();
                    // degrees * 1000000 + minutes * 10000
                    int latitude2 = (latitude * 1000000) + ((int) ((lastGpsLocation.getLatitude() - latitude) * 60.0d * 10000.0d));
                    int longitude2 = (longitude * 1000000) + ((int) ((lastGpsLocation.getLongitude() - longitude) * 60.0d * 10000.0d));
                    String str3 = String.valueOf(latitude2);
                    String str4 = String.valueOf(longitude2);
                    for (int length = str3.length(); length < 8; length++) {
                        str3 = str3 + "0";
                    }
                    for (int length2 = str4.length(); length2 < 9; length2++) {
                        str4 = str4 + "0";
                    }
                    latitudeCode = str3.substring(0, 8);
                    longitudeCode = str4.substring(0, 9);
                    gpsProvider = lastGpsLocation.getProvider();
                    int speed = (int) (lastGpsLocation.getSpeed() * 10.0f);
                    int bearing = (int) (lastGpsLocation.getBearing() * 10.0f);
                    String str5 = String.valueOf(speed);
                    String str6 = String.valueOf(bearing);
                    for (int length3 = str5.length(); length3 < 4; length3++) {
                        str5 = "0" + str5;
                    }
                    for (int length4 = str6.length(); length4 < 4; length4++) {
                        str6 = "0" + str6;
                    }
                    gpsSpeedCode = str5.substring(0, 4);
                    gpsBearingCode = str6.substring(0, 4);
                } else {
                    showGpsNotification();
                }
            } catch (Exception unused) {
            }
            if (this.locationManager.isProviderEnabled("gps")) {
                if (this.locationManager.isProviderEnabled("gps")) {
                    this.locationManager.requestLocationUpdates("gps", 0L, 10.0f, this.gpsListener);
                }
                this.locationUpdatesRequested = true;
                return;
            }
            new Thread(new HideMessageTask(this, (byte) 1)).start();
        }
    }

    public final void showGpsNotification() {
        try {
            NotificationBuilder notificationBuilder = new NotificationBuilder(this, "default");
            if (Build.VERSION.SDK_INT >= 26) {
                ChannelHelper.ensureChannel();
                NotificationChannel notificationChannel = new NotificationChannel("default", "GPS", 4);
                notificationChannel.setDescription("");
                notificationChannel.enableLights(false);
                notificationChannel.enableVibration(false);
                notificationChannel.setShowBadge(false);
                ((NotificationManager) getSystemService("notification")).createNotificationChannel(notificationChannel);
            }
            notificationBuilder.contentIntent = PendingIntent.getActivity(this, 0, new Intent(), 67108864);
            notificationBuilder.setContentTitle("GPS");
            notificationBuilder.setContentText("\u5b9a\u4f4d\u4e2d...");
            notificationBuilder.rawNotification.icon = R.drawable.onebit_37;
            notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.onebit_37));
            Notification notification = notificationBuilder.build();
            notification.flags |= 34;
            NotificationManager manager = this.notificationManager;
            if (manager == null) {
                manager = (NotificationManager) getSystemService("notification");
                this.notificationManager = manager;
            }
            manager.notify(9003, notification);
        } catch (Exception unused) {
        }
    }

    public final void showMiniAddress() {
        removeMiniAddress();
        try {
            if (this.windowManager == null) {
                this.windowManager = (WindowManager) getSystemService("window");
            }
            this.miniAddressView = LayoutInflater.from(this).inflate(R.layout.miniaddress, (ViewGroup) null);
            LinearLayout linearLayout = (LinearLayout) this.miniAddressView.findViewById(R.id.miniAddressLinearLayout);
            Button button = (Button) this.miniAddressView.findViewById(R.id.btnSipService);
            TextView textView = (TextView) this.miniAddressView.findViewById(R.id.txtMiniAddress);
            int i = getSharedPreferences("TaxiKing", 0).getInt("ScreenPadding", 0);
            if (i > 0) {
                linearLayout.setPadding(i, i, i, i);
            }
            String[] strArrSplit = addressText.split("\u3000");
            String strTrim = addressText;
            if (strArrSplit.length >= 2) {
                String str = "";
                for (int i2 = 1; i2 < strArrSplit.length; i2++) {
                    str = str + strArrSplit[i2] + " ";
                }
                strTrim = str.trim();
            }
            int textColor = -16777216;
            if (Utils.isNightMode()) {
                linearLayout.setBackgroundColor(-16777216);
                button.setBackgroundResource(R.drawable.phonecall_green);
                textColor = -3355444;
            } else {
                linearLayout.setBackgroundColor(-1);
                button.setBackgroundResource(R.drawable.phonecall_black);
            }
            textView.setTextColor(textColor);
            if (isLandscape) {
                textView.setMaxLines(miniAddressLines);
            } else {
                textView.setMaxLines(miniAddressLines);
            }
            if (isMiniAddressOn) {
                strTrim = pickupPrefix + strTrim;
            }
            String string = getSharedPreferences("TaxiKing", 0).getString("MiniAddressLineCount", "0");
            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            int i4 = displayMetrics.widthPixels;
            if (!isLandscape) {
                i4 = displayMetrics.heightPixels;
            }
            float fApplyDimension = -1.0f;
            try {
                int i5 = Integer.parseInt(string);
                if (i5 > 0) {
                    fApplyDimension = (int) TypedValue.applyDimension(0, i4 / i5, displayMetrics);
                }
            } catch (Exception unused) {
            }
            if (fApplyDimension > 0.0f) {
                textView.setTextSize(fApplyDimension);
            }
            SipBaseActivity.setTextSize(textView);
            textView.setText(strTrim);
            textView.setOnClickListener(new ServiceClickListener(this, (byte) 0));
            boolean zI = Utils.containsKeyword(lastPlaceText, strTrim);
            boolean startsWith = statusFlagCode.startsWith("1");
            boolean phoneEnabled = !lastMissionPhone.isEmpty() && missionCountCode.startsWith("1") && zI;
            if (!startsWith && !phoneEnabled) {
                button.setVisibility(8);
            } else {
                button.setVisibility(0);
            }
            button.setOnClickListener(new ModeClickListener((byte) 1));
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(-1, -2, 2010, 8, -2);
            layoutParams.gravity = 83;
            int flags = layoutParams.flags;
            layoutParams.flags = 4194304 | flags;
            if (Build.VERSION.SDK_INT >= 26) {
                layoutParams.flags = flags | 4718592;
                layoutParams.type = 2038;
            }
            this.windowManager.addView(this.miniAddressView, layoutParams);
        } catch (Exception unused2) {
        }
    }

    public final boolean isActionTooFrequent(String str) {
        synchronized (this.actionLock) {
            long j = operationIntervalSeconds * 1000L;
            if (this.windowManager != null) {
                View view = this.missionView;
                if (view != null && view.getTag() != null && String.valueOf(this.missionView.getTag()).equals(str) && this.lastActionTime != null && j > 0 && Calendar.getInstance().getTimeInMillis() - this.lastActionTime.getTimeInMillis() <= j) {
                    if (uiHandler != null) {
                        String str2 = "\u64cd\u4f5c\u983b\u7387\u904e\u5feb,\u8acb\u7a0d\u5f8c" + (j / 1000L) + "\u79d2";
                        Message message = new Message();
                        message.what = 8088;
                        message.obj = str2;
                        uiHandler.sendMessage(message);
                        Message message2 = new Message();
                        message2.what = 8089;
                        uiHandler.sendMessageDelayed(message2, 2000L);
                    }
                    return true;
                }
            }
            this.lastActionTime = Calendar.getInstance();
            return false;
        }
    }

    public final boolean loadTask(String str, TextView textView, TextView textView2) {
        try {
            String str2 = orderTypeCode + orderSerial;
            if (addressText.isEmpty() || str2.length() != 15) {
                boolean z = true;
                if (str.length() == 15) {
                    List listQueryRows = JobDatabase.queryRows(this, "*", "HistoryOrder", "OrderID = '" + str.replace("'", "''") + "'", "");
                    if (!listQueryRows.isEmpty()) {
                        Bundle bundle = (Bundle) listQueryRows.get(0);
                        if (bundle.containsKey("OrderStatus") && bundle.containsKey("OrderID")) {
                            z = !bundle.getString("OrderStatus").startsWith("\u5df2\u53d6\u6d88");
                            str2 = bundle.getString("OrderID");
                        }
                    }
                }
                if (z) {
                    pickupPrefix = textView.getText().toString();
                    addressText = textView2.getText().toString();
                    orderTypeCode = str2.substring(0, 1);
                    orderSerial = str2.substring(1, 15);
                    this.keepMissionPoint();
                    logAsync("\u5e36\u5165\u4efb\u52d9\u8cc7\u8a0a:" + str2 + addressText);
                    return false;
                }
                logAsync("\u4efb\u52d9\u5df2\u53d6\u6d88\u7121\u6cd5\u5e36\u5165\u4efb\u52d9\u8cc7\u8a0a:" + str2 + addressText);
                showToast("\u8acb\u52ff\u524d\u5f80:\u4efb\u52d9\u5df2\u53d6\u6d88");
                Message message = new Message();
                message.what = -1;
                message.obj = str2;
                uiHandler.sendMessage(message);
                return true;
            }
        } catch (Exception unused) {
        }
        return false;
    }

    public final void showMission(String missionText) {
        if (isNewLayout && isLandscape) {
            this.rerouteLabel = "\u8def\u6514\u53e6\u6d3e";
        } else {
            this.rerouteLabel = "\u8def\u6514\n\u53e6\u6d3e";
        }
        synchronized (this.missionLock) {
            Calendar calendar = Calendar.getInstance();
            String statusAtShow = orderStatus;
            if (this.windowManager == null) {
                this.windowManager = (WindowManager) getSystemService("window");
            }
            TextView oldMessageView = this.missionView != null ? (TextView) this.missionView.findViewById(R.id.txtMissionMessage) : null;
            if (oldMessageView != null) {
                try {
                    Object tag = oldMessageView.getTag();
                    if (tag != null && missionText.substring(2, 4).equals("D1") && String.valueOf(tag).length() == 15) {
                        // a D1 dispatch is still open: reject it automatically
                        Date date = new Date();
                        String header = terminalId + "L" + statusCode
                                + new SimpleDateFormat("ddMMyy").format(date)
                                + new SimpleDateFormat("HHmmss").format(date)
                                + latitudeCode + longitudeCode + gpsBearingCode + gpsSpeedCode;
                        String second = new SimpleDateFormat("ss").format(date).substring(1);
                        sendToServer((header.concat(second) + orderStatus).concat(second).concat("DD").concat(second)
                                .concat(missionText.substring(4, 19)).concat("\r\n"));
                        logAsync("\u5c1a\u672a\u6309\u4e86\u89e3,\u81ea\u52d5\u56de\u62d2\u7d55".concat(missionText));
                        return;
                    }
                } catch (Exception ignored) {
                }
                try {
                    this.windowManager.removeView(this.missionView);
                } catch (Exception e) {
                    logAsync("missionView removeView " + e.getMessage());
                } finally {
                    clearMissionView();
                }
            }
            missionLoaded = false;
            missionQueued = false;
            this.doubleClickRequired = false;
            this.selectedIndex = -1;
            if (!isLandscape) {
                this.missionView = isNewLayout ? LayoutInflater.from(this).inflate(R.layout.new_mission_layout2, (ViewGroup) null) : LayoutInflater.from(this).inflate(R.layout.missionlayout2, (ViewGroup) null);
            } else {
                this.missionView = isNewLayout ? LayoutInflater.from(this).inflate(R.layout.new_mission_layout, (ViewGroup) null) : LayoutInflater.from(this).inflate(R.layout.missionlayout, (ViewGroup) null);
            }
            int padding = getSharedPreferences("TaxiKing", 0).getInt("ScreenPadding", 0);
            if (padding > 0) {
                this.missionView.setPadding(padding, padding, padding, padding);
            }
            Button timeButton1 = (Button) this.missionView.findViewById(R.id.btTime1);
            Button timeButton2 = (Button) this.missionView.findViewById(R.id.btTime2);
            Button timeButton3 = (Button) this.missionView.findViewById(R.id.btTime3);
            Button timeButton4 = (Button) this.missionView.findViewById(R.id.btTime4);
            Button timeButton5 = (Button) this.missionView.findViewById(R.id.btTime5);
            Button timeButton6 = (Button) this.missionView.findViewById(R.id.btTime6);
            Button timeButton7 = (Button) this.missionView.findViewById(R.id.btTime7);
            Button timeButton8 = (Button) this.missionView.findViewById(R.id.btTime8);
            TextView distanceView = (TextView) this.missionView.findViewById(R.id.txtD1Distance);
            TextView doubleClickView = (TextView) this.missionView.findViewById(R.id.txtDoubleClick);
            TextView messageView = (TextView) this.missionView.findViewById(R.id.txtMissionMessage);
            TextView typeView = (TextView) this.missionView.findViewById(R.id.txtMissionType);
            TextView reportTimeoutView = (TextView) this.missionView.findViewById(R.id.txtReportTimeout);
            SipBaseActivity.setTextSize(distanceView);
            SipBaseActivity.setTextSize(doubleClickView);
            SipBaseActivity.setTextSize(messageView);
            SipBaseActivity.setTextSize(typeView);
            SipBaseActivity.setTextSize(reportTimeoutView);
            if (Utils.getFontScale(this) != 1.0f) {
                ArrayList arrayList = new ArrayList();
                arrayList.add(timeButton1);
                arrayList.add(timeButton2);
                arrayList.add(timeButton3);
                arrayList.add(timeButton4);
                arrayList.add(timeButton5);
                arrayList.add(timeButton6);
                arrayList.add(timeButton7);
                arrayList.add(timeButton8);
                arrayList.add(distanceView);
                arrayList.add(doubleClickView);
                arrayList.add(messageView);
                arrayList.add(typeView);
                arrayList.add(reportTimeoutView);
            }
            timeButton1.setText("");
            timeButton2.setText("");
            timeButton3.setText("");
            timeButton4.setText("");
            timeButton5.setText("");
            timeButton6.setText("");
            timeButton7.setText("");
            timeButton8.setText("");
            boolean nightMode = Utils.isNightMode();
            LinearLayout linearLayout = (LinearLayout) this.missionView.findViewById(R.id.missionLinearlayout);
            linearLayout.setBackgroundResource(R.drawable.black);
            if (!nightMode) {
                linearLayout.setBackgroundResource(R.drawable.missionbackground);
                messageView.setTextColor(-16777216);
                timeButton1.setBackgroundResource(R.drawable.viewcorn);
                timeButton2.setBackgroundResource(R.drawable.viewcorn);
                timeButton3.setBackgroundResource(R.drawable.viewcorn);
                timeButton4.setBackgroundResource(R.drawable.viewcorn);
                timeButton5.setBackgroundResource(R.drawable.viewcorn);
                timeButton6.setBackgroundResource(R.drawable.viewcorn);
                timeButton7.setBackgroundResource(R.drawable.viewcorn);
                timeButton8.setBackgroundResource(R.drawable.viewcorn);
            }
            if (!isNewLayout) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -1, 1.0f);
                layoutParams.setMargins(2, 2, 2, 2);
                timeButton1.setLayoutParams(layoutParams);
                timeButton2.setLayoutParams(layoutParams);
                timeButton3.setLayoutParams(layoutParams);
                timeButton4.setLayoutParams(layoutParams);
                timeButton5.setLayoutParams(layoutParams);
                timeButton6.setLayoutParams(layoutParams);
                timeButton7.setLayoutParams(layoutParams);
                timeButton8.setLayoutParams(layoutParams);
            }
            reportTimeoutView.setVisibility(8);
            typeView.setText("");
            int typeLength = Integer.parseInt(missionText.substring(19, 20));
            this.missionLongitude = "";
            this.missionLatitude = "";
            int tabIndex = missionText.indexOf("\t");
            String address;
            int forwardMins = -1;
            if (tabIndex == -1) {
                address = missionText.substring(typeLength + 20).trim();
            } else {
                address = missionText.substring(typeLength + 20, tabIndex);
                String extra = missionText.substring(tabIndex + 1);
                // extra part: longitude,latitude[,forward minutes]
                if (extra.indexOf(",") != -1) {
                    String[] parts = extra.split(",");
                    if (parts.length >= 2) {
                        this.missionLongitude = parts[0];
                        this.missionLatitude = parts[1];
                    }
                    if (parts.length >= 3) {
                        try {
                            forwardMins = Integer.parseInt(parts[2]);
                        } catch (Exception unused) {
                            forwardMins = -1;
                        }
                    }
                }
            }
            String type = missionText.substring(2, 4);
            String kind = missionText.substring(4, 5);
            String orderId = missionText.substring(4, 19);
            boolean immediate = kind.equals("1") || kind.equals("2") || kind.equals("5");
            this.missionDistance = -1.0d;
            if (Utils.isValidCoordinate(this.missionLatitude, this.missionLongitude) && lastGpsLocation != null) {
                try {
                    Location location = new Location("Point");
                    location.setLatitude(Double.parseDouble(this.missionLatitude));
                    location.setLongitude(Double.parseDouble(this.missionLongitude));
                    this.missionDistance = lastGpsLocation.distanceTo(location);
                    try {
                        Location current = lastGpsLocation;
                        String latitude = String.valueOf(current.getLatitude());
                        String longitude = String.valueOf(current.getLongitude());
                        // the route server is a setting (unset, the public one)
                        String url = getSharedPreferences("TaxiValues", 0).getString("RouteHost", "https://router.project-osrm.org") + "/route/v1/driving/" + longitude + "," + latitude + ";" + this.missionLongitude + "," + this.missionLatitude + "?overview=false";
                        int waitMs = (missionRejectCode.equals("2") && !(this.missionDistance < 300.0d)) ? 3000 : 0;
                        WorkerThread workerThread = waitMs > 0 ? new WorkerThread(url) : null;
                        if (workerThread != null) {
                            workerThread.start();
                        }
                        new Thread(new RouteFetchTask(this, waitMs, workerThread, distanceView)).start();
                    } catch (Exception e) {
                        logAsync(e.getMessage());
                    }
                } catch (Exception e) {
                    logAsync("Mission location parse error :" + e.getMessage());
                }
            }
            this.statusMismatchSent = false;
            String typeLabel;
            if (typeLength != 0) {
                typeLabel = missionText.substring(20, typeLength + 20);
                typeView.setText(typeLabel);
                typeView.setVisibility(0);
                typeView.setSelected(true);
            } else {
                typeView.setVisibility(8);
                typeLabel = "";
            }
            this.missionView.setTag(orderId);
            if (type.equals("D2")) {
                try {
                    if (this.lastD2Data.length() >= 19) {
                        logError("DataTemp", this.lastD2Data);
                        if (this.lastD2Data.substring(4, 19).equals(orderId)) {
                            logAsync("\u4e4b\u524d\u4efb\u52d9:" + this.lastD2Data);
                            logAsync("\u4efb\u52d9\u91cd\u8907:".concat(missionText));
                        }
                    }
                    this.lastD2Data = missionText;
                    if (!this.statusMismatchSent) {
                        this.statusMismatchSent = checkAnswerState(orderId);
                    }
                } catch (Exception ignored) {
                }
                try {
                    messageView.setTag(orderId);
                } catch (Exception ignored) {
                }
            }
            boolean lockRequired = MainView.screenLocked && isSoundOn || isDriverLocked;
            SlideUnlockView slideUnlockView;
            try {
                slideUnlockView = (SlideUnlockView) this.missionView.findViewById(R.id.slideView);
            } catch (Exception unused) {
                slideUnlockView = null;
            }
            if (slideUnlockView != null) {
                if (isUnlockSlide && MainView.screenLocked) {
                    slideUnlockView.setVisibility(0);
                    slideUnlockView.setUnlockListener(new Dispatcher(slideUnlockView, (byte) 7));
                } else {
                    slideUnlockView.setVisibility(8);
                }
            }
            String lockText = "";
            if (MainView.screenLocked) {
                lockText = "\u87a2\u5e55";
            }
            if (isDriverLocked) {
                if (!lockText.isEmpty()) {
                    lockText = lockText.concat("  ");
                }
                lockText = lockText.concat("\u6436\u73ed");
            }
            if (!lockText.isEmpty()) {
                lockText = lockText.concat("\u9396\u5b9a");
            }
            if (type.equals("D1")) {
                if (lockRequired) {
                    this.doubleClickRequired = true;
                    doubleClickView.setTag(lockText);
                    doubleClickView.setText(lockText.concat("\uff0c\u8acb\u9ede\u5169\u4e0b"));
                    doubleClickView.setVisibility(0);
                } else {
                    this.doubleClickRequired = false;
                }
                Utils.saveMissionText(this, "D1", typeLabel + address);
                messageView.setText(address);
            } else {
                messageView.setText(address);
            }
            this.currentMissionId = orderId;
            MissionTimeoutThread timeoutThread = this.missionTimeoutThread;
            if (timeoutThread != null) {
                timeoutThread.cancel();
                this.missionTimeoutThread = null;
                logInfo("Timeout", "Stop");
            }
            ServiceWorker worker = this.countdownWorker;
            if (worker != null) {
                worker.running = false;
                this.countdownWorker = null;
            }
            boolean idle = orderStatus.equals("0") || orderStatus.equals("1") || orderStatus.equals("5");
            if (type.equals("D1")) {
                (this.missionTimeoutThread = new MissionTimeoutThread(this, this.currentMissionId)).start();
                Button[] minuteButtons = {timeButton1, timeButton2, timeButton3, timeButton4, timeButton5, timeButton6, timeButton7};
                String levels = null;
                if (kind.equals("1")) {
                    levels = distanceLevelsA;
                } else if (kind.equals("2") || kind.equals("5")) {
                    levels = distanceLevelsB;
                }
                if (levels != null) {
                    int color = new ThemeColors(this, false).getTextColor(kind);
                    timeButton1.setTextColor(color);
                    timeButton2.setTextColor(color);
                    timeButton3.setTextColor(color);
                    timeButton4.setTextColor(color);
                    timeButton5.setTextColor(color);
                    timeButton6.setTextColor(color);
                    timeButton7.setTextColor(color);
                    timeButton8.setTextColor(color);
                    this.minuteOptions = levels.split(",");
                    if (!distanceLevels.isEmpty()) {
                        this.minuteOptions = ((CommaValues) distanceLevels.get(distanceLevels.size() - 1)).fields;
                        for (Object item : distanceLevels) {
                            CommaValues level = (CommaValues) item;
                            if (this.missionDistance / 1000.0d < level.value) {
                                this.minuteOptions = level.fields;
                                break;
                            }
                        }
                    }
                    int index = 0;
                    for (String value : this.minuteOptions) {
                        Button target = index < minuteButtons.length ? minuteButtons[index] : null;
                        if (target != null) {
                            try {
                                int minutes = Integer.valueOf(value);
                                if (minutes >= 999) {
                                    minutes = 999;
                                }
                                target.setText(String.valueOf(minutes));
                                target.setTag(Integer.valueOf(minutes));
                            } catch (Exception ignored) {
                            }
                        }
                        index++;
                    }
                    timeButton8.setText("\u62d2\u7d55");
                }
                if (immediate && !idle) {
                    typeView.setText("\u5a03\u5a03" + typeView.getText().toString());
                    typeView.setVisibility(0);
                }
                KeypadClickListener keypadClickListener = new KeypadClickListener(this, slideUnlockView, lockRequired, doubleClickView, orderId, timeButton1, timeButton2, timeButton3, timeButton4, timeButton5, timeButton6, timeButton7, timeButton8, kind, calendar, type);
                timeButton1.setOnClickListener(keypadClickListener);
                timeButton2.setOnClickListener(keypadClickListener);
                timeButton3.setOnClickListener(keypadClickListener);
                timeButton4.setOnClickListener(keypadClickListener);
                timeButton5.setOnClickListener(keypadClickListener);
                timeButton6.setOnClickListener(keypadClickListener);
                timeButton7.setOnClickListener(keypadClickListener);
                timeButton8.setOnClickListener(keypadClickListener);
                if (immediate) {
                    if (!isNewLayout) {
                        timeButton8.setTextSize(50.0f);
                        if (isLandscape) {
                            timeButton8.setGravity(17);
                        }
                    }
                } else if (kind.equals("3") || kind.equals("4")) {
                    if (!isNewLayout) {
                        timeButton4.setTextSize(2, 50.0f);
                        timeButton8.setTextSize(2, 50.0f);
                    }
                    timeButton4.setTextColor(-16711936);
                    timeButton8.setTextColor(-65536);
                    timeButton4.setText("\u6436\u55ae");
                    timeButton8.setText("\u62d2\u7d55");
                    if (isLandscape) {
                        timeButton4.setGravity(17);
                        timeButton8.setGravity(17);
                    }
                }
            } else {
                if (immediate) {
                    if (idle) {
                        pickupPrefix = typeView.getText().toString();
                        addressText = messageView.getText().toString();
                        orderTypeCode = orderId.substring(0, 1);
                        orderSerial = orderId.substring(1, 15);
                        this.keepMissionPoint();
                        missionLoaded = true;
                    } else {
                        missionQueued = true;
                    }
                }
                if (!immediate) {
                    try {
                        Bundle bundle = new Bundle();
                        bundle.putString("OrderID", orderId);
                        bundle.putString("OrderText", typeView.getText().toString() + messageView.getText().toString());
                        if (Utils.isValidCoordinate(this.missionLatitude, this.missionLongitude)) {
                            bundle.putString("LatLng", this.missionLongitude + "," + this.missionLatitude);
                        }
                        if (!JobDatabase.addReservation(this, bundle)) {
                            logAsync(orderId.concat(" \u9810\u7d04\u4efb\u52d9\u65b0\u589e\u5931\u6557.\u5df2\u5b58\u5728"));
                        }
                    } catch (Exception ignored) {
                    }
                } else if (idle) {
                    try {
                        JobDatabase.addHistoryOrder(this, missionText);
                    } catch (Exception ignored) {
                    }
                } else {
                    try {
                        String shortId = orderId.substring(0, 15);
                        Bundle bundle = new Bundle();
                        bundle.putString("OrderID", orderId);
                        bundle.putString("OrderText", missionText);
                        if (!JobDatabase.addPrepareOrder(this, bundle)) {
                            String text = typeView.getText().toString();
                            typeView.setText(text);
                            logAsync(shortId.concat(" \u80cc\u5a03\u5a03\u4efb\u52d9\u65b0\u589e\u5931\u6557.\u5df2\u5b58\u5728"));
                        }
                        typeView.setVisibility(0);
                    } catch (Exception ignored) {
                    }
                }
                if (lockRequired) {
                    this.doubleClickRequired = true;
                    doubleClickView.setTag(lockText);
                    doubleClickView.setText(lockText.concat("\uff0c\u8acb\u9ede\u5169\u4e0b"));
                    doubleClickView.setVisibility(0);
                } else {
                    this.doubleClickRequired = false;
                }
                OrderClickListener orderClickListener = new OrderClickListener(this, slideUnlockView, lockRequired, doubleClickView, orderId, immediate, typeView, messageView, statusAtShow, missionText, calendar, type);
                timeButton4.setOnClickListener(orderClickListener);
                timeButton4.setText("\u4e86\u89e3");
                timeButton4.setGravity(17);
                if (!isNewLayout) {
                    if (!isLandscape) {
                        timeButton4.setTextSize(2, 50.0f);
                    } else {
                        timeButton4.setTextSize(2, 60.0f);
                    }
                }
                boolean npioInstalled = Utils.isAppInstalled(this, "com.lanrovo.npio");
                int odometer = odometerCount;
                boolean odometerRunning = odometer == 1 || odometer == 2 || odometer == 5;
                if (!(forwardMinutes != 0 && (!npioInstalled || !odometerRunning) || !immediate)) {
                    if (isCallEnabled) {
                        Button recallButton;
                        if (!isLandscape) {
                            if (!isNewLayout) {
                                recallButton = timeButton1;
                            } else {
                                timeButton8.setTextSize(2, 24.0f);
                                recallButton = timeButton8;
                            }
                        } else if (!isNewLayout) {
                            recallButton = timeButton5;
                        } else {
                            timeButton8.setTextSize(2, 24.0f);
                            recallButton = timeButton8;
                        }
                        if (!isNewLayout) {
                            recallButton.setTextSize(2, 40.0f);
                        }
                        recallButton.setGravity(17);
                        RecallClickListener recallClickListener = new RecallClickListener(this, slideUnlockView, lockRequired, doubleClickView, orderId, typeView, messageView, statusAtShow, calendar, type);
                        recallButton.setOnClickListener(recallClickListener);
                        recallButton.setText("");
                        ServiceWorker oldWorker = this.countdownWorker;
                        if (oldWorker != null) {
                            oldWorker.running = false;
                            this.countdownWorker = null;
                        }
                        (this.countdownWorker = new ServiceWorker(this, recallButton, (byte) 2)).start();
                    }
                    if (isBrandShown) {
                        ArrayList list = new ArrayList<>();
                        if (forwardMinutes == 0) {
                            if (isLandscape) {
                                if (isNewLayout) {
                                    list.add(timeButton1);
                                    list.add(timeButton2);
                                    list.add(timeButton3);
                                } else {
                                    list.add(timeButton8);
                                    list.add(timeButton3);
                                    list.add(timeButton7);
                                    list.add(timeButton2);
                                    if (!isCallEnabled) {
                                        list.add(timeButton6);
                                        list.add(timeButton1);
                                        list.add(timeButton5);
                                    } else {
                                        list.add(timeButton1);
                                    }
                                }
                            } else if (isNewLayout) {
                                list.add(timeButton1);
                                list.add(timeButton2);
                                list.add(timeButton3);
                            } else {
                                list.add(timeButton8);
                                list.add(timeButton7);
                                list.add(timeButton6);
                                list.add(timeButton3);
                                if (!isCallEnabled) {
                                    list.add(timeButton2);
                                    list.add(timeButton1);
                                    list.add(timeButton5);
                                } else {
                                    list.add(timeButton2);
                                }
                            }
                        }
                        OrderDigitClickListener orderDigitClickListener = new OrderDigitClickListener(this, slideUnlockView, lockRequired, doubleClickView, orderId, missionText, typeView, messageView, statusAtShow, calendar, type);
                        this.minuteOptions = distanceLevelsA.split(",");
                        if (!distanceLevels.isEmpty()) {
                            this.minuteOptions = ((CommaValues) distanceLevels.get(distanceLevels.size() - 1)).fields;
                            for (Object item : distanceLevels) {
                                CommaValues level = (CommaValues) item;
                                if (this.missionDistance / 1000.0d < level.value) {
                                    this.minuteOptions = level.fields;
                                    break;
                                }
                            }
                        }
                        int count = !isCallEnabled ? 7 : 5;
                        if (isNewLayout) {
                            count = 3;
                        }
                        logError("Log", String.valueOf(count) + " " + list.size());
                        for (int index = 0; index < count; index++) {
                            try {
                                if (this.minuteOptions.length >= count && list.size() >= count) {
                                    Button digitButton = (Button) list.get(index);
                                    digitButton.setText(String.valueOf(Integer.parseInt(this.minuteOptions[index])));
                                    digitButton.setVisibility(0);
                                    digitButton.setOnClickListener(orderDigitClickListener);
                                }
                            } catch (Exception e) {
                                logError("ex", e.getMessage());
                            }
                        }
                    }
                    boolean useSystemForwardMins;
                    if (forwardMins != -1) {
                        forwardMinutes = forwardMins;
                        SharedPreferences.Editor editor = getSharedPreferences("CallMission", 0).edit();
                        editor.putInt("MissionCallMin", forwardMins);
                        editor.putString("D1OrderID", orderId);
                        editor.putString("D1Status", "1");
                        editor.commit();
                        useSystemForwardMins = true;
                    } else {
                        useSystemForwardMins = false;
                    }
                    SharedPreferences.Editor editor = getSharedPreferences("TaxiKing", 0).edit();
                    editor.putBoolean("UseSystemForwardMins", useSystemForwardMins);
                    editor.commit();
                }
            }
            if (Utils.isValidCoordinate(this.missionLatitude, this.missionLongitude)) {
                typeView.setText(typeView.getText().toString() + "\u6709\u5c0e\u822a");
                typeView.setVisibility(0);
            }
            File soundFile;
            if (Environment.getExternalStorageState().equals("mounted")) {
                String root = Utils.getStorageRoot(this);
                if (type.equals("D1")) {
                    soundFile = immediate ? new File(root + appFolderName + "/Sound/sound1.wav") : null;
                    if (kind.equals("3") || kind.equals("4")) {
                        soundFile = new File(root + appFolderName + "/Sound/sound2.wav");
                    }
                } else if (forwardMinutes > 0) {
                    soundFile = new File(root + appFolderName + "/Sound/sound3.wav");
                } else {
                    soundFile = new File(root + appFolderName + "/Sound/sound4.wav");
                }
            } else {
                soundFile = null;
            }
            SoundPlayerThread soundPlayer = new SoundPlayerThread(this, R.raw.getjob, soundFile);
            soundPlayer.looping = isNotifyEnabled;
            soundPlayer.start();
            speakText(this, (!typeView.getText().toString().isEmpty() ? typeView.getText().toString() + "," : "") + messageView.getText().toString());
            try {
                ArrayList buttons = new ArrayList<>();
                ArrayList visibleButtons = new ArrayList<>();
                buttons.add(timeButton1);
                buttons.add(timeButton2);
                buttons.add(timeButton3);
                buttons.add(timeButton4);
                buttons.add(timeButton5);
                buttons.add(timeButton6);
                buttons.add(timeButton7);
                buttons.add(timeButton8);
                SharedPreferences sharedPreferences = getSharedPreferences("TaxiKing", 0);
                String addressLineCount = sharedPreferences.getString("AddressLineCount", "0");
                String addressMinsCount = sharedPreferences.getString("AddressMinsCount", "0");
                DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
                int widthPixels = displayMetrics.widthPixels;
                if (!isLandscape) {
                    widthPixels = displayMetrics.heightPixels;
                }
                float minsTextSize = -1.0f;
                float addressTextSize;
                try {
                    int lines = Integer.parseInt(addressLineCount);
                    if (lines > 0) {
                        addressTextSize = (int) TypedValue.applyDimension(0, widthPixels / lines, displayMetrics);
                    } else {
                        addressTextSize = -1.0f;
                    }
                } catch (Exception unused) {
                    addressTextSize = -1.0f;
                }
                if (addressTextSize > 0.0f) {
                    messageView.setTextSize(addressTextSize);
                }
                try {
                    int mins = Integer.parseInt(addressMinsCount);
                    if (mins > 0) {
                        minsTextSize = (int) TypedValue.applyDimension(0, widthPixels / mins, displayMetrics);
                    }
                } catch (Exception ignored) {
                }
                for (Object item : buttons) {
                    View view = (View) item;
                    if (!(view instanceof Button)) {
                        continue;
                    }
                    Button button = (Button) view;
                    String text = button.getText().toString();
                    Object tag = button.getTag();
                    boolean hidden = false;
                    if (tag != null) {
                        try {
                            if (((Integer) tag).intValue() <= 0) {
                                button.setVisibility(4);
                                button.setEnabled(false);
                                hidden = true;
                            }
                        } catch (Exception ignored) {
                        }
                    }
                    if (immediate && text.equals("\u62d2\u7d55") && missionAcceptCode.equals("0")) {
                        button.setVisibility(4);
                        button.setEnabled(false);
                        hidden = true;
                    }
                    if (!hidden) {
                        if (!text.equals("0") && !text.isEmpty()) {
                            visibleButtons.add(button);
                            button.setVisibility(0);
                            button.setEnabled(true);
                        } else {
                            button.setVisibility(4);
                            button.setEnabled(false);
                        }
                    }
                    if (minsTextSize > 0.0f) {
                        button.setTextSize(minsTextSize);
                    }
                }
                ViewHideTimer timer = this.viewHideTimer;
                if (timer != null) {
                    timer.cancel();
                    this.viewHideTimer = null;
                }
                (this.viewHideTimer = new ViewHideTimer(visibleButtons)).setDelay(delayMs);
                this.viewHideTimer.start();
            } catch (Exception ignored) {
            }
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(matchParentSize, matchParentSize, 2010, 8, -2);
            if (Build.VERSION.SDK_INT >= 26) {
                params.flags |= 524288;
                params.type = 2038;
            } else {
                params.type = 2010;
            }
            params.flags |= 6291456;
            this.windowManager.addView(this.missionView, params);
            if (serverSocket != null) {
                try {
                    String ack = "%" + missionText.substring(1, 2) + "\r\n";
                    sendBytes(serverSocket.getOutputStream(), ack.getBytes());
                } catch (Exception ignored) {
                }
            }
            String millis = " (" + new SimpleDateFormat(".SSS").format(new Date()) + ")";
            try {
                if (type.equals("D2")) {
                    ConnectionThread thread = this.missionConnectionThread;
                    if (thread != null) {
                        synchronized (thread) {
                            thread.running = false;
                        }
                        this.missionConnectionThread = null;
                    }
                    (this.missionConnectionThread = new ConnectionThread(this, orderId)).start();
                    logAsync("\u986f\u793a\u4e86\u89e3\u756b\u9762 : " + address + millis);
                } else {
                    logAsync("\u986f\u793a\u6d3e\u9063\u756b\u9762 : " + address + millis);
                }
            } catch (Exception ignored) {
            }
            if (type.equals("D2")) {
                uiHandler.postDelayed(new TcpserviceTagTask(this, orderId, type, (byte) 1), delayMs + 1000);
                String[] schedule = timeoutSchedule.trim().split(";");
                int firstSeconds = Integer.parseInt(schedule[0]);
                // per-kind auto-close delay in seconds
                int seconds = schedule.length >= 5
                        ? orderId.startsWith("1") ? Integer.parseInt(schedule[0])
                        : orderId.startsWith("2") ? Integer.parseInt(schedule[1])
                        : orderId.startsWith("3") ? Integer.parseInt(schedule[2])
                        : orderId.startsWith("4") ? Integer.parseInt(schedule[3])
                        : orderId.startsWith("5") ? Integer.parseInt(schedule[4]) : Integer.parseInt(schedule[0])
                        : firstSeconds;
                uiHandler.postDelayed(new TcpserviceTagTask(this, orderId, type, (byte) 2), seconds * 1000);
            }
            lastLocationTime = Calendar.getInstance();
            try {
                Handler dualHandler = DualMsg.handler3;
                if (dualHandler != null) {
                    dualHandler.sendEmptyMessage(0);
                }
            } catch (Exception ignored) {
            }
            try {
                Handler receiveHandler = ReceiveMessage.handler4;
                if (receiveHandler != null) {
                    receiveHandler.sendEmptyMessage(0);
                }
            } catch (Exception ignored) {
            }
        }
    }

    @Override // android.content.Context
    public final Resources getResources() {
        Resources resources = super.getResources();
        try {
            float fM = Utils.getFontScale(this);
            Configuration configuration = new Configuration();
            configuration.fontScale = fM;
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        } catch (Exception unused) {
        }
        return resources;
    }

    public final void writeDataLog(String str) {
        File file = new File(getExternalFilesDir(null).getAbsolutePath() + "/LogFiles/");
        if (!file.exists()) {
            file.mkdirs();
        }
        Utils.deleteOldFiles(100, file);
        try {
            String str2 = "LogData" + new SimpleDateFormat("yyMMdd").format(new Date()) + ".txt";
            FileOutputStream fileOutputStream = new FileOutputStream(file.getAbsolutePath() + "/" + str2, true);
            String str3 = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date());
            fileOutputStream.write((this.stx + Utils.encodeLine(str3 + "\t" + str) + this.eot).getBytes());
            fileOutputStream.flush();
            fileOutputStream.close();
        } catch (Exception unused) {
        }
    }

    public final void removeMiniAddress() {
        if (this.miniAddressView != null) {
            try {
                WindowManager manager = this.windowManager;
                if (manager == null) {
                    manager = (WindowManager) getSystemService("window");
                    this.windowManager = manager;
                }
                manager.removeView(this.miniAddressView);
            } catch (Exception e) {
                logAsync("miniAddress removeView " + e.getMessage());
            } finally {
                this.miniAddressView = null;
            }
        }
    }

    /** The new current order's "lng,lat" for 地圖 (lastLatCode, lastLngCode); none when it has no valid point. */
    private void keepMissionPoint() {
        boolean valid = Utils.isValidCoordinate(this.missionLatitude, this.missionLongitude);
        lastLatCode = valid ? this.missionLongitude : "";
        lastLngCode = valid ? this.missionLatitude : "";
    }

    public final void dismissMission() {
        this.currentMissionId = "";
        stopSpeech();
        MissionTimeoutThread timeoutThread = this.missionTimeoutThread;
        if (timeoutThread != null) {
            timeoutThread.running = false;
            this.missionTimeoutThread = null;
        }
        ServiceWorker worker = this.countdownWorker;
        if (worker != null) {
            worker.running = false;
            this.countdownWorker = null;
        }
        if (this.windowManager != null) {
            View view = this.missionView;
            if (view != null) {
                if (view.getTag() != null) {
                    String string = String.valueOf(this.missionView.getTag());
                    ConnectionThread thread = this.missionConnectionThread;
                    if (thread != null && string.equals((String) thread.payload)) {
                        ConnectionThread otVar = this.missionConnectionThread;
                        synchronized (otVar) {
                            otVar.running = false;
                        }
                        this.missionConnectionThread = null;
                    }
                    this.lastActionTime = null;
                }
                ViewHideTimer timer = this.viewHideTimer;
                if (timer != null) {
                    timer.active = false;
                    this.viewHideTimer = null;
                }
                try {
                    this.windowManager.removeView(this.missionView);
                } catch (Exception e) {
                    logAsync("missionView removeView " + e.getMessage());
                } finally {
                    clearMissionView();
                    missionLoaded = false;
                    missionQueued = false;
                }
            }
        }
        stopSpeech();
    }

    @Override // android.app.Service
    public final IBinder onBind(Intent intent) {
        try {
            logError("onBind Thread Name", Thread.currentThread().getName());
        } catch (Exception unused) {
        }
        TcpBinder tcpBinder = this.binder;
        if (tcpBinder == null) {
            tcpBinder = new TcpBinder();
            this.binder = tcpBinder;
            tcpBinder.service = this;
        }
        return tcpBinder;
    }

    @Override // android.app.Service
    public final void onCreate() {
        logError("Tcpservice", "Start.");
        instance = this;
        SharedPreferences prefs = getSharedPreferences("TaxiKing", 0);
        miniAddressLines = prefs.getInt("MiniAddressLINE", miniAddressLines);
        if (useExternalDir) {
            externalDir = getExternalFilesDir(null).getAbsolutePath();
        }
        this.agpsEnabled = prefs.getBoolean("AGPSSwitch", false);
        this.googleGpsEnabled = prefs.getBoolean("GoogleGPSSwitch", false);
        String str = prefs.getString("AGPSUpdateMins", "1");
        try {
            this.agpsIntervalMs = Float.parseFloat(str) * 60.0f * 1000.0f;
        } catch (Exception unused) {
        }
        String str2 = prefs.getString("AGPSOutOfRangeMeter", "50");
        try {
            this.agpsMeterRange = Integer.parseInt(str2);
        } catch (Exception unused2) {
        }
        logError("GPS", String.valueOf(this.agpsEnabled) + "_" + this.googleGpsEnabled + "_" + str);
        uiHandler = new MultiTargetHandler(this, getMainLooper(), (byte) 6);
        serviceRunning = true;
        SharedPreferences prefs2 = getSharedPreferences("TaxiKing", 0);
        obdReportEnabled = prefs2.getBoolean("OBDReport", obdReportEnabled);
        if (orderStatus.equals("4")) {
            SharedPreferences prefs3 = getSharedPreferences("MyOrder", 0);
            long j = prefs3.getLong("Distance", 0L);
            long j2 = prefs3.getLong("DistanceFromSpeed", 0L);
            prefs3.getLong("PickupTime", 0L);
            totalDistance = j;
            totalSpeedDistance = j2;
        }
        String str3 = prefs2.getString("LastVersion", "");
        if (!str3.isEmpty()) {
            if (!str3.equals("v9.4.0")) {
                SharedPreferences.Editor editorEdit = prefs2.edit();
                editorEdit.putString("LastVersion", "v9.4.0");
                editorEdit.commit();
            }
        } else {
            SharedPreferences.Editor editorEdit2 = prefs2.edit();
            editorEdit2.putString("LastVersion", "v9.4.0");
            editorEdit2.commit();
        }
        if (sendBroadcastOnStart) {
            try {
                Intent intent = new Intent();
                intent.setAction(SipBaseActivity.screenOnAction);
                sendBroadcast(intent);
            } catch (Exception unused3) {
            }
        } else {
            ParcelWriter.sendRefreshBroadcast(this);
        }
        synchronized (this.workerLock) {
            ServiceThread thread = this.serviceThread;
            if (thread != null) {
                thread.stopThread();
                this.serviceThread = null;
            }
            ServiceThread serviceThread2 = new ServiceThread(this, this);
            this.serviceThread = serviceThread2;
            serviceThread2.running = true;
            serviceThread2.start();
        }
        PermissionCompat.registerReceiverSafely(this, this.batteryReceiver, new IntentFilter("android.intent.action.BATTERY_CHANGED"));
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.SCREEN_ON");
        intentFilter.addAction("android.intent.action.SCREEN_OFF");
        PermissionCompat.registerReceiverSafely(this, this.screenReceiver, intentFilter);
        IntentFilter intentFilter2 = new IntentFilter();
        intentFilter2.addAction(actionPlayTts);
        intentFilter2.addAction(actionStopTts);
        PermissionCompat.registerReceiverSafely(this, this.ttsReceiver, intentFilter2);
        IntentFilter intentFilter3 = new IntentFilter();
        intentFilter3.addAction(actionOdbStart);
        intentFilter3.addAction(actionOdbStop);
        intentFilter3.addAction(actionOdbClear);
        PermissionCompat.registerReceiverSafely(this, this.obdReceiver, intentFilter3);
        IntentFilter intentFilter4 = new IntentFilter();
        intentFilter4.addAction(actionObdGet);
        intentFilter4.addAction(actionOilGet);
        PermissionCompat.registerReceiverSafely(this, this.dataReceiver, intentFilter4);
        IntentFilter intentFilter5 = new IntentFilter();
        intentFilter5.addAction("android.net.wifi.STATE_CHANGE");
        PermissionCompat.registerReceiverSafely(this, this.wifiReceiver, intentFilter5);
        if (this.textToSpeech == null) {
            this.textToSpeech = new TextToSpeech(this, this.ttsInitListener);
        }
        GpsSendThread scanThread = this.statusScanThread;
        if (scanThread != null) {
            scanThread.running = false;
            logError("Scan Status", "Stop");
            this.statusScanThread = null;
        }
        (this.statusScanThread = new GpsSendThread(this, (byte) 0)).start();
        ServiceWorker worker = this.serviceWorker;
        if (worker != null) {
            worker.running = false;
            this.serviceWorker = null;
        }
        (this.serviceWorker = new ServiceWorker(this, this, (byte) 3)).start();
        this.gpsEnabled = Utils.checkGpsEnabled(this);
        startLocationUpdates();
        recentLogs.clear();
        startNotification();
        startService(new Intent(this, LinphoneService.class));
        String root = Utils.getStorageRoot(this);
        String[] strArr = {"D1", "D2"};
        for (int i = 0; i < 2; i++) {
            String folder = StringUtils.concatThree("/", strArr[i], "_PngFiles/");
            File file = new File(StringUtils.concatThree(root, appFolderName, folder));
            if (file.exists()) {
                Utils.deleteRecursively(file);
            }
        }
        try {
            String simOperatorName = ((TelephonyManager) getSystemService("phone")).getSimOperatorName();
            this.carrierName = simOperatorName;
            if (simOperatorName != null && !simOperatorName.isEmpty()) {
                logAsync("\u96fb\u4fe1\u516c\u53f8:" + this.carrierName);
            }
        } catch (Exception unused4) {
        }
        super.onCreate();
    }

    @Override // android.app.Service
    public final void onDestroy() {
        logError("OnDestroy", "Destroy");
        instance = null;
        this.cache.clear();
        ParcelWriter.sendRefreshBroadcast(this);
        serviceRunning = false;
        synchronized (this.gpsSendLock) {
            GpsSendThread sendThread = this.gpsSendThread;
            if (sendThread != null) {
                sendThread.running = false;
                logError("Send GPS", "Stop");
                this.gpsSendThread = null;
            }
        }
        synchronized (this.connectionLock) {
            ConnectionThread thread = this.connectionThread;
            if (thread != null) {
                thread.stopReading();
                this.connectionThread = null;
            }
        }
        GpsSendThread scanThread = this.statusScanThread;
        if (scanThread != null) {
            scanThread.running = false;
            logError("Scan Status", "Stop");
            this.statusScanThread = null;
        }
        ServiceWorker worker = this.serviceWorker;
        if (worker != null) {
            worker.running = false;
            this.serviceWorker = null;
        }
        ObdThread obd = obdThread;
        if (obd != null) {
            obd.close();
            obdThread = null;
        }
        synchronized (this.workerLock) {
            ServiceThread serviceThread2 = this.serviceThread;
            if (serviceThread2 != null) {
                serviceThread2.stopThread();
                this.serviceThread = null;
            }
        }
        GpsScanThread gpsScan = this.gpsScanThread;
        if (gpsScan != null) {
            gpsScan.running = false;
            logError("Scan GPS", "Stop");
            this.gpsScanThread = null;
        }
        SystemReceiver systemReceiver = this.screenReceiver;
        if (systemReceiver != null) {
            unregisterReceiver(systemReceiver);
            this.screenReceiver = null;
        }
        SystemReceiver systemReceiver2 = this.batteryReceiver;
        if (systemReceiver2 != null) {
            unregisterReceiver(systemReceiver2);
            this.batteryReceiver = null;
        }
        TcpserviceReceiver tcpserviceReceiver = this.ttsReceiver;
        if (tcpserviceReceiver != null) {
            unregisterReceiver(tcpserviceReceiver);
            this.ttsReceiver = null;
        }
        TcpserviceReceiver tcpserviceReceiver2 = this.obdReceiver;
        if (tcpserviceReceiver2 != null) {
            unregisterReceiver(tcpserviceReceiver2);
            this.obdReceiver = null;
        }
        SystemReceiver systemReceiver3 = this.dataReceiver;
        if (systemReceiver3 != null) {
            unregisterReceiver(systemReceiver3);
            this.dataReceiver = null;
        }
        TcpserviceReceiver tcpserviceReceiver3 = this.wifiReceiver;
        if (tcpserviceReceiver3 != null) {
            unregisterReceiver(tcpserviceReceiver3);
            this.wifiReceiver = null;
        }
        try {
            if (this.locationUpdatesRequested) {
                LocationManager manager = this.locationManager;
                if (manager != null) {
                    manager.removeUpdates(this.gpsListener);
                }
                this.locationUpdatesRequested = false;
            }
        } catch (Exception unused) {
        }
        try {
            SystemReceiver systemReceiver4 = this.screenReceiver;
            if (systemReceiver4 != null) {
                unregisterReceiver(systemReceiver4);
                this.screenReceiver = null;
            }
        } catch (Exception unused2) {
        }
        try {
            SystemReceiver systemReceiver5 = this.batteryReceiver;
            if (systemReceiver5 != null) {
                unregisterReceiver(systemReceiver5);
                this.batteryReceiver = null;
            }
        } catch (Exception unused3) {
        }
        try {
            Socket socket = serverSocket;
            if (socket != null) {
                socket.close();
                logError("Destroy Socket", "Close");
            }
        } catch (Exception unused4) {
        }
        serverConnected = false;
        MissionTimeoutThread timeoutThread = this.missionTimeoutThread;
        if (timeoutThread != null) {
            timeoutThread.running = false;
            this.missionTimeoutThread = null;
        }
        ServiceWorker countdown = this.countdownWorker;
        if (countdown != null) {
            countdown.running = false;
            this.countdownWorker = null;
        }
        WindowManager manager = this.windowManager;
        if (manager != null) {
            View view = this.missionView;
            if (view != null) {
                ViewHideTimer timer = this.viewHideTimer;
                if (timer != null) {
                    timer.active = false;
                    this.viewHideTimer = null;
                }
                try {
                    manager.removeView(view);
                } catch (Exception e) {
                    logAsync("missionView removeView " + e.getMessage());
                } finally {
                    clearMissionView();
                }
            }
            View miniView = this.miniAddressView;
            if (miniView != null) {
                try {
                    this.windowManager.removeView(miniView);
                } catch (Exception e2) {
                    logAsync("miniAddress removeView " + e2.getMessage());
                } finally {
                    this.miniAddressView = null;
                }
            }
            TextView textView = this.debugView;
            if (textView != null) {
                try {
                    this.windowManager.removeView(textView);
                } catch (Exception e3) {
                    logAsync("txtDebug removeView " + e3.getMessage());
                } finally {
                    this.debugView = null;
                }
            }
        }
        TextToSpeech tts = this.textToSpeech;
        if (tts != null) {
            tts.shutdown();
            this.textToSpeech = null;
        }
        NotificationManager notificationManager2 = this.notificationManager;
        if (notificationManager2 != null) {
            notificationManager2.cancel(9003);
            this.notificationManager = null;
        }
        stopForeground(true);
        lastGpsLocation = null;
        lastNetworkLocation = null;
        recentLogs.clear();
        FetchKey fetchKey = FetchKey.instance;
        if (fetchKey != null) {
            FusedLocationProviderClient apiClient = (FusedLocationProviderClient) fetchKey.client;
            LocationCallback callback = (LocationCallback) fetchKey.callback;
            apiClient.removeLocationUpdates(callback);
        }
        FetchKey.instance = null;
        stopService(new Intent(this, LinphoneService.class));
        this.foregroundStarted = false;
        super.onDestroy();
    }

    @Override // android.app.Service
    @Deprecated
    public final void onStart(Intent intent, int i) {
        super.onStart(intent, i);
        startNotification();
    }

    @Override // android.app.Service
    public final int onStartCommand(Intent intent, int i, int i2) {
        startNotification();
        return super.onStartCommand(intent, i, i2);
    }

    public final void speak(String str) {
        try {
            if (ttsEnabled && this.textToSpeech != null) {
                if (this.textToSpeech.isSpeaking()) {
                    this.textToSpeech.stop();
                }
                String strReplaceAll = str.replaceAll(" ", ",");
                Bundle bundle = new Bundle();
                bundle.putFloat("volume", fontScaleB);
                this.textToSpeech.speak(strReplaceAll, 0, bundle, null);
                logInfo("Play TTS", strReplaceAll);
            }
        } catch (Exception e) {
            logInfo("Play TTS", e.getMessage());
        }
    }

    public final void stopSpeech() {
        try {
            if (ttsEnabled && this.textToSpeech != null) {
                this.textToSpeech.stop();
            }
        } catch (Exception e) {
            logInfo("Stop TTS", e.getMessage());
        }
    }

    public final void showToast(String str) {
        try {
            Toast toast = new Toast(this);
            View viewInflate = LayoutInflater.from(this).inflate(R.layout.toastlayout, (ViewGroup) null);
            TextView textView = (TextView) viewInflate.findViewById(R.id.txtToast);
            textView.setText(str);
            textView.setTextSize(2, 24.0f);
            textView.setTextColor(-256);
            textView.setBackgroundColor(-16777216);
            toast.setView(viewInflate);
            toast.setDuration(0);
            toast.setGravity(17, 0, 0);
            toast.show();
        } catch (Exception e) {
            logError("Toast", e.getMessage());
        }
    }

    public final void requestGpsUpdates() {
        if (FetchKey.instance == null) {
            FetchKey fetchKey = new FetchKey((byte) 22, false);
            fetchKey.callback = new ReceiverStub();
            FetchKey.instance = fetchKey;
            FusedLocationProviderClient apiClient = LocationServices.getFusedLocationProviderClient(this);
            fetchKey.client = apiClient;
            // The last known location is asked for once; nothing is done with it.
            apiClient.getLastLocation();
        }
        FetchKey.instance.callback = this.googleLocationCallback;
        LocationRequest locationRequest = LocationRequest.create();
        PermissionCompat.setPriority(100);
        locationRequest.setPriority(100);
        locationRequest.setInterval(5000L);
        locationRequest.setFastestInterval(5000L);
        FetchKey fetchKey2 = FetchKey.instance;
        FusedLocationProviderClient apiClient2 = (FusedLocationProviderClient) fetchKey2.client;
        LocationCallback locationCallback = (LocationCallback) fetchKey2.callback;
        Looper looper = Looper.myLooper();
        Utils.checkNotNull(looper, "invalid null looper");
        apiClient2.requestLocationUpdates(locationRequest, locationCallback, looper);
    }

    public final void showDebugView() {
        if (this.windowManager == null) {
            this.windowManager = (WindowManager) getSystemService("window");
        }
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(wrapContentSize, wrapContentSize, 2010, 8, -2);
        int flags = layoutParams.flags;
        layoutParams.flags = 6291456 | flags;
        layoutParams.gravity |= 53;
        if (Build.VERSION.SDK_INT >= 26) {
            layoutParams.flags = flags | 6815744;
            layoutParams.type = 2038;
        }
        TextView textView = new TextView(this);
        this.debugView = textView;
        textView.setTextSize(2, 16.0f);
        this.debugView.setText("");
        this.debugView.setTextColor(-16777216);
        this.debugView.setBackgroundColor(-1);
        this.debugView.setOnClickListener(new ServiceClickListener(this, (byte) 1));
        this.debugView.getBackground().setAlpha(240);
        this.windowManager.addView(this.debugView, layoutParams);
    }

    // a notice that stays until tapped away, e.g. a missing permission
    public static void showNotification(Context context, String text) {
        try {
            NotificationBuilder notificationBuilder = new NotificationBuilder(context, "default");
            if (Build.VERSION.SDK_INT >= 26) {
                ChannelHelper.ensureChannel();
                ((NotificationManager) context.getSystemService("notification")).createNotificationChannel(new NotificationChannel("default", "GPS", 4));
            }
            notificationBuilder.contentIntent = PendingIntent.getActivity(context, 0, new Intent(), 67108864);
            notificationBuilder.setContentTitle(text);
            notificationBuilder.rawNotification.icon = R.drawable.neg;
            Notification notification = notificationBuilder.build();
            notification.flags |= 16;
            ((NotificationManager) context.getSystemService("notification")).notify(9008, notification);
        } catch (Exception unused) {
        }
    }

    public final void notifyLogin(final String str) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            try {
                NotificationBuilder notificationBuilder = new NotificationBuilder(this, "default");
                if (Build.VERSION.SDK_INT >= 26) {
                    ChannelHelper.ensureChannel();
                    NotificationChannel notificationChannel = new NotificationChannel("default", "GPS", 4);
                    notificationChannel.setDescription("");
                    notificationChannel.enableLights(false);
                    notificationChannel.enableVibration(false);
                    notificationChannel.setShowBadge(false);
                    ((NotificationManager) getSystemService("notification")).createNotificationChannel(notificationChannel);
                }
                notificationBuilder.contentIntent = PendingIntent.getActivity(this, 0, new Intent(), 67108864);
                notificationBuilder.setContentTitle("\u99d5\u99db\u767b\u5165");
                notificationBuilder.setContentText(str);
                notificationBuilder.rawNotification.icon = R.drawable.neg;
                notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.neg));
                Notification notificationBuild = notificationBuilder.build();
                notificationBuild.flags |= 16;
                NotificationManager manager = this.notificationManager;
                if (manager == null) {
                    manager = (NotificationManager) getSystemService("notification");
                    this.notificationManager = manager;
                }
                manager.notify(9007, notificationBuild);
                return;
            } catch (Exception unused) {
                return;
            }
        }
        Handler handler2 = uiHandler;
        if (handler2 != null) {
            handler2.post(new TcpserviceTagTask(this, str));
        }
    }
}
