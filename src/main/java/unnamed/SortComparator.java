/*
 * Orders objects in one of three ways chosen by mode: int arrays ascending by first element, views
 * by descending Z so the highest view comes first, and DragState entries for any other mode.
 */
package unnamed;

import android.view.View;

import java.util.Comparator;
import java.util.WeakHashMap;

public final class SortComparator implements Comparator<Object> {
	public final byte mode;

	public SortComparator(byte mode) {
		this.mode = mode;
	}

	@Override
	public final int compare(final Object object1, final Object object2) {
		final byte mode = this.mode;

		switch(mode) {
		case 0:
			final int[] first = (int[])object1;
			final int[] second = (int[])object2;
			return first[0] - second[0];
		case 1:
			final View view1 = (View)object1;
			final View view2 = (View)object2;
			final WeakHashMap viewMap = ViewRegistry.views;
			final float z = view1.getZ();
			final float z2 = view2.getZ();
			if(z > z2) {
				return -1;
			}
			return (z < z2) ? 1 : 0;
		default:
			// Entries with a scroller come before those without; when both or neither have one,
			// dirty entries come first, then larger scrollX, then smaller scrollY. For example,
			// scrollX 30 sorts before 10.
			final DragState state1 = (DragState)object1;
			final DragState state2 = (DragState)object2;
			final ItemListView scroller = state1.scroller;
			if((scroller == null) != (state2.scroller == null)) {
				if(scroller == null) {
					return 1;
				}
			}
			else {
				final boolean dirty = state1.dirty;
				if(dirty == state2.dirty) {
					final int compare = state2.scrollX - state1.scrollX;
					if(compare == 0) {
						final int compare2 = state1.scrollY - state2.scrollY;
						if(compare2 == 0) {
							return 0;
						}
						return compare2;
					}
					else {
						return compare;
					}
				}
				else if(!dirty) {
					return 1;
				}
			}
			return -1;
		}
	}
}
