/*
 * Runs one of many unrelated UI, network and background jobs, chosen by the type byte fixed at
 * construction. run dispatches on that byte, doing small jobs inline and larger ones through
 * private helpers. Each job casts target and payload to the types it expects, so a task built with
 * a mismatched type code and objects throws ClassCastException when run. Some jobs chain: type 18
 * queries history orders and passes non-empty results to the UI thread as a type 17 task. Type 10
 * loops while payload is true, and type 27 re-posts itself until a swipe settles.
 */
package unnamed;

import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.hardware.Camera;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.behavior.SwipeDismissBehavior;
import com.lanrovo.driver.R;
import com.lanrovo.driver.activity.MainView;
import com.lanrovo.driver.activity.OrderDetail;
import com.lanrovo.driver.activity.QRCodeScanActivity;
import com.lanrovo.driver.activity.RegisterImg;
import com.lanrovo.driver.activity.SipActivity;
import com.lanrovo.driver.activity.TaxiNewRegister;
import com.lanrovo.driver.meter.BusterSetupActivity;
import com.lanrovo.driver.payment.PayQRCodeActivity;
import com.lanrovo.driver.payment.UserPayDetail;
import com.lanrovo.driver.service.Tcpservice;

import java.io.DataOutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import me.dm7.barcodescanner.core.BarcodeScannerView;
import me.dm7.barcodescanner.core.CameraWrapper;
import org.apache.commons.net.ftp.FTPSClient;
import org.json.JSONObject;

/**
 * Runnable whose work is chosen by the type code given at construction.
 */
public final class RunnableTask implements Runnable {
   /**
    * Values 0 to 28 each select a case in run; any other value runs the registration-reply handler
    * at the end of run.
    */
   public final byte type;
   /**
    * The object the job acts on; its expected type depends on type.
    */
   public final Object target;
   /**
    * The job's second argument; it is not final because type 10 overwrites it with a Boolean that
    * drives its loop.
    */
   public Object payload;

   /**
    * The argument order differs from the three-argument constructor: payload comes first here,
    * target first there. The boolean is not stored.
    */
   public RunnableTask(Object payload, Object target, byte type, boolean flag) {
      this.type = type;
      this.payload = payload;
      this.target = target;
   }

   /**
    * queryHistoryOrders uses this constructor to chain a type 17 task with itself as target.
    */
   public RunnableTask(Object target, Object payload, byte type) {
      this.type = type;
      this.target = target;
      this.payload = payload;
   }

   /**
    * Builds the type 27 animation step: target is the behavior and payload is the view it re-posts
    * on.
    */
   public RunnableTask(SwipeDismissBehavior behavior, View view, boolean flag) {
      this.type = 27;
      this.target = behavior;
      this.payload = view;
   }

   /**
    * Re-posts itself on the view's next animation frame for as long as the behavior is
    * dragging or settling, and stops once it is idle.
    */
   private final void postAnimationStep() {
      // postOnAnimation schedules this same instance again, so one task object drives the whole
      // settle.
      if (((SwipeDismissBehavior)this.target).getDragState() != SwipeDismissBehavior.STATE_IDLE) {
         ((View)this.payload).postOnAnimation(this);
      }

   }

   /**
    * Copies each entry of the payload map into intent extras, renaming two keys, then opens
    * UserPayDetail from the payment activity's context.
    */
   private final void launchPaymentDetail() {
      PayQRCodeActivity activity = (PayQRCodeActivity)this.target;
      Bundle extras = new Bundle();
      HashMap values = (HashMap)this.payload;
      Iterator keys = values.keySet().iterator();

      while(keys.hasNext()) {
         String key = (String)keys.next();
         Object value = values.get(key);
         // The Base64 bitmap text is decoded with flag 0 (default alphabet) and stored as a byte
         // array under Signature, not under its own key.
         if (key.equals("PaymentBitmapBase64")) {
            extras.putByteArray("Signature", Base64.decode(String.valueOf(value), 0));
         } else if (key.equals("TaxiCmd")) {
            // TaxiCmd is renamed to message; other keys keep their names and go through
            // String.valueOf, so a null value becomes the text null.
            extras.putString("message", String.valueOf(value));
         } else {
            extras.putString(key, String.valueOf(value));
         }
      }

      Intent intent = new Intent();
      intent.setClass(activity.context, UserPayDetail.class);
      intent.putExtras(extras);
      activity.launchIntent(intent, 0);
   }

   /**
    * Holds the connection lock while reading its dialog field, which here must hold a SipActivity,
    * then posts a notice with the payload text to that activity's handler.
    */
   private final void postNotice() {
      ConnectThread connection = (ConnectThread)this.target;
      synchronized(connection.lock) {
         SipBaseActivity activity = (SipActivity)connection.dialog;
         NoticeRunnable notice = new NoticeRunnable(activity, "通知", (String)this.payload, (byte)1);
         activity.handler.post(notice);
      }
   }

   private final void handleSipMap() {
      ((SipActivity)this.target).handleIncomingJob((HashMap)this.payload);
   }

   private final void handleSipBundle() {
      ((SipActivity)this.target).updateJobBundle((Bundle)this.payload);
   }

   /**
    * Here the payload is the consumer and the target is the value handed to it, the reverse of
    * most cases.
    */
   private final void acceptResult() {
      ((ResultConsumer)this.payload).accept(this.target);
   }

   /**
    * Does nothing when the preview view is null. Otherwise it shows the payload bitmap, makes
    * delete and rotate visible (0) and removes the add button (8, gone).
    */
   private final void showDocumentImage() {
      RegisterImg register = (RegisterImg)this.target;
      View preview = register.previewView;
      if (preview != null) {
         ImageView imageView = (ImageView)preview.findViewById(R.id.imgDocuments);
         Button deleteButton = (Button)register.previewView.findViewById(R.id.btnDelImage);
         Button rotateButton = (Button)register.previewView.findViewById(R.id.btnRotateImage);
         Button addButton = (Button)register.previewView.findViewById(R.id.btnAddImage);
         imageView.setBackground(null);
         imageView.setImageBitmap((Bitmap)this.payload);
         deleteButton.setVisibility(0);
         rotateButton.setVisibility(0);
         addButton.setVisibility(8);
      }

   }

   /**
    * Same steps as showDocumentImage, applied to the page view of the taxi registration's document
    * page.
    */
   private final void showTaxiDocumentImage() {
      View pageView = ((TaxiNewRegister)this.target).documentPage.pageView;
      if (pageView != null) {
         ImageView imageView = (ImageView)pageView.findViewById(R.id.imgDocuments);
         Button deleteButton = (Button)pageView.findViewById(R.id.btnDelImage);
         Button rotateButton = (Button)pageView.findViewById(R.id.btnRotateImage);
         Button addButton = (Button)pageView.findViewById(R.id.btnAddImage);
         imageView.setBackground(null);
         imageView.setImageBitmap((Bitmap)this.payload);
         deleteButton.setVisibility(0);
         rotateButton.setVisibility(0);
         addButton.setVisibility(8);
      }

   }

   /**
    * Stores the scanned text on the activity's own intent and returns it with result -1
    * (RESULT_OK) before finishing.
    */
   private final void returnScanResult() {
      QRCodeScanActivity activity = (QRCodeScanActivity)this.target;
      activity.getIntent().putExtra("QRScanResult", (String)this.payload);
      activity.setResult(-1, activity.getIntent());
      activity.finish();
   }

   /**
    * Queries HistoryOrder rows with the payload string as a query argument. Only when rows come
    * back does it post a type 17 task on the UI thread, with this task as target and the rows as
    * payload.
    */
   private final void queryHistoryOrders() {
      OrderDetail order = (OrderDetail)this.target;
      SQLiteDatabase database = JobDatabase.database;
      List rows = JobDatabase.queryRows(order.context, "*", "HistoryOrder", (String)this.payload, "");
      if (!rows.isEmpty()) {
         order.runOnUiThread(new RunnableTask(this, rows, (byte)17));
      }

   }

   @Override
   public final void run() {
      byte type = this.type;
      if (type == 0) {
         // Type 0 first ends any action mode whose menu has a callback. It then shows the pending
         // popup only while the anchor view is attached to a window.
         PopupMenuHelper popup = (PopupMenuHelper)this.payload;
         ActionMenu actionMenu = (ActionMenu)this.target;
         MenuBuilder menu = actionMenu.menu;
         if (menu != null) {
            ActionModeCallback callback = menu.callback;
            if (callback != null) {
               callback.onDestroyActionMode(menu);
            }
         }

         View anchor = (View)actionMenu.anchor;
         if (anchor != null && anchor.getWindowToken() != null) {
            // A popup that is already showing is only recorded. One not yet showing is shown, and
            // recorded, only if it has an anchor view.
            if (!popup.isShowing()) {
               if (popup.anchorView != null) {
                  popup.show(0, 0, false, false);
                  actionMenu.popup = popup;
               }
            } else {
               actionMenu.popup = popup;
            }
         }

         // The pending popup is cleared on every path, whether or not it was shown.
         actionMenu.pendingPopup = null;
      } else if (type == 1) {
         ((ActivityHolder)this.payload).value = this.target;
      } else if (type == 2) {
         ((Application)this.payload).unregisterActivityLifecycleCallbacks((ActivityHolder)this.target);
      } else if (type == 3) {
         // Type 3 stops an activity by reflection on the activity thread object. It uses the
         // method that takes a reason string when that was found, else the one without it.
         Object token = this.target;
         Object activityThread = this.payload;

         try {
            Method stopWithReason = ActivityRecreator.stopWithReason;
            if (stopWithReason != null) {
               stopWithReason.invoke(activityThread, token, false, "AppCompat recreation");
            } else {
               ActivityRecreator.stopMethod.invoke(activityThread, token, false);
            }
         } catch (RuntimeException e) {
            // Only the framework's own "Unable to stop" failure is passed on
            if (e.getClass() == RuntimeException.class && e.getMessage() != null && e.getMessage().startsWith("Unable to stop")) {
               throw e;
            }
         } catch (Throwable e) {
            // Any other Throwable, including reflection failures, is only logged. A
            // RuntimeException that fails the message check is dropped without a log.
            Log.e("ActivityRecreator", "Exception while invoking performStopActivity", e);
         }
      } else if (type == 4) {
         // Type 4 shows the target text as a short toast (0) on the payload context; an empty
         // message shows nothing.
         String message = (String)this.target;
         if (!message.isEmpty()) {
            Toast.makeText((Context)this.payload, message, 0).show();
         }
      } else if (type == 5) {
         // Type 5 writes the payload with the current time prefixed in HH:mm:ss form, such as
         // 14:03:09. It is skipped while the text view is null.
         BusterSetupActivity activity = (BusterSetupActivity)this.target;
         if (activity.lastCmdText != null) {
            Date now = new Date();
            String time = (new SimpleDateFormat("HH:mm:ss")).format(now);
            activity.lastCmdText.setText(time + "收到訊息:" + (String)this.payload);
         }
      } else if (type == 6) {
         // Type 6 applies the typeface to the dispatcher's target, and is skipped when that target
         // is null.
         Dispatcher dispatcher = (Dispatcher)this.payload;
         Typeface typeface = (Typeface)this.target;
         TypefaceTarget typefaceTarget = (TypefaceTarget)dispatcher.target;
         if (typefaceTarget != null) {
            typefaceTarget.applyTypeface(typeface);
         }
      } else if (type == 7) {
         // Type 7 wraps the opened camera with the camera id from the mode runnable and hands it
         // to the scanner view; a null camera passes a null wrapper through.
         ModeRunnable modeRunnable = (ModeRunnable)this.target;
         BarcodeScannerView controller = ((HandlerWorkerThread)modeRunnable.target).handler;
         Camera camera = (Camera)this.payload;
         int value = modeRunnable.value;
         CameraWrapper preview;
         if (camera != null) {
            preview = CameraWrapper.getWrapper(camera, value);
         } else {
            preview = null;
         }

         controller.setupCameraPreview(preview);
      } else if (type == 8) {
         // Type 8 removes the entry and applies its fragment view's visibility only if the entry
         // is still in the list, so a repeated or late run does nothing.
         ArrayList entries = (ArrayList)this.payload;
         AlarmEntry entry = (AlarmEntry)this.target;
         if (entries.contains(entry)) {
            entries.remove(entry);
            StringUtils.applyVisibility(entry.fragment.getView(), entry.id);
         }
      } else if (type == 9) {
         // Type 9 works under the connection lock. It dismisses any showing dialog and replaces it
         // with a new progress dialog on the payload context; any exception is ignored.
         ConnectThread connection = (ConnectThread)this.target;
         synchronized(connection.lock) {
            try {
               ProgressDialog current = (ProgressDialog)connection.dialog;
               if (current != null && current.isShowing()) {
                  ((ProgressDialog)connection.dialog).dismiss();
                  connection.dialog = null;
               }

               connection.dialog = new ProgressDialog((Context)this.payload);
               ((ProgressDialog)connection.dialog).setTitle("通知");
               ((ProgressDialog)connection.dialog).setMessage("下載檔案中，請稍候...");
               ((ProgressDialog)connection.dialog).show();
            } catch (Exception e) {
            }
         }
      } else if (type == 10) {
         // Type 10 is a polling loop. run sets payload to true, and the loop ends only when
         // payload becomes false, the thread is interrupted, or any other exception occurs.
         PrinterConnection connection = (PrinterConnection)this.target;
         this.payload = true;

         while(true) {
            try {
               if (!(Boolean)this.payload) {
                  return;
               }

               // When the service is not bound or has no messenger, the state is reset to -1 with
               // a not-connected message and a rebind is requested, all before the callback is
               // notified.
               if (!connection.bound || connection.serviceMessenger == null) {
                  connection.state = -1;
                  connection.statusMessage = "未連接印表機服務";
                  connection.lastUpdate = null;
                  connection.bindPrinterService();
               }

               // On each round, when a callback is set, a type 25 TaskRunnable is posted to its
               // OrderDetail's UI thread.
               Dispatcher callback = connection.callback;
               if (callback != null) {
                  ((OrderDetail)callback.target).runOnUiThread(new TaskRunnable(callback, (byte)25));
               }

               // The loop waits 25 seconds between checks once the printer is ready and 10 seconds
               // while it is not.
               if (connection.isReady()) {
                  Thread.sleep(25000L);
               } else {
                  Thread.sleep(10000L);
               }
            } catch (InterruptedException e) {
               String message;
               if (e.getMessage() != null) {
                  message = "【印表機】狀查檢查的 Thread 工作，發生 InterruptedException！錯誤訊息：" + e.getMessage();
               } else {
                  message = "【印表機】狀查檢查的 Thread 工作，發生 InterruptedException！";
               }

               Log.e("PrinterLog", message + "（發生此 InterruptedException 為預期中「強制中斷」_CheckPrinterStatusThread 所造成的，並非程式錯誤！）");
               return;
            } catch (Exception e) {
               String message;
               if (e.getMessage() != null) {
                  message = "【印表機】狀查檢查的 Thread 工作，發生例外狀況！錯誤訊息：" + e.getMessage();
               } else {
                  message = "【印表機】狀查檢查的 Thread 工作，發生例外狀況！";
               }

               Log.e("PrinterLog", message);
               return;
            }
         }
      } else if (type == 11) {
         // Type 11 posts the payload status as JSON to the task URL for the first order number. An
         // empty URL sends nothing, and every failure is only logged.
         StatusPostTask task = (StatusPostTask)this.target;
         if (!((String)task.url).isEmpty()) {
            try {
               HttpURLConnection connection = (HttpURLConnection)(new URL((String)task.url)).openConnection();
               connection.setRequestMethod("POST");
               connection.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
               connection.setRequestProperty("Accept", "application/json");
               connection.setDoOutput(true);
               connection.setDoInput(true);
               // Only the first entry is used: A1;A2 gives A1. A lone ; splits to an empty array,
               // and the length check then leaves the order number empty.
               String[] orderNumbers = ((String)task.orderNumbers).split(";");
               String orderNumber = "";
               if (orderNumbers.length > 0) {
                  orderNumber = orderNumbers[0];
               }

               JSONObject body = new JSONObject();

               // A failure while building the body is ignored, and whatever fields were added are
               // still sent.
               try {
                  body.put("order_sn", orderNumber);
                  body.put("type", "1");
                  body.put("status", (String)this.payload);
                  body.put("from", "GTKDriverAPP");
               } catch (Exception e) {
               }

               String json = body.toString();
               Tcpservice.logError("JSON", json);
               DataOutputStream stream = new DataOutputStream(connection.getOutputStream());
               stream.writeBytes(json);
               stream.flush();
               stream.close();
               // getResponseCode waits for the server's reply, so the status and message are
               // logged only after the request completes.
               Tcpservice.logError("STATUS", String.valueOf(connection.getResponseCode()));
               Tcpservice.logError("MSG", connection.getResponseMessage());
               connection.disconnect();
            } catch (Exception e) {
               Tcpservice.logError("Web Ex", e.getMessage());
            }
         }
      } else if (type == 12) {
         try {
            // Type 12 writes the payload bytes straight to the client's socket output; any
            // exception is dropped.
            SocketClient client = (SocketClient)this.target;
            byte[] data = (byte[])this.payload;
            client.socket.getOutputStream().write(data);
         } catch (Exception e) {
         }
      } else if (type == 13) {
         // Type 13 handles a successful fleet code check. It saves the code and a login mode, then
         // shows the fleet name and phone when the code is non-empty.
         MainView mainView = (MainView)this.target;
         Bundle bundle = (Bundle)this.payload;
         String fleetCode;
         if (bundle.containsKey("fleetCode")) {
            fleetCode = bundle.getString("fleetCode");
         } else {
            fleetCode = "";
         }

         String loginMode;
         // The login mode is the code's last character, so AB12 gives 2. A missing or empty code
         // gives 0.
         if (fleetCode.length() > 0) {
            loginMode = fleetCode.substring(fleetCode.length() - 1);
         } else {
            loginMode = "0";
         }

         MultiTargetHandler handler = MainView.mainHandler;
         mainView.showMessage("代碼驗證成功");
         SharedPreferences prefs = mainView.getSharedPreferences("TaxiKing", 0);
         SharedPreferences.Editor editor = prefs.edit();
         editor.putString("FleetCode", fleetCode);
         editor.putString("LoginMode", loginMode);
         editor.commit();
         String fleetName = prefs.getString("fleet", "");
         String phone = prefs.getString("fleetTEL", "");
         if (fleetCode.length() > 0) {
            String uploadIp = prefs.getString("uploadIP", "");
            String uploadPath = prefs.getString("uploadPath", "");
            String uploadName = prefs.getString("uploadName", "");
            String uploadPass = prefs.getString("uploadPass", "");
            // The upload config check runs only when all four upload settings are non-empty.
            if (!uploadIp.isEmpty() && !uploadPath.isEmpty() && !uploadName.isEmpty() && !uploadPass.isEmpty()) {
               mainView.checkUploadConfig();
            }

            mainView.fleetLayout.setVisibility(0);
            boolean noFleetName = fleetName.isEmpty();
            TextView fleetNameView = mainView.fleetNameView;
            // When no fleet name is stored, the fleet code is shown in its place.
            if (!noFleetName) {
               fleetNameView.setText(fleetName);
            } else {
               fleetNameView.setText(fleetCode);
            }

            mainView.phoneView.setVisibility(0);
            if (!phone.isEmpty()) {
               mainView.phoneView.setText("電話 : " + phone);
               // The spans cover only the phone digits. With phone 12345 the text is a 5-character
               // label plus 5 digits, so start is 5 and end is 10. Flag 33 is
               // SPAN_EXCLUSIVE_EXCLUSIVE.
               int start = mainView.phoneView.getText().toString().length() - phone.length();
               int end = mainView.phoneView.getText().toString().length();
               SpannableString text = new SpannableString(mainView.phoneView.getText());
               text.setSpan(new ForegroundColorSpan(Color.BLUE), start, end, 33);
               text.setSpan(new UnderlineSpan(), start, end, 33);
               mainView.phoneView.setText(text);
               mainView.phoneView.setOnClickListener(new ActionClickListener3(this, phone, (byte)2, false));
            }

            mainView.fleetNameView.setVisibility(0);
         }

         // refreshAll runs whether or not a fleet code was found.
         mainView.refreshAll();
      } else if (type == 14) {
         // Type 14 waits three seconds, then connects over FTPS to the last mission's host:port
         // and deletes folder plus file name, joined with no separator added.
         try {
            Thread.sleep(3000L);
         } catch (Exception e) {
         }

         String address = Tcpservice.lastMissionText;
         String user = Tcpservice.lastMissionCode;
         String password = Tcpservice.lastMissionTag;
         String folder = (String)this.payload;
         String fileName = (String)this.target;
         FTPSClient client = new FTPSClient();
         boolean loggedIn = false;

         try {
            // The address must contain a colon: h:21 gives host h and port 21. Without a colon,
            // substring throws and the task ends without a log.
            String host = address.substring(0, address.indexOf(":"));
            String port = address.substring(address.indexOf(":") + 1);
            client.connect(InetAddress.getByName(host), Integer.parseInt(port));
            loggedIn = client.login(user, password);
            if (loggedIn) {
               Tcpservice.logError("刪除檔案 " + client.deleteFile(folder + fileName), folder + fileName);
            }
         } catch (Exception e) {
         } finally {
            // Logout is attempted only after a successful login, but disconnect always runs;
            // errors here are ignored.
            try {
               if (loggedIn) {
                  client.logout();
               }

               client.disconnect();
            } catch (Exception e) {
            }

         }
      } else if (type == 15) {
         // Type 15 passes the payload line to the MainView held by the broadcast receiver.
         MainView mainView = (MainView)((AppBroadcastReceiver)this.target).target;
         String message = (String)this.payload;
         MultiTargetHandler handler = MainView.mainHandler;
         mainView.handleSerialLine(message);
      } else if (type == 16) {
         // Type 16 acts only while the order status is 3. It shows the payload status text, then
         // redraws the cancel and no-show button countdowns.
         MainViewHolder holder = (MainViewHolder)this.target;
         MainView mainView = holder.view;
         if (Tcpservice.orderStatus.equals("3")) {
            try {
               ColorStateList colors = Utils.isNightMode() ? mainView.colorDark : mainView.colorLight;
               mainView.txtStatus.setText((String)this.payload);
               mainView.txtStatus.setVisibility(0);
               mainView.txtStatus.setTextColor(colors);
            } catch (Exception e) {
            }
         }

         if (Tcpservice.orderStatus.equals("3")) {
            // Text sizes are in sp (unit 2): 60 for a one-line label, 30 when a countdown line is
            // added.
            int statusSize = 60;
            int cancelSize;
            boolean showStatus = true;

            try {
               SharedPreferences prefs = mainView.getSharedPreferences("MyOrder", 0);
               String stationName = prefs.getString("StationName", "");
               long cancelTime = prefs.getLong("DriverCancel", 0L);
               Calendar cancelAt = Calendar.getInstance();
               cancelAt.setTimeInMillis(cancelTime);
               // A stored cancel time still in the future is counted down to directly.
               if (cancelTime - Calendar.getInstance().getTimeInMillis() >= 0L) {
                  long remaining = cancelAt.getTimeInMillis() - Calendar.getInstance().getTimeInMillis();
                  if (remaining > 0L) {
                     // For example, 125000 ms left gives 125 s, so 2 minutes and 5 seconds, padded
                     // to 02:05.
                     long seconds = remaining / 1000L;
                     String minutesText = String.valueOf(Math.abs((int)(seconds / 60L)));
                     String secondsText = String.valueOf(Math.abs((int)(seconds % 60L)));
                     while (minutesText.length() < 2) {
                        minutesText = "0" + minutesText;
                     }

                     while (secondsText.length() < 2) {
                        secondsText = "0" + secondsText;
                     }

                     mainView.btnCancel.setText("取消\n" + minutesText + ":" + secondsText);
                     cancelSize = 30;
                  } else {
                     mainView.btnCancel.setText("取消");
                     cancelSize = 60;
                  }
               } else {
                  // Once the cancel time has passed, an order with a station name adds the extra
                  // minutes (Calendar field 12, MINUTE) and shows that countdown with a distinct
                  // prefix. Without a station name or extra minutes, the plain label is shown.
                  int extraMinutes = Tcpservice.regionCodeB;
                  if (!stationName.isEmpty()) {
                     if (extraMinutes > 0) {
                        cancelAt.add(12, extraMinutes);
                        long remaining = cancelAt.getTimeInMillis() - Calendar.getInstance().getTimeInMillis();
                        if (remaining > 0L) {
                           long seconds = remaining / 1000L;
                           String minutesText = String.valueOf(Math.abs((int)(seconds / 60L)));
                           String secondsText = String.valueOf(Math.abs((int)(seconds % 60L)));
                           while (minutesText.length() < 2) {
                              minutesText = "0" + minutesText;
                           }

                           while (secondsText.length() < 2) {
                              secondsText = "0" + secondsText;
                           }

                           mainView.btnCancel.setText("取消\n插" + minutesText + ":" + secondsText);
                           cancelSize = 30;
                        } else {
                           mainView.btnCancel.setText("取消");
                           cancelSize = 60;
                        }
                     } else {
                        mainView.btnCancel.setText("取消");
                        cancelSize = 60;
                     }
                  } else {
                     mainView.btnCancel.setText("取消");
                     cancelSize = 60;
                  }

                  // On this path the size is applied before the status update; a failure skips that update
                  try {
                     mainView.btnCancel.setTextSize(2, cancelSize);
                  } catch (Exception e) {
                     showStatus = false;
                  }
               }
            } catch (Exception e) {
               // A failure while reading prefs or setting text falls back to size 60 and skips the
               // no-show label.
               cancelSize = 60;
               showStatus = false;
            }

            // The no-show button counts down to noShowUntil when that is set and still in the
            // future; otherwise it shows its plain label.
            if (showStatus) {
               try {
                  String statusText = "未見";
                  Calendar deadline = mainView.noShowUntil;
                  if (deadline != null) {
                     long remaining = deadline.getTimeInMillis() - Calendar.getInstance().getTimeInMillis();
                     if (remaining > 0L) {
                        long seconds = remaining / 1000L;
                        String minutesText = String.valueOf(Math.abs((int)(seconds / 60L)));
                        String secondsText = String.valueOf(Math.abs((int)(seconds % 60L)));
                        while (minutesText.length() < 2) {
                           minutesText = "0" + minutesText;
                        }

                        while (secondsText.length() < 2) {
                           secondsText = "0" + secondsText;
                        }

                        statusText = "未見\n" + minutesText + ":" + secondsText;
                        statusSize = 30;
                     }
                  }

                  mainView.btnReport.setText(statusText);
               } catch (Exception e) {
               }
            }

            // Both sizes are applied even when the status update was skipped.
            mainView.btnCancel.setTextSize(2, cancelSize);
            mainView.btnReport.setTextSize(2, statusSize);
         }
      } else if (type == 17) {
         // Type 17 receives the rows from type 18 and uses only the first. A present, non-empty
         // Signature is decoded from Base64 into a bitmap for the order.
         ArrayList rows = (ArrayList)this.payload;
         Bundle row = (Bundle)rows.get(0);
         if (row.containsKey("Signature")) {
            String signature = row.getString("Signature");
            if (!signature.isEmpty()) {
               byte[] bytes = Base64.decode(signature, 0);
               Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
               // The target is the type 18 task, and its own target is the OrderDetail.
               OrderDetail order = (OrderDetail)((RunnableTask)this.target).target;
               order.contentBitmap = bitmap;
               order.onSignatureFinished(bitmap, false);
            }
         }
      } else if (type == 18) {
         this.queryHistoryOrders();
      } else if (type == 19) {
         launchPaymentDetail();
      } else if (type == 20) {
         this.returnScanResult();
      } else if (type == 21) {
         // Type 21 shows the payload as a long toast (1) on the upload thread's activity.
         Toast.makeText(((DocumentUploadThread)this.target).activity, (String)this.payload, 1).show();
      } else if (type == 22) {
         this.showDocumentImage();
      } else if (type == 23) {
         this.acceptResult();
      } else if (type == 24) {
         this.handleSipBundle();
      } else if (type == 25) {
         this.handleSipMap();
      } else if (type == 26) {
         this.postNotice();
      } else if (type == 27) {
         this.postAnimationStep();
      } else {
         // Type 28 shows the taxi document image. Every other value not matched above handles a
         // registration reply from the payload bundle.
         if (type != 28) {
            TaxiNewRegister register = (TaxiNewRegister)this.target;
            Bundle bundle = (Bundle)this.payload;
            String act;
            // Missing act, result or reason keys read as empty strings, so a reply without act
            // does nothing.
            if (bundle.containsKey("act")) {
               act = bundle.getString("act");
            } else {
               act = "";
            }

            String result;
            if (bundle.containsKey("result")) {
               result = bundle.getString("result");
            } else {
               result = "";
            }

            String reason;
            if (bundle.containsKey("reason")) {
               reason = bundle.getString("reason");
            } else {
               reason = "";
            }

            if (act.equals("driverWantToJoin")) {
               // A result of "0" hides the upload page's enter button (4). Any other result builds a
               // notice dialog carrying the reason and leaves the button visible.
               if (result.equals("0")) {
                  register.carPage.enterButton.setVisibility(4);
               } else {
                  DialogBuilder builder = new DialogBuilder(register.context);
                  AlertParams params = (AlertParams)builder.params;
                  params.title = "通知";
                  params.message = reason;
                  builder.setPositiveButton("確定", new DialogCancelListener((byte)0));
                  Dialog dialog = builder.show();
                  dialog.setCanceledOnTouchOutside(false);
                  dialog.setOnKeyListener(new KeyPressListener((byte)26));
                  register.carPage.enterButton.setVisibility(0);
               }
            }

            return;
         }

         this.showTaxiDocumentImage();
      }

   }

   /**
    * Builds a type 8 task; the store argument is not kept.
    */
   public RunnableTask(ScheduleStore store, ArrayList entries, AlarmEntry entry) {
      this.type = 8;
      this.payload = entries;
      this.target = entry;
   }

   /**
    * Builds the type 10 printer loop with its flag false; run sets it to true when it starts.
    */
   public RunnableTask(PrinterConnection connection) {
      this.type = 10;
      this.target = connection;
      this.payload = false;
   }
}
