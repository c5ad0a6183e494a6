package unnamed;

/**
 * Settings a dialog task is created with; the task only checks that they are present.
 */
public final class ConfigHolder {
}
