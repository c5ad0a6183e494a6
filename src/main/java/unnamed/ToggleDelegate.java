package unnamed;

/**
 * What sets up the drawer toggle of a screen.
 */
public interface ToggleDelegate {
}
