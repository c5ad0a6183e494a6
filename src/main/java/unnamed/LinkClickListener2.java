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
     * box is already ticked; otherwise it disables enterButton.
     */
    @Override
    public final void onClick(View view) {
        if (this.id != 0) {
            this.owner.enterButton.setEnabled(true);
            new ViewHideTimer(this.owner.enterButton).start();
            this.owner.readmeCheckBox.setChecked(true);
            this.owner.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(this.linkUrl)));
        } else if (this.owner.readmeCheckBox.isChecked()) {
            this.owner.enterButton.setEnabled(true);
            new ViewHideTimer(this.owner.enterButton).start();
            this.owner.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(this.linkUrl)));
        } else {
            this.owner.enterButton.setEnabled(false);
        }
    }
}
