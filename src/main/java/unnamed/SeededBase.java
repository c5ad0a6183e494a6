/*
 * Abstract base whose subclasses get a fixed int at construction, kept as seed.
 */
package unnamed;

/**
 * Base that keeps the int it was made with.
 */
public abstract class SeededBase {
    public final int seed;

    public SeededBase(int seed) {
        this.seed = seed;
    }
}
