/*
 * Mutable holder of one long time value, compared and hashed by that value; time() returns 0 until
 * setTime is called.
 */
package com.misalia.shared.model;

public class ServerTimeImpl implements ServerTime {
    private long time;

    @Override
    public long time() {
        return time;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || ServerTimeImpl.class != o.getClass()) return false;

        ServerTimeImpl that = (ServerTimeImpl) o;

        return time() == that.time();
    }

    @Override
    public int hashCode() {
        // The XOR of the high and low 32 bits folds the whole long into an int.
        return (int) (time() ^ (time() >>> 32));
    }

    /**
     * Changing the time changes hashCode, so don't call this while the object sits in a hashed
     * collection.
     */
    public void setTime(long time) {
        this.time = time;
    }

    @Override
    public String toString() {
        return "ServerTime{" +
                "time=" + time +
                '}';
    }
}
