package com.misalia.core.sync.beep;

/**
 * A sync beep heard in the recording: the id it stands for and when it was heard (ms). Ordered by
 * time, then id.
 */
public class Frequency implements Comparable<Frequency> {
    public final int id;
    public final long timestamp;

    public Frequency(int id, long timestamp) {
        this.id = id;
        this.timestamp = timestamp;
    }

    @Override
    public int compareTo(Frequency other) {
        if (timestamp != other.timestamp) {
            return timestamp < other.timestamp ? -1 : 1;
        }
        return Integer.compare(id, other.id);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (o == null || getClass() != o.getClass()) {
            return false;
        }
        Frequency that = (Frequency) o;
        return id == that.id && timestamp == that.timestamp;
    }

    @Override
    public int hashCode() {
        return 31 * id + (int) (timestamp ^ (timestamp >>> 32));
    }
}
