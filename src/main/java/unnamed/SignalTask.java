/*
 * A deferred lifecycle step: getType identifies it and sendSignal performs it.
 */
package unnamed;

/**
 * A lifecycle step queued until the map fragment's delegate exists; getType tells the step.
 */
public interface SignalTask {
    int getType();

    void sendSignal();
}
