package unnamed;

/**
 * The type that gms listener registration, the map-ready callback and the Play services update
 * receiver name for their owner; none of them calls a member of it.
 */
public final class ConfigSet {
}
