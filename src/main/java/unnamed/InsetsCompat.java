package unnamed;

import android.graphics.Rect;
import android.os.Build;
import android.view.View;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * Wraps an InsetsHolder. Except for the holder getters, every method returns fixed defaults: not
 * visible, not round, no cutout, empty lists and EdgeInsets.NONE. The setters and attach or detach
 * calls change nothing.
 */
public class InsetsCompat {
    // Fully consumed insets, built with the builder matching the running SDK level.
    public static final InsetsHolder CONSUMED = (Build.VERSION.SDK_INT >= 36 ? new InsetsBuilderApi36() :
            Build.VERSION.SDK_INT >= 35 ? new InsetsBuilderApi35() :
                    Build.VERSION.SDK_INT >= 34 ? new InsetsBuilderApi34() :
                            Build.VERSION.SDK_INT >= 31 ? new InsetsBuilderApi31() :
                                    Build.VERSION.SDK_INT >= 30 ? new InsetsBuilderApi30() :
                                            Build.VERSION.SDK_INT >= 29 ? new InsetsBuilderApi29() :
                                                    new InsetsBuilder())
            .build().impl
            .getImpl().impl
            .getSystemInsets().impl
            .getMandatoryInsets();
    public final InsetsHolder impl;

    public InsetsCompat(InsetsHolder insets) {
        this.impl = insets;
    }

    public InsetsHolder getImpl() {
        return impl;
    }

    public void setImpl(InsetsHolder impl) {

    }

    public void detachView(View view) {

    }

    public void attachView(View view) {

    }

    public boolean isVisible() {
        return false;
    }

    public boolean isRound() {
        return false;
    }

    public DisplayCutoutInfo getDisplayCutout() {
        return null;
    }


    public void clearState() {

    }

    public void setInsets(EdgeInsets[] insets) {

    }

    public InsetsHolder getSystemInsets() {
        return impl;
    }

    public void setStableInsets(EdgeInsets stableInsets) {

    }

    public InsetsHolder getMandatoryInsets() {
        return impl;
    }

    /**
     * Always EdgeInsets.NONE, whatever type is asked for.
     */
    public EdgeInsets getInsetsForType(int type) {
        return EdgeInsets.NONE;
    }

    public void setDisplayCutout(CutoutData cutoutCompat) {

    }

    public void setWaterfallRects(Rect[][] roundedCorners) {

    }

    public void setBoundingRects(Rect[][] boundingRects) {

    }

    public void setType(int type) {

    }

    /**
     * Both return an immutable empty list, never null.
     */
    public List<Rect> getBoundingRectsOrEmpty(int type) {
        return Collections.emptyList();
    }

    public List<Rect> getBoundingRects(int type) {
        return Collections.emptyList();
    }

    /**
     * The four amounts are ignored, and the shared CONSUMED holder is always returned.
     */
    public InsetsHolder inset(int insetLeft, int insetTop, int insetRight, int insetBottom) {
        return CONSUMED;
    }

    /**
     * Equality goes through the getters, so subclass overrides take part. hashCode uses the same
     * five values and must stay in step with this.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof InsetsCompat)) return false;
        InsetsCompat that = (InsetsCompat) o;
        return isVisible() == that.isVisible() && isRound() == that.isRound() && Objects.equals(getVisibleInsets(), that.getVisibleInsets()) && Objects.equals(getStableInsets(), that.getStableInsets()) && Objects.equals(getDisplayCutout(), that.getDisplayCutout());
    }

    @Override
    public int hashCode() {
        return Objects.hash(isVisible(), isRound(), getVisibleInsets(), getStableInsets(), getDisplayCutout());
    }

    public EdgeInsets getVisibleInsets() {
        return EdgeInsets.NONE;
    }

    /**
     * Gesture, tappable and waterfall insets all fall back to the visible insets, so overriding
     * getVisibleInsets changes all three.
     */
    public EdgeInsets getSystemGestureInsets() {
        return getVisibleInsets();
    }

    public EdgeInsets getTappableElementInsets() {
        return getVisibleInsets();
    }

    public EdgeInsets getStableInsets() {
        return EdgeInsets.NONE;
    }

    public EdgeInsets getWaterfallInsets() {
        return getVisibleInsets();
    }
}
