/*
 * Tracks the views of one span in a StaggeredGridLayoutManager and caches the pixel positions
 * where the span starts and ends. Integer.MIN_VALUE marks a cached line as unknown. getStartLine
 * and getEndLine then measure the first or last view, or return the caller's default for an empty
 * span. clearCache resets both lines, the views and deletedSize. Positions are measured along the
 * manager's orientation, and the visibility and focus searches choose their scan direction from
 * reverse layout.
 */
package unnamed;

import android.view.View;

import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.ArrayList;

public final class StaggeredSpan {
    public final ArrayList views;
    public int startLine;
    public int endLine;
    public final int spanIndex;
    public int deletedSize;
    public final StaggeredGridLayoutManager layoutManager;

    // The layout manager's own helper is not public; one made for its orientation measures the same.
    private OrientationHelper primaryOrientation() {
        return OrientationHelper.createOrientationHelper(this.layoutManager, this.layoutManager.getOrientation());
    }

    /**
     * Precondition: views is not empty, because the last element is read. getEndLine checks this
     * before calling.
     */
    public final void cacheEndLine() {
        ArrayList arrayList = this.views;
        View view = (View) arrayList.get(arrayList.size() - 1);
        SetupLayoutParams setupLayoutParams = (SetupLayoutParams) view.getLayoutParams();
        this.endLine = primaryOrientation().getDecoratedEnd(view);
        setupLayoutParams.getClass();
    }

    public final void clearCache() {
        this.views.clear();
        this.startLine = Integer.MIN_VALUE;
        this.endLine = Integer.MIN_VALUE;
        this.deletedSize = 0;
    }

    /**
     * When the layout is reversed, the scan runs from the first view forward; otherwise from the
     * last view back. findFirstVisibleIndex reverses this.
     */
    public final int findLastVisibleIndex() {
        boolean z = this.layoutManager.getReverseLayout();
        ArrayList arrayList = this.views;
        return z ? findOneVisibleChild(0, arrayList.size()) : findOneVisibleChild(arrayList.size() - 1, -1);
    }

    public final int findFirstVisibleIndex() {
        boolean z = this.layoutManager.getReverseLayout();
        ArrayList arrayList = this.views;
        return z ? findOneVisibleChild(arrayList.size() - 1, -1) : findOneVisibleChild(0, arrayList.size());
    }

    /**
     * Walks from i toward i2, excluding i2, in steps of +1 or -1. Returns the position of the
     * first view that overlaps the padded range but sticks out past either bound, or -1 if
     * none does.
     */
    public final int findOneVisibleChild(int i, int i2) {
        StaggeredGridLayoutManager staggeredGridLayoutManager = this.layoutManager;
        int j = primaryOrientation().getStartAfterPadding();
        int g = primaryOrientation().getEndAfterPadding();
        // The step follows the bounds: findOneVisibleChild(0, 3) checks indexes 0, 1, 2, and
        // findOneVisibleChild(2, -1) checks 2, 1, 0.
        int i3 = i2 > i ? 1 : -1;
        while (i != i2) {
            View view = (View) this.views.get(i);
            int e = primaryOrientation().getDecoratedStart(view);
            boolean z = e < g;
            int b = primaryOrientation().getDecoratedEnd(view);
            boolean z2 = true;
            // z3 means the view starts at or before the padded end, and z2 that it ends at or
            // after the padded start. Example with padded range 0 to 100: a view spanning 90 to
            // 120 touches and sticks out, so its position is returned, while one spanning 10 to 50
            // is skipped.
            boolean z3 = z || e == g;
            if (!(b > j || b == j)) {
                z2 = false;
            }
            if ((z3 && z2) && (e < j || b > g)) {
                return this.layoutManager.getPosition(view);
            }
            i += i3;
        }
        return -1;
    }

    /**
     * i is returned only when nothing is cached and the span has no views. For example,
     * getEndLine(42) on an empty span gives 42 and caches nothing.
     */
    public final int getEndLine(int i) {
        int i2 = this.endLine;
        if (i2 != Integer.MIN_VALUE) {
            return i2;
        }
        if (this.views.size() == 0) {
            return i;
        }
        cacheEndLine();
        return this.endLine;
    }

    public final View findFocusableChild(int i, int i2) {
        StaggeredGridLayoutManager staggeredGridLayoutManager = this.layoutManager;
        View view = null;
        // With direction -1 the scan runs from the first view forward. It keeps the last focusable
        // view whose adapter position is below i, or above i in reverse layout. Any other
        // direction scans from the last view backward with the comparisons flipped. The scan stops
        // at the first view that fails, so the result is null when the first view checked fails.
        if (i2 == -1) {
            int size = this.views.size();
            int i3 = 0;
            while (i3 < size) {
                View view2 = (View) this.views.get(i3);
                boolean z = staggeredGridLayoutManager.getReverseLayout();
                if ((z && this.layoutManager.getPosition(view2) <= i) || ((!z && this.layoutManager.getPosition(view2) >= i) || !view2.hasFocusable())) {
                    break;
                }
                i3++;
                view = view2;
            }
            return view;
        }
        for (int size2 = this.views.size() - 1; size2 >= 0; size2--) {
            View view3 = (View) this.views.get(size2);
            boolean z2 = staggeredGridLayoutManager.getReverseLayout();
            if ((z2 && this.layoutManager.getPosition(view3) >= i) || ((!z2 && this.layoutManager.getPosition(view3) <= i) || !view3.hasFocusable())) {
                break;
            }
            view = view3;
        }
        return view;
    }

    public final int getStartLine(int i) {
        int i2 = this.startLine;
        if (i2 != Integer.MIN_VALUE) {
            return i2;
        }
        ArrayList arrayList = this.views;
        if (arrayList.size() == 0) {
            return i;
        }
        View view = (View) arrayList.get(0);
        SetupLayoutParams setupLayoutParams = (SetupLayoutParams) view.getLayoutParams();
        // The measured start stays cached, and later calls return it until clearCache or other
        // code resets startLine.
        this.startLine = primaryOrientation().getDecoratedStart(view);
        setupLayoutParams.getClass();
        return this.startLine;
    }

    /**
     * Both lines start unknown, so the first getStartLine or getEndLine call on a non-empty span
     * measures the views.
     */
    public StaggeredSpan(StaggeredGridLayoutManager staggeredGridLayoutManager, int i) {
        this.layoutManager = staggeredGridLayoutManager;
        this.views = new ArrayList();
        this.startLine = Integer.MIN_VALUE;
        this.endLine = Integer.MIN_VALUE;
        this.deletedSize = 0;
        this.spanIndex = i;
    }
}
