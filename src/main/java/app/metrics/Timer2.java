package app.metrics;

/**
 * One running measurement from MetricsService.startTimer. The first of stop or recordSuccess counts
 * the name once and adds the elapsed milliseconds under name + ".ms"; recordFailure drops the
 * measurement. Whatever comes after the first call does nothing.
 */
public class Timer2 {
    private final MetricsService service;
    private final String name;
    private final long startMillis;
    private boolean done;

    Timer2(MetricsService service, String name) {
        this.service = service;
        this.name = name;
        this.startMillis = System.currentTimeMillis();
    }

    public synchronized void stop() {
        if (!done) {
            done = true;
            service.record(name, System.currentTimeMillis() - startMillis);
        }
    }

    public void recordSuccess() {
        stop();
    }

    public synchronized void recordFailure() {
        done = true;
    }
}
