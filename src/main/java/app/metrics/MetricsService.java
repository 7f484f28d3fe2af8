package app.metrics;

import java.util.HashMap;
import java.util.Map;

/**
 * Named counters: cache hits and misses, dropped sync requests, container writes. Callers bump a
 * counter by name; the counts can be read back for reporting.
 */
public class MetricsService {
    private final Map<String, Long> counters = new HashMap<>();

    public synchronized void increment(String name) {
        Long current = this.counters.get(name);
        this.counters.put(name, current == null ? 1L : current + 1L);
    }

    public Timer2 startTimer(String name) {
        return new Timer2(this, name);
    }

    synchronized void record(String name, long elapsedMillis) {
        increment(name);
        Long total = this.counters.get(name + ".ms");
        this.counters.put(name + ".ms", total == null ? elapsedMillis : total + elapsedMillis);
    }

    public synchronized long getCount(String name) {
        Long current = this.counters.get(name);
        return current == null ? 0L : current;
    }
}
