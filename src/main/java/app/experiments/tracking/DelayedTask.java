/*
 * Task that completes with Unit after a delay, using a timer task from a TaskScheduler. Cancelling
 * it also cancels the scheduled timer.
 */
package app.experiments.tracking;

import app.shared.SharedContainerHolder;
import app.async.Try;
import app.async.Unit;

public class DelayedTask extends CancellableTask<Unit> {

  private final long delay;
  /**
   * Set in schedule right after the timer is registered. onCancel relies on it.
   */
  private com.dralanor.scratch.listeners.Cancellable cancellable;

  private DelayedTask(long delay) {
    this.delay = delay;
  }

  private void onDelayElapsed() {
    complete(Try.success(Unit.INSTANCE));
  }

  /**
   * Uses the scheduler held by the shared container, so it must be registered there.
   */
  public static DelayedTask after(long delay) {
    com.dralanor.scratch.core.timer.CancellableTask.TaskScheduler scheduler = SharedContainerHolder.sharedContainer().getInstance(com.dralanor.scratch.core.timer.CancellableTask.TaskScheduler.class);
    return schedule(delay, scheduler);
  }

  public static DelayedTask schedule(long delay, com.dralanor.scratch.core.timer.CancellableTask.TaskScheduler taskScheduler) {
    DelayedTask that = new DelayedTask(delay);
    com.dralanor.scratch.core.timer.CancellableTask scheduledTask = taskScheduler.createTask();
    that.register(scheduledTask);
    that.cancellable = scheduledTask;
    return that;
  }

  private void register(com.dralanor.scratch.core.timer.CancellableTask task) {
    task.schedule(() -> onDelayElapsed(), delay);
  }

  /**
   * Stops the timer so it does not fire later. Any later complete would be ignored anyway, since
   * the task is already done.
   */
  @Override
  protected void onCancel() {
    cancellable.cancel();
  }
}
