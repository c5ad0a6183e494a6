/*
 * Runs many unrelated deferred jobs through one Runnable: each instance holds a kind code and a
 * target object, and run() switches on the code, casts the target to the type that case expects
 * and does that job. The jobs include UI refreshes such as adapters, visibility and animators,
 * blocking loops that sleep between passes, parsing of a serial byte buffer, a login flow that
 * starts and binds a service, and building a payment QR code. The kind and the target must match,
 * because every case casts without checking. Some cases repost this instance or post further tasks
 * to handlers or the UI thread, so one instance can run many times.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.lanrovo.driver.R;
import com.lanrovo.driver.activity.AppSetup;
import com.lanrovo.driver.activity.BluetoothSearch;
import com.lanrovo.driver.activity.DualMsg;
import com.lanrovo.driver.activity.GetMission;
import com.lanrovo.driver.activity.MainView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.lanrovo.driver.activity.OrderDetail;
import com.lanrovo.driver.activity.PaymentBluetoothSearch;
import com.lanrovo.driver.meter.BusterBluetoothSearch;
import com.lanrovo.driver.meter.BusterSetupActivity;
import com.lanrovo.driver.payment.PayQRCodeActivity;
import com.lanrovo.driver.service.LinphoneService;
import com.lanrovo.driver.service.Tcpservice;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.EnumMap;
import java.util.Iterator;
import java.util.WeakHashMap;

import org.linphone.core.Core;

/**
 * Has no state beyond the two final fields, so posting the same instance again behaves the same
 * each time, and case 1 relies on that to repeat itself.
 */
public final class TaskRunnable implements Runnable {
    /**
     * Chooses the job run() performs: each value from 0 to 28 has its own case, and any other
     * value falls to the default case, which treats the target as an item list view.
     */
    public final byte kind;
    /**
     * The object the chosen case casts and works on; a target of the wrong type fails with
     * ClassCastException at run time, and several cases reach one level deeper through a wrapper's
     * own target field.
     */
    public final Object target;
    
    /**
     * Takes the target first and the kind second, the reverse of the field order; neither can
     * change after construction.
     */
    public TaskRunnable(Object obj, byte objType) {
         this.kind = objType;
         this.target = obj;
    }
    
    
    @Override
    public final void run() {
        // Nothing follows the switch, so the cases that return instead of break have the same
        // effect.
        switch (this.kind) {
            case 0:
                ((AppSetup) this.target).requestWriteSettings();
                break;
            case 1: {
                // Edge auto-scroll tick: each run scrolls the list by a time-based step and
                // reposts itself for the next animation frame while isScrolling stays set.
                EdgeAutoScrollListener edgeAutoScrollListener = (EdgeAutoScrollListener) this.target;
                PopupListView listView = edgeAutoScrollListener.listView;
                AlphaCurve scrollState = edgeAutoScrollListener.curve;
                if (edgeAutoScrollListener.isScrolling) {
                    // The first tick after a start resets the curve: the start time and the
                    // last-tick time both become now, the fade start is cleared to -1 and the
                    // final alpha becomes 0.5, so the first step below is computed from zero
                    // elapsed time.
                    if (edgeAutoScrollListener.isPending) {
                        edgeAutoScrollListener.isPending = false;
                        scrollState.startTime = AnimationUtils.currentAnimationTimeMillis();
                        scrollState.fadeStartTime = -1;
                        scrollState.holdDuration = scrollState.startTime;
                        scrollState.finalAlpha = 0.5f;
                    }
                    // Stops once a fade has begun and its span has passed, or when the list cannot
                    // scroll further; because isScrolling is cleared here, later runs do nothing
                    // and no further repost happens.
                    if (scrollState.fadeStartTime > 0 && AnimationUtils.currentAnimationTimeMillis() > scrollState.fadeStartTime + scrollState.fadeOutSpan
                            || !edgeAutoScrollListener.canScrollFurther()) {
                        edgeAutoScrollListener.isScrolling = false;
                        break;
                    }
                    // A pending touch is ended only once: the flag is cleared first, then a
                    // synthetic event with action code 3 at zero coordinates is fed to the list
                    // and recycled back to the MotionEvent pool.
                    if (edgeAutoScrollListener.isTouching) {
                        edgeAutoScrollListener.isTouching = false;
                        long time = SystemClock.uptimeMillis();
                        MotionEvent obtain = MotionEvent.obtain(time, time, 3, 0.0f, 0.0f, 0);
                        listView.onTouchEvent(obtain);
                        obtain.recycle();
                    }
                    // holdDuration holds the time of the previous tick; the start branch above
                    // always sets it to a nonzero time, so zero means the curve was never started.
                    if (scrollState.holdDuration != 0) {
                        long time = AnimationUtils.currentAnimationTimeMillis();
                        float size = scrollState.alphaAt(time);
                        long elapsed = time - scrollState.holdDuration;
                        scrollState.holdDuration = time;
                        // The step is elapsed milliseconds times 4s(1 - s) times endScale, where s
                        // is the curve value now. With s = 0.5 the factor is 1, so 16 ms at
                        // endScale 2 gives 32; at s = 0 or s = 1 the step is 0. The int cast
                        // truncates toward zero.
                        int n = (int) (elapsed * ((4.0f * size * (-size)) + (size * 4.0f)) * scrollState.endScale);
                        edgeAutoScrollListener.scrollableView.scrollListBy(n);
                        WeakHashMap weakHashMap = ViewRegistry.views;
                        // Reposting this same instance schedules the next tick on the following
                        // animation frame.
                        listView.postOnAnimation(this);
                        break;
                    } else {
                        Preconditions.throwRuntime("Cannot compute scroll delta before calling start()");
                        break;
                    }
                }
                break;
            }
            case 2:
                // Waits one second, then polls once a second while the worker's polling flag stays
                // set, checking the flag before each pass. The sleeps block whatever thread runs
                // this, and any exception, an interrupt included, ends the loop silently.
                try {
                    Thread.sleep(1000);
                    while(true){
                    	PollingWorker worker = (PollingWorker) this.target;
                    	if(!worker.polling){
                    		break;
                    	}
                    	worker.poll();
                    	Thread.sleep(1000);
                    }
                    break;
                }
                catch (Exception ex) {
                    break;
                }
            case 3: {
            	// The receiver wraps the search screen; a new adapter is built from the current
            	// device list on every run instead of notifying an existing one.
            	BluetoothSearch signature = (BluetoothSearch) ((AppBroadcastReceiver) this.target).target;
                SipBaseActivity sipBaseActivity = signature.activity;
                ArrayList<String> deviceItems = signature.deviceItems;
                ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(sipBaseActivity, android.R.layout.simple_list_item_1, deviceItems);
                signature.deviceList.setAdapter(arrayAdapter);
                break;
            }
            case 4: {
                // Brings the app's launch activity forward only when the package checked here is
                // installed and Tcpservice can build a launch intent; otherwise the run does
                // nothing.
                Context context = ((ServiceWorker) this.target).service;
                if (Utils.isAppInstalled(context, "com.lanrovo.driver")) {
                    Intent localIntent;
                    if ((localIntent = Tcpservice.buildLaunchIntent(context)) != null) {
                        localIntent.addCategory("android.intent.category.LAUNCHER");
                        localIntent.addFlags(268435456);
                        localIntent.addFlags(2097152);
                        context.startActivity(localIntent);
                    }
                }
                break;
            }
            case 5: {
                SheetOffsetHelper sheetOffsetHelper = (SheetOffsetHelper) this.target;
                // The pending flag is reset before acting, so it no longer reports this task as
                // queued.
                sheetOffsetHelper.postPending = false;
                BottomSheetBehavior signature1 = (BottomSheetBehavior) sheetOffsetHelper.behavior;
                // The served behavior keeps its drag helper to itself and settles the sheet on its
                // own; a sheet still settling is sent on to the target state.
                if (signature1.getState() == BottomSheetBehavior.STATE_SETTLING) {
                    signature1.setState(sheetOffsetHelper.offset);
                }
                break;
            }
            case 6: {
                // Same adapter rebuild as case 3, for the other Bluetooth search screen and its
                // deviceNames list.
                BusterBluetoothSearch signature3 = (BusterBluetoothSearch) ((AppBroadcastReceiver) this.target).target;
                SipBaseActivity sipBaseActivity2 = signature3.activity;
                ArrayList<String> deviceNames = signature3.deviceNames;
                ArrayAdapter<String> arrayAdapter2 = new ArrayAdapter<>(sipBaseActivity2, android.R.layout.simple_list_item_1, deviceNames);
                signature3.deviceList.setAdapter(arrayAdapter2);
                break;
            }
            case 7: {
                // Stops scanning before opening the setup screen, then shows the same prompt text
                // both as a toast and through Tcpservice's speech call.
                MeterScanThread signature = ((GattCallback) this.target).connection;
                signature.stopScan();
                SipBaseActivity sipBaseActivity = signature.context;
                Intent localIntent = new Intent(sipBaseActivity, BusterSetupActivity.class);
                signature.context.launchIntent(localIntent, 0);
                String text = "請設定UUID";
                Toast.makeText(signature.context, text, 0).show();
                Tcpservice.speakText(signature.context, text);
                break;
            }
            case 8: {
                StartGate startGate = (StartGate) this.target;
                // Starts only when a task is set and the ready, loaded and visible flags all hold;
                // otherwise the run does nothing, so starting depends on this being run again once
                // they all hold.
                if (startGate.task != null && startGate.ready && startGate.loaded && startGate.visible) {
                    startGate.start();
                }
                break;
            }
            case 9:
                // Runs the base activity's pending work. Two platform errors are swallowed by
                // exact message match, one raised after onSaveInstanceState and one from a missing
                // fragment host handler; any other IllegalStateException or NullPointerException
                // is rethrown.
                try {
                    ActivityBase.execPending((ActivityBase) this.target);
                    break;
                } catch (IllegalStateException e) {
                    if (TextUtils.equals(e.getMessage(), "Can not perform this action after onSaveInstanceState")) {
                        break;
                    } else {
                        throw e;
                    }
                } catch (NullPointerException e) {
                    if (TextUtils.equals(e.getMessage(), "Attempt to invoke virtual method 'android.os.Handler android.app.FragmentHostCallback.getHandler()' on a null object reference")) {
                        return;
                    }
                    throw e;
                }
            case 10: {
                ViewTransitionEnd viewTransitionEnd = (ViewTransitionEnd) this.target;
                // Ends the held-back child's transition in its container first, so the listener is
                // detached only after that transition is over.
                viewTransitionEnd.container.endViewTransition(viewTransitionEnd.child);
                viewTransitionEnd.listener.detach();
                break;
            }
            case 11: {
                DialogFragment baseFragment2 = (DialogFragment) this.target;
                // Calls the fragment's dismiss callback directly with whatever dialog it holds at
                // this moment.
                baseFragment2.onDismiss(baseFragment2.getDialog());
                break;
            }
            case 12: {
                Context context5 = ((ConnectThread) this.target).context;
                // Shows the download notice using the connection thread's context.
                Toast.makeText(context5, "下載檔案中...", 1).show();
                break;
            }
            case 13: {
                PopupListView popupListView = (PopupListView) this.target;
                // Drops the overlay and then refreshes the drawable state so the view redraws
                // without it.
                popupListView.overlay = null;
                popupListView.drawableStateChanged();
                break;
            }
            case 14: {
                DualMsg dualMsg = (DualMsg) this.target;
                // Answer countdown: startTime is taken before the one-second head start below, so
                // that second counts toward the window.
                Calendar startTime = Calendar.getInstance();
                // The window length is read once, so later changes to Tcpservice.maxRetryPerSend
                // do not affect a countdown already running.
                int maxRetry = Tcpservice.maxRetryPerSend;
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                }
                // active is set only after the first sleep, and the loop then runs for as long as
                // it stays true.
                dualMsg.active = true;
                Tcpservice.logInfo("DualMsg", "Run");
                // Ticks once a second until the answer window has passed, then answers with "0"
                while (dualMsg.active) {
                    // Any exception in a pass is swallowed, and the loop checks active again
                    // straight away without that pass's sleep.
                    try {
                        // The long millisecond difference is divided by 1000 in integer arithmetic
                        // before it widens to float, so time holds whole seconds. With maxRetry
                        // 30, an elapsed 30.9 s gives 30, which is not greater, so the loop ticks
                        // again; 31 s ends it.
                        float time = (Calendar.getInstance().getTimeInMillis() - startTime.getTimeInMillis()) / 1000;
                        if ((time > maxRetry) != true) {
                        	// Each tick posts a TimeoutRunnable carrying this task, the limit and
                        	// the elapsed seconds to the DualMsg handler.
                        	DualMsg.handler3.post(new TimeoutRunnable(this, maxRetry, time));
                            Thread.sleep(1000);
                            continue;
                        }
                        // Past the limit, the no-answer text is saved before the reply goes out;
                        // then message 8 goes to the main handler if one exists, and message 0
                        // goes to the DualMsg handler.
                        dualMsg.saveAnswer("無回答。");
                        dualMsg.sendReply("0");

                        Handler mainHandler = MainView.mainHandler;
                        if (mainHandler != null) {
                            mainHandler.sendEmptyMessage(8);
                        }
                        
                        DualMsg.handler3.sendEmptyMessage(0);
                        break;
                    } catch (Exception e) {
                    }
                }
                Tcpservice.logInfo("DualMsg", "Done");
                break;
            }
            case 15: {
                ExpandableView fadeAnimator = (ExpandableView) this.target;
                ValueAnimator valueAnimator = fadeAnimator.animator;
                // State 1 cancels the running animation before reversing it, state 2 reverses
                // without cancelling, and any other state returns untouched, so runs after the
                // state becomes 3 do nothing.
                byte state = fadeAnimator.state;
                if (state == 1) {
                    valueAnimator.cancel();
                } else if (state != 2) {
                    return;
                }
                fadeAnimator.state = 3;
                // Fades from the current animated value down to 0 over 500 ms; from 0.6 the
                // animator restarts at 0.6 and ends at 0.0, so the value does not jump.
                float size = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                valueAnimator.setFloatValues(size, 0.0f);
                valueAnimator.setDuration(500L);
                valueAnimator.start();
                break;
            }
            case 16: {
                DrawerController drawerController = (DrawerController) this.target;
                drawerController.setOpen(true);
                break;
            }
            case 17: {
                ItemList itemList = (ItemList) this.target;
                // The loading flag is cleared before the reload is asked for.
                itemList.loading = false;
                itemList.reload();
                break;
            }
            case 18:
                ((GetMission) this.target).finish();
                break;
            case 19: {
                // Core.iterate processes one round of pending core events; when the service holds
                // no core, the run does nothing.
                Core core = ((CoreHolder) this.target).service.core;
                if (core != null) {
                    core.iterate();
                    break;
                } else {
                    break;
                }
            }
            case 20: {
                LinphoneService linphoneService = (LinphoneService) this.target;
                LinphoneService instance = LinphoneService.instance;
                // Starts vibration on the service passed as the target.
                linphoneService.startVibration();
                break;
            }
            case 21: {
                // Reaches the main view through the thread wrapper's target and refreshes it.
                MainView mainView = (MainView) ((TaskThread) this.target).target;
                MultiTargetHandler mainHandler2 = MainView.mainHandler;
                mainView.refreshMain();
                break;
            }
            case 22: {
                MainView mainView2 = ((MainViewClickListener) this.target).mainView;
                // Login button flow; nothing at all happens unless external storage reports
                // mounted.
                if (Environment.getExternalStorageState().equals("mounted")) {
                    SharedPreferences sharedPreferences = mainView2.getSharedPreferences("TaxiKing", 0);
                    // With no stored fleet code, the login form is shown again instead of logging
                    // in.
                    if (sharedPreferences.getString("FleetCode", "").isEmpty()) {
                        MultiTargetHandler mainHandler = MainView.mainHandler;
                        mainView2.showLogin(true);
                    } else {
                        String imei = mainView2.imeiText.getText().toString();
                        // When Tcpservice.lastCountCode is "0", the stored IMEI replaces whatever
                        // the field holds, so the field's text is ignored.
                        if (Tcpservice.lastCountCode.equals("0")) {
                            imei = sharedPreferences.getString("IMEI", "");
                        }
                        String password = mainView2.passwordText.getText().toString();
                        // Both values must be non-empty after that choice; otherwise a format
                        // message is shown and nothing is saved, though the keyboard is still
                        // closed below.
                        if (imei.length() <= 0 || password.length() <= 0) {
                            mainView2.showMessage("輸入格式有誤。");
                        } else {
                            // commit writes the credentials synchronously, so they are stored
                            // before the service is started or asked to log in.
                            SharedPreferences.Editor edit = sharedPreferences.edit();
                            edit.putString("IMEI", imei);
                            edit.putString("Password", password);
                            edit.commit();
                            LoadingDialog loadingDialog = mainView2.loadingDialog;
                            // The loading dialog is dismissed and its reference cleared, so a
                            // later check finds no dialog.
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                                mainView2.loadingDialog = null;
                            }
                            if (!Tcpservice.supportsGps || !mainView2.getSharedPreferences("TaxiKing", 0).getString("FleetCode", "").isEmpty()) {
                                boolean flag = false;
                                // Scans every running service for Tcpservice by class name; the
                                // double negation in the test reduces to plain equality, so flag
                                // ends true only on a match.
                                Iterator<ActivityManager.RunningServiceInfo> it = ((ActivityManager) mainView2.getSystemService("activity")).getRunningServices(Integer.MAX_VALUE).iterator();
                                while (true){
                                	if(!it.hasNext()){
                                		break;
                                	}
                                    if(!Tcpservice.class.getName().equals(it.next().service.getClassName()) != true) {
                                        flag = true;
                                        break;
                                    }
                                }
                                // Start and bind the service only when it is not running yet; running, it
                                // logs in again for a driver who is not in (a refused password)
                                if (flag && !mainView2.loggedIn && Tcpservice.instance != null && Tcpservice.instance.wifiThread != null) {
                                    Tcpservice.instance.wifiThread.sendLogin();
                                }
                                if (!flag) {
                                    SipBaseActivity sipBaseActivity3 = mainView2.activity;
                                    Intent localIntent = new Intent(sipBaseActivity3, Tcpservice.class);
                                    if (Build.VERSION.SDK_INT >= 26) {
                                        mainView2.startForegroundService(localIntent);
                                    } else {
                                        mainView2.startService(localIntent);
                                    }
                                    // A connection is created only once; serviceConnection stays
                                    // set afterwards, so later clicks start the service without
                                    // binding again.
                                    if (mainView2.serviceConnection == null) {
                                        SipBaseActivity sipBaseActivity2 = mainView2.activity;
                                        ServiceConnector serviceConnector = new ServiceConnector();
                                        serviceConnector.binder = null;
                                        serviceConnector.connected = false;
                                        serviceConnector.context = sipBaseActivity2;
                                        mainView2.serviceConnection = serviceConnector;
                                        try {
                                            // The intent carries the current time in milliseconds
                                            // under "Act"; a bind that throws is swallowed, and
                                            // serviceConnection is left set.
                                            String valueOf = String.valueOf(Calendar.getInstance().getTimeInMillis());
                                            Bundle extras = new Bundle();
                                            extras.putString("Act", valueOf);
                                            localIntent.putExtras(extras);
                                            sipBaseActivity2.bindService(localIntent, serviceConnector, 1);
                                        } catch (Exception unused) {
                                        }
                                    }
                                }
                            } else {
                                mainView2.showLogin(true);
                            }
                            // Posted after every accepted input, whichever login path ran above.
                            MainView.mainHandler.post(new ViewActionTask(mainView2, (byte) 2));
                        }
                        mainView2.CloseSoftKeyboard(mainView2.passwordText);
                    }
                }
                break;
            }
            case 23:
                // Takes each '$'...'\n' sentence out of the serial buffer and keeps the remainder
                while (true) {
                    String publicString = "";
                    MainView signature12 = (MainView) ((AppBroadcastReceiver) this.target).target;
                    // The lock guards the buffer only while slicing and rewriting it;
                    // handleSerialLine runs after the lock is released, so line handling does not
                    // hold it.
                    synchronized (signature12.npioLock) {
                        byte[] data;
                        int end;
                        try {
                            int index1 = -1;
                            int index2 = -1;
                            // Worked case: the bytes xx$A,1 then a newline then $B give index1 2
                            // and index2 6, so the slice is $A,1 with its newline and $B is
                            // written back; the next pass finds no newline after the '$' and
                            // returns.
                            data = signature12.npioBuffer.toByteArray();
                            for (int i = 0; i < data.length; i++) {
                                String hex = String.format("%02x", data[i]);
                                if (index1 == -1) {
                                    if (hex.equals("24")) {
                                        index1 = i;
                                    }
                                } else if (hex.equals("0a")) {
                                    index2 = i;
                                    break;
                                }
                            }
                            // index1 is the first '$' (0x24) and index2 the first '\n' (0x0a)
                            // after it, so one pass takes one sentence. Without a '$' followed by
                            // a newline nothing is consumed and the task returns.
                            if (index1 < 0 || index2 <= 0 || index1 >= index2) {
                                return;
                            }
                            end = index2 + 1;
                            byte[] slice = Arrays.copyOfRange(data, index1, end);
                            // The slice is decoded with the platform default charset.
                            publicString = new String(slice);
                        } catch (Exception e) {
                            // When slicing throws, data is nulled so that the block below empties
                            // the whole buffer.
                            data = null;
                            end = 0;
                        }
                        boolean kept = false;
                        if (data != null) {
                            try {
                                // Bytes before the first '$' and the taken slice are dropped. The
                                // tail after the sentence is written back to the buffer, so a
                                // partial sentence waits for the next read.
                                signature12.npioBuffer.reset();
                                if (data.length - end > 0) {
                                    signature12.npioBuffer.write(data, end, data.length - end);
                                }
                                kept = true;
                            } catch (Exception e) {
                            }
                        }
                        // Reached when slicing failed or the rewrite threw; the buffer is emptied
                        // instead of being left half-written.
                        if (!kept) {
                            signature12.npioBuffer.reset();
                        }
                    }
                    if (publicString.isEmpty()) {
                        return;
                    }
                    Tcpservice.logInfo("NPIORead", publicString.trim());
                    // Sentences without a comma are logged but never passed to handleSerialLine.
                    if (publicString.indexOf(",") != -1) {
                        signature12.handleSerialLine(publicString);
                    }
                }
            case 24: {
                // Undoes a temporary disable and hide. The single view is enabled again only if
                // its tag still equals this timer's timestamp, so a timer whose view has since
                // been given a new tag leaves it alone.
                ViewHideTimer viewHideTimer = (ViewHideTimer) this.target;
                View view8 = viewHideTimer.view;
                if (view8 != null && view8.getTag().equals(viewHideTimer.timestamp)) {
                    try {
                        viewHideTimer.view.setClickable(true);
                        viewHideTimer.view.setEnabled(true);
                    } catch (Exception unused3) {
                    }
                    viewHideTimer.view = null;
                }
                // Each hidden view is made visible and enabled again, with per-view errors
                // ignored; the list is then cleared and dropped so a second run skips it.
                if (viewHideTimer.hiddenViews != null) {
                    Iterator<View> it4 = viewHideTimer.hiddenViews.iterator();
                    while (it4.hasNext()) {
                        View view9 = it4.next();
                        if (view9 != null) {
                            try {
                                view9.setVisibility(0);
                                view9.setEnabled(true);
                            } catch (Exception unused4) {
                            }
                        }
                    }
                    viewHideTimer.hiddenViews.clear();
                    viewHideTimer.hiddenViews = null;
                }
                break;
            }
            case 25: {
                Dispatcher dispatcher = (Dispatcher) this.target;
                // Skips the update once the order screen's activity is finishing.
                if (!((OrderDetail) dispatcher.target).activity.isFinishing()) {
                    OrderDetail orderDetail = (OrderDetail) dispatcher.target;
                    OrderDetail instance = OrderDetail.instance;
                    boolean ready = orderDetail.printerManager.isReady();
                    View statusImage = orderDetail.statusImage;
                    // The status image and the print button follow the printer manager's
                    // readiness: when ready the button shows with one status drawable, and when
                    // not ready the button is hidden and the other drawable is used.
                    if (ready) {
                        statusImage.setBackgroundResource(R.drawable.onebit_34);
                        orderDetail.printButton.setVisibility(0);
                    } else {
                        statusImage.setBackgroundResource(R.drawable.onebit_33);
                        orderDetail.printButton.setVisibility(8);
                    }
                }
                break;
            }
            case 26: {
                // Hides the error-correction notice, button and text on the pay screen.
                PayQRCodeActivity payQRCodeActivity = (PayQRCodeActivity) ((TaskRunnable) this.target).target;
                ((TextView) payQRCodeActivity.findViewById(R.id.txtQRERROR_CORRECTION_Notice)).setVisibility(8);
                payQRCodeActivity.errorCorrectionButton.setVisibility(8);
                payQRCodeActivity.errorCorrectionText.setVisibility(8);
                break;
            }
            case 27: {
                // Builds the payment QR code from the "message" extra; with no extras or no
                // message key, the run ends without drawing anything.
                ErrorCorrectionLevel errorCorrectionLevel = ErrorCorrectionLevel.H;
                EncodeHintType hintKey = EncodeHintType.ERROR_CORRECTION;
                PayQRCodeActivity payActivity = (PayQRCodeActivity) this.target;
                if (payActivity.extras != null) {
                    Resources resources = payActivity.getResources();
                    if (payActivity.extras.containsKey("message")) {
                        String localNumber = payActivity.extras.getString("message");
                        // split is taken from the original message, before any rewrite below, and
                        // it is what the display task receives at the end.
                        String[] split = localNumber.split(";");
                        Bitmap logo;
                        // Each named payment method picks its bundled logo; one named method gets
                        // no logo, and so does any unlisted method.
                        if (payActivity.payMethod.equals("LINEPay")) {
                            logo = BitmapFactory.decodeResource(resources, R.drawable.linepay);
                        } else if (payActivity.payMethod.equals("PiPay")) {
                            logo = BitmapFactory.decodeResource(resources, R.drawable.pipay);
                        } else if (payActivity.payMethod.equals("AndroidPay") || payActivity.payMethod.equals("GooglePay") || payActivity.payMethod.equals("ApplePay") || payActivity.payMethod.equals("TapPay")) {
                            // Four method names take this branch: the raw payload is logged,
                            // encrypted with JsonParser.encrypt and wrapped in the activity's
                            // start and end delimiters, then logged again, so the whole message is
                            // encoded instead of one field.
                            Tcpservice.logError(payActivity.payMethod, localNumber);
                            localNumber = payActivity.startDelimiter + JsonParser.encrypt(localNumber) + payActivity.endDelimiter;
                            Tcpservice.logError(payActivity.lastPayMethod + " Encrypt", localNumber);
                            logo = BitmapFactory.decodeResource(resources, R.drawable.android_apple_pay);
                        } else if (payActivity.payMethod.equals("JKOPAY")) {
                            logo = BitmapFactory.decodeResource(resources, R.drawable.jkopay);
                        } else if (payActivity.payMethod.equals("TWPay")) {
                            logo = BitmapFactory.decodeResource(resources, R.drawable.twpayqr);
                        } else if (payActivity.payMethod.equals("NTPGLPay")) {
                            logo = BitmapFactory.decodeResource(resources, R.drawable.ntpglpay);
                        } else if (payActivity.payMethod.equals("MeNGoPay")) {
                            logo = BitmapFactory.decodeResource(resources, R.drawable.mengo);
                        } else if (payActivity.payMethod.equals("CompanyPay")) {
                            logo = null;
                        } else if (payActivity.payMethod.equals("GamaPay")) {
                            logo = BitmapFactory.decodeResource(resources, R.drawable.gamapay);
                        } else if (payActivity.payMethod.equals("UUPay")) {
                            logo = BitmapFactory.decodeResource(resources, R.drawable.uupay);
                        } else if (payActivity.payMethod.equals("WEIXIN")) {
                            logo = BitmapFactory.decodeResource(resources, R.drawable.weixin);
                        } else if (payActivity.payMethod.equals("ALIPAY")) {
                            logo = BitmapFactory.decodeResource(resources, R.drawable.alipay);
                        } else if (payActivity.payMethod.equals("PlusPay")) {
                            logo = BitmapFactory.decodeResource(resources, R.drawable.pluspay);
                        } else if (payActivity.payMethod.equals("ICashPay")) {
                            logo = BitmapFactory.decodeResource(resources, R.drawable.icashpay);
                        } else if (payActivity.payMethod.equals("KSGLPAY")) {
                            logo = BitmapFactory.decodeResource(resources, R.drawable.kspglpay);
                        } else {
                            String[] split3 = split;
                            // For an unlisted method, the payload becomes field 9 of the semicolon
                            // list when that field exists and is non-empty: with ten fields
                            // a;b;c;d;e;f;g;h;i;X the payload is X, and with nine or fewer the
                            // whole message stays.
                            if (split3.length > 9 && !split3[9].isEmpty()) {
                                localNumber = split3[9];
                            }
                            logo = null;
                        }
                        // The same field-9 rule applies to the methods listed here, which all have
                        // a bundled logo; the encrypted group and the logo-less named method keep
                        // their full payload.
                        if ((payActivity.payMethod.equals("LINEPay") || payActivity.payMethod.equals("PiPay") || payActivity.payMethod.equals("JKOPAY") || payActivity.payMethod.equals("MeNGoPay") || payActivity.payMethod.equals("TWPay") || payActivity.payMethod.equals("GamaPay") || payActivity.payMethod.equals("UUPay") || payActivity.payMethod.equals("PlusPay")) || payActivity.payMethod.equals("ICashPay") || payActivity.payMethod.equals("KSGLPAY")) {
                            String[] split4 = localNumber.split(";");
                            if (split4.length > 9 && !split4[9].isEmpty()) {
                                localNumber = split4[9];
                            }
                        }
                        if (payActivity.payMethod.equals("TWPay")) {
                            // For this one method, the chosen field is then Base64-decoded through
                            // AppUtils2 before encoding.
                            localNumber = AppUtils2.decodeBase64(localNumber);
                        }
                        // payMethodNames and lastRouteCode are parallel comma lists, and the entry
                        // at the same index gives the display name (the name itself when the
                        // server gives no labels, as on the pay screen). With no match,
                        // lastPayMethod keeps its earlier value.
                        String[] split6 = Tcpservice.lastRouteText.split(",");
                        String[] split7 = (Tcpservice.lastRouteCode.isEmpty() ? Tcpservice.lastRouteText : Tcpservice.lastRouteCode).split(",");
                        for (int i2 = 0; i2 < split6.length; i2++) {
                            if (split6[i2].equals(payActivity.payMethod)) {
                                payActivity.lastPayMethod = split7[i2];
                                break;
                            }
                        }
                        // Without a logo, draw the payment name in a framed box instead
                        if (logo == null) {
                            String str = payActivity.lastPayMethod;
                            // Draws on a 270 by 360 canvas, which is later cropped to the height
                            // of the text block.
                            int width = 270;
                            int height = 360;
                            Bitmap createBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                            Canvas bitmapCanvas = new Canvas(createBitmap);
                            Paint paint = new Paint();
                            float textSize = 40.0f;
                            paint.setTextSize(textSize);
                            // -0x1000000 is opaque black in ARGB.
                            int color = -0x1000000;
                            paint.setColor(color);
                            paint.setTypeface(Typeface.DEFAULT_BOLD);
                            Rect bounds = new Rect();
                            paint.getTextBounds(str, 0, str.length(), bounds);
                            int width2 = bounds.width();
                            int width3 = 265;
                            // The whole string is measured, newlines included, and centred within
                            // 265 using integer division: text 125 wide gives left 70 and an x of
                            // 75, while text wider than 265 starts at left 20, so x is 25.
                            float left = ((float)width3 > width2) ? (width3 - width2) / 2 : 20.0f;
                            ArrayList<String> lines = new ArrayList<String>();
                            String[] parts = str.split("\n");
                            for (String part : parts) {
                                lines.add(part);
                            }
                            // Line height is the descent plus the negated ascent, and no stroke
                            // width is added under the default fill style. Lines sit 1.2 line
                            // heights apart from baseline 50: a height of 47 gives a gap of 9.4,
                            // so the second baseline is at 106.4.
                            float ascent = -paint.ascent() + paint.descent();
                            if ((paint.getStyle() == Paint.Style.FILL_AND_STROKE) || (paint.getStyle() == Paint.Style.STROKE)) {
                                ascent += paint.getStrokeWidth();
                            }
                            float lineSpace = 0.2f * ascent * 1.0f;
                            paint.setStrokeWidth(2.0f);
                            for (int k = 0; k < lines.size(); k++) {
                                String lineText = lines.get(k);
                                float x = 5.0f + left;
                                float y = 50.0f + (ascent + lineSpace) * k;
                                bitmapCanvas.drawText(lineText, x, y, paint);
                            }
                             paint.setStrokeWidth(5.0f);
                             float targetHeight = (ascent + lineSpace) * lines.size();
                             float startX = 8.0f;
                             float startY = 8.0f;
                             float endX = 269.0f;
                             float endY = 8.0f;
                             bitmapCanvas.drawLine(startX, startY, endX, endY, paint);
                             bitmapCanvas.drawLine(startX, targetHeight + 10.0f, endX, targetHeight + 10.0f, paint);
                             bitmapCanvas.drawLine(startX + 2.0f, startY, startX + 2.0f, targetHeight + 10.0f, paint);
                             bitmapCanvas.drawLine(endX - 4.0f, startY, endX - 4.0f, targetHeight + 10.0f, paint);
                             int resizedHeight = (int)(10.0f + (targetHeight + 10.0f));
                             // The drawing is copied onto a white-filled bitmap of the cropped
                             // height, so everything below the frame is cut off and the
                             // transparent background becomes white.
                             Bitmap framedBitmap = Bitmap.createBitmap(270, resizedHeight, Bitmap.Config.ARGB_8888);
                             Canvas framedCanvas = new Canvas(framedBitmap);
                             Rect background = new Rect(0, 0, 270, resizedHeight);
                             paint.setColor(-1);
                             framedCanvas.drawRect(background, paint);
                             framedCanvas.drawBitmap(createBitmap, 0.0f, 0.0f, paint);
                             logo = framedBitmap;
                        }
                        int qrSizeDp = 320;
                        // The QR side is 320 dp converted to pixels for this display; at density 2
                        // that is 640, and the matrix is requested at that square size.
                        int dpWidth = (int) TypedValue.applyDimension(1, qrSizeDp, resources.getDisplayMetrics());
                        EnumMap<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
                        // Sets UTF-8 as the character set the writer uses to encode the payload
                        // text.
                        hints.put(EncodeHintType.CHARACTER_SET, StandardCharsets.UTF_8);
                        try {
                            // The stored level defaults to "高". "高" and any unrecognised value map
                            // to ErrorCorrectionLevel.H, "中" to ErrorCorrectionLevel.Q and "低" to ErrorCorrectionLevel.M.
                            String errorCorrectionLevelSetting = payActivity.getSharedPreferences("QRCodeSetup", 0).getString("ErrorCorrectionLevel", "高");
                            if (payActivity.payMethod.equals("ICashPay")) {
                                // The task is passed itself as target, so case 26 unwraps twice to
                                // reach the activity. ICashPay always uses ErrorCorrectionLevel.L and hides
                                // the error-correction controls.
                                payActivity.runOnUiThread(new TaskRunnable(this, (byte) 26));
                                hints.put(hintKey, ErrorCorrectionLevel.L);
                            } else if (errorCorrectionLevelSetting.equals("高")) {
                                hints.put(hintKey, errorCorrectionLevel);
                            } else if (errorCorrectionLevelSetting.equals("中")) {
                                hints.put(hintKey, ErrorCorrectionLevel.Q);
                            } else if (errorCorrectionLevelSetting.equals("低")) {
                                hints.put(hintKey, ErrorCorrectionLevel.M);
                            } else {
                                hints.put(hintKey, errorCorrectionLevel);
                            }
                            MultiFormatWriter provider = new MultiFormatWriter();
                            BarcodeFormat format = BarcodeFormat.QR_CODE;
                            // Each matrix cell is copied pixel by pixel, black where the cell is
                            // set and white where it is clear.
                            BitMatrix bitMatrix = provider.encode(localNumber, format, dpWidth, dpWidth, hints);
                            Bitmap iconMap = Bitmap.createBitmap(dpWidth, dpWidth, Bitmap.Config.ARGB_8888);
                            for (int y = 0; y < dpWidth; y++) {
                                for (int x = 0; x < dpWidth; x++) {
                                    iconMap.setPixel(x, y, bitMatrix.get(x, y) ? -16777216 : -1);
                                }
                            }
                            if (logo != null) {
                                // The logo is scaled to 32 dp high with its aspect ratio kept: a
                                // 200 by 100 logo at density 2 becomes 128 by 64.
                                float iconSize = TypedValue.applyDimension(1, 32.0f, resources.getDisplayMetrics());
                                logo = payActivity.scaleBitmap(logo, (int)(((float)logo.getWidth() / (float)logo.getHeight()) * iconSize), (int)iconSize);
                            }
                            // The finished code and the original split fields go to the UI thread
                            // as a display task of kind 3; an encoding failure only prints its
                            // stack trace, and nothing is shown.
                            Bitmap qrBitmap = PayQRCodeActivity.overlayBitmap(iconMap, logo);
                            payActivity.runOnUiThread(new QrDisplayTask(this, split, qrBitmap, (byte)3));
                            return;
                        } catch (WriterException e) {
                            e.printStackTrace();
                            return;
                        }
                    }
                }
                break;
            }
            case 28: {
                 // Same adapter rebuild as case 3, for the payment device search screen's
                 // deviceLabels list.
                 PaymentBluetoothSearch paymentBluetoothSearch = (PaymentBluetoothSearch) ((AppBroadcastReceiver) this.target).target;
                 SipBaseActivity sipBaseActivity = paymentBluetoothSearch.activity;
                 ArrayList<String> deviceLabels = paymentBluetoothSearch.deviceLabels;
                 ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(sipBaseActivity, android.R.layout.simple_list_item_1, deviceLabels);
                paymentBluetoothSearch.deviceList.setAdapter(arrayAdapter);
                break;
            }
            default: {
                // Runs the item animator's pending batch. Removals start at once; moves and
                // changes wait for the removal time if any removals were pending; additions wait
                // for the removal time plus the longer of the move and change times.
                ItemListView recyclerView = (ItemListView) this.target;
                BaseItemAnimator itemAnimator = recyclerView.itemAnimator;
                if (itemAnimator != null) {
                    DefaultItemAnimator animManager = (DefaultItemAnimator) itemAnimator;
                    long removeDuration = animManager.duration;
                    ArrayList pendingRemovals = animManager.pendingRemove;
                    boolean isEmpty = pendingRemovals.isEmpty();
                    ArrayList pendingMoves = animManager.pendingMove;
                    boolean isEmpty2 = pendingMoves.isEmpty();
                    ArrayList pendingChanges = animManager.pendingChange;
                    boolean isEmpty3 = pendingChanges.isEmpty();
                    ArrayList pendingAdditions = animManager.pendingAdd;
                    boolean isEmpty4 = pendingAdditions.isEmpty();
                    // Nothing is animated when all four pending lists are empty, but refreshing is
                    // still cleared below.
                    if (!isEmpty || !isEmpty2 || !isEmpty4 || !isEmpty3) {
                        Iterator it6 = pendingRemovals.iterator();
                        while (it6.hasNext()) {
                            ItemHolder viewHolder = (ItemHolder) it6.next();
                            FrameLayout view = viewHolder.itemView;
                            final ViewPropertyAnimator animate = view.animate();
                            // Each holder is recorded as running before its fade-out starts, so
                            // the cleanup listener can find it there when the fade ends.
                            animManager.removesRunning.add(viewHolder);
                            animate.setDuration(removeDuration).alpha(0.0f).setListener(new AnimatorCleanupListener(animManager, viewHolder, animate, view)).start();
                        }
                        pendingRemovals.clear();
                        if (!isEmpty2) {
                            // Pending moves are copied into a batch list that joins movesRunning
                            // before the pending list is cleared, so the runner works on a fixed
                            // batch while new moves queue separately; changes and additions below
                            // follow the same pattern.
                            ArrayList arrayList = new ArrayList();
                            arrayList.addAll(pendingMoves);
                            animManager.movesRunning.add(arrayList);
                            pendingMoves.clear();
                            ItemAnimationRunner moveRunner = new ItemAnimationRunner(animManager, arrayList, (byte) 0);
                            if (!isEmpty) {
                                // The first item's view only hosts the delayed post; the runner
                                // handles the whole batch when it fires.
                                View moveView = ((MoveInfo) arrayList.get(0)).holder.itemView;
                                WeakHashMap moveAnimators = ViewRegistry.views;
                                moveView.postOnAnimationDelayed(moveRunner, removeDuration);
                            } else {
                                moveRunner.run();
                            }
                        }
                        if (!isEmpty3) {
                            ArrayList arrayList2 = new ArrayList();
                            arrayList2.addAll(pendingChanges);
                            animManager.changesRunning.add(arrayList2);
                            pendingChanges.clear();
                            ItemAnimationRunner changeRunner = new ItemAnimationRunner(animManager, arrayList2, (byte) 1);
                            if (!isEmpty) {
                                View changeView = ((ChangeInfo) arrayList2.get(0)).oldHolder.itemView;
                                WeakHashMap changeAnimators = ViewRegistry.views;
                                changeView.postOnAnimationDelayed(changeRunner, removeDuration);
                            } else {
                                changeRunner.run();
                            }
                        }
                        if (!isEmpty4) {
                            ArrayList arrayList3 = new ArrayList();
                            arrayList3.addAll(pendingAdditions);
                            animManager.addsRunning.add(arrayList3);
                            pendingAdditions.clear();
                            ItemAnimationRunner addRunner = new ItemAnimationRunner(animManager, arrayList3, (byte) 2);
                            if (!isEmpty || !isEmpty2 || !isEmpty3) {
                                // Example: removals at 120 ms, moves at 250 ms and no changes give
                                // 120 + 250 = 370 ms before additions start; with no removals the
                                // delay would be 250.
                                long delay = (!isEmpty ? removeDuration : 0) + Math.max(!isEmpty2 ? animManager.moveDuration : 0, !isEmpty3 ? animManager.changeDuration : 0);
                                View addView = ((ItemHolder) arrayList3.get(0)).itemView;
                                WeakHashMap addAnimators = ViewRegistry.views;
                                addView.postOnAnimationDelayed(addRunner, delay);
                            } else {
                                addRunner.run();
                            }
                        }
                    }
                }
                // refreshing is cleared on every run of this case, even when the view has no item
                // animator.
                recyclerView.refreshing = false;
                break;
            }
        }
    }
}
