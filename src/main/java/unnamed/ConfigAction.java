/*
 * Subclasses supply both methods; apply receives a ConfigEvent carrying a Status.
 */
package unnamed;

/**
 * Receives the result of a fused-location call.
 */
public abstract class ConfigAction {
    public abstract void apply(ConfigEvent event);

    public abstract void reset();
}
