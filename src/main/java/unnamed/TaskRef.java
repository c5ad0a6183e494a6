package unnamed;

/**
 * Holds a MenuWindow with its MenuModel and an index. All fields are set once.
 */
public final class TaskRef {
    public final MenuModel owner;
    public final MenuWindow task;
    public final int index;

    public TaskRef(MenuWindow task, MenuModel owner, int index) {
        this.task = task;
        this.owner = owner;
        this.index = index;
    }
}
