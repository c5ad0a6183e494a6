/*
 * Click handler for the Bluetooth payment search screen that always runs the parent click handling
 * first and then finishes the activity. Mode 0 also opens the system app-details settings page for
 * this package in a new task before finishing; every other mode only finishes.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import com.lanrovo.driver.activity.PaymentBluetoothSearch;

public final class SettingsClickListener
        extends TaggedClickListener
{
    public final byte mode;

    public final PaymentBluetoothSearch activity;

    public SettingsClickListener(
            final PaymentBluetoothSearch activity,
            final byte _mode)
    {
        mode = _mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(
            final View view)
    {
        final PaymentBluetoothSearch activity = this.activity;
        switch (mode)
        {
            case 0:
            super.onClick(view);
            final Intent intent = new Intent(
                    Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // The package-scheme URI built from getPackageName selects this app's details page;
            // the activity finishes right after starting it.
            intent.setData(Uri.fromParts("package", activity
                    .getPackageName(), null));
            activity.startActivity(intent);
            activity.finish();
            return;


            default:
            super.onClick(view);

            activity.finish();
            return;

        }
    }
}
