/*
 * Keeps the event sink of one listener registration.
 */
package unnamed;

/**
 * A location listener registration, kept with its holder.
 */
public final class ListenerSession {
    public final EventSink sink;

    public ListenerSession(EventSink sink) {
        this.sink = sink;
    }
}
