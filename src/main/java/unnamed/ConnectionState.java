package unnamed;

/**
 * Plain mutable holder; fields stay null or zero until callers assign them.
 */
public final class ConnectionState {
    public ConfigSource primary;
    public short listener;
    public ConfigSet secondary;
    public ThemeSource priority;
}
