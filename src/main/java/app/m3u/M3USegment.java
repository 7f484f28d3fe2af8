/*
 * Describes one playlist entry as its URL text and a numeric duration.
 */
package app.m3u;

public interface M3USegment {
    String getUrl();
    double duration();
}
