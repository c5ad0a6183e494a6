/*
 * Holds one final reference, which may be null.
 */
package unnamed;

public final class ValueHolder {
  public final Object value;

  public ValueHolder(Object value) {
    this.value = value;
  }
}
