package unnamed;

/**
 * A Play services call run against a connected client, and the delivery of a result to a
 * listener.
 */
public interface TaskCallback {
    /**
     * Runs the call on client and completes sink when it has been sent.
     */
    void accept(Object client, Object sink);

    /**
     * Hands the stored result to listener.
     */
    void onResult(Object listener);
}
