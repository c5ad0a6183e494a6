/*
 * Contract for a worker that can be started, stopped and released.
 */
package unnamed;

public interface WorkerLifecycle {
    void start();

    void stop();

    void release();
}
