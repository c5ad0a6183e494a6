/*
 * Adds tick-mark drawing and tint handling to an AppCompatSeekBar, on top of FetchKey's attribute
 * loading. loadFromAttributes reads the thumb, the tick-mark drawable and an optional tint list
 * and tint mode from the styled attributes. It moves the drawable callback from the old tick mark
 * to the view and then applies tint. applyTickMarkTint mutates the drawable before tinting and
 * resyncs its state with the view, and drawTickMarks paints one mark per step across the padded
 * track at mid-height.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.DrawableUtils;
import androidx.appcompat.widget.TintTypedArray;
import androidx.core.view.ViewCompat;

import com.lanrovo.driver.R;

public final class SeekBarDrawHelper extends FetchKey {
    public PorterDuff.Mode tickMarkTintMode = null;
    public final AppCompatSeekBar seekBar;
    public Drawable tickMark;
    public ColorStateList tickMarkTintList = null;
    /**
     * These two flags record whether the attributes supplied each tint value, so tinting happens
     * only when at least one was given.
     */
    public boolean hasTickMarkTint = false;
    public boolean hasTickMarkTintMode = false;

    public SeekBarDrawHelper(AppCompatSeekBar seekBarView) {
        super(seekBarView, (byte) 0);
        this.seekBar = seekBarView;
    }

    @Override // unnamed.FetchKey
    public final void loadFromAttributes(AttributeSet attributeSet, int defStyleAttr) {
        // The defStyleAttr argument is not used here; seekBarStyle always serves as the default
        // style.
        super.loadFromAttributes(attributeSet, R.attr.seekBarStyle);
        AppCompatSeekBar seekBarView = this.seekBar;
        Context context = seekBarView.getContext();
        int[] attrs = StyleableAttrs2.ActionBar_NavViewB;
        TintTypedArray digitHelper = TintTypedArray.obtainStyledAttributes(context, attributeSet, attrs, R.attr.seekBarStyle, 0);
        TypedArray typedArray = digitHelper.getWrappedTypeArray();
        // Records the same attribute data on the view for inspection.
        ViewCompat.saveAttributeDataForStyleable(seekBarView, seekBarView.getContext(), attrs, attributeSet, digitHelper.getWrappedTypeArray(), R.attr.seekBarStyle, 0);
        Drawable thumb = digitHelper.getDrawableIfKnown(0);
        if (thumb != null) {
            seekBarView.setThumb(thumb);
        }
        Drawable newTickMark = digitHelper.getDrawable(1);
        Drawable oldTickMark = this.tickMark;
        // Clears the old tick mark's callback so it no longer invalidates this view. The new mark
        // then gets the view as its callback, along with the view's layout direction and drawable
        // state.
        if (oldTickMark != null) {
            oldTickMark.setCallback(null);
        }
        this.tickMark = newTickMark;
        if (newTickMark != null) {
            newTickMark.setCallback(seekBarView);
            newTickMark.setLayoutDirection(seekBarView.getLayoutDirection());
            if (newTickMark.isStateful()) {
                newTickMark.setState(seekBarView.getDrawableState());
            }
            applyTickMarkTint();
        }
        seekBarView.invalidate();
        if (typedArray.hasValue(3)) {
            this.tickMarkTintMode = DrawableUtils.parseTintMode(typedArray.getInt(3, -1), this.tickMarkTintMode);
            this.hasTickMarkTintMode = true;
        }
        if (typedArray.hasValue(2)) {
            this.tickMarkTintList = digitHelper.getColorStateList(2);
            this.hasTickMarkTint = true;
        }
        // Recycling is safe at this point because the tint values are already copied into fields.
        digitHelper.recycle();
        // Tint is applied again here because the earlier call ran before the tint values were
        // read.
        applyTickMarkTint();
    }

    public final void applyTickMarkTint() {
        Drawable drawable = this.tickMark;
        if (drawable != null && (this.hasTickMarkTint || this.hasTickMarkTintMode)) {
            // mutate gives this drawable its own state, so tinting does not change other users of
            // the same resource. The mutated instance replaces the field.
            Drawable mutated = drawable.mutate();
            this.tickMark = mutated;
            if (this.hasTickMarkTint) {
                mutated.setTintList(this.tickMarkTintList);
            }
            if (this.hasTickMarkTintMode) {
                this.tickMark.setTintMode(this.tickMarkTintMode);
            }
            if (this.tickMark.isStateful()) {
                this.tickMark.setState(this.seekBar.getDrawableState());
            }
        }
    }

    public final void drawTickMarks(Canvas canvas) {
        Drawable drawable = this.tickMark;
        if (drawable != null) {
            AppCompatSeekBar seekBarView = this.seekBar;
            int max = seekBarView.getMax();
            // At least two steps are needed, so nothing is drawn when max is 0 or 1.
            if (max <= 1) {
                return;
            }
            int intrinsicWidth = drawable.getIntrinsicWidth();
            int intrinsicHeight = drawable.getIntrinsicHeight();
            // A negative intrinsic size falls back to a half-size of 1, giving 2×2 bounds centred
            // on the origin.
            int halfWidth = intrinsicWidth >= 0 ? intrinsicWidth / 2 : 1;
            int halfHeight = intrinsicHeight >= 0 ? intrinsicHeight / 2 : 1;
            drawable.setBounds(-halfWidth, -halfHeight, halfWidth, halfHeight);
            float trackWidth = (seekBarView.getWidth() - seekBarView.getPaddingLeft()) - seekBarView.getPaddingRight();
            // The padded width is split into max intervals, giving max+1 marks. For example, a
            // 300-pixel track with max 3 puts marks at 0, 100, 200 and 300.
            float spacing = trackWidth / max;
            // The canvas is saved and moved to the track start at mid-height. Each draw is
            // followed by a shift of one spacing, and restoreToCount undoes all of the shifts.
            int saveCount = canvas.save();
            canvas.translate(seekBarView.getPaddingLeft(), seekBarView.getHeight() / 2);
            for (int step = 0; step <= max; step++) {
                drawable.draw(canvas);
                canvas.translate(spacing, 0.0f);
            }
            canvas.restoreToCount(saveCount);
        }
    }
}
