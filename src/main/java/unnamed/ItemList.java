/*
 * FragmentStateAdapter that serves pages from its fragments list by position, so the page count
 * and each page follow the list exactly.
 */
package unnamed;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.ArrayList;

/**
 * The pages of a ViewPager2 (registration, system setup): one fragment per page, in the order
 * added, before the adapter is set on the pager.
 */
public final class ItemList extends FragmentStateAdapter {
    public final ArrayList fragments = new ArrayList();
    public boolean loading = false;

    public ItemList(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public final Fragment createFragment(int position) {
        // Gives back the stored instance itself, not a new one; a position outside the list throws
        // IndexOutOfBoundsException.
        return (Fragment) this.fragments.get(position);
    }

    @Override
    public final int getItemCount() {
        return this.fragments.size();
    }

    /** The pages are bound again. */
    public final void reload() {
        // Needed after the list changes once the adapter is on the pager, since the pager reads
        // getItemCount only when told.
        notifyDataSetChanged();
    }
}
