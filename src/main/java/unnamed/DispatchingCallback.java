/*
 * Adapts one KeyEvent.Callback target to several callback roles, and each method casts the target
 * to the type it needs. closeDrawerIfOpen treats it as a DrawerLayout and onCommitContent as an
 * AppCompatEditText. onResult picks the target type by kind. Kind 0 forwards a ResultPacket to an
 * activity's onActivityResult. Kind 3 turns an ActivityResult into a success or failure toast on
 * MainView and reports any pending payment on a new thread. Any other kind shows the same toasts
 * on a TaxiPayActivity.
 */
package unnamed;

import android.content.ClipData;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.drawerlayout.widget.DrawerLayout;

import com.lanrovo.driver.activity.MainView;
import com.lanrovo.driver.payment.TaxiPayActivity;

public final class DispatchingCallback implements ViewFilter, ResultCallback {

    public final byte kind;

    public final KeyEvent.Callback target;

    public DispatchingCallback(KeyEvent.Callback callback, byte b) {
        this.kind = b;
        this.target = callback;
    }

    @Override
    public boolean closeDrawerIfOpen(View drawerLayoutChild) {
        DrawerLayout drawerLayout = (DrawerLayout)this.target;
        // Both checks must pass before the drawer is closed; otherwise nothing changes and
        // false is returned.
        if (!drawerLayout.isDrawerOpen(drawerLayoutChild) || drawerLayout.getDrawerLockMode(drawerLayoutChild) == 2) {
            // Reached when the drawer is already closed or its lock mode is 2, DrawerLayout's
            // locked-open mode, so a drawer held open stays open.
            return false;
        }
        drawerLayout.closeDrawer(drawerLayoutChild);
        return true;
    }

    @Override
    public void onResult(Object obj) {
        switch (this.kind) {
            case 0:
                // Kind 0 requires a SipBaseActivity target and a ResultPacket argument, unpacking
                // the request code and the nested result code and data.
                ActivityBase host = (SipBaseActivity)this.target;
                ResultPacket resultPacket = (ResultPacket)obj;
                host.onActivityResult(resultPacket.requestCode, resultPacket.result.resultCode, resultPacket.result.data);
                return;
            case 3:
                MainView mainView = (MainView)this.target;
                ActivityResult activityResult = (ActivityResult)obj;
                MultiTargetHandler handler = MainView.mainHandler;
                if (activityResult.data != null) {
                    activityResult.data.getExtras();
                }
                // -1 is Activity.RESULT_OK, and any other result code takes the failure branch.
                if (activityResult.resultCode == -1) {
                    Toast.makeText(mainView.activity, "\u5237\u5361\u6210\u529f", Toast.LENGTH_LONG).show();
                    if (mainView.pendingPayment != null) {
                        // RunnableTask kind 11 gets the pending payment with "0" on success and
                        // "1" otherwise. pendingPayment is then cleared, so a later result does
                        // not report it again.
                        new Thread(new RunnableTask(mainView.pendingPayment, "0", (byte) 11)).start();
                        mainView.pendingPayment = null;
                        return;
                    }
                    return;
                }
                if (mainView.pendingPayment != null) {
                    new Thread(new RunnableTask(mainView.pendingPayment, "1", (byte) 11)).start();
                    mainView.pendingPayment = null;
                }
                Toast.makeText(mainView.activity, "\u5237\u5361\u5931\u6557", Toast.LENGTH_LONG).show();
                return;
            default:
                TaxiPayActivity taxiPayActivity = (TaxiPayActivity)this.target;
                ActivityResult activityResult2 = (ActivityResult)obj;
                int payRequestCode = taxiPayActivity.payRequestCode;
                if (activityResult2.data != null) {
                    activityResult2.data.getExtras();
                }
                // This branch only shows a toast: RESULT_OK gets the first message, and every
                // other code gets the second.
                if (activityResult2.resultCode == -1) {
                    Toast.makeText(taxiPayActivity.activity, "\u5237\u5361\u6210\u529f", Toast.LENGTH_LONG).show();
                    return;
                } else {
                    Toast.makeText(taxiPayActivity.activity, "\u5237\u5361\u5931\u6557", Toast.LENGTH_LONG).show();
                    return;
                }
        }
    }

    public boolean onCommitContent(ByteAccumulator inputContentInfo, int flags, Bundle bundle) {
        AppCompatEditText contentEditText = (AppCompatEditText)this.target;
        // Bit 1 is InputConnectionCompat's grant-read-URI-permission flag. On API 25+ the
        // permission is requested first, and the content is refused with false if that throws.
        if (Build.VERSION.SDK_INT >= 25 && (flags & 1) != 0) {
            try {
                ((InputContentSource)inputContentInfo.payload).requestPermission();
            } catch (Exception e) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e);
                return false;
            }
            Parcelable parcelable = (Parcelable)((InputContentSource)inputContentInfo.payload).unwrap();
            // The caller's bundle is copied rather than changed before the content info is added
            // under the androidx extra key. A null bundle becomes a new empty one. Outside this
            // branch the bundle is passed on as given, possibly null.
            if (bundle == null) {
                bundle = new Bundle();
            } else {
                bundle = new Bundle(bundle);
            }
            bundle.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", parcelable);
        }
        InputContentSource inputContentSource = (InputContentSource)inputContentInfo.payload;
        ClipData clipData = new ClipData(inputContentSource.getDescription(), new ClipData.Item(inputContentSource.getContentUri()));
        IntentBuilder clipDataBuilder = null;
        // From API 31 a ByteAccumulator built from the clip and 2 is the builder, while earlier
        // versions fill a ClipDataBuilderImpl with the same clip and source 2. Both then get the
        // link URI and extras.
        if (Build.VERSION.SDK_INT >= 31) {
            clipDataBuilder = new ByteAccumulator(clipData, 2);
        } else {
            ClipDataBuilderImpl builderImpl = new ClipDataBuilderImpl();
            builderImpl.clip = clipData;
            builderImpl.source = 2;
            clipDataBuilder = builderImpl;
        }
        clipDataBuilder.setData(inputContentSource.getLinkUri());
        clipDataBuilder.setExtras(bundle);
        // A null result from performReceiveContent is reported as true, and any other result as
        // false.
        return ViewHelper.performReceiveContent(contentEditText, clipDataBuilder.build()) == null;
    }
}
