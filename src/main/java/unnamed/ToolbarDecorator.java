/*
 * Keeps a Toolbar in step with a bit set of display options and the values it shows.
 * setDisplayOptions compares old and new bits and reapplies only what changed: bit 4 the
 * navigation icon and description, bits 1 and 2 the logo through updateLogo, bit 8 the title and
 * subtitle, bit 16 the custom view. Fields should be set before their bits change, since unchanged
 * bits reapply nothing.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import androidx.appcompat.widget.Toolbar;

public final class ToolbarDecorator implements ToolbarWrapper {
    public boolean menuPrepared;
    public Toolbar toolbar;
    public CharSequence title;
    public CharSequence subtitle;
    public Drawable logo;
    public Drawable defaultLogo;
    public Drawable navIcon;
    public Drawable defaultNavIcon;
    public CharSequence navDescription;
    public int defaultNavDescription;
    public View customView;
    public int displayOptions;
    public ActionMenu menu;
    public boolean titleSet;
    public Window.Callback windowCallback;

    public final void setDisplayOptions(int options) {
        Toolbar toolbar = this.toolbar;
        // XOR keeps only the differing bits: going from 10 to 6 gives 12, so the navigation icon
        // turns on and the title is cleared while logo and custom view are untouched.
        int changed = this.displayOptions ^ options;
        this.displayOptions = options;
        if (changed != 0) {
            if ((changed & 4) != 0) {
                if ((options & 4) != 0) {
                    updateNavigationDescription();
                }
                if ((this.displayOptions & 4) != 0) {
                    Drawable drawable = this.navIcon;
                    // A missing custom icon falls back to defaultNavIcon; if both are null the
                    // toolbar gets null.
                    if (drawable == null) {
                        drawable = this.defaultNavIcon;
                    }
                    toolbar.setNavigationIcon(drawable);
                } else {
                    toolbar.setNavigationIcon(null);
                }
            }
            if ((changed & 3) != 0) {
                updateLogo();
            }
            if ((changed & 8) != 0) {
                if ((options & 8) != 0) {
                    toolbar.setTitle(this.title);
                    toolbar.setSubtitle(this.subtitle);
                } else {
                    toolbar.setTitle((CharSequence) null);
                    toolbar.setSubtitle((CharSequence) null);
                }
            }
            // With no custom view, a change of bit 16 does nothing, and a view set later is added
            // only when the bit changes again.
            if ((changed & 16) != 0 && this.customView != null) {
                if ((options & 16) != 0) {
                    toolbar.addView(this.customView);
                } else {
                    toolbar.removeView(this.customView);
                }
            }
        }
    }

    public final void updateNavigationDescription() {
        if ((this.displayOptions & 4) != 0) {
            // An empty or null description falls back to the defaultNavDescription resource id.
            if (TextUtils.isEmpty(this.navDescription)) {
                this.toolbar.setNavigationContentDescription(this.defaultNavDescription);
            } else {
                this.toolbar.setNavigationContentDescription(this.navDescription);
            }
        }
    }

    public final void updateLogo() {
        Drawable drawable;
        int options = this.displayOptions;
        // Bit 2 turns the logo on at all; with bit 1 the custom logo is preferred, falling back to
        // defaultLogo when null, while bit 2 alone uses defaultLogo.
        if ((options & 2) != 0) {
            if ((options & 1) != 0) {
                drawable = this.logo;
                if (drawable == null) {
                    drawable = this.defaultLogo;
                }
            } else {
                drawable = this.defaultLogo;
            }
        } else {
            drawable = null;
        }
        this.toolbar.setLogo(drawable);
    }
}
