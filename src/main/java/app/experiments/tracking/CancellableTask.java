/*
 * A one-shot task whose outcome lives in a FutureImpl and is settled by the first call to
 * complete, cancel, cancelWith or fail. Each of these is synchronized and returns early once done.
 * Subclasses add behaviour through the onCancel and beforeComplete hooks. The static factories
 * wrap producers, fixed values, scratch operations, retries and timeouts into tasks. fromFunction
 * and firstOf join cancellation through a CancellableComposite, so cancelling the returned task
 * also cancels the work it started.
 */
package app.experiments.tracking;

import app.async.Future;
import app.async.FutureImpl;
import app.async.Try;
import app.task.operation.RetryingOperation;
import app.task.operation.ScratchTaskOperation;
import app.task.operation.TimeoutOperation;
import app.music.loader.Backoff;
import app.music.loader.Cancellable;

import com.dralanor.scratch.listeners.CancellableComposite;

import java.util.concurrent.CancellationException;
import java.util.concurrent.atomic.AtomicInteger;

public class CancellableTask<T> implements com.dralanor.scratch.listeners.Cancellable {

  /**
   * Failure value published when a task is cancelled, optionally with the reason appended.
   */
  public static class CancelledException extends CancellationException {
    public CancelledException(String message) {
      super("Operation was cancelled : " + message);
    }

    public CancelledException() {
      super("Operation was cancelled");
    }
  }

  public interface Producer<T> {

    Future<T> produce(CancellableComposite canceller);

  }

  /**
   * A producer that throws gives an already failed task. Otherwise the task follows the produced
   * future, and cancelling the task cancels the canceller handed to the producer.
   */
  public static <T> CancellableTask<T> fromFunction(Producer<T> producer) {
    CancellableComposite canceller = new CancellableComposite();

    Future<T> f;
    try {
      f = producer.produce(canceller);
    } catch (Exception e) {
      return failed(e);
    }

    ObservableTask<T> result = new ObservableTask<>(canceller, f);
    result.bindSource();
    return result;
  }

  public static <T> CancellableTask<T> failed(Exception error) {
    CancellableTask<T> t = new CancellableTask<>();
    t.complete(Try.<T> failure(error));
    return t;
  }

  /**
   * Succeeds with the first value any task yields, then cancels the shared composite, which
   * cancels every other attached task. The remaining counter fails the result only after each task
   * has reported an error. A cancellation counts too, since cancelling publishes a failure.
   */
  @SafeVarargs
  public static <T> CancellableTask<T> firstOf(final CancellableTask<T>... tasks) {
    return fromFunction(canceller -> {
      FutureImpl<T> future = new FutureImpl<>();
      AtomicInteger remaining = new AtomicInteger(tasks.length);
      for (CancellableTask<T> t : tasks) {
        t.attachTo(canceller);
        t.onSuccess(value -> {
          future.succeed(value);
          canceller.cancel();
        });
        t.onError(error -> {
          if (remaining.decrementAndGet() == 0) {
            future.complete(Try.<T> failure(new Exception("All tasks failed or were cancelled")));
          }
        });
      }
      return future;
    });
  }

  private final FutureImpl<T> result;

  public CancellableTask() {
    this.result = new FutureImpl<T>();
  }

  public final Future<T> getResult() {
    return result;
  }

  public final boolean isDone() {
    return this.result.isDone();
  }

  public final Cancellable onSuccess(Future.SuccessListener<T> listener) {
    return getResult().addSuccessListener(listener);
  }

  public final Cancellable onError(Future.FailureListener<T> listener) {
    return getResult().addFailureListener(listener);
  }

  public final Cancellable onCancellation(Future.SuccessListener<T> listener) {
    return getResult().addSuccessListener(listener);
  }

  /**
   * Like cancel, but the CancelledException carries the given reason.
   */
  public final synchronized void fail(String reason) {
    if (isDone()) {
      return;
    }

    onCancel();
    publish(Try.<T> failure(new CancelledException(reason)));
  }

  /**
   * Registers this task with the composite, so cancelling the parent cancels this task.
   */
  public final CancellableTask<T> attachTo(CancellableComposite parent) {
    parent.add(this);
    return this;
  }

  /**
   * onCancel runs before the failure is published, so subclasses can stop their work before
   * listeners hear about it.
   */
  @Override
  public final synchronized void cancel() {
    if (isDone()) {
      return;
    }

    onCancel();
    publish(Try.<T> failure(new CancelledException()));
  }

  /**
   * Lets subclasses end the task with their own CancellationException subtype.
   */
  protected final synchronized void cancelWith(CancellationException cause) {
    if (isDone()) {
      return;
    }

    onCancel();
    publish(Try.<T> failure(cause));
  }

  /**
   * Runs only on the complete path, not when the task is cancelled or failed.
   */
  protected void beforeComplete(Try<T> outcome) {
  }

  protected final synchronized void complete(Try<T> outcome) {
    if (isDone()) {
      return;
    }

    beforeComplete(outcome);
    publish(outcome);
  }

  private void publish(Try<T> outcome) {
    result.complete(outcome);
  }

  protected void onCancel() {
  }

  /**
   * Creates a fresh task on each call, which fromSupplier hands to the retrying operation.
   */
  public interface Factory<T> {
    CancellableTask<T> create();
  }

  public static <T> CancellableTask<T> completed(T value) {
    CancellableTask<T> that = new CancellableTask<>();
    that.complete(Try.<T> success(value));
    return that;

  }

  /**
   * Wraps the operation and starts it straight away, returning the running wrapper.
   */
  public static <T> CancellableTask<T> fromProvider(com.dralanor.scratch.dispatch.Operation<T> operation) {
    ScratchTaskOperation<T> scratchOperation = new ScratchTaskOperation<>(operation);
    scratchOperation.startTask();
    return scratchOperation;
  }

  public static <T> CancellableTask<T> fromSupplier(Backoff.BackoffConfig retryPolicy, Factory<T> taskFactory) {
    RetryingOperation<T> operation = new RetryingOperation<T>(taskFactory, retryPolicy);
    operation.start();
    return operation;
  }

  /**
   * Starts the wrapped operation first, then starts a TimeoutOperation around it with the given
   * limit in milliseconds.
   */
  public static <T> CancellableTask<T> withTimeout(com.dralanor.scratch.dispatch.Operation<T> operation, long timeoutInMillis) {
    ScratchTaskOperation<T> scratchOperation = new ScratchTaskOperation<T>(operation);
    scratchOperation.startTask();
    TimeoutOperation<T> o = new TimeoutOperation<>(scratchOperation, timeoutInMillis);
    o.start();
    return o;
  }

}
