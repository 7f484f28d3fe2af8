/*
 * Shares one upstream subscription among many subscribers through a subject. The first subscribe
 * connects the source to the subject, and each cancel lowers a count under a common lock. When the
 * count reaches zero, the upstream subscription is cancelled, so the next subscribe reconnects.
 * Direct onNext calls also feed the subject.
 */
package reactive.stream.operator;

import app.async.Observable;

public class RefCountObservable<T> implements ConnectableSource<T> {
    private Observable<T> connection;
    private com.dralanor.scratch.listeners.Cancellable subscription;
    private int refCount = 0;
    private final Object lock = new Object();
    private final Observable<T> source;
    private final Subject<T> subject;

    public RefCountObservable(Observable<T> source, Subject<T> subject) {
        this.source = source;
        this.subject = subject;
    }

    private void disconnectIfIdle() {
        // Example: with two subscribers, one cancel leaves a count of 1 and the link stays; the
        // second cancel brings the count to 0 and cancels upstream.
        if (refCount == 0) {
            subscription.cancel();
            connection = null;
            subscription = null;
        }
    }

    private void connectIfNeeded() {
        if (connection == null) {
            connection = Observable.fromSubject(subject);
            // connection only marks that a link exists; values reach subscribers through the
            // subject, not through connection.
            subscription = source.subscribeWith(new Observable.StrictObserver<>() {
                @Override
                public void onNext(T value) {
                    subject.onNext(value);
                }
            });
        }
    }

    @Override
    public com.dralanor.scratch.listeners.Cancellable subscribe(Observer<T> observer) {
        synchronized (lock) {
            refCount += 1;
            connectIfNeeded();
            // connectIfNeeded runs before the observer is attached. Values the source emits
            // synchronously while connecting reach the subject first, so this observer sees them
            // only if the subject replays them.
            return new RefCountSubscription(subject.subscribe(observer));
        }
    }

    @Override
    public void onNext(T value) {
        subject.onNext(value);
    }

    @Override
    public Subject<T> subject() {
        return subject;
    }

    private class RefCountSubscription implements com.dralanor.scratch.listeners.Cancellable {
        private final com.dralanor.scratch.listeners.Cancellable subscription;

        @Override
        public void cancel() {
            synchronized (lock) {
                subscription.cancel();
                refCount -= 1;
                disconnectIfIdle();
            }
        }

        private RefCountSubscription(com.dralanor.scratch.listeners.Cancellable subscription) {
            this.subscription = subscription;
        }
    }
}
