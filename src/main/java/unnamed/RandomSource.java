/*
 * The default source returns a fresh Random on every call.
 */
package unnamed;

import java.util.Random;

/**
 * Gives the Random that a platform level should use; subclasses may keep one per thread.
 */
public abstract class RandomSource {
    public Random getRandom() {
        return new Random();
    }
}
