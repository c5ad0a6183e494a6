package unnamed;

public final class ViewHolder {
    /**
     * Not set by the constructor, so it stays null until assigned.
     */
    public a3 menuView;
    public final MenuParent parent;

    public ViewHolder(MenuParent menuParent) {
        this.parent = menuParent;
    }
}
