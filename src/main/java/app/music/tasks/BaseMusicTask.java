/*
 * Base for music operations that wrap a loader Operation: doExecute builds the loader through
 * createLoader, subscribes to its results and starts it, then passes the outcome on as this
 * operation's value or errors. The paging and filter fields are fixed at construction for
 * subclasses to pass to their loaders.
 */
package app.music.tasks;

import com.dralanor.scratch.dispatch.BaseOperation;
import com.dralanor.scratch.dispatch.DefaultResult;
import com.dralanor.scratch.dispatch.MainThreadExecutor;
import com.dralanor.scratch.dispatch.Operation;
import com.dralanor.scratch.dispatch.Result;
import com.dralanor.scratch.dispatch.ScheduledTaskExecutor;
import com.dralanor.scratch.listeners.Observable;

import app.shared.SharedContainerHolder;

public abstract class BaseMusicTask<T> extends BaseOperation<T> {

    protected final String itemId;
    protected final int pageIndex;
    protected final int pageSize;
    protected final String filter;

    public BaseMusicTask(String itemId, int pageIndex, int pageSize, String filter) {
        // Both executors are looked up in the shared container at construction, so it must be set
        // up before any task is created.
        super(
                SharedContainerHolder.sharedContainer().getInstance(MainThreadExecutor.class),
                SharedContainerHolder.sharedContainer().getInstance(ScheduledTaskExecutor.class));
        this.itemId = itemId;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        this.filter = filter;
    }

    @Override
    protected void doExecute() {
        Operation<T> loader = createLoader();
        // Forward the loader's first result (value or errors) as this operation's result
        loader.getResults().single().subscribe(new Observable.ValueEmitter<Result<T>>() {
            @Override
            public void onNext(Observable.Subscription subscription, Result<T> value) {
                if (value.isPending())
                    deliver(new DefaultResult<>(value.getValue()));
                else
                    failWithErrors(value.getErrors());
            }
        });
        // Started only after subscribing, so a result emitted while start runs already has a
        // listener.
        loader.start();
    }

    @Override
    protected Result<T> createResult() {
        return new DefaultResult<>();
    }

    protected abstract Operation<T> createLoader();
}
