/*
 * Empty page callbacks, so a subclass overrides only the ones it needs.
 */
package unnamed;

public abstract class PageChangeListener {
    public void onPageScrollStateChanged(int state) {
    }

    public void onPageScrolled(int i, float f, int i2) {
    }

    public void onPageSelected(int i) {
    }
}
