/*
 * One listener type covers five settings buttons, dispatching on mode, and it is also the positive
 * button of the AGPS dialog it opens. The owner is either an activity or a second-page fragment.
 * activity() resolves both to the SipBaseActivity used for dialogs and launches. Mode 1 casts the
 * owner to SystemSetup, so it must only be paired with that owner.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;

import androidx.appcompat.app.AlertDialog;

import com.lanrovo.driver.activity.BluetoothSearch;
import com.lanrovo.driver.activity.SystemSetup;

/**
 * Buttons of the technician settings, on SystemSetup (modes 0 to 2) or on its second page, a
 * SystemSetupPage2Fragment (modes 3 and 4). Modes 0 and 3 are the AGPS boxes while network
 * location is off: ticking one is undone and the location settings are offered. Mode 1 closes
 * SystemSetup; modes 2 and 4 open the Bluetooth meter adapter search.
 */
public final class ButtonClickListener implements View.OnClickListener, DialogInterface.OnClickListener {
    public final byte mode;
    public final Object owner;

    public ButtonClickListener(Object owner, byte mode) {
        this.mode = mode;
        this.owner = owner;
    }

    public final SipBaseActivity activity() {
        // A fragment owner yields its host field, which must already be set when a click arrives.
        return this.owner instanceof SipBaseActivity ? (SipBaseActivity) this.owner : ((SystemSetupPage2Fragment) this.owner).host;
    }

    @Override
    public final void onClick(View view) {
        SipBaseActivity activity = activity();
        switch (this.mode) {
            case 0:
            case 3:
                if (view instanceof CheckBox && ((CheckBox) view).isChecked()) {
                    ((CheckBox) view).setChecked(false);
                    new AlertDialog.Builder(activity)
                            .setTitle("通知")
                            .setMessage("網路定位未開啟，無法使用AGPS。是否前往開啟?")
                            .setPositiveButton("前往設定", this)
                            .setNegativeButton("取消", null)
                            .show();
                }
                return;
            case 1:
                // The keyboard is hidden before finishing, so it does not linger over the screen
                // underneath.
                StringUtils.hideKeyboard(view);
                ((SystemSetup) this.owner).finish();
                return;
            // Modes 2 and 4, and any other value, open the Bluetooth search. CLEAR_TOP reuses an
            // instance already in the task and removes activities above it, instead of stacking
            // another copy.
            default: {
                Intent intent = new Intent();
                intent.setClass(activity, BluetoothSearch.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.launchIntent(intent, 0);
            }
        }
    }

    /** 前往設定 of the AGPS notice. */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Opens the system location source settings so the user can turn network location on.
        activity().startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }
}
