/*
 * Runnable that acts on one AlarmEntry in a ScheduleStore, as chosen by mode. Mode 0 passes the
 * entry's fragment view and id to StringUtils.applyVisibility, but only while the entry is still
 * active. Any other mode removes the entry from both the active and the scheduled collections.
 */
package unnamed;

/**
 * Cancels a scheduled entry's alarm or removes the entry from its store.
 */
public final class ListUpdateTask implements Runnable {

    public final byte mode;

    public final ScheduleStore store;

    public final AlarmEntry entry;
    
    public ListUpdateTask(ScheduleStore store, AlarmEntry entry, byte mode) {
        this.mode = mode;
        this.store = store;
        this.entry = entry;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                AlarmEntry entry = this.entry;
                final ScheduleStore store = this.store;
                // The membership check skips entries that were already removed, for example by a
                // task in the other mode that ran first, so a stale entry's view is left alone.
                boolean contains = store.activeEntries.contains(entry);
                if (contains) {
                    int id = entry.id;
                    StringUtils.applyVisibility(entry.fragment.getView(), id);
                }
                return;
            }
            default: {
                AlarmEntry entry = this.entry;
                final ScheduleStore store = this.store;
                store.activeEntries.remove(entry);
                store.scheduledEntries.remove(entry);
                return;
            }
        }
    }

}
