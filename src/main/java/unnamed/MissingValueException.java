/*
 * Unchecked exception that carries the FeatureVersion found to be missing.
 */
package unnamed;

public final class MissingValueException extends UnsupportedOperationException {
    public final FeatureVersion missing;

    public MissingValueException(FeatureVersion featureVersion) {
        this.missing = featureVersion;
    }

    @Override
    public final String getMessage() {
        // The message is "Missing " followed by String.valueOf of the field, so a null field
        // yields "Missing null".
        return "Missing ".concat(String.valueOf(this.missing));
    }
}
