package app.experiments.tracking;

import app.async.ImmutableList;
import app.async.Option;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Immutable list of timeline events sorted by start time.
 */
public class ResourceTimeline<T> implements Timeline<T> {

  private final ImmutableList<TimelineEvent<T>> events;

  static {
    ImmutableList.empty();
  }

  protected ResourceTimeline(ImmutableList<TimelineEvent<T>> timelineEvents) {
    this.events = timelineEvents;
  }

  /**
   * Build a [Timeline] from a list of [Timed] items and a midpoint
   */
  public static <T extends Timed> ResourceTimeline<T>  build(ImmutableList<T> timedList, int midpoint, long startTime, long endTime) {
    // A midpoint of 0 or less, including -1 when indexOf finds nothing, lays every item out
    // forward. Items before the midpoint are reversed so they can be laid out backward from it.
    ImmutableList<T> preMidpointReverseList = (midpoint <= 0) ? ImmutableList.empty() : timedList.subList(0, midpoint).reversed();
    ImmutableList<T> postMidpointList = (midpoint <= 0) ? timedList : timedList.subList(midpoint, timedList.size());

    ImmutableList<TimelineEvent<T>> timeline = build(preMidpointReverseList, postMidpointList, startTime,endTime);

    return new ResourceTimeline<T>(timeline);
  }

  /**
   * Build a [Timeline] from two lists of [Timed] items and start/end time
   */
  static private <T extends Timed> ImmutableList<TimelineEvent<T>>  build(ImmutableList<T> preMidpointReverse, ImmutableList<T> postMidpoint, long startTime, long endTime) {
    ArrayList<TimelineEvent<T>> timeline = new ArrayList<>(preMidpointReverse.size() + postMidpoint.size());

    // Both cursors start at the midpoint offset endTime - startTime. For example, with offset 100
    // and pre items a(30), b(20): b takes [80,100) and a takes [50,80); a post item c(10) takes
    // [100,110).
    long preMidpointDuration = endTime - startTime;
    long postMidpointDuration = endTime - startTime;

    // preMidpointDuration is the time used for elements in reverse mode, substract to compute the start time.
    for (T timed : preMidpointReverse) {
      // Null or zero durations get no event and take up no time.
      if (timed.getDuration() != null && timed.getDuration() != 0) {
        TimelineEvent<T> event = new TimelineEvent<T>(preMidpointDuration - timed.getDuration(), preMidpointDuration, timed);
        timeline.add(event);
        preMidpointDuration -= timed.getDuration();
      }
    }

    // Post midpoint items are laid out forward from the midpoint, increasing postMidpointDuration.
    for (T timed : postMidpoint) {
      if (timed.getDuration() != null && timed.getDuration() != 0) {
        TimelineEvent<T> event = new TimelineEvent<T>(postMidpointDuration, postMidpointDuration+timed.getDuration(), timed);
        timeline.add(event);
        postMidpointDuration += timed.getDuration();
      }
    }

    // Backward items are added in descending order, so a sort by start is needed.
    Collections.sort(timeline, new Comparator<TimelineEvent<T>>() {
      @Override
      public int compare(TimelineEvent<T> o1, TimelineEvent<T> o2) {
        return Long.compare(o1.getStart(), o2.getStart());
      }
    });

    return ImmutableList.copyOf(timeline);
  }

  /**
   * Build a [Timeline] from a list of [Timed] items and an event around which to build the timeline.
   */
  static public <T extends Timed> ResourceTimeline<T> buildAround(ImmutableList<T> timedList, T around, long startTime, long endTime ) {
    // When `around` is missing, indexOf gives -1 and every item goes forward.
    return build(timedList, timedList.indexOf(around), startTime, endTime);
  }

  @Override
  public ImmutableList<TimelineEvent<T>> getEvents() {
    return this.events;
  }

  @Override
  public ImmutableList<TimelineEvent<T>> eventsFrom(long time) {
    return eventsBetween(time, Long.MAX_VALUE);
  }

  public ImmutableList<TimelineEvent<T>>  eventsBetween(long start, long end) {
    return events.filter(timelineEvent -> timelineEvent.overlaps(start, end));
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || ResourceTimeline.class != o.getClass()) return false;

    ResourceTimeline<?> that = (ResourceTimeline<?>) o;

    return events.equals(that.events);
  }

  @Override
  public int hashCode() {
    return events.hashCode();
  }

  @Override
  public Option<TimelineEvent<T>> observeAt(long time) {
    // A zero-width window returns the event covering `time`, taking the first by start.
    return eventsBetween(time, time).first();
  }
}
