/*
 * Holds the state of a spring-animated value: the target, the property that writes values to it,
 * bounds, timing and listener lists. The constructor picks the smallest change worth animating
 * based on which property id is passed. updateValue writes the value through the property and then
 * deals with the update listeners.
 */
package unnamed;

import java.util.ArrayList;

public final class SpringMotion {
    public final AppUtils property;
    public final AnimatedTarget target;
    public SpringConfig springForce;

    public float minValue;
    public final float minVisibleChange;

    public float maxValue = Float.MAX_VALUE;
    public boolean started = false;
    public long lastFrameTime = 0;
    public final ArrayList<Object> endListeners = new ArrayList<>();
    public final ArrayList<Object> updateListeners = new ArrayList<>();

    public float currentValue = 0.0f;
    public boolean running;

    public final void updateValue(float value) {
        this.property.setCurrentValue(this.target, value);
        for (int i = 0; i < this.updateListeners.size(); i++) {
            if (this.updateListeners.get(i) != null) {
                // A non-null entry is rejected: no listener type is implemented, so it cannot be cast
                Preconditions.throwClassCast();
                return;
            }
        }
        // This loop is reached only when every entry is null, so it empties the list. It runs from
        // the end so that indices not yet visited stay valid.
        for (int size = this.updateListeners.size() - 1; size >= 0; size--) {
            if (this.updateListeners.get(size) == null) {
                this.updateListeners.remove(size);
            }
        }
    }

    public SpringMotion(AnimatedTarget target, AppUtils property) {
        this.target = target;
        this.property = property;
        // Properties are compared by identity with the static ids, so only those exact instances
        // get finer thresholds. For example, COARSE_PROPERTY_B gives 0.1, and any property not
        // listed gives 1.0.
        if (property == COARSE_PROPERTY_A || property == COARSE_PROPERTY_B || property == COARSE_PROPERTY_C) {
            this.minVisibleChange = 0.1f;

        } else if (property == MICRO_PROPERTY) {
            // 0.00390625 is exactly 1/256.
            this.minVisibleChange = 0.00390625f;
        } else if (property == FINE_PROPERTY_A || property == FINE_PROPERTY_B) {
            this.minVisibleChange = 0.002f;
        } else {
            this.minVisibleChange = 1.0f;
        }
        this.springForce = null;
        this.minValue = Float.MAX_VALUE;
        this.running = false;
    }

    /**
     * Static ids are set when the class loads, before any constructor runs, so their place after
     * the constructor is harmless.
     */
    public static final PropertyId FINE_PROPERTY_A = new PropertyId((byte) 1);
    public static final PropertyId FINE_PROPERTY_B = new PropertyId((byte) 2);

    public static final PropertyId COARSE_PROPERTY_A = new PropertyId((byte) 3);

    public static final PropertyId COARSE_PROPERTY_C = new PropertyId((byte) 5);
    public static final PropertyId COARSE_PROPERTY_B = new PropertyId((byte) 4);
    public static final PropertyId MICRO_PROPERTY = new PropertyId((byte) 0);

}
