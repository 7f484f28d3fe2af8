/*
 * Provides a push-based stream base in which distinctUntilChanged, filter, single, map and
 * observeOn each wrap the current observable in an Operator, building a chain from source to
 * consumer. Subscribing to an Operator creates a fresh Subscriber and subscribes it upstream. That
 * Subscriber forwards onSubscribe, onComplete and onError downstream and routes each value through
 * its process method. Subscriptions travel downstream via onSubscribe, and single and observeOn
 * wrap them in OnceCancellable so that downstream cancels reach upstream at most once. Plain
 * ValueEmitter callbacks are adapted by EmitterObserver, which drops all lifecycle events.
 */
package com.dralanor.scratch.listeners;

import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.dispatch.DefaultServiceError;
import com.dralanor.scratch.dispatch.PriorityTask;
import com.dralanor.scratch.dispatch.ScheduledTaskExecutor;
import com.dralanor.scratch.dispatch.ServiceError;
import com.dralanor.scratch.dispatch.Task;
import com.dralanor.scratch.dispatch.TaskExecutor;
import com.dralanor.scratch.filter.Filter;

import java.io.Serializable;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class Observable<T> implements Serializable {
  /**
   * Sent by single() to its downstream when upstream completes without having emitted any value.
   */
  public static final ServiceError NO_SUCH_ELEMENT = new DefaultServiceError(0, "NO_SUCH_ELEMENT_ERROR");

  public abstract Subscription subscribe(ValueEmitter<T> callback);

  @Deprecated
  public abstract Subscription subscribe(ValueEmitter<T> callback, ScheduledTaskExecutor executor);

  /**
   * Returns the same instance when it already implements Observer; otherwise it wraps the emitter,
   * so lifecycle calls go nowhere.
   */
  public static <T> Observer<T> asObserver(ValueEmitter<T> subscriber) {
    if (subscriber instanceof Observer) {
      return (Observer<T>) subscriber;
    }

    return new EmitterObserver<>(subscriber);
  }

  /**
   * Suppresses consecutive equal values; each subscription keeps its own last value because
   * createSubscriber builds a new DistinctSubscriber per subscribe.
   */
  public final Observable<T> distinctUntilChanged() {
    return new DistinctOperator<>(this);
  }

  private static class DistinctOperator<T> extends Operator<T, T> {
    private DistinctOperator(Observable<T> target) {
      super(target);
    }

    @Override
    protected Subscriber<T, T> createSubscriber(Observer<T> subscriber) {
      return new DistinctSubscriber<>(subscriber);
    }

    private static class DistinctSubscriber<T> extends Subscriber<T, T> {
      /**
       * Holds the last forwarded value, with null meaning nothing was forwarded yet. For example,
       * the sequence 1,1,2,null,null,2 emits 1,2,null,2: after 2, null differs and is forwarded,
       * which resets last to null, so the second null matches neither branch and is dropped.
       */
      private T last;

      private DistinctSubscriber(Observer<T> subscriber) {
        super(subscriber);
      }

      private void emitAndStore(ValueEmitter<T> subscriber, T value) {
        last = value;
        subscriber.onNext(getSubscription(), value);
      }

      @Override
      public void process(Observer<T> subscriber, Subscription cancellable, T value) {
        // While last is null, a null value is dropped and any non-null value is forwarded.
        if (last == null && value != null) {
          emitAndStore(subscriber, value);
        } else if (last != null) {
          boolean difference;
          // Only Object[] instances get deep comparison; primitive arrays such as int[] fall
          // through to equals, which compares identity.
          if (last instanceof Object[]) {
            // We need a deep equals comparison in case this is an array
            difference = !Arrays.deepEquals((Object[]) this.last, (Object[]) value);
          } else {
            difference = !last.equals(value);
          }

          if (difference) {
            emitAndStore(subscriber, value);
          }
        }
      }
    }
  }

  /**
   * Forwards only the values for which filter.test returns true; rejected values are dropped
   * without further notice.
   */
  public final Observable<T> filter(Filter<? super T> filter) {
    return new FilterOperator<>(this, filter);
  }

  private static class FilterOperator<T> extends Observable.Operator<T, T> {
    private final Filter<? super T> filter;

    private FilterOperator(Observable<T> target, Filter<? super T> filter) {
      super(target);
      this.filter = filter;
    }

    @Override
    protected Subscriber<T, T> createSubscriber(Observer<T> subscriber) {
      return new FilterSubscriber<>(subscriber, filter);
    }

    private static class FilterSubscriber<T> extends Subscriber<T, T> {
      private final Filter<? super T> filter;

      private FilterSubscriber(Observer<T> subscriber, Filter<? super T> filter) {
        super(subscriber);
        this.filter = filter;
      }

      @Override
      public void process(Observer<T> subscriber, Subscription cancellable, T value) {
        if (filter.test(value)) {
          subscriber.onNext(getSubscription(), value);
        }
      }
    }
  }

  /**
   * Forwards the first value, cancels upstream, and then completes; if upstream completes empty,
   * it signals NO_SUCH_ELEMENT instead.
   */
  public final Observable<T> single() {
    return new SingleOperator<>(this);
  }

  private static class SingleOperator<INOUT> extends Operator<INOUT, INOUT> {
    private SingleOperator(Observable<INOUT> target) {
      super(target);
    }

    @Override
    protected Subscriber<INOUT, INOUT> createSubscriber(Observer<INOUT> subscriber) {
      return new SingleSubscriber<>(subscriber);
    }

    private static class SingleSubscriber<INOUT> extends Subscriber<INOUT, INOUT> {
      /**
       * Records whether a value reached process, so that onComplete can tell an empty upstream
       * from one already handled.
       */
      private boolean emitted;

      private SingleSubscriber(Observer<INOUT> subscriber) {
        super(subscriber);
      }

      /**
       * Replaces the default forwarding: an upstream completion after a value is swallowed,
       * because process has already completed downstream.
       */
      @Override
      public void onComplete() {
        if (!emitted) {
          downstream.onError(NO_SUCH_ELEMENT);
        }
      }

      @Override
      protected Subscription attachSubscription(Subscription subscription) {
        // Wrapping ensures a cancel from downstream reaches upstream once, and gives process a
        // flag that only downstream cancels set.
        subscription = new OnceCancellable(subscription);
        return super.attachSubscription(subscription);
      }

      @Override
      public void process(Observer<INOUT> subscriber, Subscription cancellable, INOUT value) {
        emitted = true;
        // Cancels the subscription that upstream handed to onNext before forwarding, so no second
        // value is processed.
        cancellable.cancel();
        Subscription ourCancellable = getSubscription();
        subscriber.onNext(ourCancellable, value);
        // Skips completion when the downstream cancelled through the wrapper while handling the
        // value.
        if (!ourCancellable.isCancelled()) {
          subscriber.onComplete();
        }
      }
    }
  }

  /**
   * Applies the function to each value and forwards the result, including null results, without
   * any further check.
   */
  public final <R> Observable<R> map(Function<? super T, ? extends R> function) {
    return new MapOperator<>(this, function);
  }

  private static class MapOperator<INPUT, OUTPUT> extends Operator<INPUT, OUTPUT> {
    private final Function<? super INPUT, ? extends OUTPUT> function;

    private MapOperator(Observable<INPUT> target, Function<? super INPUT, ? extends OUTPUT> function) {
      super(target);
      this.function = function;
    }

    @Override
    protected Subscriber<INPUT, OUTPUT> createSubscriber(Observer<OUTPUT> subscriber) {
      return new MapSubscriber<>(subscriber, function);
    }

    private static class MapSubscriber<INPUT, OUTPUT> extends Subscriber<INPUT, OUTPUT> {

      private final Function<? super INPUT, ? extends OUTPUT> function;

      private MapSubscriber(Observer<OUTPUT> subscriber, Function<? super INPUT, ? extends OUTPUT> function) {
        super(subscriber);
        this.function = function;
      }

      @Override
      public void process(Observer<OUTPUT> subscriber, Subscription cancellable, INPUT value) {
        subscriber.onNext(getSubscription(), function.apply(value));
      }
    }
  }

  /**
   * Re-delivers every value, completion and error as a NORMAL-priority task on the given executor
   * instead of on the upstream's thread.
   */
  public final Observable<T> observeOn(TaskExecutor scheduler) {
    return new ObserveOnOperator<>(this, scheduler);
  }

  private static class ObserveOnOperator<INOUT> extends Operator<INOUT, INOUT> {
    private final TaskExecutor scheduler;

    private ObserveOnOperator(Observable<INOUT> target, TaskExecutor scheduler) {
      super(target);

      Validate.notNull(scheduler);

      this.scheduler = scheduler;
    }

    @Override
    protected Subscriber<INOUT, INOUT> createSubscriber(Observer<INOUT> subscriber) {
      return new ObserveOnSubscriber<>(subscriber, scheduler);
    }

    private static class ObserveOnSubscriber<INOUT> extends Subscriber<INOUT, INOUT> {
      private final TaskExecutor scheduler;

      private ObserveOnSubscriber(Observer<INOUT> subscriber, TaskExecutor scheduler) {
        super(subscriber);
        this.scheduler = scheduler;
      }

      @Override
      public void onComplete() {
        scheduler.execute(new ScheduledComplete(downstream, getSubscription()));
      }

      @Override
      public void onError(ServiceError error) {
        scheduler.execute(new ScheduledError(downstream, getSubscription(), error));
      }

      @Override
      protected Subscription attachSubscription(Subscription subscription) {
        // The queued tasks check this wrapper's flag when they run, so a downstream cancel drops
        // events that were already scheduled.
        subscription = new OnceCancellable(subscription);
        return super.attachSubscription(subscription);
      }

      @Override
      public void process(Observer<INOUT> subscriber, Subscription cancellable, INOUT value) {
        // Passes the wrapper rather than the upstream cancellable, so the downstream cancels
        // through OnceCancellable and the pending tasks see it.
        scheduler.execute(new ScheduledNext<>(subscriber, getSubscription(), value));
      }

      private static class ScheduledComplete extends PriorityTask {
        private final Observer downstream;
        private final Subscription subscription;

        private ScheduledComplete(Observer downstream, Subscription subscription) {
          super(Task.Priority.NORMAL);
          this.downstream = downstream;
          this.subscription = subscription;
        }

        @Override
        public void run() {
          // Cancellation is checked when the task runs, not when it was queued.
          if (!subscription.isCancelled()) {
            downstream.onComplete();
          }
        }
      }

      private static class ScheduledError extends PriorityTask {
        private final Observer downstream;
        private final Subscription subscription;
        private final ServiceError error;

        private ScheduledError(Observer downstream, Subscription subscription, ServiceError error) {
          super(Task.Priority.NORMAL);
          this.downstream = downstream;
          this.subscription = subscription;
          this.error = error;
        }

        @Override
        public void run() {
          if (!subscription.isCancelled()) {
            downstream.onError(error);
          }
        }
      }

      private static class ScheduledNext<INOUT> extends PriorityTask {
        private final Observer<INOUT> downstream;
        private final Observable.Subscription subscription;
        private final INOUT value;

        private ScheduledNext(Observer<INOUT> downstream, Subscription subscription, INOUT value) {
          super(Task.Priority.NORMAL);
          this.downstream = downstream;
          this.subscription = subscription;
          this.value = value;
        }

        @Override
        public void run() {
          if (!subscription.isCancelled()) {
            downstream.onNext(subscription, value);
          }
        }
      }
    }
  }

  /**
   * Adapts a bare ValueEmitter: values pass through, while onSubscribe, onComplete and onError are
   * ignored, so errors such as NO_SUCH_ELEMENT are lost.
   */
  public static class EmitterObserver<T> implements Observer<T> {
    private final ValueEmitter<T> emitter;

    public EmitterObserver(ValueEmitter<T> emitter) {
      this.emitter = emitter;
    }

    @Override
    public void onNext(Subscription subscription, T value) {
      emitter.onNext(subscription, value);
    }

    @Override
    public void onSubscribe(Subscription subscription) {}

    @Override
    public void onComplete() {}

    @Override
    public void onError(ServiceError error) {}
  }

  /**
   * Base for chain links; subclasses supply only createSubscriber, which must build a new
   * subscriber per call so that per-subscription state is not shared.
   */
  public static abstract class Operator<INPUT, OUTPUT> extends Observable<OUTPUT> {
    private final Observable<INPUT> target;

    public Operator(Observable<INPUT> target) {
      this.target = target;
    }

    @Override
    public Subscription subscribe(ValueEmitter<OUTPUT> callback) {
      Subscriber<INPUT, OUTPUT> subscriber = createSubscriber(Observable.asObserver(callback));
      // The value returned by the upstream subscribe is discarded; the caller gets whatever the
      // subscriber recorded in onSubscribe.
      target.subscribe(subscriber);
      // This is null unless upstream called onSubscribe before its subscribe returned.
      return subscriber.getSubscription();
    }

    @Override
    @Deprecated
    public Subscription subscribe(ValueEmitter<OUTPUT> callback, ScheduledTaskExecutor executor) {
      Subscriber<INPUT, OUTPUT> subscriber = createSubscriber(Observable.asObserver(callback));
      target.subscribe(subscriber, executor);
      return subscriber.getSubscription();
    }

    protected abstract Subscriber<INPUT, OUTPUT> createSubscriber(Observer<OUTPUT> subscriber);
  }

  /**
   * Default link behaviour forwards completion and errors unchanged and sends each value to
   * process along with the downstream observer.
   */
  public static abstract class Subscriber<INPUT, OUTPUT> implements Observer<INPUT> {
    protected final Observer<OUTPUT> downstream;
    /**
     * Set by attachSubscription when upstream calls onSubscribe; subclasses may store a wrapper
     * here instead of the original.
     */
    protected Subscription subscription;

    public Subscriber(Observer<OUTPUT> downstream) {
      Validate.notNull(downstream);
      this.downstream = downstream;
    }

    @Override
    public void onComplete() {
      downstream.onComplete();
    }

    @Override
    public void onNext(Subscription subscription, INPUT value) {
      process(downstream, subscription, value);
    }

    @Override
    public void onError(ServiceError error) {
      downstream.onError(error);
    }

    @Override
    public void onSubscribe(Subscription subscription) {
      // This reassigns the parameter, not the field; the field is set inside attachSubscription,
      // and downstream receives the possibly wrapped subscription.
      subscription = attachSubscription(subscription);
      downstream.onSubscribe(subscription);
    }

    /**
     * A hook that subclasses override to wrap the incoming subscription before it is stored and
     * passed on.
     */
    protected Subscription attachSubscription(Subscription subscription) {
      this.subscription = subscription;
      return subscription;
    }

    public Subscription getSubscription() {
      return subscription;
    }

    protected abstract void process(Observer<OUTPUT> subscriber, Subscription cancellable, INPUT value);
  }

  public interface Subscription extends Cancellable {
    boolean isCancelled();
  }

  public interface ValueEmitter<T> {
    void onNext(Subscription subscription, T value);
  }

  public interface Observer<T> extends ValueEmitter<T> {
    void onSubscribe(Subscription subscription);

    void onComplete();

    void onError(ServiceError value);
  }

  /**
   * compareAndSet lets only the first cancel, on any thread, reach the wrapped subscription;
   * isCancelled reports this wrapper's own flag, not the delegate's state.
   */
  public static class OnceCancellable implements Subscription {
    private final AtomicBoolean cancelled = new AtomicBoolean();
    private final Subscription subscription;

    public OnceCancellable(Subscription subscription) {
      this.subscription = subscription;
    }

    @Override
    public void cancel() {
      if (cancelled.compareAndSet(false, true)) {
        subscription.cancel();
      }
    }

    @Override
    public boolean isCancelled() {
      return cancelled.get();
    }
  }
}
