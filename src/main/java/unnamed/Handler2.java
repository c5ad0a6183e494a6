package unnamed;

/**
 * Told of each lifecycle event of an owner.
 */
public interface Handler2 {
    void visit(LifecycleHolder owner, Element event);
}
