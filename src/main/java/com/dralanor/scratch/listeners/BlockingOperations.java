/*
 * Turns an Observable into a synchronous lookup by capturing what it emits while subscribe is
 * running. toFuture nests two ValueHolders so that getFirst can tell "nothing emitted" (no inner
 * holder) apart from "a null value emitted" (an inner holder holding null).
 */
package com.dralanor.scratch.listeners;

import com.dralanor.scratch.dispatch.DirectDispatcher;
import com.dralanor.scratch.dispatch.ValueHolder;

public class BlockingOperations {
  public static <T> ValueHolder<T> toFuture(Observable<T> observable) {
    ValueHolder<ValueHolder<T>> holder = new ValueHolder<>();
    // The subscription is cancelled as soon as subscribe returns, so only values delivered during
    // that call are captured.
    observable.subscribe(new FutureObserver<>(holder), DirectDispatcher.getInstance()).cancel();
    return holder.getValue();
  }

  public static <T> T getFirst(Observable<T> observable) {
    final ValueHolder<T> holder = toFuture(observable);
    return holder != null ? holder.getValue() : null;
  }

  private static class FutureObserver<T> implements Observable.ValueEmitter<T> {
    private final ValueHolder<ValueHolder<T>> future;

    FutureObserver(ValueHolder<ValueHolder<T>> future) {
      this.future = future;
    }

    @Override
    public void onNext(Observable.Subscription subscription, T value) {
      // Each call replaces the stored inner holder, so if several values arrive synchronously, the
      // last one wins.
      future.setValue(new ValueHolder<>(value));
    }
  }
}
