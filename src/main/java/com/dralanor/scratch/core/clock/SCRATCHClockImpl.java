/*
 * Publishes moments on three observables, one each for seconds, minutes and hours, each fed by a
 * chain of one-shot timers from the timer factory. A unit's chain starts when its observable gets
 * its first subscriber while the clock runs, or on start, and ends when its last subscriber leaves
 * or on stop. Each step emits the current moment rounded by the calendar for that unit, then arms
 * a timer for the delay until the next unit boundary, whose completion repeats the step. All
 * shared maps and flags are guarded by synchronizing on the clock instance.
 */
package com.dralanor.scratch.core.clock;

import com.dralanor.scratch.SCRATCHConfiguration;
import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.date.SCRATCHCalendar;
import com.dralanor.scratch.core.date.SCRATCHDateProvider;
import com.dralanor.scratch.core.date.SCRATCHMoment;
import com.dralanor.scratch.core.date.SCRATCHSystemDateProvider;
import com.dralanor.scratch.core.event.SCRATCHCancelableManager;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.core.timer.SCRATCHTimer;
import com.dralanor.scratch.core.timer.SCRATCHTimerCallback;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import static com.dralanor.scratch.core.date.SCRATCHCalendar.Unit.HOUR;
import static com.dralanor.scratch.core.date.SCRATCHCalendar.Unit.MINUTE;
import static com.dralanor.scratch.core.date.SCRATCHCalendar.Unit.SECOND;

/**
 * Implementation of {@link SCRATCHClock}. Builds on top of {@link SCRATCHTimer.Factory}.
 */
public class SCRATCHClockImpl implements SCRATCHClock, SCRATCHObservableImpl.SubscriptionListener {

    private final SCRATCHTimer.Factory timerFactory;
    private final SCRATCHDateProvider dateProvider;
    private boolean isRunning;
    /**
     * Filled once in the constructor and never changed; unitForTickByObservable looks units up in
     * it by reference.
     */
    private final Map<SCRATCHCalendar.Unit, SCRATCHObservableImpl<SCRATCHMoment>> tickByObservableForUnit = new HashMap<SCRATCHCalendar.Unit, SCRATCHObservableImpl<SCRATCHMoment>>();
    /**
     * Holds only the pending timer of each unit; a completing timer that is no longer stored here
     * is ignored.
     */
    private final Map<SCRATCHCalendar.Unit, SCRATCHTimer> tickByTimerForUnit = new HashMap<SCRATCHCalendar.Unit, SCRATCHTimer>();
    /**
     * Units with at least one subscriber; stop leaves this set alone so that start can re-arm the
     * same units.
     */
    private final Set<SCRATCHCalendar.Unit> tickByTimerShouldBeScheduledForUnit = new HashSet<SCRATCHCalendar.Unit>();

    public SCRATCHClockImpl(SCRATCHTimer.Factory timerFactory, SCRATCHDateProvider dateProvider) {
        Validate.notNull(timerFactory);
        Validate.notNull(dateProvider);
        this.timerFactory = timerFactory;
        this.dateProvider = dateProvider;

        // Only these three units are keys, so the getters and scheduleNextTickByTimerForUnit find
        // an observable for every unit used here.
        tickByObservableForUnit.put(SECOND, this.<SCRATCHMoment>createTickByObservable());
        tickByObservableForUnit.put(MINUTE, this.<SCRATCHMoment>createTickByObservable());
        tickByObservableForUnit.put(HOUR, this.<SCRATCHMoment>createTickByObservable());
    }

    public SCRATCHClockImpl() {
        this(SCRATCHConfiguration.timerFactory(), new SCRATCHSystemDateProvider());
    }

    /**
     * If rewindToNearest drops the part below the unit, then with now at 12:00:00.400 for SECOND
     * the next moment is 12:00:01.400, rewound to 12:00:01.000, giving a delay of 600 ms.
     */
    private static long getDelayUntilNextMomentForUnitInMs(SCRATCHCalendar.Unit unit, SCRATCHMoment now) {
        return getNextMomentForUnit(unit, now).differenceInMs(now);
    }

    private static SCRATCHMoment getNextMomentForUnit(SCRATCHCalendar.Unit unit, SCRATCHMoment now) {
        final SCRATCHMoment nextMoment;
        switch (unit) {
            case SECOND:
                nextMoment = now.addSeconds(1);
                break;
            case MINUTE:
                nextMoment = now.addMinutes(1);
                break;
            case HOUR:
                nextMoment = now.addHours(1);
                break;
            default:
                nextMoment = null;
                break;
        }
        return getMomentRoundedToNearestForUnit(unit, nextMoment);
    }

    private static SCRATCHMoment getMomentRoundedToNearestForUnit(SCRATCHCalendar.Unit unit, SCRATCHMoment now) {
        return SCRATCHCalendar.createInstance().rewindToNearest(unit, now);
    }

    private <T> SCRATCHObservableImpl<T> createTickByObservable() {
        final SCRATCHObservableImpl<T> observable = new SCRATCHObservableImpl<T>(true);
        // Registers the clock for the first-subscriber and last-unsubscriber callbacks that start
        // and stop each unit's timer chain.
        observable.setWeakSubscriptionListener(this);
        return observable;
    }

    @Override
    public synchronized void onSubscribed(SCRATCHObservableImpl observable, boolean isFirst) {
        // Later subscribers share the chain already running for this unit.
        if (isFirst) {
            final SCRATCHCalendar.Unit unit = unitForTickByObservable(observable);
            Validate.notNull(unit);
            // The unit is recorded before scheduling because scheduling does nothing while
            // stopped; start then picks the unit up from this set.
            tickByTimerShouldBeScheduledForUnit.add(unit);
            scheduleNextTickByTimerForUnit(unit, now());
        }
    }

    @Override
    public synchronized void onLastSubscriberUnSubscribe(SCRATCHObservableImpl observable) {
        final SCRATCHCalendar.Unit unit = unitForTickByObservable(observable);
        Validate.notNull(unit);
        // The removed timer is null when the clock is stopped, since stop has already cleared the
        // map.
        SCRATCHCancelableManager.safeCancel(tickByTimerForUnit.remove(unit));
        tickByTimerShouldBeScheduledForUnit.remove(unit);
    }

    private SCRATCHCalendar.Unit unitForTickByObservable(SCRATCHObservableImpl observable) {
        SCRATCHCalendar.Unit unit = null;
        for (Map.Entry<SCRATCHCalendar.Unit, SCRATCHObservableImpl<SCRATCHMoment>> entry : tickByObservableForUnit.entrySet()) {
            if (entry.getValue() == observable) {
                unit = entry.getKey();
                break;
            }
        }
        return unit;
    }

    @Override
    public synchronized void start() {
        if (!isRunning) {
            isRunning = true;
            scheduleNextTickByTimerForRunningUnits();
        }
    }

    private void scheduleNextTickByTimerForRunningUnits() {
        if (!tickByTimerShouldBeScheduledForUnit.isEmpty()) {
            // One reading of now is shared, so every unit's tick and delay come from the same
            // instant.
            final SCRATCHMoment now = now();
            for (SCRATCHCalendar.Unit unit : tickByTimerShouldBeScheduledForUnit) {
                scheduleNextTickByTimerForUnit(unit, now);
            }
        }
    }

    @Override
    public synchronized void stop() {
        if (isRunning) {
            isRunning = false;
            stopNextTickByTimers();
        }
    }

    private void stopNextTickByTimers() {
        for (SCRATCHTimer scratchTimer : tickByTimerForUnit.values()) {
            scratchTimer.cancel();
        }
        // Clearing makes any callback already in flight fail the identity check in
        // onTickByTimerCompleted.
        tickByTimerForUnit.clear();
    }

    final synchronized void scheduleNextTickByTimerForUnit(SCRATCHCalendar.Unit unit, SCRATCHMoment now) {
        if (isRunning) {
            // The rounded current moment is emitted at once, so a first subscriber or a restart
            // gets a tick without waiting for the boundary.
            tickByObservableForUnit.get(unit).notifyEvent(getMomentRoundedToNearestForUnit(unit, now));
            final SCRATCHTimer timer = timerFactory.createNew();
            tickByTimerForUnit.put(unit, timer);
            final NextTickByTimerCallback callback = new NextTickByTimerCallback(this, unit);
            // The callback keeps its own timer so its completion can be matched against the one
            // stored for the unit; the field is volatile because the timer may call back on
            // another thread.
            callback.timer = timer;
            timer.schedule(callback, getDelayUntilNextMomentForUnitInMs(unit, now));
        }
    }

    private synchronized void onTickByTimerCompleted(SCRATCHCalendar.Unit unit, SCRATCHTimer timer) {
        // A timer cancelled or replaced after it fired no longer matches, so it cannot start a
        // second chain.
        if (tickByTimerForUnit.get(unit) == timer) {
            scheduleNextTickByTimerForUnit(unit, now());
        }
    }

    final SCRATCHMoment now() {
        // Built from the provider's date as milliseconds, which lets an injected date provider
        // control the clock's time.
        return SCRATCHMoment.createInstance(dateProvider.now().getTime());
    }

    @Override
    public SCRATCHObservable<SCRATCHMoment> tickBySecond() {
        return tickByObservableForUnit.get(SECOND);
    }

    @Override
    public SCRATCHObservable<SCRATCHMoment> tickByMinute() {
        return tickByObservableForUnit.get(MINUTE);
    }

    @Override
    public SCRATCHObservable<SCRATCHMoment> tickByHour() {
        return tickByObservableForUnit.get(HOUR);
    }

    @Override
    public void cancel() {
        // Stops ticking but keeps the subscribed units, so a later start resumes them.
        stop();
    }

    /**
     * Static and holding the clock explicitly, so each timer's completion reaches the clock along
     * with the unit and the timer it belongs to.
     */
    private final static class NextTickByTimerCallback implements SCRATCHTimerCallback {
        final SCRATCHClockImpl clock;
        private final SCRATCHCalendar.Unit unit;
        volatile SCRATCHTimer timer;

        public NextTickByTimerCallback(SCRATCHClockImpl clock, SCRATCHCalendar.Unit unit) {
            this.clock = clock;
            this.unit = unit;
        }

        @Override
        public void onTimeCompletion() {
            clock.onTickByTimerCompleted(unit, timer);
        }
    }

}
