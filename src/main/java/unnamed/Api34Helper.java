package unnamed;

import android.text.EmojiConsistency;

import java.util.Set;

/**
 * Calls of API level 34.
 */
public final class Api34Helper {
    /**
     * The emoji sequences that the system draws as text, which emoji processing leaves alone.
     */
    public static Set<int[]> create() {
        return EmojiConsistency.getEmojiConsistencySet();
    }
}
