/*
 * Handles a choice in a two-item image dialog for one of three owner screens, picked by mode. The
 * tapped view and index are recorded on the owner first. Item 0 checks camera permission, plus
 * storage permission below API 33; if both are held it prepares a TaxiRegister folder under the
 * app's external files directory and stores a timestamped jpg Uri on the owner. It then launches a
 * camera capture that writes through a FileProvider Uri, and otherwise requests the missing
 * permissions. Item 1 opens an image picker, and the two launches use request codes 8066 and 8099.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.view.View;

import androidx.core.content.FileProvider;

import com.lanrovo.driver.activity.RegisterImg;
import com.lanrovo.driver.activity.TaxiNewRegister;
import com.lanrovo.driver.activity.TaxiRegister;

import java.io.File;

public final class CameraDialogClickListener
implements DialogInterface.OnClickListener {
    /**
     * Picks the owner type: 0 means RegisterImg, 1 means DocumentPageFragment, and any other value
     * falls to TaxiRegister in the default branch.
     */
    public final byte mode;
    public final View view;
    /**
     * Position of the tapped item, copied onto the owner together with the view before any action
     * starts.
     */
    public final int index;
    /**
     * Must be a DocumentViewClickListener when onClick runs, because its owner field supplies the
     * screen to act on; any other type fails the cast.
     */
    public final View.OnClickListener listener;

    public CameraDialogClickListener(View.OnClickListener listener, View view, int n, byte by) {
        this.mode = by;
        this.view = view;
        this.index = n;
        this.listener = listener;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int n) {
        // Stays empty on API 33 and above, where no storage permission is asked for, so the
        // storage check below passes on its own.
        String string = "";
        int n2 = this.index;
        View view = this.view;
        DocumentViewClickListener listenerHolder = (DocumentViewClickListener)this.listener;
        switch (this.mode) {
            case 0: {
                RegisterImg registerImg = (RegisterImg)listenerHolder.owner;
                registerImg.previewView = view;
                registerImg.selectedIndex = n2;
                if (n == 0) {
                    if (Build.VERSION.SDK_INT < 33) {
                        string = "android.permission.WRITE_EXTERNAL_STORAGE";
                    }
                    // True when no storage permission applies or it is granted
                    // (checkSelfPermission returns 0). Example: on API 30 with storage denied, the
                    // string is set and the check returns nonzero, so the flag is false.
                    boolean storageGranted = !(!string.isEmpty()
                            && (string.isEmpty() || PermissionCompat.checkSelfPermission(registerImg.activity, string) != 0));
                    // A capture starts only with both camera and storage access; the other two
                    // branches request whatever is missing.
                    if (PermissionCompat.checkSelfPermission(registerImg.activity, "android.permission.CAMERA") == 0 && storageGranted) {
                        String path = registerImg.getExternalFilesDir(null).getAbsolutePath();
                        File file = new File(StringUtils.concatTwo(path, "/TaxiRegister/"));
                        if (!file.exists()) {
                            file.mkdirs();
                        } else {
                            // Only this mode empties the folder before each capture, so earlier
                            // photos from this screen do not pile up; the other modes leave old
                            // files in place.
                            for (File file3 : file.listFiles()) {
                                file3.delete();
                            }
                        }
                        // The previous picture is recycled and dropped before a new capture
                        // replaces it.
                        Bitmap bitmap = registerImg.selectedBitmap;
                        if (bitmap != null) {
                            bitmap.recycle();
                            registerImg.selectedBitmap = null;
                        }
                        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                        // The name is TaxiRegister plus the millisecond clock plus .jpg, so each
                        // capture gets its own file. The owner keeps this file Uri, while the
                        // camera gets a content Uri for the same file below.
                        registerImg.imageUri = Uri.fromFile(new File(path + "/TaxiRegister/TaxiRegister" + String.valueOf(System.currentTimeMillis()) + ".jpg"));
                        File file4 = new File(registerImg.imageUri.getPath());
                        // The extra named output tells the camera app where to write. The
                        // authority is the package name plus .provider, which must match a
                        // FileProvider configured for this path, or getUriForFile throws.
                        intent.putExtra("output", FileProvider.getUriForFile(registerImg.getApplicationContext(),
                                registerImg.getApplicationContext().getPackageName() + ".provider", file4));
                        // Flag 1 is FLAG_GRANT_READ_URI_PERMISSION, which grants the receiving app
                        // access to the content Uri.
                        intent.addFlags(1);
                        // When no app can handle the capture, nothing launches and the click has
                        // no visible effect.
                        if (intent.resolveActivity(registerImg.getApplicationContext().getPackageManager()) != null) {
                            // Request code 8066 marks a camera capture and 8099 a gallery pick;
                            // all three modes use these same codes.
                            registerImg.launchIntent(intent, 8066);
                        }
                    } else if (!storageGranted) {
                        // Storage is missing, so camera and storage are requested together under
                        // code 101. This mode uses 101, while the other modes use the owner's
                        // cameraRequestCode.
                        String[] arrstring = new String[]{"android.permission.CAMERA", string};
                        int defaultFlag = RegisterImg.DEFAULT_FLAG;
                        PermissionCompat.requestPermissions(registerImg.activity, arrstring, 101);
                    } else {
                        // Reached when storage is fine but camera is denied, so only camera is
                        // requested.
                        String[] arrstring = new String[]{"android.permission.CAMERA"};
                        int defaultFlag = RegisterImg.DEFAULT_FLAG;
                        PermissionCompat.requestPermissions(registerImg.activity, arrstring, 101);
                    }
                } else if (n == 1) {
                    Intent intent = new Intent();
                    intent.setType("image/*");
                    intent.setAction("android.intent.action.GET_CONTENT");
                    registerImg.launchIntent(intent, 8099);
                }
                return;
            }
            case 1: {
                // Same flow as mode 0, except that paths, the FileProvider and the launches go
                // through the fragment's TaxiNewRegister activity. The folder is not cleared and
                // no bitmap is recycled.
                DocumentPageFragment contextHolder = (DocumentPageFragment)listenerHolder.owner;
                contextHolder.pageView = view;
                contextHolder.index = n2;
                if (n == 0) {
                    if (Build.VERSION.SDK_INT < 33) {
                        string = "android.permission.WRITE_EXTERNAL_STORAGE";
                    }
                    boolean storageGranted = !(!string.isEmpty()
                            && (string.isEmpty() || PermissionCompat.checkSelfPermission(contextHolder.activity, string) != 0));
                    if (PermissionCompat.checkSelfPermission(contextHolder.activity, "android.permission.CAMERA") == 0 && storageGranted) {
                        String path = contextHolder.activity.getExternalFilesDir(null).getAbsolutePath();
                        File file = new File(StringUtils.concatTwo(path, "/TaxiRegister/"));
                        if (!file.exists()) {
                            file.mkdirs();
                        }
                        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                        // The file Uri is stored as cameraUri on the fragment, not on the
                        // activity.
                        contextHolder.cameraUri = Uri.fromFile(new File(path + "/TaxiRegister/TaxiRegister" + String.valueOf(System.currentTimeMillis()) + ".jpg"));
                        File file6 = new File(contextHolder.cameraUri.getPath());
                        intent.putExtra("output", FileProvider.getUriForFile(contextHolder.activity,
                                contextHolder.activity.getPackageName() + ".provider", file6));
                        intent.addFlags(1);
                        if (intent.resolveActivity(contextHolder.activity.getPackageManager()) != null) {
                            contextHolder.activity.launchIntent(intent, 8066);
                        }
                    } else if (!storageGranted) {
                        TaxiNewRegister taxiNewRegister = contextHolder.activity;
                        // Permission results for this screen come back under the activity's own
                        // cameraRequestCode.
                        PermissionCompat.requestPermissions(taxiNewRegister, new String[]{"android.permission.CAMERA", string}, taxiNewRegister.cameraRequestCode);
                    } else {
                        TaxiNewRegister taxiNewRegister = contextHolder.activity;
                        PermissionCompat.requestPermissions(taxiNewRegister, new String[]{"android.permission.CAMERA"}, taxiNewRegister.cameraRequestCode);
                    }
                } else if (n == 1) {
                    Intent intent = new Intent();
                    intent.setType("image/*");
                    intent.setAction("android.intent.action.GET_CONTENT");
                    contextHolder.activity.launchIntent(intent, 8099);
                }
                return;
            }
            default: {
                // Serves TaxiRegister with the same flow as mode 1, storing the file Uri in
                // photoUri.
                TaxiRegister taxiRegister = (TaxiRegister)listenerHolder.owner;
                taxiRegister.pendingView = view;
                taxiRegister.currentIndex = n2;
                if (n == 0) {
                    if (Build.VERSION.SDK_INT < 33) {
                        string = "android.permission.WRITE_EXTERNAL_STORAGE";
                    }
                    boolean storageGranted = !(!string.isEmpty()
                            && (string.isEmpty() || PermissionCompat.checkSelfPermission(taxiRegister.activity, string) != 0));
                    if (PermissionCompat.checkSelfPermission(taxiRegister.activity, "android.permission.CAMERA") == 0 && storageGranted) {
                        String path = taxiRegister.getExternalFilesDir(null).getAbsolutePath();
                        File file = new File(StringUtils.concatTwo(path, "/TaxiRegister/"));
                        if (!file.exists()) {
                            file.mkdirs();
                        }
                        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                        taxiRegister.photoUri = Uri.fromFile(new File(path + "/TaxiRegister/TaxiRegister" + String.valueOf(System.currentTimeMillis()) + ".jpg"));
                        File file8 = new File(taxiRegister.photoUri.getPath());
                        intent.putExtra("output", FileProvider.getUriForFile(taxiRegister.getApplicationContext(),
                                taxiRegister.getApplicationContext().getPackageName() + ".provider", file8));
                        intent.addFlags(1);
                        // Resolution here uses the package manager of taxiRegister.activity, while
                        // the provider Uri above is built from the application context.
                        if (intent.resolveActivity(taxiRegister.activity.getPackageManager()) != null) {
                            taxiRegister.launchIntent(intent, 8066);
                        }
                    } else if (!storageGranted) {
                        PermissionCompat.requestPermissions(taxiRegister.activity, new String[]{"android.permission.CAMERA", string}, taxiRegister.cameraRequestCode);
                    } else {
                        PermissionCompat.requestPermissions(taxiRegister.activity, new String[]{"android.permission.CAMERA"}, taxiRegister.cameraRequestCode);
                    }
                } else if (n == 1) {
                    Intent intent = new Intent();
                    intent.setType("image/*");
                    intent.setAction("android.intent.action.GET_CONTENT");
                    taxiRegister.launchIntent(intent, 8099);
                }
                return;
            }
        }
    }
}
