package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

public final class LinkClickListener2 implements View.OnClickListener {
    public final byte id;
    public final String linkUrl;
    public final UrlLinkActivity owner;

    public LinkClickListener2(UrlLinkActivity owner, String linkUrl, byte id) {
        this.id = id;
        this.linkUrl = linkUrl;
        this.owner = owner;
    }

    /**
     * A nonzero id ticks the agree box itself and opens the link. Id 0 opens the link only if the
     * box is already ticked; otherwise it disables linkView.
     */
    @Override
    public final void onClick(View view) {
        if (this.id != 0) {
            this.owner.linkView.setEnabled(true);
            new ViewHideTimer(this.owner.linkView).start();
            this.owner.agreeCheck.setChecked(true);
            this.owner.openIntent(new Intent("android.intent.action.VIEW", Uri.parse(this.linkUrl)));
        } else if (this.owner.agreeCheck.isChecked()) {
            this.owner.linkView.setEnabled(true);
            new ViewHideTimer(this.owner.linkView).start();
            this.owner.openIntent(new Intent("android.intent.action.VIEW", Uri.parse(this.linkUrl)));
        } else {
            this.owner.linkView.setEnabled(false);
        }
    }
}
