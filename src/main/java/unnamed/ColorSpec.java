/*
 * Callers get a ColorSpecResult from a spec: build for no state, withStates for a state set,
 * withAlpha for equal corners; hasStates says whether states matter.
 */
package unnamed;

/**
 * A shape appearance: a single model or a list of models by state.
 */
public interface ColorSpec {
    /**
     * The model with every corner at size pixels.
     */
    ColorSpecResult withAlpha(float size);

    /**
     * The model for a view in the given states.
     */
    ColorSpecResult withStates(int[] states);

    /**
     * The model for no particular state.
     */
    ColorSpecResult build();

    boolean hasStates();
}
