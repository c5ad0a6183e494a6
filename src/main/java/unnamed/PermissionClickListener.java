/*
 * Handles a click for either the QR scanner or the SIP screen, chosen by mode. After the base
 * click handling, it either asks for the missing permission again or sends the user to the app's
 * system details page, where permissions can be changed.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.lanrovo.driver.activity.QRCodeScanActivity;
import com.lanrovo.driver.activity.SipActivity;

import java.util.ArrayList;

public final class PermissionClickListener extends TaggedClickListener {
    
    public final SipBaseActivity activity;
    
    /**
     * True asks for the permission in the app; false opens the app's settings page.
     */
    public final boolean requestPermissions;
    public final byte mode;

    public PermissionClickListener(SipBaseActivity activity, boolean requestPermissions, byte mode) {
        super();
        this.mode = mode;
        this.requestPermissions = requestPermissions;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        SipBaseActivity a = activity;
        switch (mode) {
            case 0:
                QRCodeScanActivity qrCodeScanActivity = (QRCodeScanActivity) a;
                super.onClick(view);
                if (requestPermissions) {
                    ArrayList<String> permissions = new ArrayList<>();
                    // Checked through the package manager, where 0 means granted; the camera is
                    // the only permission gathered, so the list holds at most one entry.
                    if (qrCodeScanActivity.getPackageManager().checkPermission("android.permission.CAMERA", qrCodeScanActivity.getPackageName()) != 0) {
                        permissions.add("android.permission.CAMERA");
                    }

                    if (!permissions.isEmpty()) {
                        PermissionCompat.requestPermissions(qrCodeScanActivity, permissions.toArray(new String[permissions.size()]), 0);
                    }
                } else {
                    Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                    intent.addFlags(268435456);
                    // A package URI names this app so the settings screen opens its details.
                    intent.setData(Uri.fromParts("package", qrCodeScanActivity.getPackageName(), null));
                    qrCodeScanActivity.startActivity(intent);
                    // The scanner then ends with result code 0 instead of staying open behind the
                    // settings page.
                    qrCodeScanActivity.setResult(0);
                    qrCodeScanActivity.finish();
                }

                break;
            default:
                SipActivity sipActivity = (SipActivity) a;
                super.onClick(view);
                if (requestPermissions) {
                    SipActivity instance = SipActivity.instance;
                    // The activity requests audio permission itself; unlike mode 0, no grant check
                    // is made here.
                    sipActivity.requestRecordAudioPermission();
                } else {
                    Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                    intent.addFlags(268435456);
                    intent.setData(Uri.fromParts("package", sipActivity.getPackageName(), null));
                    // Unlike mode 0, the activity stays open and sets no result.
                    sipActivity.startActivity(intent);
                }
                break;
        }
    }
    
}
