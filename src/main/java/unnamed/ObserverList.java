package unnamed;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The observers of a state holder, safe to change while being walked.
 */
public final class ObserverList extends CopyOnWriteArrayList {
}
