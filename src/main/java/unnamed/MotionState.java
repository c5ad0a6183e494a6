/*
 * Mutable value and velocity pair for one animation step.
 */
package unnamed;

/**
 * A value and its velocity at one moment of an animation.
 */
public final class MotionState {
    public float value;
    public float velocity;
}
