/*
 * Holds the ActionMenu passed at construction in a final field for subclasses.
 */
package unnamed;

/**
 * Gives an action item's popup: the one of the action menu that owns the item.
 */
public abstract class ItemDataHolder {
    public final ActionMenu owner;

    public ItemDataHolder(ActionMenu owner) {
        this.owner = owner;
    }
}
