/*
 * Stands in for SCRATCHTimer without ever waiting: it records each schedule call's callback and
 * delay and counts schedule and cancel calls, and tests drive completion through fire or
 * dispatchOnTimeCompletionEvent. currentState becomes RUNNING on schedule, CANCELLED on cancel and
 * COMPLETED on either completion path, whatever the previous state was. The Factory keeps every
 * timer it creates for later inspection and copies its auto-dispatch flag into each one.
 */
package com.dralanor.scratch.core.timer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SCRATCHMockTimer implements SCRATCHTimer {
    public TimerState currentState = TimerState.STALE;
    public final List<Long> scheduleDelays = new ArrayList<Long>();
    public final List<SCRATCHTimerCallback> scheduleCallbacks = new ArrayList<SCRATCHTimerCallback>();
    public int scheduleMethodInvokeCount;
    public int cancelMethodInvokeCount;

    /**
     * Set this variable to true, if you want dispatchOnTimeCompletionEvent
     * to be invoked automatically when schedule is invoked.
     */
    public boolean dispatchOnTimeCompletionEventWhenScheduling = false;

    @Override
    public void schedule(final SCRATCHTimerCallback callback, long delay) {
        scheduleMethodInvokeCount++;
        // Callbacks pile up across calls and cancel does not remove them; only fire empties the
        // list.
        scheduleCallbacks.add(callback);
        scheduleDelays.add(delay);
        currentState = TimerState.RUNNING;
        // The callback just added is last in the list, so auto dispatch runs it at once on the
        // calling thread.
        if (dispatchOnTimeCompletionEventWhenScheduling) {
            dispatchOnTimeCompletionEvent();
        }
    }

    @Override
    public void cancel() {
        cancelMethodInvokeCount++;
        currentState = TimerState.CANCELLED;
    }

    @Override
    public void fire() {
        // Recorded callbacks run in schedule order and each is removed after it returns, so a
        // second fire with no new schedule invokes nothing.
        Iterator<SCRATCHTimerCallback> iterator = scheduleCallbacks.iterator();
        while (iterator.hasNext()) {
            SCRATCHTimerCallback nextCallback = iterator.next();
            nextCallback.onTimeCompletion();
            iterator.remove();
        }
        currentState = TimerState.COMPLETED;
    }

    /**
     * This method will dispatch the onTimeCompletion event, for example to trigger
     * it during tests. Only the callback that was registered latest is invoked.
     */
    public void dispatchOnTimeCompletionEvent() {
        // Set before the callback, so the callback already sees COMPLETED; the list stays intact,
        // so the same callback can be dispatched again.
        currentState = TimerState.COMPLETED;
        // Use last callback
        if (scheduleCallbacks.size() > 0) {
            scheduleCallbacks.get(scheduleCallbacks.size() - 1).onTimeCompletion();
        }
    }

    /**
     * Two schedule calls, or none, throw AssertionError with that count.
     */
    public long getSingleScheduleDelays() {
        if (scheduleDelays.size() != 1) {
            throw new AssertionError("Expecting only one scheduled delay. Current value = " + scheduleDelays.size());
        }

        return scheduleDelays.get(0);
    }

    public enum TimerState {
        STALE, RUNNING, CANCELLED, COMPLETED
    }

    public static class Factory implements SCRATCHTimer.Factory {
        public final List<SCRATCHMockTimer> createdTimers = new ArrayList<SCRATCHMockTimer>();

        public boolean dispatchOnTimeCompletionEventWhenScheduling = false;

        @Override
        public SCRATCHTimer createNew() {
            final SCRATCHMockTimer mockTimer = new SCRATCHMockTimer();
            createdTimers.add(mockTimer);
            // The flag is copied at creation, so changing it later affects only timers created
            // afterwards.
            mockTimer.dispatchOnTimeCompletionEventWhenScheduling = dispatchOnTimeCompletionEventWhenScheduling;

            return mockTimer;
        }
    }
}
