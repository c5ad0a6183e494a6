/*
 * Forwards one outcome, error or success, to a delegate and then shuts the executor down. The
 * finally blocks shut it down even when the delegate throws, letting queued tasks finish while
 * refusing new ones.
 */
package unnamed;

import java.util.concurrent.ThreadPoolExecutor;

public final class ShutdownCallback extends BaseCallback {
  public final BaseCallback delegate;

  public final ThreadPoolExecutor executor;

  public ShutdownCallback(BaseCallback callback, ThreadPoolExecutor executor) {
    this.delegate = callback;
    this.executor = executor;
  }

  @Override
  public final void onError(Throwable t) {
    ThreadPoolExecutor service = this.executor;
    try {
      this.delegate.onError(t);
    } finally {
      service.shutdown();
    }

  }

  @Override
  public final void onSuccess(LoadedMetadata source) {
    ThreadPoolExecutor executor = this.executor;
    try {
      this.delegate.onSuccess(source);
    } finally {
      executor.shutdown();
    }
  }
}
