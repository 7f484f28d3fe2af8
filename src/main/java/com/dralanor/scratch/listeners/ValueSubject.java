/*
 * Implements a hot subject that pushes values to registered ValueSubscriptions through
 * RegisteredListeners, optionally remembering the latest value and replaying it to new
 * subscribers. subscribe registers the subscription under the subject's monitor, calls
 * onSubscribe, queues a replay and then either dispatches the stored completion or informs the
 * ListenerCallbacks. Cancelling a subscription removes it, and emptying the list triggers
 * onLastUnsubscribe. complete may succeed only once, after which notifying or completing again
 * throws ObservableException. After deserialization the transient listener list is rebuilt and the
 * onInitialized hook runs, but the callbacks are left unset.
 */
package com.dralanor.scratch.listeners;

import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.EqualityUtils;
import com.dralanor.scratch.dispatch.PriorityTask;
import com.dralanor.scratch.dispatch.ScheduledTaskExecutor;
import com.dralanor.scratch.dispatch.SerialDispatcher;
import com.dralanor.scratch.dispatch.Task;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

@SuppressWarnings({ "squid:S2972" })
public class ValueSubject<T> extends ScheduledObservable<T> {
  // When true, finalize sends a diagnostic value to any listeners still registered at collection
  // time.
  public static boolean debug = false;
  // Set once by compareAndSet in setCompletion; a non-null value means the subject is completed
  // and late subscribers receive it directly.
  private final AtomicReference<Completion> completion = new AtomicReference<>();
  // When false, notifications never update latestValue and nothing is replayed, so getValue keeps
  // returning the initial value and onNextIfChanged compares against it.
  private final boolean replayLatest;

  private T latestValue;

  // Don't let those fields be serialized
  private transient RegisteredListeners<ValueSubscription<T>> listeners;
  private transient ListenerCallbacks listener;
  // With deferred set, onFirstSubscribe fires only on the first subscribe after each
  // setListenerDeferred call; notified is volatile for the double-checked test in subscribe.
  private transient boolean deferred;
  private transient volatile boolean notified;

  // Called from both the constructor and readObject, because the transient list is not restored by
  // deserialization.
  protected void createListeners() {
    this.listeners = new RegisteredListeners<>();
  }

  public ValueSubject(boolean replayLatest) {
    this(replayLatest, null, null);
  }

  public ValueSubject(boolean replayLatest, ScheduledTaskExecutor scheduler) {
    this(replayLatest, scheduler, null);
  }

  // A null scheduler becomes the DirectDispatcher singleton in the super constructor; the initial
  // value is kept even when replayLatest is false.
  public ValueSubject(boolean replayLatest, ScheduledTaskExecutor scheduler, T initialValue) {
    super(scheduler);
    this.replayLatest = replayLatest;
    this.latestValue = initialValue;
    createListeners();
    clearListener();
  }

  protected void onInitialized() {
    // Do nothing
  }

  private void clearListener() {
    setListener(null);
  }

  // A second completion throws, and the message reports the completion that was stored first.
  private void setCompletion(Completion value) {
    if (!completion.compareAndSet(null, value)) {
      throw new ObservableException(String.format("Unable to complete an observable because it is already completed.%nPrevious completion Status: %s", completion.get()));
    }
  }

  public T getValue() {
    return latestValue;
  }

  // Only non-null values are replayed, so after clearLatest or clearValue a new subscriber
  // receives nothing until the next notification.
  private void replayTo(ScheduledTaskExecutor scheduler, ValueSubscription<T> subscription) {
    if (replayLatest) {
      T value = latestValue;
      if (value != null) {
        scheduler.execute(new DeliverValue<>(subscription, value));
      }
    }
  }

  // Without rebuilding the listener list it would be null after deserialization; the callbacks
  // remain null and deferred remains false.
  private void readObject(ObjectInputStream ois) throws IOException, ClassNotFoundException {
    ois.defaultReadObject();
    createListeners();
    onInitialized();
  }

  // Notifies all registered listeners of a new value, unless this subject is completed
  private void notifyValue(T value, boolean synchronous) {
    // Notifying a completed subject throws rather than silently dropping the value.
    if (completion.get() != null) {
      throw new ObservableException(String.format("Unable to notify an observable because it is already completed.%nPrevious completion Status: %s", completion.get()));
    }

    if (replayLatest) {
      latestValue = value;
    }

    // One NotifyValue instance is shared by every registered subscription for this notification.
    listeners.notifyAllAndMaybeClear(new NotifyValue<>(value), synchronous);
  }

  public void clearLatest() {
    this.latestValue = null;
  }

  public void onNext(T value) {
    notifyValue(value, false);
  }

  // The comparison reads under the same monitor that subscribe uses. For example, with
  // replayLatest true and latest value "a", onNextIfChanged("a") is skipped while
  // onNextIfChanged("b") notifies.
  public void onNextIfChanged(T value) {
    boolean unchanged;
    synchronized (this) {
      unchanged = EqualityUtils.equal(getValue(), value);
    }
    if (!unchanged) {
      onNext(value);
    }
  }

  @Deprecated
  public void onNextSync(T value) {
    notifyValue(value, true);
  }

  // Reads the field once into a local, so a concurrent setListener(null) cannot cause the null
  // check and the call to see different values.
  protected void onSubscribed(boolean emptyList) {
    final ListenerCallbacks l = listener;
    if (l != null) {
      l.onFirstSubscribe(this, emptyList);
    }
  }

  protected void onUnsubscribed() {
    final ListenerCallbacks l = listener;
    if (l != null) {
      l.onLastUnsubscribe(this);
    }
  }

  public void setListener(ListenerCallbacks listener) {
    setListenerDeferred(listener, false);
  }

  // Resetting notified means that, in deferred mode, the next subscribe fires onFirstSubscribe
  // again for the new callbacks.
  public void setListenerDeferred(ListenerCallbacks listener, boolean deferred) {
    this.deferred = deferred;
    this.listener = listener;
    this.notified = false;
  }

  // Drops the registrations and unsets the callbacks but keeps latestValue, unlike reset.
  public void clear() {
    listeners.clearListeners();
    clearListener();
  }

  public void clearValue() {
    latestValue = null;
  }

  // setCompletion throws before any listener is touched if the subject is already complete; each
  // ValueSubscription then completes and cancels itself, which can trigger onLastUnsubscribe.
  public void complete() {
    setCompletion(new CompletedCompletion());
    listeners.notifyAll(new CompletedListenerDispatch<>());
  }

  public void reset() {
    latestValue = null;
    clear();
  }

  @Override
  protected void finalize() throws Throwable {
    try {
      if (debug && listeners.listeners.size() > 0) {
        listeners.notifyAll(new NotifyValue("Releasing an observable while having attached registered listeners. This object is the wrong type and this is the intended behaviour."));
      }
    } finally {
      super.finalize();
    }
  }

  @Override
  public Subscription subscribe(ValueEmitter<T> subscriber) {
    // Each subscription gets its own SerialDispatcher wrapping the subject's scheduler.
    return subscribe(subscriber, new SerialDispatcher(scheduler));
  }

  @Override
  @Deprecated
  @SuppressWarnings({ "squid:S2095" })
  public Subscription subscribe(ValueEmitter<T> subscriber, ScheduledTaskExecutor scheduler) {
    Validate.notNull(subscriber, "callback cannot be null");
    boolean notifyListener = false;
    boolean listIsEmpty = false;
    Completion completion;

    Observer<T> observer = asObserver(subscriber);
    // An explicit null uses the subject's scheduler directly, without a SerialDispatcher wrapper.
    if (scheduler == null) {
      scheduler = this.scheduler;
    }

    ValueSubscription<T> subscription = new ValueSubscription<>(observer, this);

    // Add a callback synchronously
    synchronized (this) {
      // Verify this subject is not already completed
      completion = this.completion.get();
      // Checking completion and registering inside one monitor means listIsEmpty reflects the list
      // just before this subscription joins, even when subscribes run concurrently; a completed
      // subject registers nothing.
      if (completion == null) {
        listIsEmpty = listeners.isEmpty();
        listeners.addListener(subscription, scheduler);
      }
    }

    // Until attach has set the attached flag, emit drops values, so a notification that lands
    // between registration and this call is not delivered to this subscriber.
    subscription.attach();

    // Get the last value if we can and provide it to the caller
    replayTo(scheduler, subscription);

    if (completion != null) {
      // The value has been completed before, emit a completed call but do not add the
      // observer
      completion.dispatch(subscription);
    } else {
      // Notify for the first registered listener
      if (deferred) {
        // Double-checked test: only the thread that flips notified inside the monitor calls
        // onSubscribed.
        if (!notified) {
          synchronized (this) {
            if (!notified) {
              notifyListener = true;
              notified = true;
            }
          }

          if (notifyListener) {
            onSubscribed(listIsEmpty);
          }
        }
      } else {
        // In non-deferred mode onFirstSubscribe runs on every subscribe, and listIsEmpty tells
        // whether this subscriber was the first.
        onSubscribed(listIsEmpty);
      }
    }

    return subscription;
  }

  private interface Completion {
    void dispatch(ValueSubscription callback);
  }

  public interface ListenerCallbacks {
    void onFirstSubscribe(ValueSubject subject, boolean emptyListBefore);

    void onLastUnsubscribe(ValueSubject subject);
  }

  // Links one observer to its subject; cancelling it unregisters it from the subject's listener
  // list.
  private static class ValueSubscription<T> implements Subscription {
    private final AtomicBoolean cancelled = new AtomicBoolean(false);
    private final AtomicBoolean attached = new AtomicBoolean(false);
    private final ValueSubject<T> subject;
    /**
     * Nulled on cancel so the subject no longer references the observer.
     */
    private volatile Observer<T> observer;

    ValueSubscription(Observer<T> observer, ValueSubject<T> subject) {
      this.subject = subject;
      this.observer = observer;
    }

    /**
     * Delivers only while the subscription is attached and not cancelled and the observer is
     * non-null.
     */
    private void emit(T value) {
      Observer<T> observer = this.observer;
      if (observer != null && !cancelled.get()) {
        if (attached.get()) {
          observer.onNext(this, value);
        }
      }
    }

    private void complete() {
      Observer<T> observer = this.observer;
      if (observer != null && !cancelled.get()) {
        if (attached.get()) {
          observer.onComplete();
        }
      }
      // Always cancels afterwards, so the subscription leaves the list even if it was never
      // attached.
      cancel();
    }

    void attach() {
      Observer<T> observer = this.observer;
      if (observer != null) {
        observer.onSubscribe(this);
        // The flag is set only after onSubscribe returns, so values emitted during that callback
        // are dropped.
        attached.set(true);
      }
    }

    @Override
    public void cancel() {
      // compareAndSet ensures removal and the possible onUnsubscribed call happen once per
      // subscription.
      if (cancelled.compareAndSet(false, true)) {
        ValueSubject<T> subject = this.subject;
        if (subject != null) {
          subject.listeners.removeListener(this);
          // onLastUnsubscribe fires whenever this removal leaves the list empty.
          if (subject.listeners.isEmpty()) {
            subject.onUnsubscribed();
          }
          this.observer = null;
        }
      }
    }

    @Override
    public boolean isCancelled() {
      return cancelled.get();
    }
  }

  // The stored completion that subscribe replays to late subscribers, completing and cancelling
  // each one.
  private static class CompletedCompletion implements Completion {
    @Override
    public void dispatch(ValueSubscription subscription) {
      subscription.complete();
    }
  }

  // Used by complete to finish every currently registered subscription.
  private static class CompletedListenerDispatch<T> implements RegisteredListeners.ListenerCallback<ValueSubscription<T>> {
    @Override
    public void onEvent(ValueSubscription<T> subscriber) {
      subscriber.complete();
    }
  }

  private static class NotifyValue<T> implements RegisteredListeners.ListenerCallback<ValueSubscription<T>> {
    private final T value;

    NotifyValue(T value) {
      this.value = value;
    }

    @Override
    public void onEvent(ValueSubscription<T> subscriber) {
      subscriber.emit(value);
    }
  }

  // A NORMAL-priority replay task; emit re-checks cancellation and attachment when it actually
  // runs.
  private static class DeliverValue<T> extends PriorityTask {
    private final ValueSubscription<T> subscription;
    private final T value;

    DeliverValue(ValueSubscription<T> subscription, T value) {
      super(Task.Priority.NORMAL);
      this.subscription = subscription;
      this.value = value;
    }

    @Override
    public void run() {
      subscription.emit(value);
    }
  }
}
