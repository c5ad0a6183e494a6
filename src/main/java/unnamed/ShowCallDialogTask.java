/*
 * Builds and shows the in-call dialog for a SipActivity and the call state given at construction.
 * The first stage registers a proximity listener, dismisses any earlier dialog, inflates the call
 * layout and stores its views on the activity. It also fills the reason and volume text and wires
 * the buttons and the speaker toggle. The second stage shows the answer slider only for an
 * incoming call, posts a CallStateRunnable, attaches the slide listeners and shows the dialog. An
 * exception in either stage is logged and ends the run, so a failure in the first stage means no
 * dialog appears.
 */
package unnamed;

import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.BaseBundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lanrovo.driver.R;
import com.lanrovo.driver.activity.SipActivity;
import com.lanrovo.driver.service.Tcpservice;
import com.lanrovo.obj.SlideUnlockView3;

import org.linphone.core.Call;

public final class ShowCallDialogTask implements Runnable {
    public final Call.State state;
    public final SipActivity activity;

    @Override // java.lang.Runnable
    public final void run() {
        SipActivity sipActivity = this.activity;
        DialogBuilder dialogBuilder;
        Call.State incomingReceived;
        Exception ex;
        try {
            SipActivity sipActivity2 = SipActivity.instance;
            // The sensor manager and proximity sensor (type 8) are looked up once and reused on
            // later runs. A new CallMonitor is made and registered on every run at
            // SENSOR_DELAY_NORMAL (3).
            if (sipActivity.sensorManager == null) {
                sipActivity.sensorManager = (SensorManager) sipActivity.getSystemService("sensor");
                sipActivity.proximitySensor = sipActivity.sensorManager.getDefaultSensor(8);
            }
            sipActivity.callMonitor = new CallMonitor(sipActivity);
            sipActivity.sensorManager.registerListener(sipActivity.callMonitor, sipActivity.proximitySensor, 3);
            // Any dialog from an earlier run is dismissed and cleared first, so it is not left
            // open behind the new one.
            LoadingDialog loadingDialog = sipActivity.unlockDialog;
            if (loadingDialog != null) {
                loadingDialog.dismiss();
                sipActivity.unlockDialog = null;
            }
            View dialog = LayoutInflater.from(sipActivity.context).inflate(R.layout.dialog_phone_call_layout, null);
            DisplayMetrics metrics = new DisplayMetrics();
            sipActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            // Example: a 1080-pixel-wide display gives the dialog a minimum width of 972 pixels.
            dialog.setMinimumWidth((int) (metrics.widthPixels * 0.9d));
            dialogBuilder = new DialogBuilder(sipActivity.context);
            ((AlertParams) dialogBuilder.params).customView = dialog;
            sipActivity.dateLabel = (TextView) dialog.findViewById(R.id.txtDialogPhoneCallResult);
            sipActivity.statusText = (TextView) dialog.findViewById(R.id.txtDialogPhoneCallReason);
            sipActivity.timeText = (TextView) dialog.findViewById(R.id.txtDialogPhoneCallPlaybackGainDb);
            sipActivity.answerButton = (Button) dialog.findViewById(R.id.btnDialogPhoneCallAddPoint1);
            sipActivity.terminateButton = (Button) dialog.findViewById(R.id.btnDialogPhoneCallAdd1);
            sipActivity.callButton = (Button) dialog.findViewById(R.id.btnDialogPhoneCallMinusPoint1);
            sipActivity.dialButton = (Button) dialog.findViewById(R.id.btnDialogPhoneCallMinus1);
            sipActivity.slideUnlockTop = (SlideUnlockView3) dialog.findViewById(R.id.SlideUnlockView_Answer);
            sipActivity.slideUnlockBottom = (SlideUnlockView3) dialog.findViewById(R.id.SlideUnlockView_Terminate);
            BaseBundle extras = sipActivity.getIntent().getExtras();
            // The reason text is replaced only when the extra exists and is non-blank after
            // trimming. Otherwise the layout's own text stays.
            if (extras != null && extras.containsKey("Reason")) {
                String trim = extras.getString("Reason").trim();
                if (!trim.isEmpty()) {
                    sipActivity.statusText.setText(trim);
                }
            }
            // The gain is stored as a string with default 0.0. A non-negative value gets a leading
            // plus, so 1.5 shows as +1.5 and -2.0 as is. An unparsable value throws, which the
            // catch below logs before any dialog is shown.
            String string = sipActivity.getSharedPreferences("SipConfig", 0).getString(sipActivity.playbackGainDbKey, "0.0");
            double parseDouble = Double.parseDouble(string) + Double.parseDouble(string);
            if (parseDouble >= 0.0d) {
                string = "+" + string;
            }
            sipActivity.timeText.setText("音量調節 " + string);
            ClickDispatcher clickDispatcher = new ClickDispatcher(this, (byte) 8);
            sipActivity.answerButton.setOnClickListener(clickDispatcher);
            sipActivity.terminateButton.setOnClickListener(clickDispatcher);
            sipActivity.callButton.setOnClickListener(clickDispatcher);
            sipActivity.dialButton.setOnClickListener(clickDispatcher);
            Button button = (Button) dialog.findViewById(R.id.btnSpeakerphone);
            button.setOnClickListener(new ActionClickListener3(this, button, (byte) 10, false));
            // The speaker button label shows the speakerphone state at the moment the dialog
            // opens.
            if (((AudioManager) sipActivity.getSystemService("audio")).isSpeakerphoneOn()) {
                button.setText("擴音:已開");
            } else {
                button.setText("擴音:已關");
            }
            // Visibility 8 is GONE, so the answer slider starts hidden. It is set to VISIBLE (0)
            // below only for IncomingReceived.
            sipActivity.slideUnlockTop.setVisibility(8);
            incomingReceived = Call.State.IncomingReceived;
        } catch (Exception e) {
            ex = e;
            Tcpservice.logError("AddDialog ex", ex.getMessage());
            return;
        }
        Call.State state = this.state;
        try {
            if (state == incomingReceived) {
                sipActivity.slideUnlockTop.setVisibility(0);
            }
            // The state update is posted to the UI handler, so it runs later on that handler's
            // thread rather than inside this task.
            SipActivity.uiHandler.post(new CallStateRunnable(sipActivity, state));
            sipActivity.slideUnlockTop.setUnlockListener(new SlideUnlockListener(this, (byte) 0));
            sipActivity.slideUnlockBottom.setUnlockListener(new SlideUnlockListener(this, (byte) 1));
            sipActivity.unlockDialog = dialogBuilder.create();
            // Outside touches never cancel the dialog; key events go through KeyPressListener.
            sipActivity.unlockDialog.setCanceledOnTouchOutside(false);
            sipActivity.unlockDialog.setOnKeyListener(new KeyPressListener((byte) 24));
            sipActivity.unlockDialog.show();
            return;
        } catch (Exception e2) {
            ex = e2;
        }
        Tcpservice.logError("AddDialog ex", ex.getMessage());
    }

    public ShowCallDialogTask(SipActivity sipActivity, Call.State state) {
        this.state = state;
        this.activity = sipActivity;
    }
}
