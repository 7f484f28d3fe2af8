/*
 * CancellableTask that mirrors a source future and owns the composite canceller tied to that
 * future's work. bindSource must be called to connect the source's outcome to this task.
 */
package app.experiments.tracking;

import app.async.Future;
import com.dralanor.scratch.listeners.CancellableComposite;

public class ObservableTask<T> extends CancellableTask<T> {

  private final CancellableComposite canceller;
  private final Future<T> source;

  public ObservableTask(CancellableComposite canceller, Future<T> source) {
    this.canceller = canceller;
    this.source = source;
  }

  public void bindSource() {
    // Completion is ignored if this task was already cancelled or failed first.
    this.source.addCompletionListener(this::complete);
  }

  @Override
  protected void onCancel() {
    super.onCancel();
    this.canceller.cancel();
  }
}
