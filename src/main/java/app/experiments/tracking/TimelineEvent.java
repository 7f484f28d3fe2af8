/*
 * Immutable interval that pairs a start and end time with a payload. Equality and hashing cover
 * all three fields, and overlaps tests the interval against a query range.
 */
package app.experiments.tracking;

public class TimelineEvent<T> {
  private final long start;
  private final long end;
  private final T event;

  public TimelineEvent(long start, long end, T event) {
    this.start = start;
    this.end = end;
    this.event = event;
  }

  private boolean containsTime(long time) {
    // Half-open interval: start is included, end is not.
    return time >= start && time < end;
  }

  private boolean endsBetween(long start, long end) {
    // Both bounds are exclusive here, so an end equal to the query's end does not count.
    return this.end > start && this.end < end;
  }

  private boolean startsBetween(long start, long end) {
    return this.start >= start && this.start < end;
  }

  public long duration() {
    return end - start;
  }

  public long getEnd() {
    return end;
  }

  public T getEvent() {
    return event;
  }

  public long getStart() {
    return start;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || TimelineEvent.class != o.getClass()) return false;

    TimelineEvent<?> that = (TimelineEvent<?>) o;

    if (start != that.start) return false;
    if (end != that.end) return false;
    return event != null ? event.equals(that.event) : that.event == null;
  }

  @Override
  public int hashCode() {
    int result;
    // Folds each long into an int by XOR with its upper 32 bits, then combines the fields with
    // factor 31.
    result = (int) (start ^ (start >>> 32));
    result = 31 * result + (int) (end ^ (end >>> 32));
    result = 31 * result + (event != null ? event.hashCode() : 0);
    return result;
  }

  /**
   * For [10,20), the query [15,15] matches through containsTime, [0,25] matches through
   * startsBetween, and [0,10) does not match.
   */
  public boolean overlaps(long start, long end) {
    return startsBetween(start, end) || endsBetween(start, end) || containsTime(start);
  }

  @Override
  public String toString() {
    return "TimelineEvent{" +
            "start=" + start +
            ", end=" + end +
            ", event=" + event +
            '}';
  }
}
