/*
 * Read-only set of time-placed events that can be queried by a start time or a single instant.
 */
package app.experiments.tracking;

import app.async.ImmutableList;
import app.async.Option;

public interface Timeline<T> {

    ImmutableList<TimelineEvent<T>> getEvents();

    ImmutableList<TimelineEvent<T>>eventsFrom(long time);

    Option<TimelineEvent<T>> observeAt(long time);

}
