/*
 * Mutable holder for one Cursor that callers read and replace directly.
 */
package unnamed;

import android.database.Cursor;

public final class CursorHolder {
  public Cursor cursor;
}
