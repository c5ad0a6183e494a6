/*
 * Listener adapter that turns four kinds of activity callbacks into calls on one DrawerController.
 * The kind byte given at construction decides how accept casts and handles the incoming object.
 * Every branch acts only while the controller reports itself enabled, so a disabled controller
 * ignores all events.
 */
package unnamed;

import android.content.res.Configuration;

import androidx.core.app.MultiWindowModeChangedInfo;
import androidx.core.app.PictureInPictureModeChangedInfo;
import androidx.core.util.Consumer;

public final class ConfigChangeConsumer implements Consumer {
    public final DrawerController target;
    /**
     * Selects the branch in accept: 0 for a Configuration, 1 for an Integer code, 2 for a
     * multi-window change, and any other value for a picture-in-picture change. The object passed
     * must match its kind, or the cast throws ClassCastException.
     */
    public final byte kind;

    public ConfigChangeConsumer(DrawerController target, byte kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void accept(Object obj) {
        switch(kind) {
            case 0:
                Configuration configuration =
                        (Configuration) obj;
                if (target.isEnabled()) {
                    target.setEnabled(false);
                    break;
                }
                break;
            case 1:
                Integer id = (Integer) obj;
                if (target.isEnabled() && id.intValue() == 80) {
                    target.setMenuVisible(false);
                    break;
                }
                break;
            case 2:
                MultiWindowModeChangedInfo slideEvent = (MultiWindowModeChangedInfo) obj;
                if (target.isEnabled()) {
                    boolean enabled = slideEvent.isInMultiWindowMode();
                    target.setSwipeLocked(enabled);
                    break;
                }
                break;
            default:
                PictureInPictureModeChangedInfo stateEvent = (PictureInPictureModeChangedInfo) obj;
                if (target.isEnabled()) {
                    boolean enabled = stateEvent.isInPictureInPictureMode();
                    target.setSticky(enabled);
                }
        }
    }
}
