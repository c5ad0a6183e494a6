/*
 * On a click, saves the trimmed user and domain and the untrimmed password typed in SipActivity to
 * the "TaxiKingSip" preferences, then restarts the core of the running LinphoneService. The values
 * are saved even when no service instance exists; in that case only a message is shown.
 */
package unnamed;

import android.content.SharedPreferences;
import android.view.View;

import com.lanrovo.driver.activity.SipActivity;
import com.lanrovo.driver.service.LinphoneService;

/**
 * Saves the typed SIP account ("TaxiKingSip") and registers it again.
 */
public final class ReconnectClickListener implements View.OnClickListener {
    public final SipActivity activity;

    public ReconnectClickListener(SipActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        SharedPreferences.Editor editor = this.activity.getSharedPreferences("TaxiKingSip", 0).edit();
        editor.putString("User", this.activity.userInput.getText().toString().trim());
        editor.putString("Domain", this.activity.domainInput.getText().toString().trim());
        editor.putString("Password", this.activity.passwordInput.getText().toString());
        // commit writes synchronously, so the values are stored before startCore is called.
        editor.commit();
        LinphoneService service = LinphoneService.instance;
        if (service == null) {
            this.activity.showMessage("\u670d\u52d9\u672a\u555f\u52d5,\u8acb\u91cd\u958bAPP");
            return;
        }
        service.account = "";
        service.startCore();
    }
}
