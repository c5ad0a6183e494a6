/*
 * Dialog dismiss listener whose action depends on a type byte set at construction. Types 0 and 1
 * do the same thing: open the system app-details settings screen for the MainView's package, then
 * call its onSettingsOpened. Any other type treats the source as a DialogFragment and passes the
 * dismiss on to it.
 */
package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.DialogFragment;

import com.lanrovo.driver.activity.MainView;

public final class DismissListener implements DialogInterface.OnDismissListener {

    public final byte type;

    public final Object source;

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        // source is cast to a type chosen by this byte, so constructing a listener with a
        // mismatched source and type throws ClassCastException on dismiss.
        switch (this.type) {
            case 0:
                MainView mainView = (MainView) this.source;
                SipBaseActivity sipBaseActivity = mainView.activity;
                String packageName = mainView.getPackageName();
                Intent intent = new Intent();
                // NEW_TASK is set on the settings intent, so the app-details screen starts as a
                // new task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                // A "package" scheme URI with the package name tells the settings action which
                // app's details page to show.
                intent.setData(Uri.fromParts("package", packageName, null));
                sipBaseActivity.startActivity(intent);
                mainView.onSettingsOpened();
                return;
            case 1:
                MainView mainView2 = (MainView) this.source;
                SipBaseActivity sipBaseActivity2 = mainView2.activity;
                String packageName2 = mainView2.getPackageName();
                Intent intent2 = new Intent();
                intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent2.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent2.setData(Uri.fromParts("package", packageName2, null));
                sipBaseActivity2.startActivity(intent2);
                mainView2.onSettingsOpened();
                return;
            default:
                // The dismiss is passed on only while the fragment still has a dialog, since
                // onDismiss needs a non-null dialog.
                DialogFragment baseFragment2 = (DialogFragment) this.source;
                Dialog dialog = baseFragment2.getDialog();
                if (dialog != null) {
                    baseFragment2.onDismiss(dialog);
                    return;
                }
                return;
        }
    }

    public DismissListener(Object source, byte type) {
        this.type = type;
        this.source = source;
    }
}
