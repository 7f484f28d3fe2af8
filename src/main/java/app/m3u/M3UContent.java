/*
 * Exposes a playlist as the ordered list of its segments.
 */
package app.m3u;

import java.util.List;

public interface M3UContent {
    List<M3USegment> getSegments();
}
