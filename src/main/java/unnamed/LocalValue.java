/*
 * Per-thread value whose first read depends on kind: kind 0 gives each thread its own Random, and
 * any other kind gives a Long zero.
 */
package unnamed;

import java.util.Random;

public final class LocalValue extends ThreadLocal {
  public final byte kind;

  public LocalValue(byte kind) {
    this.kind = kind;
  }

  @Override
  public final Object initialValue() {
    switch (this.kind) {
      case 0:
        return new Random();
      default:
        return 0L;
    }
  }
}
