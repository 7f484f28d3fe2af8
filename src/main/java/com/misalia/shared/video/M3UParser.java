/*
 * Turns M3U playlist text into an M3UFile by pairing each URI line with the duration taken from
 * the most recent #EXTINF tag.
 */
package com.misalia.shared.video;

import java.util.ArrayList;
import java.util.List;

public class M3UParser {
    public static final String EXTINF = "#EXTINF:";

    private final String[] fileLines;

    public M3UParser(final String content) {
        // Splits on the newline character only, so any carriage return stays at the end of each
        // line.
        fileLines = content.split("\\n");
    }

    public M3UFile parse() {
        M3UFileImpl file = new M3UFileImpl();

        List<M3USegment> segments = new ArrayList<M3USegment>();

        // Carries across lines: it is not reset after a segment, so consecutive URIs without their
        // own tag reuse the last duration, and URIs before any tag get 0.
        double duration = 0;

        for (int i = 0; i < fileLines.length; i++) {
            String line = fileLines[i];

            if (line.startsWith(EXTINF)) {
                try {
                    // For "#EXTINF:9.5,Intro" this yields "9.5,Intro", then "9.5"; a missing value
                    // or non-numeric text falls into the catch and gives 0.0.
                    String durationData = line.split(EXTINF)[1];
                    duration = new Double(durationData.split(",")[0]);
                } catch (Exception e) {
                    duration = 0.0;
                }
            } else if (!line.startsWith("#") && line.trim().length() > 0) {
                M3USegmentImpl segment = new M3USegmentImpl();
                segment.setRelativeURL(line);
                segment.setDuration(duration);
                segments.add(segment);
            }
        }

        file.setSegments(segments);

        return file;
    }
}
