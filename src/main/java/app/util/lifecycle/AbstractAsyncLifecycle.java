/*
 * Runs an asynchronous start/stop state machine over STOPPED, STARTING, STARTED and STOPPING, with
 * subclasses supplying the work in doStart and doStop. start and stop move to STARTING or STOPPING
 * under the lock, record a future as pendingTransition and call the hook outside the lock. When
 * the hook completes, bindStart or bindStop sets the final state and only then completes that
 * future. Calls that arrive during a transition share or chain onto the pending future rather than
 * running the hook twice. A failed start falls back to STOPPED and a failed stop to STARTED.
 */
package app.util.lifecycle;

import app.async.Future;
import app.async.FutureImpl;
import app.async.Try;
import app.async.Unit;

public abstract class AbstractAsyncLifecycle implements AsyncLifecycle {
    private final Object lock = new Object();

    private State state = State.STOPPED;
    /**
     * Future for the transition in progress; set together with STARTING or STOPPING and cleared on
     * reaching STARTED or STOPPED.
     */
    private Future<Unit> pendingTransition;

    private void onStartSucceeded(Unit res) {
        transition(State.STARTED);
    }

    private void onStartFailed(Exception ex) {
        transition(State.STOPPED);
    }

    private void onStopSucceeded(Unit res) {
        transition(State.STOPPED);
    }

    private void onStopFailed(Exception ex) {
        transition(State.STARTED);
    }

    private Future<Unit> startAfterStopping(Unit stopSuccess) {
        return start();
    }

    /**
     * The state is updated before the future completes, so listeners on startFuture already see
     * STARTED or STOPPED.
     */
    private void bindStart(FutureImpl<Unit> startFuture, Try<Unit> success) {
        success.match(
                (Unit v) -> onStartSucceeded(v),
                (Exception ex) -> onStartFailed(ex)
        );
        startFuture.complete(success);
    }

    private Future<Unit> stopAfterStarting(Unit startSuccess) {
        return stop();
    }

    private void bindStop(FutureImpl<Unit> stopFuture, Try<Unit> success) {
        success.match(
                (Unit v) -> onStopSucceeded(v),
                (Exception ex) -> onStopFailed(ex)
        );
        stopFuture.complete(success);
    }

    protected abstract Future<Unit> doStart();

    protected abstract Future<Unit> doStop();

    /**
     * Moves only along allowed edges: STOPPED to STARTING, STARTING or STOPPING to STARTED,
     * STARTED to STOPPING, and STOPPING or STARTING to STOPPED. It reports whether the state now
     * equals nextState. Asking for the current state returns true without clearing
     * pendingTransition.
     */
    private boolean transition(StatefulLifecycle.State nextState) {
        synchronized (lock) {
            if (nextState == state) {
                return true;
            }

            switch (nextState) {
                case STARTING:
                    if (state == State.STOPPED) {
                        state = nextState;
                    }
                    break;
                case STARTED:
                    if (state == State.STARTING || state == State.STOPPING) {
                        pendingTransition = null;
                        state = nextState;
                    }
                    break;
                case STOPPING:
                    if (state == State.STARTED) {
                        state = nextState;
                    }
                    break;
                case STOPPED:
                    if (state == State.STOPPING || state == State.STARTING) {
                        pendingTransition = null;
                        state = nextState;
                    }
                    break;
                default:
                    break;
            }

            return state == nextState;
        }
    }

    @Override
    public State getState() {
        synchronized (lock) {
            return state;
        }
    }

    @Override
    public Future<Unit> start() {

        final FutureImpl<Unit> startFuture;

        synchronized (lock) {
            // When the state is not STOPPED, a call returns the pending start future, succeeds at
            // once if already STARTED, or waits on a pending stop and then calls start again.
            if (state != State.STOPPED || !transition(State.STARTING)) {
                if (state == State.STARTING) {
                    return pendingTransition;
                } else if (state == State.STARTED) {
                    return Future.succeeded(Unit.INSTANCE);
                } else if (state == State.STOPPING
                        && pendingTransition != null) {
                    return pendingTransition.then(this::startAfterStopping);
                } else {
                    return Future.failed(new TransitionException(state, State.STARTING));
                }
            }

            startFuture = new FutureImpl<>();
            pendingTransition = startFuture;
        }
        // The hook runs outside the lock, so getState and other callers are not blocked while it
        // works.
        doStart().addCompletionListener(
                (Try<Unit> success) -> bindStart(startFuture, success)
        );

        return startFuture;
    }

    @Override
    public Future<Unit> stop() {

        final FutureImpl<Unit> stopFuture;

        synchronized (lock) {
            if (state != State.STARTED || !transition(State.STOPPING)) {
                if (state == State.STOPPING) {
                    return pendingTransition;
                } else if (state == State.STOPPED) {
                    return Future.succeeded(Unit.INSTANCE);
                } else if (state == State.STARTING
                        && pendingTransition != null) {
                    return pendingTransition.then(this::stopAfterStarting);
                } else {
                    return Future.failed(new TransitionException(state, State.STOPPING));
                }
            }

            stopFuture = new FutureImpl<>();
            pendingTransition = stopFuture;
        }
        doStop().addCompletionListener(
                (Try<Unit> success) -> bindStop(stopFuture, success)
        );

        return stopFuture;
    }
}
