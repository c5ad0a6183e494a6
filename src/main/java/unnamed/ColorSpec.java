package unnamed;

/**
 * A shape appearance: a single model or a list of models by state.
 */
public interface ColorSpec {
}
