/*
 * Base for ItemListView layout callbacks: subclasses must implement onLayout, while onIndexChanged
 * does nothing by default.
 */
package unnamed;

public abstract class LayoutCallback {
    public LayoutCallback() {
        super();
    }

    public abstract void onLayout(ItemListView view, int x, int y);

    public void onIndexChanged(int value) {
    }
}
