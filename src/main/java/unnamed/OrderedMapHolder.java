package unnamed;

import java.util.LinkedHashMap;

/** Holds a map that keeps insertion order. */
public final class OrderedMapHolder extends CacheBase {

    /**
     * Iteration follows insertion order, so entries come back in the order they were put.
     */
    public final LinkedHashMap map = new LinkedHashMap();

}
