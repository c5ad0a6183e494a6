package unnamed;

/**
 * Marker of layout listeners.
 */
public interface BaseLayoutListener {
}
