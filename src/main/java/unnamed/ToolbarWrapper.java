package unnamed;

/**
 * The decoration of a toolbar that stands in for an action bar.
 */
public interface ToolbarWrapper {
}
