/*
 * Wraps a source operation and republishes its results with values converted by a mapper. start
 * subscribes to the source's results before starting it, and onSourceResult turns each pending
 * result into a new DefaultResult. stop and cancel drop the subscription before passing the call
 * on.
 */
package app.music.loader;

import app.shared.DisposableBag;
import com.dralanor.scratch.listeners.Observable;
import com.dralanor.scratch.listeners.ValueSubject;
import com.dralanor.scratch.dispatch.Operation;
import com.dralanor.scratch.dispatch.Result;
import com.dralanor.scratch.dispatch.DefaultResult;

public class MappingOperation<T, V> implements Operation<V> {

    /**
     * Used to convert one value to another.
     */
    public interface Mapper<T, V> {
        V map(T value);
    }

    private final Operation<T> source;
    private final Mapper<T, V> mapper;
    private final ValueSubject<Result<V>> resultSubject = new ValueSubject<>(true);
    private final DisposableBag subscriptions = new DisposableBag();

    public MappingOperation(Operation<T> source, Mapper<T, V> mapper) {
        this.source = source;
        this.mapper = mapper;
    }

    private void subscribe() {
        subscriptions.subscribeWeakWith(source.getResults(), this, (subscription, result, self) -> onSourceResult(subscription, result, self));
    }

    private void onSourceResult(Observable.Subscription subscription, Result result, MappingOperation self) {
        // Only pending results are mapped, with an unchecked cast of the raw value; every other
        // result is forwarded unchanged.
        if (result.isPending()) {
            V newValue = mapper.map((T) result.getValue());
            resultSubject.onNext(new DefaultResult<>(newValue));
        } else {
            resultSubject.onNext(result);
        }
    }

    @Override
    public void stop() {
        // The subscription is cancelled before the source stops, so nothing it emits while
        // stopping reaches the subject.
        subscriptions.cancel();
        source.stop();
    }

    @Override
    public Observable<Result<V>> getResults() {
        return resultSubject;
    }

    @Override
    public void cancel() {
        subscriptions.cancel();
        source.cancel();
    }

    @Override
    public void start() {
        // Subscribing first means results the source emits as soon as it starts are not missed.
        subscribe();
        source.start();
    }
}
