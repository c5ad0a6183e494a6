/*
 * On every frame of a ValueAnimator, builds window insets that lie between a start and an end
 * state and applies them to a view. The animator's fraction goes through the shared animation step
 * to get an interpolated progress. A builder chosen by SDK level is given the start insets, and
 * each single-bit inset type is either copied or blended toward its end value. The built result is
 * then dispatched with this animation state as the only running animation.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.os.Build;
import android.view.View;
import android.view.animation.PathInterpolator;

import java.util.Collections;
import java.util.List;

public final class WindowInsetsAnimationUpdate implements ValueAnimator.AnimatorUpdateListener {
    public final InsetsAnimationState state;
    public final WindowInsetsCompat fromState;
    public final WindowInsetsCompat toState;
    public final int changeFlags;
    public final View view;

    public WindowInsetsAnimationUpdate(InsetsAnimationState state2,
									   WindowInsetsCompat fromState2,
									   WindowInsetsCompat toState2,
									   int changeFlags2,
									   View view2) {
		super();
		this.state = state2;
		this.fromState = fromState2;
		this.toState = toState2;
		this.changeFlags = changeFlags2;
		this.view = view2;
	}

	@Override
	public final void onAnimationUpdate(ValueAnimator valueAnimator) {
		float f = valueAnimator.getAnimatedFraction();
        InsetsAnimationState animationState = this.state;
        AnimationStep animationStep = animationState.step;
        // The step may reshape the raw fraction, so the blend below uses only its interpolated
        // progress.
        animationStep.setProgress(f);
        f = animationStep.getInterpolatedProgress();
		PathInterpolator pathInterpolator = InsetsAnimationHelper.interpolator;
		EdgeInsets insetsInsets;
        InsetsBuilder builder;
        WindowInsetsCompat insetsCompat;
        int sdk = Build.VERSION.SDK_INT;
        WindowInsetsCompat fromState2 = this.fromState;
        // Checked from the highest SDK down, so each device gets the newest builder it supports;
        // every builder takes fromState.
        if (sdk >= 36) {
            builder = new InsetsBuilderApi36(fromState2);
        } else if (sdk >= 35) {
            builder = new InsetsBuilderApi35(fromState2);
        } else if (sdk >= 34) {
            builder = new InsetsBuilderApi34(fromState2);
        } else if (sdk >= 31) {
            builder = new InsetsBuilderApi31(fromState2);
        } else if (sdk >= 30) {
            builder = new InsetsBuilderApi30(fromState2);
        } else if (sdk >= 29) {
            builder = new InsetsBuilderApi29(fromState2);
        } else {
            builder = new BaseInsetsBuilder(fromState2);
        }
        // walk every single-bit inset type up to 512
        for (int i = 1; i <= 512; i <<= 1) {
            InsetsCompat impl = fromState2.impl;
            // Types not in changeFlags keep their start value at every frame.
            if ((this.changeFlags & i) == 0) {
                builder.setInset(i, impl.getInsetsForType(i));
            } else {
                insetsInsets = impl.getInsetsForType(i);
                EdgeInsets newTopRight = this.toState.impl.getInsetsForType(i);
                // The amounts passed to subtractInsets are each edge's start-minus-end difference
                // scaled by the remaining fraction and rounded: start left 100, end 40 and
                // progress 0.25 give (int)(60 × 0.75 + 0.5) = 45, and progress 1 gives 0.
                float remaining = 1.0F - f;
                builder.setInset(
                        i,
                        WindowInsetsCompat.subtractInsets(
                                insetsInsets,
                                (int) ((insetsInsets.left - newTopRight.left) * remaining + 0.5),
                                (int) ((insetsInsets.top - newTopRight.top) * remaining + 0.5),
                                (int) ((insetsInsets.right - newTopRight.right) * remaining + 0.5),
                                (int) ((insetsInsets.bottom - newTopRight.bottom) * remaining + 0.5))
                );
            }
        }
        insetsCompat = builder.build();
        // applyInsets receives the state as a one-element list.
        List shownState = Collections.singletonList(animationState);
        InsetsAnimationHelper.applyInsets(this.view, insetsCompat, shownState);
	}
}
