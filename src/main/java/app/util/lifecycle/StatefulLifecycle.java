/*
 * Defines the four lifecycle states, and predicates that each compare one getState reading against
 * one of them.
 */
package app.util.lifecycle;

public interface StatefulLifecycle {
    enum State {
        STARTING,
        STARTED,
        STOPPING,
        STOPPED
    }

    default boolean isStopping() {
        return getState() == State.STOPPING;
    }

    default boolean isStarting() {
        return getState() == State.STARTING;
    }

    default boolean isStopped() {
        return getState() == State.STOPPED;
    }

    default boolean isStarted() {
        return getState() == State.STARTED;
    }

    State getState();

    /**
     * Checked exception naming the current state and the requested state when a transition is
     * refused.
     */
    class TransitionException extends Exception {
        TransitionException(State fromState, State toState) {
            super("Unable to switch to " + toState + " currentState from " + fromState + " currentState.");
        }
    }
}
