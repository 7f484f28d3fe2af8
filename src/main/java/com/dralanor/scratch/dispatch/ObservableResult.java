/*
 * Keeps one outcome of an operation and emits it to observers of getResults. setValue, setValues
 * and cancel all go through setResult, where only the first result is taken. Once that result is
 * sent, the registered cancellables are cancelled, so cleanup tied to the operation runs when it
 * settles.
 */
package com.dralanor.scratch.dispatch;

import com.dralanor.scratch.listeners.Cancellable;
import com.dralanor.scratch.listeners.CancellableComposite;
import com.dralanor.scratch.listeners.Observable;
import com.dralanor.scratch.listeners.ValueSubject;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public class ObservableResult<T> implements Operation<T> {

    protected CancellableComposite cancelToken = new CancellableComposite();
    private ValueSubject<Result<T>> subject = new ValueSubject<Result<T>>(true);
    private AtomicReference<Result<T>> result = new AtomicReference<Result<T>>();

    public void setValue(T value) {
        setResult(new DefaultResult<T>(value));
    }

    @Override
    public void stop() {
        subject.clear();
        cancelToken.cancel();
    }

    @Override
    public Observable<Result<T>> getResults() {
        return subject;
    }

    public void addCancelable(Cancellable cancellable) {
        cancelToken.add(cancellable);
    }

    public void setValues(List<ServiceError> items) {
        setResult(new DefaultResult<T>(items));
    }

    @Override
    public void start() {

    }

    @Override
    public void cancel() {
        // Cancellables are cancelled before the cancelled result is offered, so they stop even if
        // another result was already taken.
        cancelToken.cancel();
        DefaultResult<T> result = new DefaultResult<T>();
        result.markCancelled();
        setResult(result);
    }

    public void setResult(Result<T> r) {
        // compareAndSet from null lets only the first result be published; e.g. cancel after
        // setValue keeps the value as the result.
        if (result.compareAndSet(null, r)) {
            subject.onNext(r);
            subject.clear();
            cancelToken.cancel();
        }
    }
}
