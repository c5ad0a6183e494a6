/*
 * Packs one of many deferred UI, networking and Play services callbacks into a single Runnable,
 * chosen by a byte kind stored at construction next to an argument and a target. run switches on
 * kind, casts target and arg to the types that branch expects, and does that branch's work. The
 * work includes registration dialogs, image and button updates, stream writes, forwarding server
 * text to the main screen, opening links, finishing a QR scan, and relaying connection, sign-in
 * and task results. A caller must pair each kind with objects of the matching types, or the casts
 * throw ClassCastException.
 */
package unnamed;

import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.gms.common.internal.IAccountAccessor;
import com.google.android.gms.tasks.Task;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.lanrovo.driver.R;
import com.lanrovo.driver.activity.MainView;
import com.lanrovo.driver.activity.QRCodeScanActivity;
import com.lanrovo.driver.activity.TaxiNewRegister;
import com.lanrovo.driver.activity.TaxiRegister;
import com.lanrovo.driver.payment.UserPayDetail;
import com.lanrovo.driver.service.Tcpservice;

import java.io.OutputStream;
import java.util.Collections;
import java.util.Set;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

public final class DispatchRunnable implements Runnable {
    /**
     * Selects the branch in run; values 0 to 17 have their own cases and every other byte value,
     * negatives included, reaches the default branch.
     */
    public final byte kind;
    /**
     * Data the chosen branch consumes, such as an exception, bitmap, bundle, string, stream, scan
     * result or Task; its type depends on kind.
     */
    public final Object arg;
    /**
     * Object the branch acts on or reads from, such as an activity, helper or listener; for kind 4
     * it is instead the byte array being written.
     */
    public final Object target;

    /**
     * Stores obj as target and obj2 as arg.
     */
    public DispatchRunnable(Object obj, Object obj2, byte b) {
        this.kind = b;
        this.arg = obj2;
        this.target = obj;
    }

    // Same as above, but takes the argument first and the target second.
    public DispatchRunnable(Object obj, Object obj2, byte b, boolean swapOrder) {
        this.kind = b;
        this.arg = obj;
        this.target = obj2;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                // Kind 0: registration error dialog whose message is the exception's toString,
                // with getMessage appended on a second line only when it is non-null.
                DialogBuilder builder = new DialogBuilder(((TaxiNewRegister) target).context);
                AlertParams params = (AlertParams) builder.params;
                params.title = "通知";
                Exception error = (Exception) arg;
                String errorString = "註冊失敗" + error.toString();
                params.message = error.getMessage() != null
                        ? StringUtils.newBuilderConcat(errorString, "\n原因 : ").append(error.getMessage()).toString()
                        : errorString;
                builder.setPositiveButton("確定", null);
                builder.show();
                return;
            }
            case 1: {
                // Kind 1: shows the bitmap in the pending document view and swaps the add button
                // for the delete and rotate buttons; with no pending view nothing happens.
                TaxiRegister register = (TaxiRegister) target;
                View view = register.pendingView;
                if (view != null) {
                    ImageView imageView = (ImageView) view.findViewById(R.id.imgDocuments);
                    Button button = (Button) register.pendingView.findViewById(R.id.btnDelImage);
                    Button button2 = (Button) register.pendingView.findViewById(R.id.btnRotateImage);
                    Button button3 = (Button) register.pendingView.findViewById(R.id.btnAddImage);
                    imageView.setBackground(null);
                    imageView.setImageBitmap((Bitmap) arg);
                    button.setVisibility(View.VISIBLE);
                    button2.setVisibility(View.VISIBLE);
                    button3.setVisibility(View.GONE);
                }
                return;
            }
            case 2: {
                // Kind 2: reads act, result and reason from the reply bundle, defaulting each
                // missing key to an empty string so a missing key never reaches equals as null.
                String str5 = "";
                Bundle bundle = (Bundle) arg;
                String str3 = bundle.containsKey("act") ? bundle.getString("act") : "";
                String str4 = bundle.containsKey("result") ? bundle.getString("result") : "";
                if (bundle.containsKey("reason")) {
                    str5 = bundle.getString("reason");
                }
                // Only a driverWantToJoin reply is handled: a result of "0" hides the
                // new-registration button, and any other result shows reason in a dialog.
                if (str3.equals("driverWantToJoin")) {
                    boolean accepted = str4.equals("0");
                    TaxiRegister register = (TaxiRegister) target;
                    if (accepted) {
                        register.btNewRegisterEnter.setVisibility(4);
                    } else {
                        DialogBuilder builder = new DialogBuilder(register.context);
                        AlertParams params = (AlertParams) builder.params;
                        params.title = "通知";
                        params.message = str5;
                        builder.setPositiveButton("確定", new DialogCancelListener((byte) 8));
                        Dialog dialog = builder.show();
                        // Outside touches don't dismiss this dialog, and key handling is handed to
                        // a KeyPressListener.
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setOnKeyListener(new KeyPressListener((byte) 27));
                    }
                }
                return;
            }
            case 3: {
                // Kind 3 builds the same error dialog as kind 0, but from a TaxiRegister's
                // context.
                DialogBuilder builder2 = new DialogBuilder(((TaxiRegister) target).context);
                AlertParams params = (AlertParams) builder2.params;
                params.title = "通知";
                Exception error = (Exception) arg;
                String errorString2 = "註冊失敗" + error.toString();
                params.message = error.getMessage() != null
                        ? StringUtils.newBuilderConcat(errorString2, "\n原因 : ").append(error.getMessage()).toString()
                        : errorString2;
                builder2.setPositiveButton("確定", null);
                builder2.show();
                return;
            }
            // Kind 4: arg is the OutputStream and target the byte array, the reverse of most
            // kinds; any write exception is dropped so run still returns normally.
            case 4:
                try {
                    ((OutputStream) arg).write((byte[]) target);
                } catch (Exception ex) {
                }
                return;
            case 5: {
                // Kind 5: passes a non-empty string to the service's toast; an empty string shows
                // nothing.
                String str = (String) arg;
                if (!str.isEmpty()) {
                    ((LocationChangeTask) target).service.showToast(str);
                }
                return;
            }
            case 6: {
                // Kind 6: shows the text on the worker's button but leaves it disabled; any
                // exception from the view calls is dropped.
                Button button4 = (Button) ((ServiceWorker) target).payload;
                try {
                    button4.setText((String) arg);
                    button4.setVisibility(0);
                    button4.setEnabled(false);
                } catch (Exception localException) {
                }
                return;
            }
            case 7: {
                // Kind 7: handles text received by the connection thread. When the app isn't in
                // the foreground it scans the text for lines that should bring the app forward; in
                // every case it then forwards the text to the main screen.
                String str7 = (String) arg;
                ConnectionThread read = (ConnectionThread) target;
                if (!AppUtils2.isAppInForeground((Tcpservice) read.payload)) {
                    BaseBundle bundle = AppUtils2.parseBundle(str7);
                    boolean wakeUp = false;
                    // Only plain protocol lines (not an act/result reply) can wake the device
                    if (!bundle.containsKey("act") || !bundle.containsKey("result")) {
                        // Each CRLF-separated line is trimmed and checked by the characters at
                        // index 2 and 3; for example "xxD1y" has substring(2, 4) equal to "D1" and
                        // sets wakeUp, as does a line longer than three characters whose third
                        // character is M. The loop stops at the first match.
                        for (String line : str7.split("\r\n")) {
                            String str8 = line.trim();
                            try {
                                // The length guards keep substring in range; the catch skips a
                                // line on any other exception.
                                if (str8.length() > 4) {
                                    String substring = str8.substring(2, 4);
                                    if (substring.equals("D1") || substring.equals("D2") || substring.equals("D3") || substring.equals("D0")) {
                                        wakeUp = true;
                                    }
                                    if (substring.equals("S2")) {
                                        wakeUp = true;
                                    }
                                }
                                if (str8.length() > 3 && str8.substring(2, 3).equals("M")) {
                                    wakeUp = true;
                                }
                                if (wakeUp) {
                                    break;
                                }
                            } catch (Exception e) {
                            }
                        }
                    }
                    // Wake-up path: unlock the keyguard if the device is locked, then relaunch the
                    // app if another package is on top.
                    if (wakeUp) {
                        Context baseTcpService = (Tcpservice) read.payload;
                        String returnPackageName = "empty";
                        try {
                            Tcpservice.logInfo("Broadcast", "start");
                            KeyguardManager keyguardManager = (KeyguardManager) baseTcpService.getSystemService(Context.KEYGUARD_SERVICE);
                            try {
                                ((KeyguardManager) baseTcpService.getSystemService(Context.KEYGUARD_SERVICE)).isDeviceLocked();
                            } catch (Exception e2) {
                            }
                            // disableKeyguard runs only when the device reports locked; a failure
                            // here is logged and the relaunch step below still runs.
                            if (keyguardManager.isDeviceLocked()) {
                                keyguardManager.newKeyguardLock("").disableKeyguard();
                            }
                        } catch (Exception e3) {
                            Tcpservice.logAsync("KeyguardLock ex : " + e3.getMessage());
                        }
                        try {
                            String runningPackage = AppUtils2.getRunningPackageName(baseTcpService);
                            String packageName = baseTcpService.getApplicationContext().getPackageName();
                            // Empty names become "empty" so the logs and comparison always have
                            // text; if both names come back empty, both equal "empty" and no
                            // launch happens.
                            if (runningPackage.isEmpty()) {
                                runningPackage = "empty";
                            }
                            if (!packageName.isEmpty()) {
                                returnPackageName = packageName;
                            }
                            Tcpservice.logError("RunningPackageName", runningPackage);
                            Tcpservice.logError("PackageName", returnPackageName);
                            // A launch intent is built only when the running package differs from
                            // this app's package, and a null intent skips the launch.
                            if (!runningPackage.equals(returnPackageName)) {
                                Intent launchIntent = Tcpservice.buildLaunchIntent(baseTcpService);
                                if (launchIntent != null) {
                                    launchIntent.addCategory("android.intent.category.LAUNCHER");
                                    launchIntent.addFlags(268435456);
                                    launchIntent.addFlags(2097152);
                                    baseTcpService.startActivity(launchIntent);
                                }
                            }
                        } catch (Exception e4) {
                            Tcpservice.logAsync("Wakeup ex : " + e4.getMessage());
                        }
                    }
                }
                // The main screen gets the raw text as what 1 whether or not a wake-up ran; if no
                // main view has set its handler, the message is dropped.
                Message message = new Message();
                message.what = 1;
                message.obj = str7;
                Handler uiHandler = MainView.mainHandler;
                if (uiHandler != null) {
                    uiHandler.sendMessage(message);
                }
                return;
            }
            case 8: {
                // Kind 8: opens arg as a URI with a VIEW intent, started through the checker's
                // listener.
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse((String) arg));
                ((UpdateChecker) target).listener.startActivity(intent);
                return;
            }
            case 9: {
                UpdateChecker checker = (UpdateChecker) target;
                // Kind 9: under the checker's lock, a still-showing loading dialog is dismissed
                // before being replaced by a new one built on arg as the context; any exception
                // while building or showing is dropped.
                synchronized (checker.lock) {
                    try {
                        Dialog dialog = checker.dialog;
                        if (dialog != null && dialog.isShowing()) {
                            checker.dialog.dismiss();
                            checker.dialog = null;
                        }
                        checker.dialog = new LoadingDialog((Context) arg);
                        checker.dialog.setTitle("通知");
                        checker.dialog.setMessage("檢查更新中，請稍候...");
                        checker.dialog.show();
                    } catch (Exception e) {
                    }
                }
                return;
            }
            // Kind 10: shows the bitmap in the payment screen's image view, reached through the
            // worker thread's target.
            case 10:
                ((UserPayDetail) ((WorkerThread) target).target).payImageView.setImageBitmap((Bitmap) arg);
                return;
            case 11: {
                // Kind 11: the driver id is stored on Tcpservice before the main screen is sent
                // message 8, and then the payment screen is finished.
                Tcpservice.lastDriverId = (String) arg;
                MainView.mainHandler.sendEmptyMessage(8);
                ((UserPayDetail) ((SocketReader) target).owner).finish();
                return;
            }
            case 12: {
                // Run by QRCodeScanActivity.handleResult: the scanner hands a result once and
                // has already stopped its preview.
                QRCodeScanActivity qrCodeScanActivity = (QRCodeScanActivity) target;
                if (qrCodeScanActivity != null) {
                    // Kind 12: only QR_CODE results are accepted. Text that starts with the
                    // activity's prefix and ends with its suffix loses its first and last
                    // characters and the rest is Base64-decoded; for example with prefix "[" and
                    // suffix "]", "[abc=]" yields the decoding of "abc=".
                    Result fetchResult = (Result) arg;
                    BarcodeFormat barcodeFormat = fetchResult.getBarcodeFormat();
                    String str2 = fetchResult.getText();
                    if (barcodeFormat.equals(BarcodeFormat.QR_CODE)) {
                        if (str2.startsWith(qrCodeScanActivity.contentPrefix) && str2.endsWith(qrCodeScanActivity.contentSuffix)) {
                            String inner = str2.substring(1);
                            str2 = AppUtils2.decodeBase64(inner.substring(0, inner.length() - 1));
                            Tcpservice.logError("Content", str2);
                        }
                        Tcpservice.logError("Result", str2);
                        qrCodeScanActivity.resultView.setText("掃描成功");
                        // After the success text is shown, the decoded or raw text is passed on
                        // one second later through a RunnableTask of kind 20.
                        new Handler().postDelayed(new RunnableTask(qrCodeScanActivity, str2, (byte) 20), 1000L);
                    } else {
                        // Any other format shows a retry message and a failure session whose
                        // button is wired to a QRCodeClickListener.
                        qrCodeScanActivity.runOnUiThread(new MessageRunnable(qrCodeScanActivity, "請對準QR Code再掃描一次", null, (byte) 0));
                        qrCodeScanActivity.startSession(R.drawable.tab_0, "掃描失敗\n請對準QR Code再掃描一次", "掃描時請避免反光\n若多次失敗請司機拍照或截圖QR CODE回報車隊", "", "確定", null, new QRCodeClickListener(qrCodeScanActivity, (byte) 1));
                        Tcpservice.logError("Result", str2);
                    }
                }
                return;
            }
            case 13: {
                // Kind 13: delivers a Play services connection result; nothing happens if the
                // manager no longer holds an entry for this API key. Error code 0 marks the
                // connection connected, and a client that needs no sign-in asks for its remote
                // service at once.
                ConnectionResult connectionResult3 = (ConnectionResult) arg;
                ClientConnection connection = (ClientConnection) target;
                ResourceSpec resourceSpec = connection.manager;
                BaseGmsClient client = connection.client;
                ClientEntry entry = (ClientEntry) resourceSpec.clients.get(connection.apiKey);
                if (entry != null) {
                    if (connectionResult3.getErrorCode() == 0) {
                        connection.connected = true;
                        if (!client.requiresSignIn()) {
                            try {
                                client.getRemoteService(null, client.requiresSignIn() ? ((com.google.android.gms.common.api.Api.Client) client).getScopesForConnectionlessNonSignIn() : Collections.EMPTY_SET);
                            } catch (SecurityException e5) {
                                // A SecurityException disconnects the client and reports a
                                // ConnectionResult with code 10 to the entry.
                                Log.e("GoogleApiManager", "Failed to get service from broker. ", e5);
                                client.disconnect("Failed to get service from broker.");
                                entry.handleFailure(new ConnectionResult(10, null, null), null);
                            }
                        } else if (connection.connected) {
                            // A sign-in client fetches its service here only if kind 15 has
                            // already stored an account accessor; otherwise kind 15 fetches it
                            // when sign-in completes, because connected is now true.
                            IAccountAccessor accessor = connection.accountAccessor;
                            if (accessor != null) {
                                client.getRemoteService(accessor, connection.scopes);
                            }
                        }
                    } else {
                        // Any non-zero code goes straight to the entry's failure handler.
                        entry.handleFailure(connectionResult3, null);
                    }
                }
                return;
            }
            case 14: {
                // Kind 14: hands the held result to the consumer; a sink without a holder delivers
                // nothing.
                EventSink eventSink = (EventSink) arg;
                ResultConsumer consumer = (ResultConsumer) target;
                ResultHolder holder = (ResultHolder) eventSink.payload;
                if (holder != null) {
                    consumer.accept(holder.result);
                }
                return;
            }
            case 15: {
                // Kind 15: finishes a sign-in attempt. A failed sign-in, or one whose account
                // resolution failed, is reported to the connection. On success the returned binder
                // becomes an account accessor that is stored on the connection with the helper's
                // scopes, and it is used at once if the connection is already up.
                SignInHelper helper = (SignInHelper) target;
                ParcelableStatus parcelableStatus = (ParcelableStatus) arg;
                ConnectionResult connectionResult = parcelableStatus.details;
                if (connectionResult.getErrorCode() == 0) {
                    ExtrasBundle response = parcelableStatus.extras;
                    JsonParser.checkNotNull(response);
                    ConnectionResult connectionResult2 = response.result;
                    if (connectionResult2.getErrorCode() != 0) {
                        String valueOf3 = String.valueOf(connectionResult2);
                        Log.wtf("SignInCoordinator", "Sign-in succeeded with resolve account failure: " + valueOf3, new Exception());
                        helper.callback.onConnectionFailed(connectionResult2);
                        // This early return disconnects the sign-in client itself, because it
                        // skips the disconnect at the end of the case.
                        helper.signInClient.disconnect();
                        return;
                    }
                    ClientConnection connection = helper.callback;
                    IBinder iBinder = response.binder;
                    IAccountAccessor accessor;
                    if (iBinder == null) {
                        accessor = null;
                    } else {
                        // queryLocalInterface returns the local object when the binder lives in
                        // this process; otherwise Stub.asInterface wraps the binder in a proxy.
                        IInterface localInterface = iBinder.queryLocalInterface("com.google.android.gms.common.internal.IAccountAccessor");
                        if (localInterface instanceof IAccountAccessor) {
                            accessor = (IAccountAccessor) localInterface;
                        } else {
                            accessor = IAccountAccessor.Stub.asInterface(iBinder);
                        }
                    }
                    Set set = helper.scopes;
                    // A missing accessor or scope set fails the connection with a ConnectionResult
                    // of code 4.
                    if (accessor != null && set != null) {
                        connection.accountAccessor = accessor;
                        connection.scopes = set;
                        if (connection.connected) {
                            connection.client.getRemoteService(accessor, set);
                        }
                    } else {
                        Log.wtf("GoogleApiManager", "Received null response from onSignInSuccess", new Exception());
                        connection.onConnectionFailed(new ConnectionResult(4, null, null));
                    }
                } else {
                    helper.callback.onConnectionFailed(connectionResult);
                }
                // Together with the early return above, this makes every outcome release the
                // sign-in client.
                helper.signInClient.disconnect();
                return;
            }
            case 16: {
                // Kind 16: mirrors a source task onto resultHandler.listener. A canceled source
                // marks the listener complete and canceled under its lock, returning early if it
                // had already completed, so listeners are flushed only once, and the flush runs
                // outside the lock. A source that isn't canceled completes the listener with a
                // null result.
                boolean canceled = ((TaskImpl) (Task) arg).canceled;
                TaskResultHandler resultHandler = (TaskResultHandler) target;
                if (canceled) {
                    TaskImpl task = resultHandler.listener;
                    synchronized (task.lock) {
                        if (task.complete) {
                            return;
                        }
                        task.complete = true;
                        task.canceled = true;
                    }
                    task.listenerQueue.flush(task);
                } else {
                    resultHandler.listener.setResult(null);
                }
                return;
            }
            case 17: {
                // Kind 17: calls the completion listener while holding the dispatcher's lock, so
                // the call can't overlap other code that takes that lock.
                TaskCompletionDispatcher taskCompletionDispatcher = (TaskCompletionDispatcher) target;
                synchronized (taskCompletionDispatcher.lock) {
                    taskCompletionDispatcher.listener.onComplete((Task) arg);
                }
                return;
            }
            // Every other kind: the task's result, cast to Location, goes to the success listener
            // under the listener's lock; getResult throws out of run for a failed or incomplete
            // task.
            default:
                synchronized (((TaskExecutorListener) target).lock) {
                    Location location = (Location) ((Task) arg).getResult();
                    ((TaskExecutorListener) target).listener.onSuccess(location);
                }
                return;
        }
    }
}
