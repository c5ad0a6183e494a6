/*
 * Click handler bound to one row that looks up the row's full body by key and shows it through the
 * adapter's activity.
 */
package unnamed;

import android.view.View;

/**
 * A tap on a link message row shows the row's whole text.
 */
public final class MessageRowClickListener implements View.OnClickListener {
    public final OrderMessageAdapter adapter;
    public final String text;
    public final String key;
    public final int position;

    public MessageRowClickListener(OrderMessageAdapter adapter, String text, String key, int position) {
        this.adapter = adapter;
        this.text = text;
        this.key = key;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        // The map entry wins; the row text is the fallback when the entry is missing or empty, and
        // nothing is shown when both are empty.
        String body = (String) this.adapter.bodyTextMap.get(this.key);
        if (body == null || body.isEmpty()) {
            body = this.text;
        }
        if (body != null && !body.isEmpty()) {
            this.adapter.activity.showMessage(body);
        }
    }
}
