package com.dralanor.scratch.listeners;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Holds a list of cancellable items that are automatically canceled when this object is
 * destroyed.
 */
@Deprecated
public class CancellableList {
  /**
   * The concurrent queue lets add and cancelAll run on different threads without locking.
   */
  private final Queue<Cancellable> cancellables = new ConcurrentLinkedQueue<Cancellable>();
  
  public void add(Cancellable cancellable) {
    // Null is ignored, so callers can pass an unset handle.
    if (cancellable != null) {
      cancellables.add(cancellable);
    }
  }
  
  public void cancelAll() {
    Cancellable cancellable;
    // Each item is removed by poll before it is cancelled, so it is cancelled at most once, even
    // if cancelAll runs concurrently.
    while((cancellable = cancellables.poll()) != null) {
      cancellable.cancel();
    }
  }
  
  @Override
  protected void finalize() throws Throwable {
    try {
      cancelAll();
    } finally {
      super.finalize();
    }
  }
}
