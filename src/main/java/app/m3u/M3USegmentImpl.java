/*
 * Mutable M3USegment filled by setters from the parser and the JSON adapter, with value equality
 * on URL and duration.
 */
package app.m3u;

public class M3USegmentImpl implements M3USegment {
    private String mUrl;
    private double mDuration;

    @Override
    public String getUrl() {
        return mUrl;
    }

    public void setDuration(double duration) {
        mDuration = duration;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    @Override
    public double duration() {
        return mDuration;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || M3USegmentImpl.class != o.getClass()) {
            return false;
        }
        M3USegment other = (M3USegment) o;
        if (getUrl() != null ? !getUrl().equals(other.getUrl()) : other.getUrl() != null) {
            return false;
        }
        // Double.compare treats NaN as equal to itself and 0.0 and -0.0 as different, which
        // matches the bit-based hash below.
        return Double.compare(duration(), other.duration()) == 0;
    }

    @Override
    public int hashCode() {
        int result = getUrl() != null ? getUrl().hashCode() : 0;
        long durationBits = Double.doubleToLongBits(duration());
        // Folds the 64 duration bits into 32 the way Double.hashCode does; for example, duration
        // 0.0 has bits 0, so the hash is the URL hash times 31.
        return result * 31 + (int) (durationBits ^ (durationBits >>> 32));
    }

    @Override
    public String toString() {
        return "M3USegment{relativeURL=" + mUrl + ", duration=" + mDuration + "}";
    }
}
