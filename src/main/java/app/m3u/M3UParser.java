/*
 * Turns M3U playlist text into an M3UFile: each line that is neither a tag nor blank becomes a
 * segment, with its duration taken from the nearest #EXTINF tag before it.
 */
package app.m3u;

import java.util.ArrayList;

public class M3UParser {

    private final String[] lines;

    public M3UParser(String m3uPlaylist) {
        // Splits on line feeds only; a null playlist throws NullPointerException.
        lines = m3uPlaylist.split("\\n");
    }

    public M3UContent parse() {
        final M3UFile file = new M3UFile();
        final ArrayList<M3USegment> segments = new ArrayList<M3USegment>();

        // Carries the last parsed duration forward, so a URL without its own #EXTINF reuses the
        // previous one, or 0 before any tag.
        double lastDuration = 0;

        for (int i = 0; i < lines.length; i++) {
            final String line = lines[i];
            if (line.startsWith("#EXTINF:")) {
                lastDuration = 0;
                try {
                    // Example: "#EXTINF:10.5,Intro" gives "10.5,Intro", then "10.5", then 10.5; a
                    // missing or unparsable number leaves 0.
                    String durationString = line.split("#EXTINF:")[1];
                    durationString = durationString.split(",")[0];
                    lastDuration = new Double(durationString);
                } catch (Exception e) {
                }
            } else if (line.startsWith("#")) {
                // Other tags are ignored
            } else if (line.trim().length() == 0) {
                // Empty lines are ignored
            } else {
                final M3USegmentImpl segment = new M3USegmentImpl();
                segment.setUrl(line);
                segment.setDuration(lastDuration);
                segments.add(segment);
            }
        }

        file.setSegments(segments);

        return file;
    }
}
