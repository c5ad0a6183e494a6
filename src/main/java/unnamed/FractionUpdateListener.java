/*
 * Passes each animation frame to RevealAnimator.updateReveal with the stored start and end views
 * and the animator's current fraction, so the owner redraws the reveal on every frame.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.view.View;

public final class FractionUpdateListener implements ValueAnimator.AnimatorUpdateListener {
   public final View startView;
   public final View endView;
   public final RevealAnimator owner;

   public FractionUpdateListener(RevealAnimator owner, View startView, View endView) {
      this.owner = owner;
      this.startView = startView;
      this.endView = endView;
   }

   @Override
   public final void onAnimationUpdate(ValueAnimator animator) {
      View endView = this.endView;
      float fraction = animator.getAnimatedFraction();
      owner.updateReveal(startView, endView, fraction);
   }
}
