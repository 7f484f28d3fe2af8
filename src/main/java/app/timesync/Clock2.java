/*
 * Single-method abstraction for reading the current time as a long.
 */
package app.timesync;

public interface Clock2 {

    long currentTime();
}
