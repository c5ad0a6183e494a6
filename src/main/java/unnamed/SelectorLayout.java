/*
 * LinearLayout whose children are shown up to limit and marked selected by index; both values are
 * set through the static helpers.
 */
package unnamed;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * A row of choices with an upper limit on how many are offered and one selected.
 */
public class SelectorLayout extends LinearLayout {
    public int limit = Integer.MAX_VALUE;
    public int selection = -1;

    public SelectorLayout(Context context) {
        super(context);
    }

    /**
     * Offers only the first limit children; a selection past the limit is dropped.
     */
    public static void applyLimit(SelectorLayout layout, int limit) {
        layout.limit = limit;
        for (int i = 0; i < layout.getChildCount(); i++) {
            // Children past the limit become GONE and take no space; for example, limit 2 of 4
            // shows only children 0 and 1.
            layout.getChildAt(i).setVisibility(i < limit ? VISIBLE : GONE);
        }
        // Selection 3 with limit 2 is reset to -1, deselecting every child.
        if (layout.selection >= limit) {
            applySelection(layout, -1);
        }
    }

    public static void applySelection(SelectorLayout layout, int index) {
        layout.selection = index;
        for (int i = 0; i < layout.getChildCount(); i++) {
            // An index of -1 or one out of range leaves no child selected.
            layout.getChildAt(i).setSelected(i == index);
        }
    }
}
