/*
 * One click listener serves several SipActivity buttons, and actionType picks the behaviour. The
 * actions are launching speech recognition, jumping to the last message, placing, answering or
 * ending a call through the Linphone core, and toggling the speakerphone. Two more actions send a
 * redial request or a chat message as JSON over the service's TCP client. Case 6 stores the job ID
 * and the role as the service's extras. The message action sends nothing unless extras are
 * present, so it depends on those extras being set, for example by a redial. Both TCP actions end
 * with a message to the user unless they reach the "channel formed" path.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Switch;
import android.widget.Toast;

import com.lanrovo.driver.R;
import com.lanrovo.driver.activity.SipActivity;
import com.lanrovo.driver.service.LinphoneService;

import org.json.JSONObject;
import org.linphone.core.Address;
import org.linphone.core.Call;
import org.linphone.core.CallParams;
import org.linphone.core.Core;

public final class SipActionListener implements View.OnClickListener {
    public final SipActivity activity;
    // 0: startVoiceRecognition
    // 1: scrollToEndListView
    // 2: call
    // 3: answer
    // 4: hangup
    public final byte actionType;

    public SipActionListener(
            final SipActivity activity,
            final byte actionType) {
        this.actionType = actionType;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (actionType) {
            case 1:
                // Acts only when there is at least one message; with three messages the selection
                // moves to index 2.
                if (activity.messageList != null && !activity.messageList.isEmpty()) {
                    activity.messageListView.smoothScrollBy(0, 0);
                    activity.messageListView.setSelection(activity.messageList.size() - 1);
                }
                break;

            case 0:
                // Launches the platform speech recognizer with the free-form language model, and
                // the result comes back under activity.speechRequestCode.
                final Intent intent = new Intent("android.speech.action.RECOGNIZE_SPEECH");
                intent.putExtra("android.speech.extra.LANGUAGE_MODEL", "free_form");
                activity.launchIntent(intent, activity.speechRequestCode);
                break;
            case 2: // call
                final Core core5 = LinphoneService.getCore();
                // The core interprets the typed text as an address; if it returns null, nothing is
                // dialled.
                final Address to5 = core5.interpretUrl(activity.addressToCallInput.getText().toString());
                final CallParams params5 = core5.createCallParams(null);
                final Switch withVideoSwitch5 = activity.findViewById(R.id.call_with_video);
                // Video is enabled only when the call_with_video switch is checked.
                params5.setVideoEnabled(withVideoSwitch5.isChecked());
                if (to5 != null) {
                    core5.inviteAddressWithParams(to5, params5);
                }
                break;
            case 3: // answer
                final Core core4 = LinphoneService.getCore();
                // Answering needs at least one call; without one, a toast says there is no
                // incoming call to answer.
                if (core4.getCallsNb() > 0) {
                    final Call call = core4.getCurrentCall();
                    final CallParams params4 = core4.createCallParams(call);
                    // The call is accepted with video turned off, so it is answered as audio only.
                    params4.setVideoEnabled(false);
                    // Accepts only when the core reports a current call.
                    if (call != null) {
                        call.acceptWithParams(params4);
                    }
                } else {
                    Toast.makeText(activity.context,
                            "無來電可接聽",
                            Toast.LENGTH_SHORT).show();
                }
                break;


            case 4: // hangup
                final Core core = LinphoneService.getCore();
                if (core.getCallsNb() > 0) {
                    Call call = core.getCurrentCall();
                    // If there is no current call, the first call in the list is ended instead.
                    if (call == null) {
                        call = core.getCalls()[0];
                    }
                    call.terminate();
                } else {
                    Toast.makeText(activity.context,
                            "無來電可掛斷",
                            Toast.LENGTH_SHORT).show();
                }
                break;
            case 5: // speakerphone
                // The button's label holds the state. A label ending in 關 (off) turns the speaker
                // on and is relabelled as on; any other label turns it off.
                if (activity.speakerphoneButton.getText().toString().endsWith("關")) {
                    activity.setSpeakerOn(true);
                    activity.speakerphoneButton.setText("擴音:已開");
                } else {
                    activity.setSpeakerOn(false);
                    activity.speakerphoneButton.setText("擴音:已關");
                }
                break;
            case 6: // 重新呼叫
                // The default text tells the user that the service has not started. It is cleared
                // on the channel-formed path, so nothing is shown there.
                String errorMessage5 = "服務未啟動,請重開APP";
                final LinphoneService service5 = LinphoneService.instance;
                if (service5 != null) {
                    // Redialling only goes ahead when a TCP client exists and channelFormed
                    // is true. Otherwise the user sees the reconnect message.
                    if (service5.tcpClient != null && service5.tcpClient.channelFormed) {
                        // Shows the dialling notice before the request is built.
                        activity.startSipCall("撥號中,請稍後...");
                        final Bundle args5 = new Bundle();
                        args5.putString("JobID", SipActivity.currentJobId);
                        args5.putString("ActionBy", "Driver");
                        // The job ID and the fixed "Driver" role are stored on the service first
                        // and then read back from its extras.
                        service5.extras = args5;
                        if (service5.tcpClient != null) {
                            try {
                                String JobID;
                                String User;
                                if (args5.containsKey("JobID")) {
                                    JobID = service5.extras.getString("JobID");
                                } else {
                                    JobID = "";
                                }
                                if (service5.extras.containsKey("ActionBy")) {
                                    User = service5.extras.getString("ActionBy");
                                } else {
                                    User = "";
                                }
                                // The redial request goes out only for a non-empty job ID. Any
                                // exception from building or sending it is swallowed.
                                if (!JobID.isEmpty()) {
                                    final JSONObject msg5 = new JSONObject();
                                    msg5.put("ActCmd", "SipCallWithJobID");
                                    msg5.put("JobID", JobID);
                                    msg5.put("ActionBy", User);
                                    service5.tcpClient.send(msg5);
                                }
                            } catch (Exception ex) {
                                // a failed send is not reported
                            }
                        }
                        // Cleared even when the send was skipped or failed, since only the channel
                        // state decides success here.
                        errorMessage5 = "";
                    } else {
                        // 通知需先形成通道才可送出
                        errorMessage5 = "斷線,等待重連...";
                    }
                }
                if (!errorMessage5.isEmpty()) {
                    activity.showMessage(errorMessage5);
                }
                break;
            default: // send message
                String errorMessage0 = "服務未啟動,請重開APP";
                final String msg = activity.messageInput.getText().toString();
                // An empty input does nothing and shows no message.
                if (!msg.isEmpty()) {
                    final LinphoneService service0 = LinphoneService.instance;
                    if (service0 != null) {
                        if (service0.tcpClient != null && service0.tcpClient.channelFormed) {
                            // Sending also needs extras to be present. Without them nothing is
                            // sent, yet the input below is still cleared.
                            if (service0.tcpClient != null && service0.extras != null) {
                                try {
                                    String JobID;
                                    if (service0.extras.containsKey("JobID")) {
                                        JobID = service0.extras.getString("JobID");
                                    } else {
                                        JobID = "";
                                    }
                                    // The packet carries the text, the job ID and the fixed
                                    // "Driver" role; without a job ID nothing is sent.
                                    if (!JobID.isEmpty()) {
                                        final JSONObject messagePacket = new JSONObject();
                                        messagePacket.put("ActCmd", "SipMessageWithJobID");
                                        messagePacket.put("Message", msg);
                                        messagePacket.put("JobID", JobID);
                                        messagePacket.put("ActionBy", "Driver");
                                        service0.tcpClient.send(messagePacket);
                                    }
                                } catch (Exception ex) {
                                    // a failed send is not reported
                                }
                            }
                            // The input is cleared whenever the channel is formed, whether or not
                            // a packet went out.
                            activity.messageInput.setText("");
                            errorMessage0 = "";
                        } else {
                            // 通知需先形成通道才可送出
                            errorMessage0 = "斷線,等待重連...";
                        }
                    }
                    if (!errorMessage0.isEmpty()) {
                        activity.showMessage(errorMessage0);
                    }
                }
                break;
        }
    }
}
