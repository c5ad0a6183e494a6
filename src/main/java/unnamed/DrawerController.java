/*
 * Holds five plain flags that the host sets through the setters. Of the flags, only enabled is
 * ever read back here, and no setter checks or changes another flag. executePendingActions only
 * sets open. getSchedule returns a factory that builds a new ScheduleStore for each container it
 * is given.
 */
package unnamed;

import android.view.ViewGroup;

import java.util.function.Function;

/**
 * The fragment manager of a host delegate: whether it is enabled, and the state that the host's
 * configuration, memory, window-mode and picture-in-picture changes and its pending actions leave
 * it in.
 */
public final class DrawerController {
    /**
     * Starts true, as menuVisible does; swipeLocked, sticky and open start false.
     */
    public boolean enabled = true;
    public boolean menuVisible = true;
    public boolean swipeLocked;
    public boolean sticky;
    public boolean open;

    public final boolean isEnabled() {
        return this.enabled;
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public final void setMenuVisible(boolean menuVisible) {
        this.menuVisible = menuVisible;
    }

    public final void setSwipeLocked(boolean swipeLocked) {
        this.swipeLocked = swipeLocked;
    }

    public final void setSticky(boolean sticky) {
        this.sticky = sticky;
    }

    public final void setOpen(boolean open) {
        this.open = open;
    }

    /** Makes the store of the operations on a fragment container. */
    public final Function<ViewGroup, ScheduleStore> getSchedule() {
        return ScheduleStore::new;
    }

    public final void executePendingActions() {
        setOpen(true);
    }
}
