/*
 * Feeds SongFilesInfo segments out of order and with a repeated id, then checks that getSegments
 * returns only the unbroken run of ids counting up from 0.
 */
package com.misalia.host.publishing;

import static org.junit.Assert.assertEquals;

import com.misalia.shared.model.AudioSegment;
import com.misalia.shared.model.AudioSegmentImpl;
import com.misalia.shared.model.SongImpl;

import java.util.List;

import org.junit.Test;

public class SongFilesInfoTest {

    private static AudioSegment segment(String index, int frameCount) {
        AudioSegmentImpl segment = new AudioSegmentImpl();
        segment.setId(index);
        segment.setFrameCount(frameCount);
        return segment;
    }

    @Test
    public void servesOnlyTheContiguousSegmentsFromZeroAndKeepsTheFirstOfARepeatedIndex() {
        SongFilesInfo info = new SongFilesInfo(new SongImpl.Builder().id("song").build());
        // Added as 1, 3, 0, then 1 again with 99 frames. 0 and 1 form a run from zero, 3 waits for
        // 2, and the second 1 is dropped, so the first one keeps frameCount 10.
        info.addSegment(segment("1", 10));
        info.addSegment(segment("3", 30));
        info.addSegment(segment("0", 0));
        info.addSegment(segment("1", 99));

        List<AudioSegment> segments = info.getSegments();
        assertEquals(2, segments.size());
        assertEquals("0", segments.get(0).id());
        assertEquals("1", segments.get(1).id());
        assertEquals(10, segments.get(1).frameCount());

        // Adding 2 closes the gap, so 0 through 3 are all served, four in total.
        info.addSegment(segment("2", 20));
        assertEquals(4, info.getSegments().size());
    }
}
