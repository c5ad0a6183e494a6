package unnamed;

/**
 * Holds a MenuWindow with its MenuBuilder and an index. All fields are set once.
 */
public final class TaskRef {
    public final MenuBuilder owner;
    public final MenuWindow task;
    public final int index;

    public TaskRef(MenuWindow task, MenuBuilder owner, int index) {
        this.task = task;
        this.owner = owner;
        this.index = index;
    }
}
