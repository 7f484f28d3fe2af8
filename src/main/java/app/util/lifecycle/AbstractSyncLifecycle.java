/*
 * A synchronous lifecycle in which start and stop run the onStart and onStop hooks under one lock,
 * and skip them when the state is already STARTED or STOPPED. Because the lock is reentrant,
 * restart and restartIfStarted can hold it across the nested stop and start, and no other thread
 * gets in between. If a hook throws, the state stays at STARTING or STOPPING.
 */
package app.util.lifecycle;

public abstract class AbstractSyncLifecycle implements SyncLifecycle {
    private final Object lock = new Object();
    private volatile State state = State.STOPPED;

    protected abstract void onStart();

    protected abstract void onStop();

    @Override
    public void restart() {
        synchronized (lock) {
            stop();
            start();
        }
    }

    public void restartIfStarted() {
        synchronized (lock) {
            if (isStarted()) {
                restart();
            }
        }
    }

    @Override
    public State getState() {
        synchronized (lock) {
            return state;
        }
    }

    @Override
    public void start() {
        synchronized (lock) {
            if (state == State.STARTED) {
                return;
            }
            state = State.STARTING;
            onStart();
            state = State.STARTED;
        }
    }

    @Override
    public void stop() {
        synchronized (lock) {
            if (state == State.STOPPED) {
                return;
            }
            state = State.STOPPING;
            onStop();
            state = State.STOPPED;
        }
    }
}
