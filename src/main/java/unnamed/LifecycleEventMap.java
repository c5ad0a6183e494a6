/*
 * Builds a table once, when the class loads, from each listed Element constant's ordinal to a
 * fixed number from 1 to 7.
 */
package unnamed;

public abstract class LifecycleEventMap {
    /**
     * Maps a lifecycle Element ordinal to a 1-based case number. Constants not listed here stay 0.
     */
    public static final int[] EVENT_INDEX;

    static {
        int[] index = new int[Element.values().length];
        // Each store has its own NoSuchFieldError catch. If the Element in use at run time lacks
        // one of these constants, only that slot stays 0 and class initialisation still succeeds.
        try {
            index[Element.ON_CREATE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            index[Element.ON_START.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            index[Element.ON_RESUME.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            index[Element.ON_PAUSE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            index[Element.ON_STOP.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            index[Element.ON_DESTROY.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            index[Element.ON_ANY.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        EVENT_INDEX = index;
    }
}
