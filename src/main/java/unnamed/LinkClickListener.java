/*
 * Opens one of two links through the fragment's activity when a view is clicked; the mode fixed at
 * construction chooses between dialling and viewing.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Links of the registration's personal page: mode 0 dials the fleet's phone number, any other
 * mode opens the registration instructions URL.
 */
public final class LinkClickListener implements View.OnClickListener {
    public final byte mode;
    public final RegisterPersonalFragment fragment;
    public final String value;

    public LinkClickListener(RegisterPersonalFragment fragment, String value, byte mode) {
        this.mode = mode;
        this.fragment = fragment;
        this.value = value;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                // ACTION_DIAL only fills in the number, so no call permission is needed.
                this.fragment.activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:".concat(this.value))));
                return;
            default:
                // The value is parsed as a whole URI, so it should carry its own scheme.
                this.fragment.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(this.value)));
        }
    }
}
