package unnamed;

/**
 * Holds one final value set once; the constructor accepts null.
 */
public final class ValueHolder {
  public final ResourceSpec value;

  public ValueHolder(ResourceSpec value) {
    this.value = value;
  }
}
