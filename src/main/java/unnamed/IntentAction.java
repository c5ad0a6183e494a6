/*
 * Pending action that keeps an Intent; run does nothing when that intent is null.
 */
package unnamed;

import android.content.Intent;

public final class IntentAction extends PendingAction {
  public final Intent intent;

  public IntentAction(Intent intent, IntentLauncher launcher) {
    this.intent = intent;
  }

  @Override
  public final void run() {
    if (intent != null) {
      throw null;
    }
  }
}
