/*
 * Holds a transition fade in a FloatValueHolder that animations can drive; it starts at 1.
 */
package unnamed;

import androidx.dynamicanimation.animation.FloatValueHolder;

/**
 * The fade of a view during a transition: 1 fully shown, 0 hidden.
 */
public final class ViewFadeState {
    public final FloatValueHolder fade = new FloatValueHolder(1.0f);
}
