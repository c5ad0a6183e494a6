/*
 * Handles clicks on order rows. Type 2, built from the adapter, offers call options for the row's
 * caller. Types 0 and 1 delete an order from a TaxiList while holding its lock3 monitor. After
 * deleting, they refresh the list and dismiss the main dialog, then either show a "no records"
 * notice or correct the page start and redraw. Type 1 removes the order's stored messages through
 * HistoryDatabase, and type 0 deletes its HistoryOrder and AcceptDriverGT rows through SQL.
 */
package unnamed;

import android.view.View;

import com.lanrovo.driver.activity.Ability;
import com.lanrovo.driver.activity.TaxiList;

import java.util.List;

public final class TaxiListActionListener implements View.OnClickListener {
    // common
    public final byte actionType;

    /**
     * Holds a SelectItemAdapter for type 2 and a TaxiList otherwise; onClick casts it according to
     * actionType.
     */
    public final Object owner;
    public final String orderId;
    public final int position;
    // 0: TaxiList buttonClickListener
    // 1: TaxiList buttonClickHistoryListener
    // 2: pending orders

    public TaxiListActionListener(final SelectItemAdapter owner, final int position, final String orderId) {
        this.actionType = 2;
        this.position = position;
        this.orderId = orderId;
        this.owner = owner;
    }

    public TaxiListActionListener(final TaxiList owner, final String orderId, final int position, final byte actionType) {
        this.actionType = actionType;
        this.orderId = orderId;
        this.position = position;
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        switch (actionType) {
            // Any type other than 0 and 1 takes this adapter path, which only the adapter
            // constructor sets up.
            default:
                final SelectItemAdapter selectItemAdapter = ((SelectItemAdapter) owner);
                final SipBaseActivity activity = selectItemAdapter.activity;
                // If the activity is an Ability with an open dialog, that dialog is closed and
                // cleared before the options appear.
                if (activity instanceof Ability) {
                    final Ability log = (Ability) activity;
                    if (log.dialog != null && log.dialog.isShowing()) {
                        log.dialog.dismiss();
                        log.dialog = null;
                    }
                }
                String caller = (String) selectItemAdapter.items.get(position);
                // Keeps the first 15 characters, and only a 15-character result brings options. A
                // 20-character item is cut to 15 and used, while a 12-character one is ignored.
                if (caller.length() >= 15) {
                    caller = caller.substring(0, 15);
                }
                if (caller.length() == 15) { // check raw phone length
                    activity.showCallOptions(caller, orderId);
                }
                break;
            case 1:
                // 監控列表,點選刪除訂單
                // 個人歷史紀錄,點選刪除訂單
                synchronized (((TaxiList) owner).lock3) {
                    // 刪除orderids
                    if (((TaxiList) owner).orderIds.contains(orderId)) {
                        ((TaxiList) owner).orderIds.remove(orderId);
                    }
                    // 刪除資料
                    HistoryDatabase.deleteMessages(((TaxiList) owner).context, orderId);
                    // 刪除列表
                    final OrderMessageAdapter listAdapter = ((TaxiList) owner).listAdapter;
                    // The row position fixed when the listener was built picks the adapter entry
                    // to drop.
                    final int p = position;
                    final List<Object> items = listAdapter.orderKeyList;
                    // The position is bounds-checked. Unpaged, the adapter's list is orderIds itself,
                    // which lost the order above.
                    if ((Object) items != ((TaxiList) owner).orderIds && items.size() > p) {
                        items.remove(p);
                    }
                    ((TaxiList) owner).listAdapter.notifyDataSetChanged();
                    ((TaxiList) owner).listView.invalidateViews();
                    // 關閉dialog
                    ((TaxiList) owner).mainDialog.dismiss();
                    // 檢查索引頁數
                    if (((TaxiList) owner).orderIds.size() == 0) {
                        // 顯示無結果
                        final DialogBuilder builder4 = new DialogBuilder(((TaxiList) owner).context);
                        // With no orders left, a notice with a single confirm button is shown; the
                        // press is handled by DialogClickListener mode 16.
                        AlertParams params = (AlertParams) builder4.params;
                        params.title = "通知";
                        params.message = "無任何紀錄";
                        builder4.setPositiveButton("確定",
                                new DialogClickListener(this, (byte) 16)
                        );
                        builder4.show();
                    } else {
                        // If the page start now lies past the end, it moves back one page, clamped
                        // at zero. With pageSize 10, pageStart 20 and 20 orders left, it becomes
                        // 10.
                        if (((TaxiList) owner).pageStart >= ((TaxiList) owner).orderIds.size()) {
                            ((TaxiList) owner).pageStart -= ((TaxiList) owner).pageSize;
                            if (((TaxiList) owner).pageStart < 0) {
                                ((TaxiList) owner).pageStart = 0;
                            }
                        }
                        ((TaxiList) owner).showPage();
                    }
                }
                break;

            case 0:
                // 監控列表,點選刪除訂單
                synchronized (((TaxiList) owner).lock3) {
                    // 刪除orderids
                    if (((TaxiList) owner).orderIds.contains(orderId)) {
                        ((TaxiList) owner).orderIds.remove(orderId);
                    }
                    // 刪除列表
                    final OrderMessageAdapter listAdapter = ((TaxiList) owner).listAdapter;
                    final int p = position;
                    final List<Object> items = listAdapter.orderKeyList;
                    // The same identity and bounds check as in the history case, made before the
                    // stored rows are deleted.
                    if ((Object) items != ((TaxiList) owner).orderIds && items.size() > p) {
                        items.remove(p);
                    }
                    ((TaxiList) owner).listAdapter.notifyDataSetChanged();
                    ((TaxiList) owner).listView.invalidateViews();
                    // 刪除資料
                    final String escapedOrderId = String.valueOf(orderId).replace("'", "''");
                    // Single quotes in the ID are doubled before it goes into the SQL literal, so
                    // O'1 becomes 'O''1'.
                    JobDatabase.execSql(((TaxiList) owner).context, "DELETE FROM HistoryOrder WHERE OrderID = '" + escapedOrderId + "'");
                    JobDatabase.execSql(((TaxiList) owner).context, "DELETE FROM AcceptDriverGT WHERE OrderID = '" + escapedOrderId + "'");

                    // 關閉dialog
                    ((TaxiList) owner).mainDialog.dismiss();
                    // 檢查索引頁數
                    if (((TaxiList) owner).orderIds.size() == 0) {
                        // 顯示無結果
                        final DialogBuilder builder4 = new DialogBuilder(((TaxiList) owner).context);
                        AlertParams params = (AlertParams) builder4.params;
                        params.title = "通知";
                        params.message = "無任何紀錄";
                        // The same notice as in the history case, but the press is handled by mode
                        // 15.
                        builder4.setPositiveButton("確定",
                                new DialogClickListener(this, (byte) 15)
                        );
                        builder4.show();
                    } else {
                        // The same page correction as in the history case, followed by a redraw of
                        // the page.
                        if (((TaxiList) owner).pageStart >= ((TaxiList) owner).orderIds.size()) {
                            ((TaxiList) owner).pageStart -= ((TaxiList) owner).pageSize;
                            if (((TaxiList) owner).pageStart < 0) {
                                ((TaxiList) owner).pageStart = 0;
                            }
                        }
                        ((TaxiList) owner).showPage();
                    }
                }
                break;
        }
    }
}
