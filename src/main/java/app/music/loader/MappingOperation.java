package app.music.loader;

import app.shared.DisposableBag;
import com.dralanor.scratch.listeners.h_2;
import com.dralanor.scratch.listeners.i_2;
import com.dralanor.scratch.dispatch.l_2;
import com.dralanor.scratch.dispatch.p;
import com.dralanor.scratch.dispatch.q;

/**
 * Only successful source results go through the mapper; all other results are forwarded unchanged.
 */
public class MappingOperation<T, V> implements l_2<V> {

    /**
     * Used to convert one value to another.
     */
    public interface Mapper<T, V> {
        V map(T value);
    }

    private final l_2<T> source;
    private final Mapper<T, V> mapper;
    private final i_2<p<V>> resultSubject = new i_2<>(true);
    private final DisposableBag subscriptions = new DisposableBag();

    public MappingOperation(l_2<T> source, Mapper<T, V> mapper) {
        this.source = source;
        this.mapper = mapper;
    }

    private void subscribe() {
        // Subscribed in start before the source starts, so an early result is not missed.
        subscriptions.subscribeWeakWith(source.P(), this, (subscription, result, self) -> onSourceResult(subscription, result, self));
    }

    private void onSourceResult(h_2.l_2 subscription, p result, MappingOperation self) {
        if (result.f()) {
            V newValue = mapper.map((T) result.a());
            resultSubject.w(new q<>(newValue));
        } else {
            // Non-success results are passed on as they are, through the raw type.
            resultSubject.w(result);
        }
    }

    @Override
    public void O() {
        // Subscriptions are cancelled before the source, so a result it emits while stopping is
        // not forwarded.
        subscriptions.cancel();
        source.O();
    }

    @Override
    public h_2<p<V>> P() {
        return resultSubject;
    }

    @Override
    public void cancel() {
        subscriptions.cancel();
        source.cancel();
    }

    @Override
    public void start() {
        subscribe();
        source.start();
    }
}
