/*
 * Plain holder for a drawer entry's label and its optional link.
 */
package unnamed;

/**
 * One entry of the main screen's drawer menu. A non-empty url is opened when the entry is tapped.
 */
public final class MenuItem2 {
    public final String label;
    /**
     * Empty means the entry has no link.
     */
    public String url = "";

    public MenuItem2(String label) {
        this.label = label;
    }
}
