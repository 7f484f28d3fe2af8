package app.music.loader;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The default retry delays (the reachability check's and the analytics upload's).
 */
public class BackoffTest {

    @Test
    public void theDefaultDelayGrowsWithEachAttempt() {
        Backoff backoff = Backoff.createDefaultBackoff();
        backoff.incrementAttempts();
        backoff.incrementAttempts();
        backoff.incrementAttempts();
        // 500 + 2^3 * 1000, plus up to 2000 of jitter.
        int delay = backoff.nextDelay();
        assertTrue("delay " + delay, delay >= 8500 && delay < 10500);
    }
}
