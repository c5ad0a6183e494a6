/*
 * Runs a job chat and SIP calling screen. It binds the chat list, the message box, and the call
 * and speaker controls, hands the job extras to the shared LinphoneService core and keeps one
 * SocketReader running for the open job. Chat data arrives as Message objects in handleUiMessage:
 * what 2 replaces the whole list and what 3 appends one entry. Both paths call updateLastMessage,
 * which stores a summary, with an unread counter, in the matching Tcpservice.missionList entry.
 * Several entry points check for the main thread and otherwise re-post themselves through the
 * static uiHandler, so other threads touch views only through the main looper. onDestroy stops the
 * reader, removes the core listener and resets the static job id and instance.
 */
package com.lanrovo.driver.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.speech.RecognizerIntent;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrovo.driver.R;
import com.lanrovo.driver.service.LinphoneService;
import com.lanrovo.driver.service.Tcpservice;
import com.lanrovo.obj.SlideUnlockView3;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;
import org.linphone.core.Core;
import org.linphone.core.tools.Log;

import unnamed.PermissionClickListener;
import unnamed.Utils;
import unnamed.JobOpenClickListener;
import unnamed.ConnectThread;
import unnamed.ActionClickListener3;
import unnamed.StringUtils;
import unnamed.ReconnectClickListener;
import unnamed.SipCoreListener2;
import unnamed.SipBaseActivity;
import unnamed.PermissionDenyClickListener;
import unnamed.PermissionCompat;
import unnamed.MultiTargetHandler;
import unnamed.RunnableTask;
import unnamed.ScrollListener2;
import unnamed.CallEndTask;
import unnamed.LoadingDialog;
import unnamed.CallMonitor;
import unnamed.SipMessageRunnable;
import unnamed.SipActionListener;
import unnamed.MessageAdapter;
import unnamed.SocketReader;
import unnamed.AppUtils2;

/**
 * Screen state is held in public fields so the numbered listener and runnable helpers constructed
 * with `this` can reach it; static instance, currentJobId and uiHandler let other components find
 * the live screen.
 */
public class SipActivity extends SipBaseActivity {
    /**
     * Latest job extras, taken from the launching intent or from updateJobBundle, and handed to
     * LinphoneService.extras before each startCore.
     */
    public Bundle jobExtras = null;
    public Core linphoneCore = null;
    public SipCoreListener2 coreListener = null;
    public LinearLayout sipLayout = null;
    public EditText userInput = null;
    public EditText passwordInput = null;
    public EditText domainInput = null;
    public Button reconnectButton = null;
    public EditText messageInput = null;
    public Button sipCallButton = null;
    public Button sendMessageButton = null;
    public Button messageCancelButton = null;
    public Button speakerphoneButton = null;
    public TextView sipTitleText = null;
    public ListView messageListView = null;
    public ImageView microphoneImage = null;
    public ImageView scrollBottomImage = null;
    /**
     * Backing list of the chat adapter; what 2 replaces it wholesale and what 3 appends to it, so
     * the adapter and this field must stay the same object.
     */
    public List<Bundle> messageList = new ArrayList<>();
    /**
     * When autoScroll is false, an appended message only moves the list if a driver sent it; other
     * senders raise a toast instead.
     */
    public boolean autoScroll = false, darkTheme = false;
    public int selectedIndex = -1, currentPosition = -1;
    /**
     * Set in onCreate and cleared in onDestroy, so it is null whenever no chat screen is alive.
     */
    public static SipActivity instance = null;
    public TextView dateText = null;
    public String cachedMessage = "";
    public CallEndTask callEndTask = null;
    /**
     * At most one reader exists: each place that starts a new one first stops and drops the
     * previous one.
     */
    public SocketReader socketReader = null;
    public final String playbackGainDbKey = "PlaybackGainDb";
    public TextView dateLabel = null, statusText = null, timeText = null;
    public Button answerButton = null, terminateButton = null, callButton = null, dialButton = null;
    public SlideUnlockView3 slideUnlockTop = null, slideUnlockBottom = null;
    public LoadingDialog unlockDialog = null;
    public PowerManager.WakeLock wakeLock = null;
    public final String sipTag = "";
    public CallMonitor callMonitor = null;
    /**
     * Outgoing call worker; a new call stops the running one first, so only one call attempt is
     * live.
     */
    public ConnectThread sipCallTask = null;
    public LoadingDialog pendingDialog = null;
    /**
     * Request code matched in onActivityResult to route speech recognizer text into the message
     * box.
     */
    public final short speechRequestCode = 9000;

    public SensorManager sensorManager;
    public Sensor proximitySensor;

    /**
     * Job whose chat is open; an incoming JobID equal to it is treated as a chat message, and any
     * other id as a prompt to switch jobs.
     */
    public static String currentJobId = "";//目前任務ID
    /**
     * Created in onCreate on the main looper; until then off-thread calls to the hopping methods
     * are silently dropped.
     */
    public static MultiTargetHandler uiHandler = null;

    public EditText addressToCallInput;
    public ImageView ledIndicator;

    public final ArrayList pendingMessages = new ArrayList();

    /**
     * Paging state for updateVisibleMessages: -1 means the page count is not yet computed,
     * listPosition is the anchor index and scrollDescending picks the window direction.
     */
    public int pageCount = -1;
    public int listPosition = 0;
    public final byte pageSize = 50;
    public boolean scrollDescending = true;

    /**
     * Writes a summary of one chat message into the first mission whose IMEI is a prefix of JobID,
     * replacing that mission's "MessageInfo" with JSON holding LastMessage (the message as a JSON
     * string), IMEI and, when known, Name. Messages from "System" are ignored. The unread counter
     * in the summary is "0" for the open job. For another job it is raised by one for non-driver
     * senders and left out for driver messages.
     */
    public static void updateLastMessage(String JobID, Bundle messages) {
        String actionBy = "";
        if (messages.containsKey("ActionBy"))
            actionBy = messages.getString("ActionBy");

        // A missing ActionBy counts as empty, so only an explicit "System" sender is skipped.
        if (actionBy.equals("System"))
            return;

        // The loop stops at the first IMEI prefix match, so at most one mission is updated even if
        // several IMEIs are prefixes of the id.
        for (Bundle mission : Tcpservice.missionList) {
            if (mission.containsKey("IMEI")) {
                String imeiId = mission.getString("IMEI");

                if (JobID.startsWith(imeiId)) {
                    // An empty bundle leaves the matched mission untouched but still ends the
                    // search.
                    if (!messages.keySet().isEmpty()) {
                        JSONObject jobJson = new JSONObject();

                        // Every key is copied as a string; a failure on one key is swallowed so
                        // the other keys still get into the JSON.
                        Iterator keyIterator = messages.keySet().iterator();
                        while (keyIterator.hasNext()) {
                            String key = (String) keyIterator.next();

                            try {
                                jobJson.put(key, messages.getString(key));
                            } catch (Exception e) {
                            }
                        }

                        try {
                            // The open chat is being read, so its counter is reset rather than
                            // raised.
                            if (JobID.equals(currentJobId)) {
                                jobJson.put("MissReadedCount", "0");
                            } else {
                                if (!actionBy.equals("Driver")) {
                                    int readCount = 0;

                                    // The previous count is read only from the top level of the
                                    // parsed MessageInfo map; without that key counting starts
                                    // from 0.
                                    if (mission.containsKey("MessageInfo")) {
                                        String messageInfo = mission.getString("MessageInfo");

                                        Bundle bundle = new Bundle();

                                        // The stored MessageInfo is parsed to a map and copied
                                        // into a Bundle so its values can be read back as strings.
                                        HashMap info = LinphoneService.parseJsonToMap(messageInfo);
                                        Iterator iterator = info.keySet().iterator();

                                        while (iterator.hasNext()) {
                                            String key = (String) iterator.next();
                                            bundle.putString(key, String.valueOf(info.get(key)));
                                        }

                                        // A non-numeric stored count throws here, and the outer
                                        // catch then skips the counter and JobID for this message.
                                        if (bundle.containsKey("MissReadedCount"))
                                            readCount = Integer.parseInt(bundle.getString("MissReadedCount"));

                                    }

                                    // Example: a stored "MissReadedCount" of "2" for another job
                                    // and a passenger sender gives "3".
                                    readCount = readCount + 1;
                                    jobJson.put("MissReadedCount", String.valueOf(readCount));

                                    Tcpservice.logError("Service Sip ActionBy", actionBy);
                                }
                            }

                            //放入任務編號
                            jobJson.put("JobID", JobID);
                        } catch (Exception e) {
                        }

                        // Serialized once, then nested as a string under LastMessage, so readers
                        // must parse that value a second time.
                        String jsonString = jobJson.toString();

                        JSONObject lastMessageJson = new JSONObject();
                        try {
                            lastMessageJson.put("LastMessage", jsonString);
                            lastMessageJson.put("IMEI", imeiId);

                            if (mission.containsKey("Name"))
                                lastMessageJson.put("Name", mission.getString("Name"));
                        } catch (Exception e) {}

                        // Removal before the put keeps exactly one MessageInfo entry; the new
                        // value always replaces the old one.
                        if(mission.containsKey("MessageInfo"))
                            mission.remove("MessageInfo");

                        mission.putString("MessageInfo", lastMessageJson.toString());
                    }

                    break;
                }
            }
        }
    }

    /**
     * Requests RECORD_AUDIO with request code 0 only when the package does not hold it yet; the
     * answer arrives in onRequestPermissionsResult.
     */
    public final void requestRecordAudioPermission() {
        List<String> permissionsToHave = new ArrayList<>();

        String permissions = Manifest.permission.RECORD_AUDIO;
        if (getPackageManager().checkPermission(permissions, getPackageName()) != PackageManager.PERMISSION_GRANTED) {
            Log.i("[Permission] Asking for record audio");
            permissionsToHave.add(permissions);
        }

        if (!permissionsToHave.isEmpty()) {//如果要求的權限不存在
            PermissionCompat.requestPermissions(this, permissionsToHave.toArray(new String[0]), 0);
        }
    }

    /**
     * Ensures the microphone permission, registers the core listener once, labels the speaker
     * button from the current AudioManager state and applies the dark or light colors. Views must
     * already be bound, so this runs at the end of onCreate.
     */
    public final void refreshAudioAndTheme() {
        requestRecordAudioPermission();
        linphoneCore = LinphoneService.getCore();

        if (linphoneCore != null) {
            // The null check stops the same screen from adding a second listener to the shared
            // core; onDestroy removes it and nulls the field again.
            if (coreListener == null) {
                coreListener = new SipCoreListener2(this);
                linphoneCore.addListener(coreListener);
            }
        }

        AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        boolean isSpeakerOn = audioManager.isSpeakerphoneOn();
        if (isSpeakerOn)
            speakerphoneButton.setText("擴音:已開");
        else
            speakerphoneButton.setText("擴音:已關");

        // Any exception while styling is swallowed, so a missing view leaves the old colors and
        // does not end the call.
        try {
            if (darkTheme) {
                sipTitleText.setTextColor(textLightGray);
                sipTitleText.setBackgroundColor(backgroundColor);
                sipLayout.setBackgroundColor(backgroundColor);

                sipCallButton.setBackgroundResource(R.drawable.view_dark);
                sipCallButton.setTextColor(Color.LTGRAY);

                messageCancelButton.setBackgroundResource(R.drawable.view_dark);
                messageCancelButton.setTextColor(Color.LTGRAY);

                sendMessageButton.setBackgroundResource(R.drawable.view_dark);
                sendMessageButton.setTextColor(Color.LTGRAY);
            } else {
                sipTitleText.setTextColor(textDarkGray);
                sipTitleText.setBackgroundColor(Color.WHITE);
                sipLayout.setBackgroundColor(Color.WHITE);

                sipCallButton.setBackgroundResource(R.drawable.view_light);
                sipCallButton.setTextColor(Color.BLACK);

                messageCancelButton.setBackgroundResource(R.drawable.view_light);
                messageCancelButton.setTextColor(Color.BLACK);

                sendMessageButton.setBackgroundResource(R.drawable.view_light);
                sendMessageButton.setTextColor(Color.BLACK);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Applies UI updates from a HashMap payload. In what 2, String values set the title text,
     * title color, enabled state of the input controls and visibility of the call button, and a
     * "MessageList" List replaces the chat list. In what 3 the String values form one chat entry
     * that is appended. Other what values only reset the scroll listener.
     */
    public final void handleUiMessage(Message msg) {
        switch (msg.what) {
            case 2:
                Object object = msg.obj;
                if (object instanceof HashMap) {
                    HashMap map = (HashMap) object;
                    Iterator keyIterator = map.keySet().iterator();

                    while (keyIterator.hasNext()) {
                        String key = (String) keyIterator.next();
                        Object val = map.get(key);
                        if (val instanceof String) {
                            String textVal = String.valueOf(val);
                            if (key.equals("MessageTitle")) {
                                this.sipTitleText.setText(textVal);
                            } else {
                                if (key.equals("MessageTitleTextColor")) {
                                    // Accepts "r,g,b" or "a,r,g,b"; with any other number of
                                    // fields every channel stays 255, giving opaque white.
                                    // Example: "255,0,0" becomes argb(255, 255, 0, 0), opaque red.
                                    String[] rgbArray = textVal.split(",", -1);
                                    int a, r, g, b;
                                    a = r = g = b = 255;

                                    if (rgbArray.length == 3) {
                                        r = Integer.parseInt(rgbArray[0]);
                                        g = Integer.parseInt(rgbArray[1]);
                                        b = Integer.parseInt(rgbArray[2]);
                                    } else if (rgbArray.length == 4) {
                                        a = Integer.parseInt(rgbArray[0]);
                                        r = Integer.parseInt(rgbArray[1]);
                                        g = Integer.parseInt(rgbArray[2]);
                                        b = Integer.parseInt(rgbArray[3]);
                                    }

                                    int color = Color.argb(a, r, g, b);
                                    this.sipTitleText.setTextColor(color);
                                } else if (key.equals("ButtonEnableStatus")) {
                                    // One flag enables or disables cancel, send, call, microphone
                                    // and the text box together.
                                    boolean status = Boolean.parseBoolean(textVal);
                                    this.messageCancelButton.setEnabled(status);
                                    this.sendMessageButton.setEnabled(status);
                                    this.sipCallButton.setEnabled(status);
                                    this.microphoneImage.setEnabled(status);
                                    this.messageInput.setEnabled(status);
                                } else if (key.equals("SipCallButtonVisible")) {
                                    // Only the text "0" hides the call button; any other value
                                    // shows it.
                                    boolean visible = textVal.equals("0");
                                    if (visible)
                                        this.sipCallButton.setVisibility(View.GONE);
                                    else
                                        this.sipCallButton.setVisibility(View.VISIBLE);
                                }
                            }
                        } else if (key.equals("MessageList")) {
                            this.messageList = (List) val;

                            // A new adapter per list keeps the current theme, and it also takes
                            // the read-state list when the payload carries one.
                            MessageAdapter adapter = new MessageAdapter(this.activity, R.layout.sipmsg_item_layout, this.messageList);
                            adapter.darkTheme = darkTheme;

                            if (map.containsKey("ReadedList"))
                                adapter.readedList = (List) map.get("ReadedList");

                            this.messageListView.setAdapter(adapter);
                            // After a full reload the view jumps to the newest entry, and the
                            // paging anchor is put at that same index.
                            this.messageListView.setSelection(this.messageList.size() - 1);

                            listPosition = messageList.size() - 1;
                            updateVisibleMessages();

                            if (!messageList.isEmpty()) {
                                Bundle msgBundle = null;

                                // Walks back from the newest entry to the first one whose ActionBy
                                // is not "System"; entries with no ActionBy are passed over. If
                                // none matches, the loop ends on the oldest entry, which
                                // updateLastMessage then ignores when it is a System message.
                                for (int i = messageList.size() - 1; i >= 0; i--) {
                                    msgBundle = messageList.get(i);

                                    if (msgBundle.containsKey("ActionBy")) {
                                        String actionBy = msgBundle.getString("ActionBy");
                                        if (!actionBy.equals("System"))
                                            break;
                                    }
                                }

                                if (msgBundle != null)
                                    updateLastMessage(currentJobId, msgBundle);
                            }
                        }
                    }
                }
                break;
            // Only String values are copied into the new entry; other value types in the map are
            // dropped.
            case 3:
                object = msg.obj;
                if (object instanceof HashMap) {
                    HashMap map = (HashMap) object;
                    Bundle bundle = null;
                    bundle = new Bundle();

                    Iterator keyIterator = map.keySet().iterator();
                    while (keyIterator.hasNext()) {
                        String key = (String) keyIterator.next();
                        Object val = map.get(key);
                        if (val instanceof String) {
                            String value = (String) val;
                            bundle.putString(key, value);
                        }
                    }

                    messageList.add(bundle);
                    // Redraws the visible rows so the appended entry shows without building a new
                    // adapter.
                    this.messageListView.invalidateViews();

                    if (autoScroll) {
                        this.messageListView.setSelection(messageList.size() - 1);
                    } else {
                        // With no ActionBy in the entry, the list neither scrolls nor raises a
                        // toast.
                        if(bundle.containsKey("ActionBy")){
                            String actionBy = bundle.getString("ActionBy");
                            LinphoneService linphoneService = LinphoneService.instance;

                            // A message from someone other than the driver raises a short
                            // new-message toast and keeps the reader's scroll position; the
                            // driver's own message scrolls to the bottom.
                            if (!actionBy.equals("Driver"))
                                Toast.makeText(this.activity, "有新訊息", Toast.LENGTH_SHORT).show();
                            else
                                this.messageListView.setSelection(messageList.size() - 1);
                        }
                    }
                }
                break;
        }

        // The scroll listener is set again after each message, whatever its what value.
        this.messageListView.setOnScrollListener(new ScrollListener2(this, (byte) 1));
    }

    /**
     * An empty argument hides the cancel button. Any other text shows it and binds a listener that
     * carries that text. Off the main thread the same call is re-posted through uiHandler.
     */
    public final void showCancelButton(String visible) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            if (visible.isEmpty())
                this.messageCancelButton.setVisibility(View.GONE);
            else {
                this.messageCancelButton.setVisibility(View.VISIBLE);
                this.messageCancelButton.setOnClickListener(new ActionClickListener3(this, visible, (byte) 11, false));
            }
        } else {
            if (this.uiHandler != null) {
                this.uiHandler.post(new SipMessageRunnable(this, visible, (byte) 1));
            }
        }
    }

    /**
     * Stores the bundle, then on the main thread switches the open job if JobID changed and
     * restarts the service core and socket reader for it. Off the main thread the call is
     * re-posted.
     */
    public final void updateJobBundle(Bundle bundle) {//更新任務Bundle
        // Assigned before the thread check, so jobExtras holds the new bundle even while the rest
        // of the work waits on the main looper.
        this.jobExtras = bundle;

        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            LinphoneService linphoneService = LinphoneService.instance;

            if (linphoneService != null) {//如果服務存在
                if (bundle.containsKey("JobID")) {
                    String jobID = bundle.getString("JobID");

                    // A real job switch updates the static id and sends message 5, carrying a
                    // separator text for the chat, to uiHandler.
                    if (!currentJobId.equals(jobID)) {
                        currentJobId = bundle.getString("JobID");
                        Message message = new Message();
                        message.obj = "\r\n  " + "切換聊天室" + "  \r\n";
                        message.what = 5;
                        this.uiHandler.sendMessage(message);
                    }
                }

                // The service reads the new extras when startCore runs, so the assignment must
                // come first.
                linphoneService.extras = bundle;
                linphoneService.startCore();

                // Any open dialog belongs to the previous job, so it is cancelled before the
                // reader restarts.
                if (this.callSession != null) {
                    this.callSession.cancel();
                    this.callSession = null;
                }

                if (this.socketReader != null) {
                    this.socketReader.stop();
                    this.socketReader = null;
                }

                // A fresh reader bound to this screen replaces the stopped one, so only one reader
                // is ever running.
                this.socketReader = new SocketReader(this);
                this.socketReader.start();
            }
        } else {//切到UI執行緒
            if (this.uiHandler != null) {
                this.uiHandler.post(new RunnableTask(this, bundle, (byte) 24));
            }
        }
    }

    /**
     * Turning the speaker on only flips speakerphone. Turning it off also routes audio to the
     * earpiece, binds the volume keys to the voice call stream and sets MODE_IN_CALL.
     */
    public final void setSpeakerOn(boolean on) {
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        if (on) {
            audioManager.setSpeakerphoneOn(true);
        } else {
            audioManager.setSpeakerphoneOn(false);
            audioManager.setRouting(AudioManager.MODE_NORMAL, AudioManager.ROUTE_EARPIECE, AudioManager.ROUTE_ALL);
            this.setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
            audioManager.setMode(AudioManager.MODE_IN_CALL);
        }
    }

    /**
     * Starts an outgoing SIP call to peerNo on a named ConnectThread; from other threads the
     * request is posted to the main looper first.
     */
    public final void startSipCall(String peerNo) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            // Stopping the old worker before making the new one keeps a single call attempt
            // running.
            if (this.sipCallTask != null) {
                this.sipCallTask.stop();
                this.sipCallTask = null;
            }

            this.sipCallTask = new ConnectThread(this, this.activity, peerNo);
            this.sipCallTask.setThreadName("SipCallWithJobID");
            this.sipCallTask.start();
        } else {
            if (this.uiHandler != null)
                this.uiHandler.post(new SipMessageRunnable(this, peerNo, (byte) 0));
        }
    }

    /**
     * Chooses a window of up to pageSize (50) messages around listPosition, reading up in
     * descending mode and down otherwise, and logs its start and end indices.
     */
    public final void updateVisibleMessages() {
        // Lists shorter than one page are shown whole, so no paging is done.
        if (messageList.size() < pageSize)
            return;

        // Computed once and kept until reset to -1. Example: 120 messages gives 120 / 50 = 2, then
        // the check adds one for 3; 60 messages gives 2.
        if (pageCount == -1) {
            pageCount = messageList.size() / pageSize;
            if ((messageList.size() / pageSize) > 0)
                pageCount++;
        }

        int itemIndex;
        int endIndex;
        List<Bundle> list = new ArrayList<>();

        if (scrollDescending) {
            // At the top of the list there is nothing above to load.
            if(listPosition == 0)
                return;

            // Example: listPosition 119 gives the half-open range 69 to 119.
            itemIndex = listPosition - pageSize;
            endIndex = listPosition;
            // Example: listPosition 30 would start at -20, so the window is clamped to the first
            // page, 0 to 50.
            if (itemIndex < 0) {
                // Less than one page above the position: take the first page
                itemIndex = 0;
                endIndex = pageSize;
            }

            for (int i = itemIndex; i < endIndex; i++) {
                if (i < messageList.size())
                    list.add(messageList.get(i));
            }

            Tcpservice.logError("ItemIndex " + String.valueOf(scrollDescending), itemIndex + " / " + endIndex);
        } else {
            // Example: with 120 messages and listPosition 100, the end 150 is too far, so the
            // window becomes 70 to 120.
            itemIndex = listPosition;
            endIndex = listPosition + pageSize;
            if (endIndex > messageList.size()) {
                // Past the end: take the last page
                endIndex = messageList.size();
                // Cannot go negative, because the early return guarantees at least pageSize
                // messages.
                itemIndex = endIndex - pageSize;
            }

            for (int i = itemIndex; i < endIndex; i++) {
                if (i < messageList.size())
                    list.add(messageList.get(i));
            }

            Tcpservice.logError("ItemIndex " + String.valueOf(scrollDescending), itemIndex + " / " + endIndex);
        }
    }

    /**
     * Handles a pushed job payload on the main thread. A different JobID shows a dialog offering
     * to switch to that job. The same JobID carrying only that key is passed to the service. The
     * same JobID carrying more keys is appended to the chat and summarized on its mission.
     * Off-thread calls are re-posted.
     */
    public final void handleIncomingJob(HashMap jobMap) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            LinphoneService linphoneService = LinphoneService.instance;

            if (linphoneService != null) {
                if (jobMap.containsKey("JobID")) {
                    String jobID = String.valueOf(jobMap.get("JobID"));
                    if (!currentJobId.equals(jobID)) {
                        String jobid = "";

                        if (jobMap.containsKey("JobID"))
                            jobid = String.valueOf(jobMap.get("JobID"));

                        String actionBy = "";
                        if (jobMap.containsKey("ActionBy"))
                            actionBy = String.valueOf(jobMap.get("ActionBy"));

                        String message = "";
                        if (jobMap.containsKey("Message"))
                            message = String.valueOf(jobMap.get("Message"));

                        String callNo = "";
                        if (jobMap.containsKey("CallNo"))
                            callNo = String.valueOf(jobMap.get("CallNo"));

                        String Passenger = "";
                        if (jobMap.containsKey("PassengerName"))
                            Passenger = String.valueOf(jobMap.get("PassengerName"));

                        String Title = "";
                        if (jobMap.containsKey("PassengerTitle"))
                            Title = String.valueOf(jobMap.get("PassengerTitle"));

                        String Company = "";
                        if (jobMap.containsKey("PassengerCompany"))
                            Company = String.valueOf(jobMap.get("PassengerCompany"));

                        String Appoint = "";
                        if (jobMap.containsKey("AppointTime"))
                            Appoint = String.valueOf(jobMap.get("AppointTime"));

                        // AppointTime is shortened for display; if parsing fails, ParseException
                        // is printed and the raw text, including an empty one, is kept.
                        Calendar currentCalendar = Calendar.getInstance();
                        try {
                            SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                            Date sd = format.parse(Appoint);

                            String pattern;

                            Calendar c = Calendar.getInstance();
                            c.setTime(sd);

                            // Only month and day are compared, not year; a match shows just the
                            // time, otherwise month and day are shown too.
                            if ((currentCalendar.get(Calendar.MONTH) == c.get(Calendar.MONTH))
                                    && (currentCalendar.get(Calendar.DAY_OF_MONTH) == c.get(Calendar.DAY_OF_MONTH)))
                                pattern = "HH:mm";
                            else
                                pattern = "MM/dd HH:mm";

                            format = new SimpleDateFormat(pattern);
                            Appoint = format.format(sd);

                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        // The speaker label depends on ActionBy: "CallTaxi" uses passenger name
                        // and title, "BiBiCaller" uses the company, and other senders get no
                        // label, so only the message text is shown.
                        String TalkBox = "";
                        if (actionBy.equals("CallTaxi")) {
                            TalkBox = StringUtils.concatThree("乘客 ", Passenger, Title);
                        } else if (actionBy.equals("BiBiCaller")) {
                            TalkBox = "派車機 " + Company;
                        }


                        if (!TalkBox.isEmpty())
                            TalkBox = TalkBox + " 說:\r\n";

                        TalkBox = TalkBox + message;

                        // Defaults for a job not linked to a known mission: the switch-job button
                        // text and, when set, the appointment time as the title.
                        String buttonText = "切換到此任務", showText = "";
                        if (!Appoint.isEmpty())
                            showText = Appoint + "用車";

                        String imeiId = "";
                        String jobId = String.valueOf(jobMap.get("JobID"));

                        // A job linked to a known mission, found by IMEI prefix, instead gets the
                        // mission name plus the message as its title, an empty body and the
                        // enter-chat button text.
                        for (Bundle bundle : Tcpservice.missionList) {
                            if (bundle.containsKey("IMEI")) {
                                imeiId = bundle.getString("IMEI");

                                if (jobId.startsWith(imeiId)) {
                                    showText = bundle.containsKey("Name") ? bundle.getString("Name") : "";
                                    showText = showText + "說:" + TalkBox;
                                    buttonText = "進入聊天室";
                                    TalkBox = "";

                                    break;
                                }
                            }
                        }

                        // The open button's listener carries the new job id, and passing null for
                        // the close action leaves it to the dialog default.
                        startSession(R.drawable.notification_logo2, showText, TalkBox,
                                buttonText, "關閉", new JobOpenClickListener(this, jobid, (byte) 1), null);
                    } else {
                        // A payload holding only JobID carries no message, so it just updates the
                        // job id in the service.
                        if (jobMap.keySet().size() == 1) {
                            linphoneService.setJobId(jobID);
                        } else {
                            // The message is handed to handleUiMessage directly, not posted,
                            // because this branch already runs on the main thread.
                            Message msg = new Message();
                            msg.what = 3;
                            msg.obj = jobMap;
                            this.handleUiMessage(msg);

                            // A string copy of the payload is built so the mission summary gets
                            // the same fields the chat row received.
                            Bundle bundle = new Bundle();
                            Iterator keyIterator = jobMap.keySet().iterator();
                            while (keyIterator.hasNext()) {
                                String key = (String) keyIterator.next();
                                String value = String.valueOf(jobMap.get(key));
                                bundle.putString(key, value);
                            }

                            updateLastMessage(jobID, bundle);
                        }
                    }
                }
            }
        } else if (this.uiHandler != null)
            this.uiHandler.post(new RunnableTask(this, jobMap, (byte) 25));
    }

    /**
     * Fills the message box with speech recognition text. resultCode -1 is Activity.RESULT_OK.
     * Only requests using speechRequestCode are handled, and the first, most likely result is
     * used.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == -1) {
            EditText editText = null;
            if (requestCode == speechRequestCode) {//如果為語音輸入結果
                editText = this.messageInput;
            }

            if (editText != null) {//如果EditText存在
                List<String> results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                String spokenText = results.get(0);

                editText.setText(spokenText);
                // Puts the caret after the inserted text so typing continues at its end.
                editText.setSelection(spokenText.length());
            }
        }
    }

    /**
     * Builds the screen: binds views and their numbered action listeners, fills the SIP account
     * fields from preferences or built-in defaults, takes the job from the intent, starts the
     * service core and socket reader, then applies audio and theme state.
     */
    @Override
    public final void onCreate(Bundle bundle) {
        // The window flag is added before super.onCreate so the screen turns on when this activity
        // opens over a dark display.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        super.onCreate(bundle);
        setContentView(R.layout.siplayout);

        SipActivity.instance = this;

        darkTheme = Utils.isNightMode();

        // In dual mode Tcpservice's handler is sent empty message 4, only when that handler
        // exists.
        if(isDualMode()) {
            Handler dialogHandler = Tcpservice.uiHandler;
            if(dialogHandler != null) {
                dialogHandler.sendEmptyMessage(4);
            }
        }

        // The handler must exist before any thread-hopping method can be called from elsewhere.
        uiHandler = new MultiTargetHandler(this, getMainLooper(), (byte) 4);

        TextureView textureView = (TextureView) findViewById(R.id.videoSurface);
        TextureView textureView2 = (TextureView) findViewById(R.id.videoCaptureSurface);

        sipLayout = (LinearLayout) findViewById(R.id.linearlayoutSip);

        sipTitleText = (TextView) findViewById(R.id.txtSipTitle);
        dateText = (TextView) findViewById(R.id.txtShowDate);

        messageListView = (ListView) findViewById(R.id.SipListView);

        microphoneImage = (ImageView) findViewById(R.id.imgMicrophone);
        scrollBottomImage = (ImageView) findViewById(R.id.imgVertical_Align_Bottom);

        // Each SipActionListener gets a distinct byte code that selects which action it performs
        // for this screen.
        microphoneImage.setOnClickListener(new SipActionListener(this, (byte) 0));
        scrollBottomImage.setOnClickListener(new SipActionListener(this, (byte) 1));

        ledIndicator = findViewById(R.id.led);

        addressToCallInput = findViewById(R.id.address_to_call);
        Button call = findViewById(R.id.call_button);
        call.setOnClickListener(new SipActionListener(this, (byte) 2));


        Button answer = findViewById(R.id.btnAnswer);
        answer.setOnClickListener(new SipActionListener(this, (byte) 3));

        Button terminate = findViewById(R.id.btnTerminate);
        terminate.setOnClickListener(new SipActionListener(this, (byte) 4));

        speakerphoneButton = findViewById(R.id.btnSpeakerphone);
        speakerphoneButton.setOnClickListener(new SipActionListener(this, (byte) 5));

        userInput = (EditText) findViewById(R.id.editUser);
        passwordInput = (EditText) findViewById(R.id.editPassword);
        domainInput = (EditText) findViewById(R.id.editDomain);
        reconnectButton = (Button) findViewById(R.id.btnReconnect);

        messageInput = (EditText) findViewById(R.id.editSendMessage);
        sipCallButton = (Button) findViewById(R.id.btnSipCall);
        sendMessageButton = (Button) findViewById(R.id.btnSendMessage);
        messageCancelButton = (Button) findViewById(R.id.btnMessageCan);

        sipCallButton.setOnClickListener(new SipActionListener(this, (byte) 6));
        sendMessageButton.setOnClickListener(new SipActionListener(this, (byte) 7));

        // Saved account values fill the user, domain and password fields; the defaults apply only
        // when a key has never been stored.
        SharedPreferences preferences = getSharedPreferences("TaxiKingSip", Context.MODE_PRIVATE);
        String userAccount = preferences.getString("User", "550");
        String sipServer = preferences.getString("Domain", "203.0.113.10:5263");
        String userPass = preferences.getString("Password", "YOUR_SIP_PASSWORD");

        userInput.setText(userAccount);
        domainInput.setText(sipServer);
        passwordInput.setText(userPass);

        reconnectButton.setOnClickListener(new ReconnectClickListener(this));

        // Launch extras become the first job, and currentJobId is set only when they carry a
        // JobID.
        Bundle bundle2 = this.getIntent().getExtras();
        this.jobExtras = bundle2;
        if (this.jobExtras != null && this.jobExtras.containsKey("JobID"))
            currentJobId = jobExtras.getString("JobID");

        LinphoneService linphoneService = LinphoneService.instance;

        // Same startup sequence as updateJobBundle, but without a job-switch notice since the chat
        // is just opening.
        if (linphoneService != null) {//如果服務存在
            linphoneService.extras = this.jobExtras;
            linphoneService.startCore();

            if (this.socketReader != null) {
                this.socketReader.stop();
                this.socketReader = null;
            }

            this.socketReader = new SocketReader(this);
            this.socketReader.start();
        }

        // Runs last because it styles buttons that are bound above.
        refreshAudioAndTheme();
    }

    /**
     * Tears down in order: dialog, socket reader, core proxy configuration and listener, service
     * extras and TCP client, then the static job id and instance, so later lookups see no live
     * screen.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();

        if (this.callSession != null) {
            this.callSession.cancel();
            this.callSession = null;
        }

        Tcpservice.logError("SipActivity", "onDestroy");

        if (this.socketReader != null) {
            this.socketReader.stop();
            this.socketReader = null;
        }

        // The core is fetched again instead of using the field, since the service may have
        // replaced it after onCreate.
        linphoneCore = LinphoneService.getCore();

        if (linphoneCore != null) {
            // Proxy configuration is cleared before the listener is removed.
            linphoneCore.clearProxyConfig();

            if (coreListener != null) {
                linphoneCore.removeListener(coreListener);
                coreListener = null;
            }
        }

        LinphoneService linphoneService = LinphoneService.instance;

        if (linphoneService != null) {
            linphoneService.extras = null;
            linphoneService.closeTcpClient();
        }

        // Clearing the static id makes the next incoming message for any job count as unread.
        currentJobId = "";
        SipActivity.instance = null;
    }

    /**
     * Handles only the first result of the record-audio request. A denial opens a dialog whose
     * confirm text and PermissionClickListener flag depend on whether a rationale may still be
     * shown: with it the request is retried, without it the user must allow it by hand.
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (grantResults.length > 0) {//如果授權結果陣列有資料
            if (grantResults[0] == PackageManager.PERMISSION_DENIED) {//如果授權結果為不同意
                boolean show = PermissionCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.RECORD_AUDIO);
                String permissionName = "", desc = "";

                permissionName = "錄音(麥克風)";
                desc = "網路電話需要此權限";

                // When no rationale is allowed, asking again would not show the system prompt, so
                // the button offers manual allowance instead.
                String cancelText = show ? "再次確認" : "手動允許";

                startSession(R.drawable.notification_logo2, "請允許使用" + permissionName + "權限", desc, cancelText, "不用了，謝謝",
                        new PermissionClickListener(this, show, (byte) 1), new PermissionDenyClickListener(this, (byte) 0));
            }
        }
    }

    /**
     * Checks the microphone permission again when the screen returns from the background, so a
     * permission revoked meanwhile is requested anew.
     */
    @Override
    public final void onRestart() {//會發生在程式從別的頁面回到此程式可操作頁面時
        super.onRestart();
        requestRecordAudioPermission();
    }
}
