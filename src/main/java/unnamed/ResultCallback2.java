/*
 * A callback with a completion signal and a numbered event that carries any payload.
 */
package unnamed;

public interface ResultCallback2 {
    void onDone();
    void onEvent(int event, Object data);
}
