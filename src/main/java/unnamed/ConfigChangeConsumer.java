package unnamed;

import android.content.res.Configuration;

import androidx.core.util.Consumer;

public final class ConfigChangeConsumer implements Consumer {
    public final DrawerController target;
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
                SlideEvent slideEvent = (SlideEvent) obj;
                if (target.isEnabled()) {
                    boolean enabled = slideEvent.enabled;
                    target.setSwipeLocked(false);
                    break;
                }
                break;
            default:
                StateEvent stateEvent = (StateEvent) obj;
                if (target.isEnabled()) {
                    boolean enabled = stateEvent.enabled;
                    target.setSticky(false);
                }
        }
    }
}
