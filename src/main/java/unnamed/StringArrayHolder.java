/*
 * Labels the tabs created by a TabLayoutMediator from a fixed array of strings, taking each label
 * by tab position.
 */
package unnamed;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

public final class StringArrayHolder implements TabLayoutMediator.TabConfigurationStrategy {
    public final byte mode;
    public final String[] values;

    public StringArrayHolder(String[] strArr, byte mode) {
        this.mode = mode;
        this.values = strArr;
    }

    /**
     * Each tab shows the value at its position.
     */
    @Override
    public final void onConfigureTab(TabLayout.Tab tab, int position) {
        // The array needs an entry for every tab the mediator creates; a higher position throws
        // ArrayIndexOutOfBoundsException.
        tab.setText(values[position]);
    }
}
