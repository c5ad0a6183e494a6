/*
 * The registry field stays null until a delegate is assigned.
 */
package unnamed;

/**
 * Holds the map fragment's lifecycle delegate once it exists.
 */
public abstract class SignalTarget {
    public MapFragmentDelegate registry;
}
