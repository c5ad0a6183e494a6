/*
 * Declares two callbacks, each taking four scroll values.
 */
package unnamed;

public interface ScrollFeedbackListener {

    void onScrollProgress(int i, int i2, int i3, int i4);

    void onScrollLimit(int i, int i4, int i2, boolean z);

}
