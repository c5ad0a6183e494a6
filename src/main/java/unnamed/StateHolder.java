/*
 * Pairs a shared ObserverList with a ready flag starting false.
 */
package unnamed;

public abstract class StateHolder {

    public final ObserverList state = new ObserverList();
    public boolean ready = false;

}
