/*
 * Drives TimeSyncer with hand-fed sources and a mock timer factory. start builds a syncer over the
 * sources, records whatever it publishes in a field and starts it; each test then pushes sample
 * lists through the sources' observables and reads the published result. One test checks that
 * averaging waits for the second source, drops slow and errored samples and stops the sources. The
 * other checks that firing the timeout decides from the samples held so far.
 */
package com.misalia.shared.timesync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.core.timer.SCRATCHMockTimer;
import com.misalia.shared.model.TimeSyncResult;
import com.misalia.shared.timesync.model.TimeSyncerResult;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Offset estimation from the samples that the time sources report. */
public class TimeSyncerTest {

    /** A time source whose samples the test hands in, as the UDP and HTTP sources publish theirs. */
    private static class Source implements TimeSyncSource {
        final SCRATCHObservableImpl<List<TimeSyncResult>> results = new SCRATCHObservableImpl<>(true);
        boolean running;

        @Override public SCRATCHObservable<List<TimeSyncResult>> onTimeGapResults() { return results; }
        @Override public void start() { running = true; }
        @Override public void stop() { running = false; }
    }

    /**
     * One factory serves every syncer in a test, so the second syncer started in the timeout test
     * owns createdTimers index 1.
     */
    private final SCRATCHMockTimer.Factory timers = new SCRATCHMockTimer.Factory();
    /**
     * Last result any started syncer published; it stays null until one does.
     */
    private TimeSyncerResult published;

    private TimeSyncer start(Source... sources) {
        TimeSyncer syncer = new TimeSyncer(Arrays.<TimeSyncSource>asList(sources), timers);
        syncer.onTimeGapCalculated().subscribe(new SCRATCHObservable.Callback<TimeSyncerResult>() {
            @Override
            public void onEvent(SCRATCHObservable.Token token, TimeSyncerResult result) {
                published = result;
            }
        });
        syncer.start();
        return syncer;
    }

    /** A round trip sent at emitted and answered at received, the reference clock reading referenceTime. */
    private static TimeSyncResult sample(String source, long emitted, long received, long referenceTime) {
        // The factory takes the reference time first, then the emitted and received times and the
        // source name.
        return TimeSyncerFactory.timeSyncResult(referenceTime, emitted, received, source);
    }

    @Test
    public void twoSourcesAgreeingGiveTheAverageOffsetOfTheirFastSamples() {
        Source udp = new Source();
        Source http = new Source();
        start(udp, http);
        assertTrue(udp.running && http.running);

        // latency 10, offset 4000; latency 15, offset 4010
        udp.results.notifyEvent(Arrays.asList(sample("udp", 1000, 1020, 5010), sample("udp", 2000, 2030, 6025)));
        // Only one of the two sources has reported, so nothing is published yet.
        assertNull(published);

        TimeSyncResult slow = sample("http", 3000, 3080, 7000); // latency 40: over best + 23
        http.results.notifyEvent(Arrays.asList(
                sample("http", 3000, 3024, 7014), // latency 12, offset 4002
                TimeSyncerFactory.erroredResult(),
                slow,
                sample("http", 4000, 4024, 8000))); // latency 12, offset 3988

        // Latency is half the round trip and offset is reference time less emitted time plus
        // latency: 5010 - (1000 + 10) = 4000. The best latency is 10, so latencies over 33 are
        // dropped: the slow sample at 40 and the errored one are left out, and the four kept
        // offsets average 16000 / 4 = 4000.
        assertEquals((4000 + 4010 + 4002 + 3988) / 4, published.calculatedDelta());
        assertEquals(4, published.results().size());
        assertTrue(published.discardedResults().contains(slow));
        assertTrue(published.isAcceptable());
        // Both sources are stopped once a result is published.
        assertFalse(udp.running || http.running);
    }

    @Test
    public void onTimeoutTheSamplesSoFarDecideAndNoneUsableIsNotAcceptable() {
        Source udp = new Source();
        start(udp);
        // The second sample's round trip of 200 gives latency 100, far over 10 + 23, so only the
        // first sample's offset of 4000 is usable.
        udp.results.notifyEvent(Arrays.asList(sample("udp", 1000, 1020, 5010), sample("udp", 2000, 2200, 9999)));
        assertNull(published);
        assertEquals(TimeSyncer.TIMEOUT_DELAY_MS, timers.createdTimers.get(0).getSingleScheduleDelays());

        timers.createdTimers.get(0).fire();
        assertEquals(4000, published.calculatedDelta());
        assertTrue(published.isAcceptable());

        published = null;
        Source lost = new Source();
        start(lost);
        lost.results.notifyEvent(Collections.singletonList(TimeSyncerFactory.erroredResult()));
        // An errored sample alone leaves nothing to average, so the timeout publishes a delta of 0
        // marked not acceptable.
        timers.createdTimers.get(1).fire();
        assertEquals(0, published.calculatedDelta());
        assertFalse(published.isAcceptable());
    }
}
