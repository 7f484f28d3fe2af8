/*
 * Keeps a thread-safe count of active uses, where acquire and release return the updated count,
 * and passes through the minimum and maximum limits read from HostConfig.
 */
package app.host;

import java.util.concurrent.atomic.AtomicInteger;

public class ActiveCounter {

    private final HostConfig config;
    private final AtomicInteger activeCount = new AtomicInteger(0);

    public ActiveCounter(HostConfig config) {
        this.config = config;
    }

    public int release() {
        return activeCount.decrementAndGet();
    }

    public int acquire() {
        return activeCount.incrementAndGet();
    }

    public int getMaxLimit() {
        return config.getMaxLimit();
    }

    public int getMinLimit() {
        return config.getMinLimit();
    }
}
