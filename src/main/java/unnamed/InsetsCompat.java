/*
 * Holds one WindowInsetsCompat and answers inset queries for it. The consume methods hand that
 * wrapped value back, and inset hands back the shared CONSUMED value. Equality works only through
 * the public getters, so a subclass that overrides them also changes how instances compare.
 */
package unnamed;

import android.graphics.Rect;
import android.os.Build;
import android.view.View;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * Wraps a WindowInsetsCompat. Except for the holder getters, every method returns fixed defaults: not
 * visible, not round, no cutout, empty lists and EdgeInsets.NONE. The setters and attach or detach
 * calls change nothing.
 */
public class InsetsCompat {
    // Fully consumed insets, built with the builder matching the running SDK level.
    public static final WindowInsetsCompat CONSUMED = (Build.VERSION.SDK_INT >= 36 ? new InsetsBuilderApi36() :
            Build.VERSION.SDK_INT >= 35 ? new InsetsBuilderApi35() :
                    Build.VERSION.SDK_INT >= 34 ? new InsetsBuilderApi34() :
                            Build.VERSION.SDK_INT >= 31 ? new InsetsBuilderApi31() :
                                    Build.VERSION.SDK_INT >= 30 ? new InsetsBuilderApi30() :
                                            Build.VERSION.SDK_INT >= 29 ? new InsetsBuilderApi29() :
                                                    new InsetsBuilder())
            .build().impl
            .consumeCutout().impl
            .consumeStableInsets().impl
            .consumeSystemWindowInsets();
    /**
     * Set once by the constructor and returned unchanged by consumeCutout, consumeStableInsets and
     * consumeSystemWindowInsets.
     */
    public final WindowInsetsCompat impl;

    public InsetsCompat(WindowInsetsCompat insets) {
        this.impl = insets;
    }

    public WindowInsetsCompat consumeCutout() {
        return impl;
    }

    public void setImpl(WindowInsetsCompat impl) {

    }

    public void detachView(View view) {

    }

    public void attachView(View view) {

    }

    public boolean isConsumed() {
        return false;
    }

    public boolean isRound() {
        return false;
    }

    public CutoutInfo getDisplayCutout() {
        return null;
    }


    public void clearState() {

    }

    public void setInsets(EdgeInsets[] insets) {

    }

    public WindowInsetsCompat consumeStableInsets() {
        return impl;
    }

    public void setStableInsets(EdgeInsets stableInsets) {

    }

    public WindowInsetsCompat consumeSystemWindowInsets() {
        return impl;
    }

    /**
     * type is ignored, so every type mask yields EdgeInsets.NONE.
     */
    public EdgeInsets getInsetsForType(int type) {
        return EdgeInsets.NONE;
    }

    public void setDisplayCutout(CutoutInfo cutoutCompat) {

    }

    public void setWaterfallRects(Rect[][] roundedCorners) {

    }

    public void setBoundingRects(Rect[][] boundingRects) {

    }

    public void setType(int type) {

    }

    public void setWindowSystemUiVisibility(int visibility) {

    }

    /**
     * Both list getters ignore type and return the immutable shared empty list, so adding to it
     * throws UnsupportedOperationException.
     */
    public List<Rect> getBoundingRectsOrEmpty(int type) {
        return Collections.emptyList();
    }

    public List<Rect> getBoundingRects(int type) {
        return Collections.emptyList();
    }

    /**
     * The four amounts are ignored; every call returns the single CONSUMED instance built when the
     * class loaded, not a new object.
     */
    public WindowInsetsCompat inset(int insetLeft, int insetTop, int insetRight, int insetBottom) {
        return CONSUMED;
    }

    /**
     * instanceof lets a subclass instance equal a base one. Since the base getters are all
     * constant, any two base instances compare equal, and a null display cutout on both sides
     * counts as equal through Objects.equals.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof InsetsCompat)) return false;
        InsetsCompat that = (InsetsCompat) o;
        return isConsumed() == that.isConsumed() && isRound() == that.isRound() && Objects.equals(getVisibleInsets(), that.getVisibleInsets()) && Objects.equals(getStableInsets(), that.getStableInsets()) && Objects.equals(getDisplayCutout(), that.getDisplayCutout());
    }

    /**
     * Hashes the same five values as equals, so equal instances share a hash.
     */
    @Override
    public int hashCode() {
        return Objects.hash(isConsumed(), isRound(), getVisibleInsets(), getStableInsets(), getDisplayCutout());
    }

    public EdgeInsets getVisibleInsets() {
        return EdgeInsets.NONE;
    }

    /**
     * Gesture, tappable and waterfall insets all follow getVisibleInsets, so overriding that one
     * method changes all four.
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
