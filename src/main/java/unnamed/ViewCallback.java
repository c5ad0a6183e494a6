/*
 * Callback interface carrying a single hide() signal for a watched view.
 */
package unnamed;

/**
 * Told when the view it watches is to be hidden.
 */
public interface ViewCallback {
    void hide();
}
