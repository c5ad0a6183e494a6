/*
 * Applies tint to a compound button's drawable or to a CheckedTextView's check mark, and reads
 * button drawable and tint settings from styled attributes. The tint list and mode fields each
 * come with a flag, so "not set" can be told apart from a null value. applyButtonTint and
 * loadFromAttributes cast the view to CompoundButton, and applyCheckMarkTint casts it to
 * CheckedTextView, so a given instance can only use the methods that match its view type.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.CheckedTextView;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.DrawableUtils;
import androidx.appcompat.widget.TintTypedArray;
import androidx.core.view.ViewCompat;

public final class CompoundButtonTintHelper {

    public boolean skipApply;

    public ColorStateList tintList = null;

    public PorterDuff.Mode tintMode = null;

    /**
     * These flags decide whether tintList and tintMode get applied. A null tint list with
     * hasTintList true is still applied.
     */
    public boolean hasTintList = false;

    public boolean hasTintMode = false;

    public final TextView view;

    public CompoundButtonTintHelper(TextView textView) {
        this.view = textView;
    }

    /**
     * Does nothing when there is no button drawable or when neither tint flag is set.
     */
    public void applyButtonTint() {
        CompoundButton button = (CompoundButton) this.view;
        Drawable buttonDrawable = button.getButtonDrawable();
        if (buttonDrawable != null && (this.hasTintList || this.hasTintMode)) {
            // mutate gives this drawable its own state, so tinting it does not change other
            // drawables loaded from the same resource.
            Drawable mutate = buttonDrawable.mutate();
            if (this.hasTintList) {
                mutate.setTintList(this.tintList);
            }
            if (this.hasTintMode) {
                mutate.setTintMode(this.tintMode);
            }
            // Copies the button's current drawable state, e.g. checked or pressed, onto the tinted
            // drawable so that a stateful tint shows the correct color right away.
            if (mutate.isStateful()) {
                mutate.setState(button.getDrawableState());
            }
            button.setButtonDrawable(mutate);
        }
    }

    /**
     * Same steps as applyButtonTint, but for the check mark. view must be a CheckedTextView.
     */
    public void applyCheckMarkTint() {
        CheckedTextView checkedView = (CheckedTextView) this.view;
        Drawable checkMarkDrawable = checkedView.getCheckMarkDrawable();
        if (checkMarkDrawable == null) {
            return;
        }
        if (this.hasTintList || this.hasTintMode) {
            Drawable mutate = checkMarkDrawable.mutate();
            if (this.hasTintList) {
                mutate.setTintList(this.tintList);
            }
            if (this.hasTintMode) {
                mutate.setTintMode(this.tintMode);
            }
            if (mutate.isStateful()) {
                mutate.setState(checkedView.getDrawableState());
            }
            checkedView.setCheckMarkDrawable(mutate);
        }
    }

    /**
     * Reads the button drawable from index 1, falling back to index 0, then the tint list from
     * index 2 and the tint mode from index 3. The resulting tint goes straight onto the button
     * through its setters, not into this helper's fields.
     */
    public void loadFromAttributes(AttributeSet attributeSet, int defStyleAttr) {
        CompoundButton button = (CompoundButton) this.view;
        Context context = button.getContext();
        int[] attrs = StyleableAttrs2.ActionBar_CompoundButton;
        TintTypedArray helper = TintTypedArray.obtainStyledAttributes(context, attributeSet, attrs, defStyleAttr, 0);
        TypedArray typedArray = helper.getWrappedTypeArray();
        // Stores the resolved attribute data on the view for the platform's view inspection tools.
        // It does not affect how the view is styled.
        ViewCompat.saveAttributeDataForStyleable(button, button.getContext(), attrs, attributeSet, helper.getWrappedTypeArray(), defStyleAttr, 0);
        try {
            boolean buttonSet = false;
            // A resource id of 0 means no resource, so loading is skipped and the fallback below
            // is used.
            if (typedArray.hasValue(1)) {
                int resourceId = typedArray.getResourceId(1, 0);
                if (resourceId != 0) {
                    // A failed load leaves buttonSet false, so the index 0 attribute is tried
                    // next.
                    try {
                        button.setButtonDrawable(AnimatorListenerAdapter2.loadDrawable(button.getContext(), resourceId));
                        buttonSet = true;
                    } catch (Resources.NotFoundException ignored) {
                    }
                }
            }
            // Fall back to the plain button attribute when the compat one is missing or cannot be loaded
            if (!buttonSet && typedArray.hasValue(0)) {
                int resourceId = typedArray.getResourceId(0, 0);
                if (resourceId != 0) {
                    button.setButtonDrawable(AnimatorListenerAdapter2.loadDrawable(button.getContext(), resourceId));
                }
            }
            if (typedArray.hasValue(2)) {
                button.setButtonTintList(helper.getColorStateList(2));
            }
            if (typedArray.hasValue(3)) {
                // When the mode value cannot be parsed, parseTintMode returns its null default.
                button.setButtonTintMode(DrawableUtils.parseTintMode(typedArray.getInt(3, -1), null));
            }
        } finally {
            // The styled array is recycled even if a setter throws.
            helper.recycle();
        }
    }
}
