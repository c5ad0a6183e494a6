package unnamed;

/**
 * Sets and queries the selection state of a submenu.
 */
public interface SelectionListener {

    void setSelected(MenuModel subMenu, boolean isSelected);

    boolean isSelected(MenuModel subMenu);
}
