/*
 * Delivers one FontSpec result in one of two ways chosen by kind. Kind 0 hands it to a single
 * FetchKey. Any other kind hands it to every consumer queued in PendingRequests.pending under the
 * target string key.
 */
package unnamed;

import androidx.core.util.Consumer;

import java.util.ArrayList;

public final class ResultConsumer implements Consumer {
  public final byte kind;
  public final Object target;

  public ResultConsumer(Object it, byte kind) {
    this.kind = kind;
    this.target = it;
  }

  @Override
  public final void accept(Object value) {
    switch (this.kind) {
      // A null result becomes FontSpec(-3), so the target never receives null.
      case 0: {
        FontSpec result = (FontSpec) value;
        FontSpec outcome = result == null ? new FontSpec(-3) : result;
        ((FetchKey) this.target).deliver(outcome);
        return;
      }
      default: {
        FontSpec result = (FontSpec) value;
        ArrayList consumerList;
        // Lookup and removal share LOCK, so only one delivery claims the list; with no entry
        // nothing is waiting and the result is dropped.
        synchronized (PendingRequests.LOCK) {
          IndexedMapBase map = PendingRequests.pending;
          consumerList = (ArrayList) map.get((String) this.target);
          if (consumerList == null) {
            return;
          }
          map.remove((String) this.target);
        }

        // Consumers run outside the lock, in list order, and each gets the same result, null
        // included.
        for (int i = 0; i < consumerList.size(); ++i) {
          ((Consumer) consumerList.get(i)).accept(result);
        }
        return;
      }
    }
  }
}
