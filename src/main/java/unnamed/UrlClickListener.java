/*
 * Acts on a URL string from an order message list, chosen by an action byte. Action 0 shows it in
 * the activity's search, 1 opens it with an ACTION_VIEW intent, and any other value passes it to
 * HistoryDatabase.deleteMessages.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.lanrovo.driver.service.Tcpservice;

public final class UrlClickListener implements View.OnClickListener {

    public final byte action;
    public final String url;
    public final OrderMessageAdapter adapter;


    public UrlClickListener(OrderMessageAdapter adapter, String url, byte type) {
        this.action = type;
        this.url = url;
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        byte actionType = this.action;
        String url = this.url;
        OrderMessageAdapter adapter = this.adapter;

        switch (actionType) {
            case 0:
                adapter.activity.showLpSearch(url);
                return;
            case 1:
                // If the viewer cannot start, for example because no app handles the URI, the URL
                // and the message are logged and the exception does not propagate.
                try {
                    Intent i = new Intent("android.intent.action.VIEW", Uri.parse(url));
                    adapter.activity.startActivity(i);
                } catch (Exception e) {
                    Tcpservice.logError("URL Error", url);
                    Tcpservice.logError("URL Error", e.getMessage());
                }
                return;
            default:
                HistoryDatabase.deleteMessages(adapter.activity, url);
                return;
        }
    }
}
