/*
 * Callback contract for setting and querying a selected flag per MenuBuilder.
 */
package unnamed;

public interface SelectionListener {

    void setSelected(MenuBuilder subMenu, boolean isSelected);

    boolean isSelected(MenuBuilder subMenu);
}
