package unnamed;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrovo.driver.R;
import com.lanrovo.driver.activity.MainView;
import com.lanrovo.driver.activity.SipActivity;
import com.lanrovo.driver.service.PaymentService;
import com.lanrovo.driver.service.Tcpservice;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import javax.net.ssl.SSLException;
import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPSClient;

public abstract class SipBaseActivity extends ActivityBase {
   public static final int NO_VALUE = -1;

   public SipBaseActivity activity = null;
   public SipBaseActivity context = null;
   public final int carNumBackPicId;
   public final int backgroundColor;
   public final short dialRequestCode;
   public final short callRequestCode;
   public final short payRequestCode;
   public final String startOfText;
   public final String endOfTransmission;

   public Handler handler;
   public LoadingDialog stopDialog;
   public LoadingDialog backgroundDialog;

   public final DeferredLaunch intentQueue;
   public ScreenFlagReceiver finishReceiver;
   public boolean applyOrientation;

   public LoadingDialog alertDialog;
   public final Object lock;
   public final UiRunnable uiRunnable;

   public boolean screenOn;
   public ScreenFlagReceiver screenReceiver;
   public static final String screenOnAction = "com.lanrovo.driver.screenon";
   public static final String screenOffAction = "com.lanrovo.driver.screenoff";
   public final Object sipLock;

   public ProgressDialog progressDialog;
   public ActionHandler callSession;
   public LoadingDialog listDialog;

   public final short activityRequestCode;
   public LoadingDialog lpDialog;
   public static final Class mainViewClass = MainView.class;
   public static String finishAction = "";
   public ColorStateList textBlack;
   public ColorStateList textRed;
   public ColorStateList textLightGray;
   public ColorStateList textDarkLightGray;
   public ColorStateList textDarkGray;
   public ColorStateList textWhite;

   public final void refreshUi() {
      this.runOnUiThread(new UiRunnable(this, (byte)2));
   }

   public final void updateUi() {
      this.runOnUiThread(new UiRunnable(this, (byte)1));
   }

   public void onTextReceived(String text) {
   }

   public void onSessionReady() {
   }

   public void onSessionClosed() {
   }

   public final void registerScreenReceiver(BroadcastReceiver receiver, IntentFilter filter) {
      PermissionCompat.registerReceiverSafely(this.activity, receiver, filter);
   }

   public void onSipMessage(String tag, String message) {
   }

   public void onSipError(String tag, Exception error) {
   }

   /**
    * Back on API 36 and later, where the system sends no back key: a screen overrides this to do
    * what its back key does. By default the back key goes through dispatchKeyEvent as before.
    */
   public void handleBack() {
      this.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
      this.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
   }

   public final void applyActivitySettings() {
      this.setRequestedOrientation(!Tcpservice.isLandscape ? (Tcpservice.isTaskWaiting ? 9 : 1) : (Tcpservice.isTaskWaiting ? 8 : 0));
      SharedPreferences preferences = this.getSharedPreferences("TaxiKing", 0);
      int sleepMillis = preferences.getInt("ChangeActivitySleep", 0);
      if (sleepMillis > 0) {
         try {
            Thread.sleep((long)sleepMillis);
         } catch (Exception ignored) {
         }
      }
   }

   public final int getScreenPadding() {
      SharedPreferences preferences = this.getSharedPreferences("TaxiKing", 0);
      int padding = preferences.getInt("ScreenPadding", 0);
      return padding;
   }

   public final void setContentViewRaw(int layoutResId) {
      super.setContentView(layoutResId);
   }

   public SipBaseActivity() {
      this.carNumBackPicId = R.drawable.carnumbackpic;
      this.backgroundColor = -15658735;
      this.dialRequestCode = 9011;
      this.callRequestCode = 9012;
      this.payRequestCode = 8026;
      this.applyOrientation = true;
      this.startOfText = Character.toString('\u0002');
      this.endOfTransmission = Character.toString('\u0004');
      this.handler = null;
      IntentResultContract contract = new IntentResultContract();
      contract.requestCode = -1;
      this.intentQueue = this.registerLauncher(new DispatchingCallback(this, (byte)0), contract);
      this.finishReceiver = new ScreenFlagReceiver(this, (byte)0);
      this.alertDialog = null;
      this.lock = new Object();
      this.uiRunnable = new UiRunnable(this, (byte)0);
      this.screenOn = false;
      this.screenReceiver = new ScreenFlagReceiver(this, (byte)1);
      this.sipLock = new Object();
      this.progressDialog = null;
      this.callSession = null;
      this.listDialog = null;
      this.activityRequestCode = 8025;
      this.lpDialog = null;
      this.stopDialog = null;
      this.backgroundDialog = null;
      String manufacturer = Build.MANUFACTURER;
      boolean knownVendor;
      if (manufacturer.equalsIgnoreCase("Xiaomi")) {
         knownVendor = true;
      } else {
         knownVendor = manufacturer.equalsIgnoreCase("Huawei");
      }
   }

   public static Bitmap resizeBitmap(Bitmap source, int targetWidth, int targetHeight) {
      int width = source.getWidth();
      int height = source.getHeight();
      Matrix matrix = new Matrix();
      Tcpservice.logError("Resize", width + "," + height);
      matrix.postScale((float)targetWidth / width, (float)targetHeight / height);

      try {
         return Bitmap.createBitmap(source, 0, 0, width, height, matrix, true);
      } catch (Exception e) {
         return Bitmap.createBitmap(source, 1, 1, width - 1, height - 1, matrix, true);
      }
   }

   // Reads a column as text: 1 = integer, 2 = float, 4 = blob, anything else as string
   public static String getColumnString(Cursor cursor, String columnName, int columnIndex) {
      int type = cursor.getType(columnIndex);
      if (type != 1) {
         if (type != 2) {
            String fallback = "";
            if (type != 4) {
               String value = cursor.getString(columnIndex);
               if (value != null) {
                  return value;
               }
            } else {
               try {
                  int blobIndex = cursor.getColumnIndexOrThrow(columnName);
                  if (blobIndex != -1) {
                     byte[] blob = cursor.getBlob(blobIndex);
                     return new String(blob, Charset.defaultCharset().displayName());
                  }
               } catch (Exception e) {
                  String value = cursor.getString(columnIndex);
                  return value != null ? value : fallback;
               }
            }
            return "";
         }
         return String.valueOf(cursor.getFloat(columnIndex));
      }
      return String.valueOf(cursor.getInt(columnIndex));
   }

   public Bitmap scaleBitmap(Bitmap source, int targetWidth, int targetHeight) {
      int width = source.getWidth();
      int height = source.getHeight();
      Matrix matrix = new Matrix();
      matrix.postScale((float)targetWidth / width, (float)targetHeight / height);
      return Bitmap.createBitmap(source, 0, 0, width, height, matrix, false);
   }

   public static Bitmap mergeBitmaps(Bitmap top, Bitmap bottom) {
      try {
         double targetWidth = top.getWidth();
         double bottomHeight = bottom.getHeight();
         Bitmap scaled = resizeBitmap(bottom, (int)targetWidth, (int)(targetWidth / bottom.getWidth() * bottomHeight));
         Paint paint = new Paint();
         paint.setColor(-1);
         Bitmap.Config config = top.getConfig();
         if (config != null) {
            int width = top.getWidth();
            int height = top.getHeight() + scaled.getHeight();
            Bitmap merged = Bitmap.createBitmap(width, height, config);
            Canvas canvas = new Canvas(merged);
            canvas.drawRect(new Rect(0, 0, width, height), paint);
            canvas.drawBitmap(top, 0.0F, 0.0F, paint);
            canvas.drawBitmap(scaled, 0.0F, (float)top.getHeight(), paint);
            return merged;
         }
      } catch (Exception ignored) {
      }

      return top;
   }

   public static boolean isDualMode() {
      if (!Tcpservice.orderStatus.equals("2")) {
         return Tcpservice.altModeEnabled && Tcpservice.orderStatus.equals("3");
      } else {
         return true;
      }
   }

   public static void sendLpCommand(String jobId, String fee, String passengers) {
      if (jobId.length() == 15) {
         Date date = new Date();
         String header = StringUtils.newBuilderWith(Tcpservice.terminalId).append(Tcpservice.busyCount).toString();
         String withVehicle = new StringBuilder(header).append(Tcpservice.statusCode).toString();
         String withDate = StringUtils.formatDateAppend("ddMMyy", date, new StringBuilder(withVehicle));
         String withTime = StringUtils.formatDateAppend("HHmmss", date, new StringBuilder(withDate));
         String withLatitude = new StringBuilder(withTime).append(Tcpservice.latitudeCode).toString();
         String withLongitude = new StringBuilder(withLatitude).append(Tcpservice.longitudeCode).toString();
         String withSpeed = new StringBuilder(withLongitude).append(Tcpservice.gpsBearingCode).toString();
         String withHeading = new StringBuilder(withSpeed).append(Tcpservice.gpsSpeedCode).toString();
         String seconds = StringUtils.formatDateSubstring("ss", date, 1);
         String withSeconds = withHeading.concat(seconds);
         String withJob = StringUtils.appendFour(new StringBuilder(withSeconds), Tcpservice.orderStatus, seconds, "LP", seconds).concat(jobId).concat("!");
         String withFee = (!fee.isEmpty() ? withJob.concat(fee) : withJob).concat("!");
         Tcpservice.lastDriverId = (!passengers.isEmpty() ? withFee.concat(passengers) : withFee).concat("\r\n");
         Handler mainHandler = MainView.mainHandler;
         if (mainHandler != null) {
            mainHandler.sendEmptyMessage(8);
         }
      }
   }

   public static void sendFtpData(FTPSClient client, String remoteName, byte[] data, boolean secure) throws IOException {
      if (secure) {
         // Protection buffer size 0, then private protection of the data channel
         if (200 != client.sendCommand("PBSZ", String.valueOf(0L))) {
            throw new SSLException(client.getReplyString());
         }
         client.execPROT("P");
      }

      client.setFileType(FTP.BINARY_FILE_TYPE);
      client.enterLocalPassiveMode();
      InputStream stream = new ByteArrayInputStream(data);
      boolean stored = client.storeFile(remoteName, stream);
      stream.close();
      if (!stored) {
         throw new IOException(client.getReplyString());
      }
   }

   public void CloseSoftKeyboard(View view) {
      if (view != null) {
         InputMethodManager inputManager = (InputMethodManager)this.getSystemService("input_method");
         inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
      }
   }

   public void ShowSoftKeyboard(View view) {
      if (view != null) {
         InputMethodManager inputManager = (InputMethodManager)this.getSystemService("input_method");
         inputManager.toggleSoftInputFromWindow(view.getWindowToken(), 2, 0);
      }
   }

   public final View createTabView(String label, boolean selected) {
      View tab = LayoutInflater.from(this.activity).inflate(R.layout.tabitem, null);
      TextView labelView = (TextView)tab.findViewById(R.id.txtlabel);
      View lineView = tab.findViewById(R.id.txtline);
      if (!selected) {
         lineView.setVisibility(8);
         labelView.setTextColor(this.textBlack);
      } else {
         labelView.setTextColor(this.textWhite);
      }

      labelView.setText(label);
      tab.setTag(labelView);
      return tab;
   }

   public static void setTextSize(View view) {
   }

   public final void showToast(int color, String message) {
      try {
         Toast toast = new Toast(this);
         View view = LayoutInflater.from(this).inflate(R.layout.toastlayout, null);
         TextView textView = (TextView)view.findViewById(R.id.txtToast);
         textView.setText(message);
         textView.setTextSize(2, 24.0F);
         textView.setTextColor(color);
         textView.setBackgroundColor(-16777216);
         toast.setView(view);
         toast.setDuration(0);
         toast.setGravity(17, 0, 0);
         toast.show();
      } catch (Exception e) {
         Tcpservice.logError("Toast", e.getMessage());
      }
   }

   public final void openJob(Object job) {
      HashMap<String, Object> jobData = new HashMap<>();
      if (job instanceof String) {
         jobData.put("JobID", job);
      } else if (job instanceof HashMap) {
         jobData = (HashMap<String, Object>)job;
      }

      SipActivity sipActivity = SipActivity.instance;
      if (sipActivity != null) {
         sipActivity.handleIncomingJob(jobData);
      } else if (jobData.containsKey("JobID")) {
         String jobId = String.valueOf(jobData.get("JobID"));
         if (!jobId.isEmpty()) {
            Bundle bundle = new Bundle();
            bundle.putString("Cmd", "SipMessage");
            bundle.putString("JobID", jobId);
            Intent intent = new Intent();
            intent.setClass(this.activity, SipActivity.class);
            intent.putExtras(bundle);
            intent.setFlags(268435456);
            this.launchIntent(intent, this.activityRequestCode);
         }
      }

      SipBaseActivity current = this.activity;
      if (!(current instanceof MainView)) {
         current.finish();
      }
   }

   public final void showMessage(String message) {
      this.runOnUiThread(new MessageTask(this, message, (ClickActionListener2)null, (byte)0));
   }

   public final void showMessageWith(String message, ClickActionListener2 listener) {
      this.runOnUiThread(new MessageTask(this, message, listener, (byte)0));
   }

   public final void startSession(int type, String title, String message, String positiveText, String negativeText, TaggedClickListener positiveListener, TaggedClickListener negativeListener) {
      synchronized (this) {
         ActionHandler previous = this.callSession;
         if (previous != null) {
            previous.cancel();
            this.callSession = null;
         }

         SipBaseActivity owner = this.activity;
         ActionHandler session = new ActionHandler();
         session.dialog = null;
         session.title = null;
         session.message = null;
         session.positiveText = null;
         session.negativeText = null;
         session.positiveListener = null;
         session.negativeListener = null;
         session.activity = owner;
         this.callSession = session;
         session.start(type, title, message, positiveText, negativeText, positiveListener, negativeListener);
      }
   }

   public final void showCallOptions(String jobId, String lineKey) {
      boolean onlineListed = Utils.containsKeyword(Tcpservice.onlineCallList, lineKey);
      boolean phoneEnabled = Tcpservice.statusFlagCode.startsWith("1");
      boolean onlineEnabled;
      if (!Tcpservice.sipAccount.isEmpty() && Tcpservice.sipCallFlag.startsWith("1") && !jobId.isEmpty() && onlineListed) {
         onlineEnabled = true;
      } else {
         onlineEnabled = false;
      }

      ArrayList<String> options = new ArrayList<>();
      if (phoneEnabled) {
         options.add("\u64a5\u6253\u96fb\u8a71");
      }

      if (onlineEnabled) {
         options.add("\u7dda\u4e0a\u901a\u806f");
      }

      if (options.size() == 1) {
         if (phoneEnabled) {
            this.completeCall(jobId);
            return;
         }

         if (onlineEnabled) {
            this.startSipCall(jobId, "", false);
         }

         return;
      }

      if (this.listDialog != null) {
         this.listDialog.dismiss();
         this.listDialog = null;
      }

      ArrayAdapter<String> adapter = new ArrayAdapter<>(this.activity, android.R.layout.simple_dropdown_item_1line, options);
      DialogBuilder builder = new DialogBuilder(this.activity);
      ((AlertParams)builder.params).title = "\u8acb\u9078\u64c7";
      builder.setAdapter(adapter, new DialogClickHandler(this, adapter, jobId, (byte)0));
      this.listDialog = builder.show();
   }

   public final void launchIntent(Intent intent, int requestCode) {
      this.intentQueue.launch(new LaunchRequest(intent, requestCode));
      if (this.getSharedPreferences("TaxiKing", 0).getBoolean("ChangeActivityAnim", true)) {
         this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
      } else {
         this.overridePendingTransition(0, 0);
      }
   }

   public final void showLpSearch(String jobId) {
      if (this.lpDialog != null) {
         this.lpDialog.dismiss();
         this.lpDialog = null;
      }

      String[] passengerCounts = new String[]{"1", "2", "3", "4", "5"};
      DialogBuilder builder = new DialogBuilder(this.activity);
      ((AlertParams)builder.params).title = "\u500b\u6848\u67e5\u8a62";
      View view = LayoutInflater.from(this.activity).inflate(R.layout.lpsearch_layout, null);
      Button passengerButton = (Button)view.findViewById(R.id.btnLP_PassengerNum);
      EditText feeEdit = (EditText)view.findViewById(R.id.editMeterTaxiFee);
      Button backButton = (Button)view.findViewById(R.id.btnLPBack);
      Button enterButton = (Button)view.findViewById(R.id.btnLPEnter);
      passengerButton.setOnClickListener(new DialogContext(this, passengerCounts, passengerButton, (byte)0));
      backButton.setOnClickListener(new ActionClickListener2(this, (byte)7));
      SharedPreferences orderPreferences = this.getSharedPreferences("LTC_Order", 0);
      passengerButton.setTag(passengerCounts[0]);
      enterButton.setOnClickListener(new ClickActionListener(this, feeEdit, passengerButton, jobId, orderPreferences, (byte)0));
      ((AlertParams)builder.params).customView = view;
      this.lpDialog = builder.show();
   }

   public final void startPaymentService() {
      if (!Tcpservice.obdStatusText.isEmpty()) {
         PaymentService service = PaymentService.instance;
         if (service == null) {
            Intent intent = new Intent();
            intent.setClass(this.activity, PaymentService.class);
            this.startService(intent);
            return;
         }

         service.restartConnection();
      }
   }

   public final void startSipCall(String jobId, String reason, boolean bySystem) {
      if (jobId.indexOf("_") == -1) {
         String deviceCode = Tcpservice.terminalId;
         jobId = StringUtils.concatThree(jobId, "_", deviceCode.startsWith("%") ? deviceCode.substring(1) : deviceCode);
      }

      Bundle bundle = new Bundle();
      if (bySystem) {
         bundle.putString("ActionBy", "System");
         bundle.putString("Cmd", "SipCall");
      }

      bundle.putString("Reason", reason);
      bundle.putString("JobID", jobId);
      SipActivity sipActivity = SipActivity.instance;
      if (sipActivity != null) {
         sipActivity.updateJobBundle(bundle);
      } else {
         Intent intent = new Intent();
         intent.setClass(this.activity, SipActivity.class);
         intent.putExtras(bundle);
         intent.setFlags(268435456);
         this.launchIntent(intent, this.activityRequestCode);
      }

      SipBaseActivity current = this.activity;
      if (!(current instanceof MainView)) {
         current.finish();
      }
   }

   public final void completeCall(String jobId) {
      if (jobId.length() == 15) {
         Date date = new Date();
         String header = StringUtils.newBuilderWith(Tcpservice.terminalId).append(Tcpservice.busyCount).toString();
         String withVehicle = new StringBuilder(header).append(Tcpservice.statusCode).toString();
         String withDate = StringUtils.formatDateAppend("ddMMyy", date, new StringBuilder(withVehicle));
         String withTime = StringUtils.formatDateAppend("HHmmss", date, new StringBuilder(withDate));
         String withLatitude = new StringBuilder(withTime).append(Tcpservice.latitudeCode).toString();
         String withLongitude = new StringBuilder(withLatitude).append(Tcpservice.longitudeCode).toString();
         String withSpeed = new StringBuilder(withLongitude).append(Tcpservice.gpsBearingCode).toString();
         String withHeading = new StringBuilder(withSpeed).append(Tcpservice.gpsSpeedCode).toString();
         String seconds = StringUtils.formatDateSubstring("ss", date, 1);
         String withSeconds = withHeading.concat(seconds);
         Tcpservice.lastDriverId = StringUtils.appendFour(new StringBuilder(withSeconds), Tcpservice.orderStatus, seconds, "PH", seconds).concat(jobId).concat("\r\n");
         Handler mainHandler = MainView.mainHandler;
         if (mainHandler != null) {
            mainHandler.sendEmptyMessage(8);
         }
      }

      SipBaseActivity current = this.activity;
      if (current instanceof MainView) {
         ((MainView)current).showMainScreen();
      } else {
         current.finish();
      }
   }

   public final void clearLastOrders() {
      SharedPreferences.Editor editor = this.activity.getSharedPreferences("LastOrder", 0).edit();
      editor.clear();
      editor.commit();
   }

   @Override
   public final void finish() {
      super.finish();
      if (this.getSharedPreferences("TaxiKing", 0).getBoolean("ChangeActivityAnim", true)) {
         this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
      } else {
         this.overridePendingTransition(0, 0);
      }
   }

   @Override
   public final Resources getResources() {
      Resources resources = super.getResources();

      try {
         Configuration configuration = new Configuration();
         configuration.fontScale = Utils.getFontScale(this.activity);
         resources.updateConfiguration(configuration, resources.getDisplayMetrics());
      } catch (Exception ignored) {
      }

      return resources;
   }

   @Override
   public final void startActivity(Intent intent) {
      super.startActivity(intent);
      if (this.getSharedPreferences("TaxiKing", 0).getBoolean("ChangeActivityAnim", true)) {
         this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
      } else {
         this.overridePendingTransition(0, 0);
      }
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.getWindow().addFlags(524288);
      this.getWindow().addFlags(4194304);
      Resources resources = this.getResources();
      Resources.Theme theme = this.getTheme();
      this.textWhite = resources.getColorStateList(R.color.text_white, theme);
      this.textBlack = resources.getColorStateList(R.color.text_black, theme);
      this.textRed = resources.getColorStateList(R.color.text_red, theme);
      this.textLightGray = resources.getColorStateList(R.color.text_light_gray, theme);
      this.textDarkLightGray = resources.getColorStateList(R.color.text_dark_light_gray, theme);
      this.textDarkGray = resources.getColorStateList(R.color.text_dark_gray, theme);

      try {
         if (finishAction.isEmpty()) {
            finishAction = this.getPackageName() + ".finish";
         }

         this.handler = new Handler();
         this.activity = this;
         this.context = this;
         IntentFilter finishFilter = new IntentFilter();
         finishFilter.addAction(finishAction);
         this.registerScreenReceiver(this.finishReceiver, finishFilter);
         IntentFilter screenFilter = new IntentFilter();
         screenFilter.addAction(screenOnAction);
         screenFilter.addAction(screenOffAction);
         this.registerScreenReceiver(this.screenReceiver, screenFilter);
         if (Tcpservice.keepScreenOn) {
            if (!this.screenOn) {
               this.getWindow().addFlags(128);
               this.screenOn = true;
               Tcpservice.logError("Screen", "On");
            }
         } else if (this.screenOn) {
            this.getWindow().clearFlags(128);
            this.screenOn = false;
            Tcpservice.logError("Screen", "Off");
         }
      } catch (Exception ignored) {
      }

      if (Build.VERSION.SDK_INT >= 36) {
         BackCallback callback = new BackCallback(this);
         this.getBackDispatcher().addCallback(this, callback);
      }
   }

   @Override
   public void onDestroy() {
      super.onDestroy();

      try {
         ScreenFlagReceiver receiver = this.finishReceiver;
         if (receiver != null) {
            this.unregisterReceiver(receiver);
            this.finishReceiver = null;
         }
      } catch (Exception ignored) {
      }

      try {
         ScreenFlagReceiver receiver = this.screenReceiver;
         if (receiver != null) {
            this.unregisterReceiver(receiver);
            this.screenReceiver = null;
         }
      } catch (Exception ignored) {
      }
   }

   @Override
   public void onStop() {
      super.onStop();

      try {
         Dialog dialog = this.stopDialog;
         if (dialog != null && dialog.isShowing()) {
            this.stopDialog.dismiss();
         }
      } catch (Exception ignored) {
      }

      this.stopDialog = null;

      try {
         Dialog dialog = this.backgroundDialog;
         if (dialog != null && dialog.isShowing()) {
            this.backgroundDialog.dismiss();
         }
      } catch (Exception ignored) {
      }

      this.backgroundDialog = null;
   }

   @Override
   public final void setContentView(int layoutResId) {
      if (this.applyOrientation) {
         this.applyActivitySettings();
      }

      try {
         Window window = this.getWindow();
         this.getWindow().getDecorView();
         int sdkInt = Build.VERSION.SDK_INT;
         // Status bar handling picked by platform version
         (sdkInt >= 35 ? new TranslucentStatusBarApi35(window) : sdkInt >= 30 ? new TranslucentStatusBarApi30(window) : sdkInt >= 26 ? new TranslucentStatusBar(window) : new TranslucentStatusBarLegacy(window))
               .setTranslucentStatus(false);
      } catch (Exception ignored) {
      }

      super.setContentView(layoutResId);
   }
}
