/*
 * Supplies the Random stored in randomHolder; getClass throws if the holder has none.
 */
package unnamed;

import java.util.Random;

public final class RandomProvider extends RandomSource {
    public final LocalValue randomHolder = new LocalValue((byte) 0);

    @Override
    public final Random getRandom() {
        Random random = (Random) this.randomHolder.get();
        random.getClass();
        return random;
    }
}
