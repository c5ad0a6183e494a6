/*
 * One static WeakHashMap whose keys are held weakly, so an entry goes away once its key is
 * collected.
 */
package unnamed;

import java.util.WeakHashMap;

/**
 * State kept per view without keeping the view alive.
 */
public final class ViewRegistry {
    public static final WeakHashMap views = new WeakHashMap();
}
