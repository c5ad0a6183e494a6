package unnamed;

import java.util.AbstractCollection;

/**
 * Base of read-only collections; CollectionElementFormatter names it as the owner it prints.
 */
public abstract class Collection2 extends AbstractCollection {
}
