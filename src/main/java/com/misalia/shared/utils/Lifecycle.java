/*
 * Base for components that start and stop asynchronously through four states: STOPPED, STARTING,
 * STARTED, STOPPING. start and stop run the subclass hooks doStart and doStop only from a settled
 * state, moving to the in-between state first. When the hook's future succeeds the state moves on
 * to the target; when it fails it falls back to the previous settled state. Calls made while a
 * transition is in flight share or chain onto pendingFuture, so repeated or crossing calls do not
 * run a hook twice at once.
 */
package com.misalia.shared.utils;

import com.misalia.shared.monads.Future;
import com.misalia.shared.monads.Unit;

public abstract class Lifecycle {

    public enum State { STARTING, STARTED, STOPPING, STOPPED }

    /**
     * Future of the transition in progress; transitionTo clears it when STARTED or STOPPED is
     * reached.
     */
    private Future<Unit> pendingFuture;
    private State state = State.STOPPED;

    protected abstract Future<Unit> doStart();

    protected abstract Future<Unit> doStop();

    public synchronized Future<Unit> start() {
        final Future<Unit> result;
        if (state == State.STOPPED && transitionTo(State.STARTING)) {
            final Future<Unit> future = doStart();
            // A failed doStart sends the state back to STOPPED, so a later start() can try again.
            future.onError(new Future.ErrorListener<Unit>() {
                @Override
                public void onError(Exception error) {
                    transitionTo(State.STOPPED);
                }
            });
            // Callers get the mapped future, which completes only after the state has been set to
            // STARTED.
            this.pendingFuture = future.map(new Future.Mapper<Unit, Unit>() {
                @Override
                public Unit map(Unit value) {
                    transitionTo(State.STARTED);
                    return value;
                }
            });
            result = this.pendingFuture;
        } else {
            // While starting, each caller receives the same pending future instead of running
            // doStart again.
            if (state == State.STARTING) {
                result = this.pendingFuture;
            } else if (state == State.STARTED) {
                result = Future.of(Unit.INSTANCE);
            } else if (state == State.STOPPING && this.pendingFuture != null) {
                result = this.pendingFuture.flatMap(new Future.FlatMapper<Unit, Unit>() {
                    @Override
                    public Future<Unit> flatMap(Unit value) {
                        return start();
                    }
                });
            } else {
                // Reached when STOPPING has no pending future; the caller receives a failed future
                // rather than a thrown exception.
                result = Future.failed(new StateMutationException(state, State.STARTING));
            }
        }
        return result;
    }

    public synchronized Future<Unit> stop() {
        final Future<Unit> result;
        // Mirror of start(): a failed doStop returns to STARTED, a successful one ends in STOPPED,
        // and a stop requested during STARTING is chained after the start completes.
        if (state == State.STARTED && transitionTo(State.STOPPING)) {
            final Future<Unit> future = doStop();
            future.onError(new Future.ErrorListener<Unit>() {
                @Override
                public void onError(Exception error) {
                    transitionTo(State.STARTED);
                }
            });
            this.pendingFuture = future.map(new Future.Mapper<Unit, Unit>() {
                @Override
                public Unit map(Unit value) {
                    transitionTo(State.STOPPED);
                    return value;
                }
            });
            result = this.pendingFuture;
        } else {
            if (state == State.STOPPING) {
                result = this.pendingFuture;
            } else if (state == State.STOPPED) {
                result = Future.of(Unit.INSTANCE);
            } else if (state == State.STARTING && this.pendingFuture != null) {
                result = this.pendingFuture.flatMap(new Future.FlatMapper<Unit, Unit>() {
                    @Override
                    public Future<Unit> flatMap(Unit value) {
                        return stop();
                    }
                });
            } else {
                result = Future.failed(new StateMutationException(state, State.STOPPING));
            }
        }
        return result;
    }

    public State getState() {
        return state;
    }

    protected boolean isStarted() {
        return getState() == State.STARTED;
    }
    protected boolean isStopped() {
        return getState() == State.STOPPED;
    }

    protected boolean isStarting() {
        return getState() == State.STARTING;
    }

    /**
     * Applies only these moves: STOPPED to STARTING, STARTING or STOPPING to STARTED, STARTED to
     * STOPPING, and STOPPING or STARTING to STOPPED; any other request leaves the state unchanged.
     * Returns whether the state now equals the target, so asking for the current state returns
     * true, while asking for STARTED from STOPPED returns false.
     */
    private synchronized boolean transitionTo(final State newState) {
        if (newState == state) {
            return true;
        } else {
            switch (newState) {
                case STARTING:
                    if (state == State.STOPPED) {
                        state = newState;
                    }
                    break;
                case STARTED:
                    if (state == State.STARTING || state == State.STOPPING) {
                        pendingFuture = null;
                        state = newState;
                    }
                    break;
                case STOPPING:
                    if (state == State.STARTED) {
                        state = newState;
                    }
                    break;
                case STOPPED:
                    if (state == State.STOPPING || state == State.STARTING) {
                        pendingFuture = null;
                        state = newState;
                    }
                    break;
            }
        }

        return state == newState;
    }

    public static class StateMutationException extends Exception {
        private StateMutationException(State currentState, State targetState) {
            super("Unable to switch to " + targetState + " currentState from " + currentState + " currentState.");
        }
    }

}
