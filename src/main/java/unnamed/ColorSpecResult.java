/*
 * An immutable four-corner model made through Builder: fromAttributes fills a Builder from a
 * TypedArray, toBuilder copies a model back into one, and build makes the model. Each corner holds
 * any CornerSizeProvider, not only a fixed CornerSize. As a ColorSpec it has no states, so every
 * state request returns the model itself.
 */
package unnamed;

import android.content.res.TypedArray;
import android.util.TypedValue;

import com.lanrovo.driver.R;

/**
 * A shape appearance model: the size of each of the four corners.
 */
public final class ColorSpecResult implements ColorSpec {
    /**
     * Final and set once from the builder; changing a corner means toBuilder, edit, then build.
     */
    public final CornerSizeProvider topLeftSize;
    public final CornerSizeProvider topRightSize;
    public final CornerSizeProvider bottomRightSize;
    public final CornerSizeProvider bottomLeftSize;

    public ColorSpecResult(Builder builder) {
        this.topLeftSize = builder.topLeftSize;
        this.topRightSize = builder.topRightSize;
        this.bottomRightSize = builder.bottomRightSize;
        this.bottomLeftSize = builder.bottomLeftSize;
    }

    /**
     * Reads the ShapeAppearance attributes and recycles the array: cornerSize sets every corner,
     * and each corner's own size overrides it. A size that is not a dimension gives defaultSize.
     */
    public static Builder fromAttributes(TypedArray attributes, CornerSize defaultSize) {
        // Read first because it is the fallback of every corner; example: cornerSize 8dp with only
        // cornerSizeTopLeft 4dp gives top-left 4dp and the other three 8dp, each turned into
        // pixels.
        CornerSizeProvider all = readSize(attributes, R.styleable.ShapeAppearance_cornerSize, defaultSize);
        Builder builder = new Builder();
        builder.topLeftSize = readSize(attributes, R.styleable.ShapeAppearance_cornerSizeTopLeft, all);
        builder.topRightSize = readSize(attributes, R.styleable.ShapeAppearance_cornerSizeTopRight, all);
        builder.bottomRightSize = readSize(attributes, R.styleable.ShapeAppearance_cornerSizeBottomRight, all);
        builder.bottomLeftSize = readSize(attributes, R.styleable.ShapeAppearance_cornerSizeBottomLeft, all);
        // The array is recycled here, so the caller must not read it after this call.
        attributes.recycle();
        return builder;
    }

    private static CornerSizeProvider readSize(TypedArray attributes, int index, CornerSizeProvider fallback) {
        TypedValue value = attributes.peekValue(index);
        // An absent attribute gives a null peek and a value of another type fails the type check;
        // both give the fallback.
        if (value != null && value.type == TypedValue.TYPE_DIMENSION) {
            // complexToDimensionPixelSize converts with the display density and gives whole
            // pixels, so the stored float is always a whole number.
            return new CornerSize(TypedValue.complexToDimensionPixelSize(value.data, attributes.getResources().getDisplayMetrics()));
        }
        return fallback;
    }

    /**
     * Copies the corner references, so the new builder shares its providers with this model.
     */
    public final Builder toBuilder() {
        Builder builder = new Builder();
        builder.topLeftSize = this.topLeftSize;
        builder.topRightSize = this.topRightSize;
        builder.bottomRightSize = this.bottomRightSize;
        builder.bottomLeftSize = this.bottomLeftSize;
        return builder;
    }

    @Override
    public final ColorSpecResult withAlpha(float size) {
        // One CornerSize is shared by all four corners; this model's own corners play no part.
        CornerSize corner = new CornerSize(size);
        Builder builder = new Builder();
        builder.topLeftSize = corner;
        builder.topRightSize = corner;
        builder.bottomRightSize = corner;
        builder.bottomLeftSize = corner;
        return builder.build();
    }

    @Override
    public final ColorSpecResult withStates(int[] states) {
        // The states are ignored, in line with hasStates returning false.
        return this;
    }

    @Override
    public final ColorSpecResult build() {
        return this;
    }

    @Override
    public final boolean hasStates() {
        return false;
    }

    /**
     * Collects the corner sizes of a new model; each starts square (size 0).
     */
    public static final class Builder {
        /**
         * Unset corners stay at 0, so a Builder built untouched gives a square-cornered model.
         */
        public CornerSizeProvider topLeftSize = new CornerSize(0.0f);
        public CornerSizeProvider topRightSize = new CornerSize(0.0f);
        public CornerSizeProvider bottomRightSize = new CornerSize(0.0f);
        public CornerSizeProvider bottomLeftSize = new CornerSize(0.0f);

        public final ColorSpecResult build() {
            return new ColorSpecResult(this);
        }
    }
}
