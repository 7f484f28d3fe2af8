/*
 * Computes retry delays in milliseconds from an attempt counter. The count lives in an
 * AtomicInteger that callers raise with incrementAttempts and clear with resetAttempts, and
 * nextDelay reads it to pick one of three formulas. The config constructor copies a
 * BackoffConfig's values once, so later changes to that config do not reach an existing Backoff.
 * Callers must increment before asking for a delay to get the growing curve; at zero attempts the
 * minimum applies.
 */
package app.music.loader;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;

public class Backoff {

    public static class BackoffConfig {
        private int minimumValue = 0;
        private int powerBase = 0;
        private int powerValueScaleFactor = 0;
        private int normalRandomFactor = 0;
        private int failureRandomFactor = 0;
        private int maximumValue = 0;
        private int maxRetries = -1;

        public int getMaxRetries() {
            return maxRetries;
        }

        public BackoffConfig setMaxRetries(final int maxRetries) {
            this.maxRetries = maxRetries;
            return this;
        }

        public BackoffConfig setMaximumValue(final int maximumValue) {
            this.maximumValue = maximumValue;
            return this;
        }

        public BackoffConfig setMinimumValue(final int minimumValue) {
            this.minimumValue = minimumValue;
            return this;
        }

        public BackoffConfig setPowerBase(final int powerBase) {
            this.powerBase = powerBase;
            return this;
        }

        public BackoffConfig setNormalRandomFactor(final int normalRandomFactor) {
            this.normalRandomFactor = normalRandomFactor;
            return this;
        }

        public BackoffConfig setFailureRandomFactor(final int failureRandomFactor) {
            this.failureRandomFactor = failureRandomFactor;
            return this;
        }

        public BackoffConfig setPowerValueScaleFactor(final int powerValueScaleFactor) {
            this.powerValueScaleFactor = powerValueScaleFactor;
            return this;
        }
        
        /**
         * Attempt n gives 500 + 2^n * 1000, capped at 30000, plus up to 2000 of jitter.
         */
        public static BackoffConfig createDefault() {
            BackoffConfig config = new BackoffConfig();
            config.setMinimumValue(500);
            config.setMaximumValue(30000);
            config.setPowerBase(2);
            config.setMaxRetries(10);
            config.setNormalRandomFactor(0);
            config.setPowerValueScaleFactor(1000);
            config.setFailureRandomFactor(2000);
            return config;
        }

        @Override
        public String toString() {
            return "Configuration{" +
                    "minimumValue=" + minimumValue +
                    ", powerBase=" + powerBase +
                    ", powerValueScaleFactor=" + powerValueScaleFactor +
                    ", normalRandomFactor=" + normalRandomFactor +
                    ", failureRandomFactor=" + failureRandomFactor +
                    ", maximumValue=" + maximumValue +
                    '}';
        }

        /**
         * Compares the six delay settings only, matching hashCode, so two configs that differ just
         * in maxRetries are equal.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            BackoffConfig that = (BackoffConfig) o;
            return minimumValue == that.minimumValue &&
                    powerBase == that.powerBase &&
                    powerValueScaleFactor == that.powerValueScaleFactor &&
                    normalRandomFactor == that.normalRandomFactor &&
                    failureRandomFactor == that.failureRandomFactor &&
                    maximumValue == that.maximumValue;
        }

        @Override
        public int hashCode() {
            return Objects.hash(minimumValue, powerBase, powerValueScaleFactor, normalRandomFactor, failureRandomFactor, maximumValue);
        }
    }

    /**
     * Shared by all instances and not taken from the config: from this many attempts on, nextDelay
     * returns the maximum plus failure jitter.
     */
    private static int maxAttempts = 15;
    /**
     * Atomic so that increments from different threads are not lost; nextDelay only reads it.
     */
    private AtomicInteger attempts = new AtomicInteger(0);
    private int minimumValue = 0;
    private int powerBase = 0;
    private int powerValueScaleFactor = 0;
    private int maximumValue = 0;
    private int normalRandomFactor = 0;
    private int failureRandomFactor = 0;
    
    public static Backoff createDefaultBackoff() {
        return new Backoff(BackoffConfig.createDefault());
    }
    
    public Backoff(BackoffConfig configuration) {
        minimumValue = configuration.minimumValue;
        powerBase = configuration.powerBase;
        maximumValue = configuration.maximumValue;
        normalRandomFactor = configuration.normalRandomFactor;
        failureRandomFactor = configuration.failureRandomFactor;
        powerValueScaleFactor = configuration.powerValueScaleFactor;
    }

    /**
     * With scale factor 1 and no jitter the delay is min(minimumValue + powerBase^attempt,
     * maximumValue); for 100, 2, 5000 at attempt 4 that gives 116.
     */
    public Backoff(int minimumValue, int powerBase, int maximumValue) {
        this(minimumValue, powerBase, maximumValue, 0, 0, 1);
    }

    public Backoff(int minimumValue, int powerBase, int maximumValue, int normalRandomFactor, int failureRandomFactor, int powerValueScaleFactor) {
        this.minimumValue = minimumValue;
        this.powerBase = powerBase;
        this.maximumValue = maximumValue;
        this.normalRandomFactor = normalRandomFactor;
        this.failureRandomFactor = failureRandomFactor;
        this.powerValueScaleFactor = powerValueScaleFactor;
    }

    /**
     * For the default config at attempt 3 this gives min(500 + 8 * 1000, 30000) = 8500 plus up to
     * 2000 of jitter; at attempt 5, 500 + 32000 exceeds the cap, so the result is 30000 plus
     * jitter.
     */
    public int nextDelay() {
        int attempt = getAttempts();
        // The cap applies before the jitter is added, so the result can exceed maximumValue by up
        // to failureRandomFactor.
        if(attempt > 0 && attempt < maxAttempts) {
            return (int) (Math.min(minimumValue + (((int) Math.pow(powerBase, attempt)) * powerValueScaleFactor),
                    maximumValue) + (Math.random() * failureRandomFactor));
        }
        if(attempt >= maxAttempts) {
            return maximumValue + (int) (Math.random() * failureRandomFactor);
        }
        // Reached at zero attempts; with the default config's normal factor of 0 this returns
        // exactly 500.
        return minimumValue + (int) (Math.random() * normalRandomFactor);
    }
    
    public int getAttempts() {
        return attempts.get();
    }

    /**
     * Returns the new count, which the next nextDelay call will use.
     */
    public int incrementAttempts() {
        return attempts.incrementAndGet();
    }

    public void resetAttempts() {
        attempts.set(0);
    }

}
