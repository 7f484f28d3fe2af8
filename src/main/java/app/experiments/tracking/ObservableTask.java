package app.experiments.tracking;

import app.async.Future;
import com.dralanor.scratch.listeners.l_2;

/**
 * Task driven by a producer's future; cancelling it also cancels the producer's canceller.
 */
public class ObservableTask<T> extends CancellableTask<T> {

  private final l_2 canceller;
  private final Future<T> source;

  public ObservableTask(l_2 canceller, Future<T> source) {
    this.canceller = canceller;
    this.source = source;
  }

  public void bindSource() {
    this.source.addCompletionListener(this::complete);
  }

  @Override
  protected void onCancel() {
    super.onCancel();
    this.canceller.cancel();
  }
}
