/*
 * Holds one container's running and waiting AlarmEntry lists and stores itself as a view tag, so
 * every caller for that container shares one store. apply cancels every entry in both lists.
 */
package unnamed;

import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.function.Function;

/**
 * The operations on the fragment views of one container: those running and those waiting.
 */
public final class ScheduleStore {
    public final ViewGroup container;
    public final ArrayList<AlarmEntry> activeEntries = new ArrayList<>();
    public final ArrayList<AlarmEntry> scheduledEntries = new ArrayList<>();

    public ScheduleStore(ViewGroup container) {
        this.container = container;
    }

    /** The container's store, made by the factory and kept on the container the first time. */
    public static ScheduleStore create(ViewGroup container, Function<ViewGroup, ScheduleStore> factory) {
        // A store already on the container is reused and the factory is not called. A tag of any
        // other type is overwritten below.
        Object tag = container.getTag(androidx.fragment.R.id.special_effects_controller_view_tag);
        if (tag instanceof ScheduleStore) {
            return (ScheduleStore) tag;
        }
        ScheduleStore store = factory.apply(container);
        container.setTag(androidx.fragment.R.id.special_effects_controller_view_tag, store);
        return store;
    }

    /** Cancels every operation, running or waiting. */
    public final void apply() {
        // Loops over copies, so if cancel changes the list the loop is unaffected and no
        // ConcurrentModificationException occurs.
        for (AlarmEntry entry : new ArrayList<>(this.activeEntries)) {
            entry.cancel();
        }
        for (AlarmEntry entry : new ArrayList<>(this.scheduledEntries)) {
            entry.cancel();
        }
    }
}
