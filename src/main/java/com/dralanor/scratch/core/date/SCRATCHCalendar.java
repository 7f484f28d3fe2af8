/*
 * Abstract calendar arithmetic over SCRATCHMoment values. Instances are obtained through a static,
 * process-wide factory that must be assigned before createInstance is called.
 */
package com.dralanor.scratch.core.date;

public abstract class SCRATCHCalendar {

    /**
     * Shared mutable static: assigning it changes the factory used by every later createInstance
     * call.
     */
    public static SCRATCHCalendar$Factory calendarFactory = null;

    public static SCRATCHCalendar createInstance() {
        if (calendarFactory == null) {
            // Without a factory, creation fails at once with IllegalArgumentException instead of
            // returning null.
            throw new IllegalArgumentException("Please set a calendar factory before using scratch calendar");
        }
        return calendarFactory.createInstance();
    }

    public abstract int get(SCRATCHCalendar$Unit field, SCRATCHMoment day);

    public abstract SCRATCHMoment rewindToNearest(SCRATCHCalendar$Unit field, SCRATCHMoment moment);

    public abstract SCRATCHMoment rewindToNearestMinutesBlock(int minutesBlock, SCRATCHMoment moment);

    public abstract SCRATCHMoment rewindToNearestHourBlock(int hourBlock, SCRATCHMoment moment);

    public abstract SCRATCHMoment rewindToNearestSecondsBlock(int secondsBlock, SCRATCHMoment moment);

    public abstract boolean isSameDay(SCRATCHMoment day, SCRATCHMoment day2);

    public abstract boolean isSameWeek(SCRATCHMoment week, SCRATCHMoment week2);

    public abstract int weeksBetweenMoments(SCRATCHMoment startingDate, SCRATCHMoment endingDate);
}
