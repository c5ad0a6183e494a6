package unnamed;

/**
 * An action view that is told when its item expands or collapses.
 */
public interface ActionViewHost {
}
