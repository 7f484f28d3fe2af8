/*
 * A source that values can be pushed into with onNext; asObservable wraps it for the app API.
 */
package reactive.stream.operator;

import app.async.Observable;

public interface Subject<T> extends ObservableSource<T> {
    default Observable<T> asObservable() {
        return Observable.fromSubject(this);
    }

    void onNext(T value);
}
