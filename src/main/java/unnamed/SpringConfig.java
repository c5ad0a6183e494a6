/*
 * Closed-form solution of a damped spring. solve takes the offset from finalPosition and the
 * current velocity, and evaluates the exact solution after deltaMillis, choosing the overdamped,
 * critical or underdamped formula by dampingRatio. Results are written into one shared
 * MotionState, so each call overwrites the last. The defaults give a natural frequency of
 * sqrt(1500), about 38.7 rad/s, with damping 0.5.
 */
package unnamed;

/**
 * A damped spring pulling a value toward finalPosition. solve() moves a value and velocity on by
 * a time step; the animation ends once both are under the thresholds.
 */
public final class SpringConfig {
    /** Per-second velocity threshold for each unit of value threshold (1000 / 16 frames). */
    public static final double VELOCITY_THRESHOLD_MULTIPLIER = 62.5;

    public double naturalFreq = Math.sqrt(1500.0);
    public double dampingRatio = 0.5;
    public double finalPosition;
    public double displacementThreshold;
    public double velocityThreshold;
    /**
     * Reused for every result, so a caller must copy value and velocity before the next solve.
     */
    public final MotionState state = new MotionState();

    public SpringConfig(float finalPosition) {
        this.finalPosition = finalPosition;
        // The default threshold of 1 gives a velocity threshold of 62.5 per second.
        setValueThreshold(1.0);
    }

    public void setValueThreshold(double threshold) {
        displacementThreshold = Math.abs(threshold);
        velocityThreshold = displacementThreshold * VELOCITY_THRESHOLD_MULTIPLIER;
    }

    public MotionState solve(float value, float velocity, long deltaMillis) {
        // Milliseconds become seconds; for example, a 16 ms frame gives t = 0.016.
        double t = deltaMillis / 1000.0;
        double x = value - finalPosition;
        double w = naturalFreq;
        double z = dampingRatio;
        double displacement;
        double newVelocity;
        // Overdamped: two real decay rates. coeffA and coeffB are fitted so that at t = 0 the
        // offset is x and the velocity matches the input.
        if (z > 1) {
            double root = w * Math.sqrt(z * z - 1);
            double gammaPlus = -z * w + root;
            double gammaMinus = -z * w - root;
            double coeffB = (gammaMinus * x - velocity) / (gammaMinus - gammaPlus);
            double coeffA = x - coeffB;
            displacement = coeffA * Math.exp(gammaMinus * t) + coeffB * Math.exp(gammaPlus * t);
            newVelocity = coeffA * gammaMinus * Math.exp(gammaMinus * t) + coeffB * gammaPlus * Math.exp(gammaPlus * t);
        } else if (z == 1) {
            double coeffB = velocity + w * x;
            double decay = Math.exp(-w * t);
            displacement = (x + coeffB * t) * decay;
            newVelocity = (x + coeffB * t) * decay * -w + coeffB * decay;
        } else {
            double dampedFreq = w * Math.sqrt(1 - z * z);
            double sinCoeff = (z * w * x + velocity) / dampedFreq;
            double decay = Math.exp(-z * w * t);
            displacement = decay * (x * Math.cos(dampedFreq * t) + sinCoeff * Math.sin(dampedFreq * t));
            newVelocity = displacement * -w * z
                    + decay * (-dampedFreq * x * Math.sin(dampedFreq * t) + dampedFreq * sinCoeff * Math.cos(dampedFreq * t));
        }
        // The offset is turned back into an absolute value by adding finalPosition.
        state.value = (float) (displacement + finalPosition);
        state.velocity = (float) newVelocity;
        return state;
    }
}
