/*
 * Declares a view that can be shown and dismissed, exposes its PopupListView controller and
 * reports whether it is showing.
 */
package unnamed;

public interface Dismissable {
    void show();

    void dismiss();

    PopupListView getController();

    boolean isShowing();
}
