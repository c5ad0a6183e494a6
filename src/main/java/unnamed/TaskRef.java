package unnamed;

/**
 * Holds a MenuPopupWindow with its MenuBuilder and an index. All fields are set once.
 */
public final class TaskRef {
    public final MenuBuilder owner;
    public final MenuPopupWindow task;
    public final int index;

    public TaskRef(MenuPopupWindow task, MenuBuilder owner, int index) {
        this.task = task;
        this.owner = owner;
        this.index = index;
    }
}
