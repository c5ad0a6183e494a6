package unnamed;

/**
 * A reader of one entry of the emoji metadata table; each thread reuses its own.
 */
public final class TableAccessState extends BufferTable {
}
