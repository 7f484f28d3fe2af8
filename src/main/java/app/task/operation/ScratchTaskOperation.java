/*
 * Wraps a Scratch Operation as a CancellableTask by subscribing to its result stream and
 * completing once. A pending result completes with its value, a cancelled result fails with
 * CancelledException, and any other result fails with an OperationException.
 */
package app.task.operation;

import com.dralanor.scratch.dispatch.Operation;

import app.shared.DisposableBag;
import app.async.ImmutableList;
import app.async.Try;
import app.experiments.tracking.CancellableTask;

public class ScratchTaskOperation<T> extends CancellableTask<T> {

    private final DisposableBag taskGroup = new DisposableBag();
    private final Operation<T> task;

    public ScratchTaskOperation(Operation<T> task) {
        this.task = task;
    }

    public void startTask() {
        taskGroup.subscribeWeakWith(
                task.getResults(),
                this,
                (operation, result, self) -> {
                    if (result.isPending()) {
                        self.complete(Try.success(result.getValue()));
                    } else if (result.isCancelled()) {
                        self.complete(Try.failure(
                                new CancelledException("SCRATCH Operation was cancelled.")));
                    } else {
                        // Only the first error is kept; if the result has no errors, the
                        // OperationException carries none.
                        ImmutableList.copyOf(result.getErrors()).first().ifPresentOrElse(
                                error -> self.complete(Try.failure(
                                        new OperationException(error))),
                                () -> self.complete(
                                        Try.failure(new OperationException()))
                        );
                    }
                });
    }

    /**
     * The subscription is removed before the operation is cancelled, so a result emitted while
     * cancelling no longer reaches this task.
     */
    @Override
    protected void onCancel() {
        taskGroup.cancel();
        task.cancel();
    }

}
