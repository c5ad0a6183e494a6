/*
 * Forwards scroll feedback for a NestedScrollView to a platform ScrollFeedbackProvider that the
 * constructor creates once. Both callbacks pass their axes, ranges and delta or start flag through
 * unchanged, so the provider gets exactly what the caller reports.
 */
package unnamed;

import android.view.ScrollFeedbackProvider;

import androidx.core.widget.NestedScrollView;

public final class ScrollFeedbackWrapper implements ScrollFeedbackListener {
    public final ScrollFeedbackProvider scrollFeedbackProvider;

    public ScrollFeedbackWrapper(NestedScrollView view) {
        scrollFeedbackProvider = ScrollFeedbackProvider.createProvider(view);
    }

    @Override
    public final void onScrollProgress(int axes, int rangeNonFling, int rangeFling, int deltaDistance) {
        this.scrollFeedbackProvider.onScrollProgress(axes, rangeNonFling, rangeFling, deltaDistance);
    }

    @Override
    public final void onScrollLimit(int axes, int rangeNonFling, int rangeFling, boolean isStart) {
        this.scrollFeedbackProvider.onScrollLimit(axes, rangeNonFling, rangeFling, isStart);
    }
}
