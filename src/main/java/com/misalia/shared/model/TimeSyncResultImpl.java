/*
 * Mutable holder behind TimeSyncResult: TimeSyncResultMapper fills it through the setters, readers
 * see it only through the interface accessors, and equals and hashCode are value-based over all
 * six fields.
 */
package com.misalia.shared.model;

public class TimeSyncResultImpl implements TimeSyncResult {

    private long receptionTime;
    private long emissionTime;
    private boolean valid;
    private long latency;
    private long timeDelta;
    private String sourceName;

    @Override
    public long emissionTime() {
        return emissionTime;
    }

    /**
     * Equality needs the exact same runtime class, so a subclass or any other TimeSyncResult
     * implementation is never equal; fields are compared through the accessors, and a null
     * sourceName equals only another null.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TimeSyncResult that = (TimeSyncResult) o;

        if (receptionTime() != that.receptionTime()) return false;
        if (emissionTime() != that.emissionTime()) return false;
        if (valid() != that.valid()) return false;
        if (latency() != that.latency()) return false;
        if (timeDelta() != that.timeDelta()) return false;
        if (sourceName() != null ? !sourceName().equals(that.sourceName()) : that.sourceName() != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Each long is folded by XORing its high 32 bits onto its low 32 before the int cast, as
        // Long.hashCode does; for example 1L << 32 gives (int) 4294967297 = 1 instead of 0.
        int result = (int) (receptionTime() ^ (receptionTime() >>> 32));
        result = 31 * result + (int) (emissionTime() ^ (emissionTime() >>> 32));
        // The boolean adds 1 or 0, and each step multiplies the running result by 31, so the order
        // of fields changes the hash.
        result = 31 * result + (valid() ? 1 : 0);
        result = 31 * result + (int) (latency() ^ (latency() >>> 32));
        result = 31 * result + (int) (timeDelta() ^ (timeDelta() >>> 32));
        result = 31 * result + (sourceName() != null ? sourceName().hashCode() : 0);
        return result;
    }

    @Override
    public long latency() {
        return latency;
    }

    @Override
    public long receptionTime() {
        return receptionTime;
    }

    /**
     * Setters accept any value without checks; nothing ties latency or timeDelta to the two
     * timestamps.
     */
    public void setEmissionTime(long emissionTime) {
        this.emissionTime = emissionTime;
    }

    public void setLatency(long latency) {
        this.latency = latency;
    }

    public void setReceptionTime(long receptionTime) {
        this.receptionTime = receptionTime;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public void setTimeDelta(long timeDelta) {
        this.timeDelta = timeDelta;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    @Override
    public String sourceName() {
        return sourceName;
    }

    @Override
    public long timeDelta() {
        return timeDelta;
    }

    @Override
    public String toString() {
        return "TimeSyncResult{" +
                "receptionTime=" + receptionTime +
                ", emissionTime=" + emissionTime +
                ", valid=" + valid +
                ", latency=" + latency +
                ", timeDelta=" + timeDelta +
                ", sourceName=" + sourceName +
                '}';
    }

    @Override
    public boolean valid() {
        return valid;
    }
}
