/*
 * Click listener for an OrderMessageAdapter row: mode 2 and any other mode act alike, starting a
 * ViewHideTimer on the tapped view and then asking the adapter's activity to show call options for
 * the stored key and body.
 */
package unnamed;

import android.view.View;

/**
 * Mode 2, the phone button of an order row: offers the ways to call the passenger of the order.
 */
public final class ItemActionListener implements View.OnClickListener {
    public final OrderMessageAdapter adapter;
    public final String key;
    public final String body;
    public final byte mode;

    public ItemActionListener(OrderMessageAdapter adapter, String key, String body, byte mode) {
        this.adapter = adapter;
        this.key = key;
        this.body = body;
        this.mode = mode;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 2:
            default:
                new ViewHideTimer(view).start();
                this.adapter.activity.showCallOptions(this.key, this.body);
        }
    }
}
