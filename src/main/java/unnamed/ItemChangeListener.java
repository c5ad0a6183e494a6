/*
 * Notified when an item at a position changes size, is inserted or is removed.
 */
package unnamed;

public interface ItemChangeListener {

    void onItemChanged(int position, float size);

    void onItemInserted(int position);

    void onItemRemoved(int position);

}
