/*
 * Abstract source of a duration as a long; each subclass decides how the value is measured.
 */
package app.party.timing;

public abstract class Duration {

    public abstract long getDuration();

}
