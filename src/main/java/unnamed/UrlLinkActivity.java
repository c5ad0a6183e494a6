/*
 * Shows the registration upload page of a fragment that inflates its layout only when rootView is
 * empty, while onDestroyView clears it so each new view is built afresh. The host activity's
 * registerPending flag decides whether the enter button is hidden or shown disabled and whether
 * the readme box starts checked. Stored settings decide whether the instruction-link controls are
 * wired and shown and whether the SMS check controls stay visible. Clicks go to small listener
 * classes that receive this fragment and a kind byte.
 */
package unnamed;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.lanrovo.driver.R;
import com.lanrovo.driver.activity.TaxiNewRegister;

public final class UrlLinkActivity extends Fragment {
    public TaxiNewRegister registerActivity;
    public View rootView;
    public CheckBox readmeCheckBox;
    public Button enterButton;
    public LinearLayout smsNoticeLayout;
    public Button instructionButton;
    public Button phoneCheckButton;

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // registerActivity must be set before the view is created, because its flag and
        // preferences are read without a null check.
        final TaxiNewRegister taxiNewRegister = registerActivity;
        if(rootView == null) {
            rootView = layoutInflater.inflate(R.layout.fragment_register_upload, viewGroup, false);
            smsNoticeLayout = (LinearLayout)rootView.findViewById(R.id.linearLayoutSMSNotice);
            readmeCheckBox = (CheckBox)rootView.findViewById(R.id.chkRegisterReadme);
            phoneCheckButton = (Button)rootView.findViewById(R.id.btnRegisterPhoneCheck);
            instructionButton = (Button)rootView.findViewById(R.id.btnRegisterInstructionURL);
            enterButton = (Button)rootView.findViewById(R.id.btNewRegisterEnter);
            if(taxiNewRegister.registerPending){
                enterButton.setVisibility(View.INVISIBLE);
            }else {
                enterButton.setVisibility(View.VISIBLE);
                // With no pending registration the button is visible but starts disabled.
                enterButton.setEnabled(false);
            }
            readmeCheckBox.setChecked(taxiNewRegister.registerPending);
            SharedPreferences appSetting = taxiNewRegister.getSharedPreferences("TaxiKing", 0);

            // The link controls are wired and shown only when a non-empty instructionURL is
            // stored; both listeners get the same URL and differ by kind 0 and 1.
            if (appSetting.contains("instructionURL") && !appSetting.getString("instructionURL", "").isEmpty()) {
                String instructionURL = appSetting.getString("instructionURL", "");
                readmeCheckBox.setOnClickListener(new LinkClickListener2(this, instructionURL, (byte) 0));
                readmeCheckBox.setVisibility(View.VISIBLE);
                instructionButton.setVisibility(View.VISIBLE);
                instructionButton.setOnClickListener(new LinkClickListener2(this, instructionURL, (byte) 1));
            }
            // Enter clicks go to a dispatcher created with kind 7.
            enterButton.setOnClickListener(new ClickDispatcher(this, (byte) 7));
            String smsMachinePhoneNo = appSetting.getString("smsMachinePhoneNo", "");
            String smsContent =  appSetting.getString("smsContent", "");
            // A missing phone number or message hides the SMS controls, yet the check button still
            // gets its listener, with empty strings for missing values.
            if (smsMachinePhoneNo.isEmpty() || smsContent.isEmpty()) {
                phoneCheckButton.setVisibility(View.GONE);
                smsNoticeLayout.setVisibility(View.GONE);
            }
            phoneCheckButton.setOnClickListener(new DialogContext(this, smsMachinePhoneNo, smsContent, (byte) 7));

        }
        return rootView;
    }

    @Override
    public final void onDestroyView() {
        // Clearing the root makes the next onCreateView inflate a new layout and read the settings
        // again; the child view fields keep the old views until then.
        rootView = null;
        super.onDestroyView();
    }
}
