/*
 * Mutable implementation of TimeSyncerResult: setters fill the fields, the accessors return them
 * as stored, and the nested Builder chains those setters onto a single instance. Lists are held by
 * reference, not copied. equals, hashCode and toString cover all five fields, and a null list is
 * equal only to another null list.
 */
package com.misalia.shared.timesync.model;

import com.misalia.shared.model.TimeSyncResult;

import java.util.List;

public class TimeSyncerResultImpl implements TimeSyncerResult {
    private long calculatedDelta;

    private List<TimeSyncResult> results;
    private List<TimeSyncResult> discardedResults;
    private List<String> sources;
    private boolean isAcceptable;

    @Override
    public long calculatedDelta() {
        return calculatedDelta;
    }

    @Override
    public List<TimeSyncResult> results() {
        return results;
    }

    @Override
    public List<TimeSyncResult> discardedResults() {
        return discardedResults;
    }

    @Override
    public List<String> sources() {
        return sources;
    }

    @Override
    public boolean isAcceptable() {
        return isAcceptable;
    }

    public void setCalculatedDelta(long calculatedDelta) {
        this.calculatedDelta = calculatedDelta;
    }

    public void setResults(List<TimeSyncResult> results) {
        this.results = results;
    }

    public void setDiscardedResults(List<TimeSyncResult> discardedResults) {
        this.discardedResults = discardedResults;
    }

    public void setSources(List<String> sources) {
        this.sources = sources;
    }

    public void setIsAcceptable(boolean isAcceptable) {
        this.isAcceptable = isAcceptable;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The exact-class check means an instance equals only another TimeSyncerResultImpl, never
        // a different implementation of the interface.
        if (o == null || getClass() != o.getClass()) return false;

        TimeSyncerResult that = (TimeSyncerResult) o;

        if (calculatedDelta() != that.calculatedDelta()) return false;
        if (results() != null ? !results().equals(that.results()) : that.results() != null) return false;
        if (discardedResults() != null ? !discardedResults().equals(that.discardedResults()) : that.discardedResults() != null)
            return false;
        if (sources() != null ? !sources().equals(that.sources()) : that.sources() != null) return false;
        return isAcceptable() == that.isAcceptable();
    }

    @Override
    public int hashCode() {
        // Folds the long into an int by XORing its high and low halves; for example, a delta of -1
        // gives 0xFFFFFFFF00000000, which casts to 0, while a delta of 5 gives 5.
        int result = (int) (calculatedDelta() ^ (calculatedDelta() >>> 32));
        result = 31 * result + (results() != null ? results().hashCode() : 0);
        result = 31 * result + (discardedResults() != null ? discardedResults().hashCode() : 0);
        result = 31 * result + (sources() != null ? sources().hashCode() : 0);
        // Each step multiplies by 31 before adding, so field order affects the hash; the flag adds
        // 1 or 0.
        result = 31 * result + (isAcceptable() ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "TimeSyncerResult{" +
                "calculatedDelta=" + calculatedDelta +
                ", results=" + results +
                ", discardedResults=" + discardedResults +
                ", sources=" + sources +
                ", isAcceptable=" + isAcceptable +
                '}';
    }

    public static class Builder {

        /**
         * One instance is created per Builder and handed back by build, so setter calls made after
         * build change the object already returned, and a second build returns that same object.
         */
        private TimeSyncerResultImpl instance = new TimeSyncerResultImpl();

        /**
         * Each builder method delegates to the matching setter and returns this so that calls can
         * be chained.
         */
        public Builder calculatedDelta(long calculatedDelta) {
            instance.setCalculatedDelta(calculatedDelta);
            return this;
        }

        public Builder results(List<TimeSyncResult> results) {
            instance.setResults(results);
            return this;
        }

        public Builder discardedResults(List<TimeSyncResult> discardedResults) {
            instance.setDiscardedResults(discardedResults);
            return this;
        }

        public Builder sources(List<String> sources) {
            instance.setSources(sources);
            return this;
        }

        public Builder isAcceptable(boolean isAcceptable) {
            instance.setIsAcceptable(isAcceptable);
            return this;
        }

        /**
         * Fields that were never set keep their defaults: a zero delta, null lists and false.
         */
        public TimeSyncerResultImpl build() {
            return instance;
        }

    }
}
