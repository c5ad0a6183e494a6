/*
 * A PageChangeListener whose scroll and selection callbacks ignore their arguments and do nothing.
 */
package unnamed;

public final class EmptyPageChangeListener extends PageChangeListener {
    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageSelected(int position) {
    }
}
