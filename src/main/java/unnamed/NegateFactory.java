/*
 * Returns CornerSize instances unchanged and wraps any other expression in a ScaledExpression
 * scaled by the negated value read from the source at call time.
 */
package unnamed;

public final class NegateFactory {
    public final AnimatedTarget source;

    public NegateFactory(AnimatedTarget animatedTarget) {
        this.source = animatedTarget;
    }

    public CornerSizeProvider negate(final CornerSizeProvider expression) {
        if (expression instanceof CornerSize) {
            return expression;
        }
        return new ScaledExpression(-this.source.getValue(), expression);
    }
}
