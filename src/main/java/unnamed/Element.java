/*
 * getKey maps each event to the state it leaves the lifecycle in, so ON_CREATE and ON_STOP share
 * CREATED, and ON_START and ON_PAUSE share STARTED. ON_ANY stands for no single event.
 */
package unnamed;

/**
 * The events of a lifecycle; each one moves it to the state that getKey gives.
 */
public enum Element {
    ON_CREATE,
    ON_START,
    ON_RESUME,
    ON_PAUSE,
    ON_STOP,
    ON_DESTROY,
    ON_ANY;

    public final SortKey getKey() {
        switch (this) {
            case ON_CREATE:
            case ON_STOP:
                return SortKey.CREATED;
            case ON_START:
            case ON_PAUSE:
                return SortKey.STARTED;
            case ON_RESUME:
                return SortKey.RESUMED;
            case ON_DESTROY:
                return SortKey.DESTROYED;
            // Only ON_ANY reaches here; callers must not ask it for a state.
            default:
                throw new IllegalArgumentException(this + " has no target state");
        }
    }
}
