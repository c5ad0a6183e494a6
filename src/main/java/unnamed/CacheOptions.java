/*
 * Insertion-ordered map of creation extras; subclasses decide which keys go in.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The extras that a view model is made with, by key.
 */
public abstract class CacheOptions {
    public final Map<Object, Object> map = new LinkedHashMap<>();
}
