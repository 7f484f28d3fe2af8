/*
 * Item with a duration that may be null.
 */
package app.experiments.tracking;

public interface Timed {
    Long getDuration();
}
