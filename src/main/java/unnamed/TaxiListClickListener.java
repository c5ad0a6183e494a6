/*
 * Click handler for the TaxiList screen, with kind choosing the action. Kinds 0 and 1 and any
 * unlisted kind dismiss mainDialog. Kind 2 dismisses and clears pendingDialog if one exists. Kind
 * 3 hides the keyboard and sends message 0 to handler5. Kinds 4 and 5 page forward and back
 * through orderIds by pageSize and redraw.
 */
package unnamed;

import android.view.View;

import com.lanrovo.driver.activity.TaxiList;

public final class TaxiListClickListener implements View.OnClickListener {

    public final byte kind;

    public final TaxiList list;

    public TaxiListClickListener(TaxiList taxiList, byte b) {
        this.kind = b;
        this.list = taxiList;
    }

    @Override
    public final void onClick(View view) {
        TaxiList taxiList = this.list;
        switch (this.kind) {
            case 0:
                taxiList.mainDialog.dismiss();
                return;
            case 1:
                taxiList.mainDialog.dismiss();
                return;
            case 2:
                LoadingDialog loadingDialog = taxiList.pendingDialog;
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                    taxiList.pendingDialog = null;
                    return;
                }
                return;
            case 3:
                StringUtils.hideKeyboard(view);
                taxiList.handler5.sendEmptyMessage(0);
                return;
            case 4:
                // Pages forward only if the next page starts inside orderIds. With 25 ids and size
                // 10, start 10 becomes 20, while start 20 stays and nothing is redrawn.
                if (taxiList.pageStart + taxiList.pageSize < taxiList.orderIds.size()) {
                    taxiList.pageStart += taxiList.pageSize;
                    taxiList.showPage();
                    return;
                }
                return;
            case 5:
                taxiList.pageStart -= taxiList.pageSize;
                // Backward paging clamps at 0 and always redraws. For example, start 5 with size
                // 10 becomes 0.
                if (taxiList.pageStart < 0) {
                    taxiList.pageStart = 0;
                }
                taxiList.showPage();
                return;
            default:
                taxiList.mainDialog.dismiss();
                return;
        }
    }
}
