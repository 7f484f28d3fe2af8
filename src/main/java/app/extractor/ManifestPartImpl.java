/*
 * Mutable value class behind ManifestPart, filled through setters (as
 * ManifestPartSerializer.fromJsonObject does) and compared by value. Two instances are equal only
 * when they share the exact class and all four fields match. The hash code combines the same four
 * fields, so it agrees with equals.
 */
package app.extractor;

public class ManifestPartImpl implements ManifestPart {
    private String file;
    private boolean ready;
    private double position;
    private double duration;

    @Override
    public boolean isReady() {
        return ready;
    }

    @Override
    public String getFile() {
        return file;
    }

    public void setDuration(double duration) {
        this.duration = duration;
    }

    public void setFile(String file) {
        this.file = file;
    }

    @Override
    public double duration() {
        return duration;
    }

    public void setPosition(double position) {
        this.position = position;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // An exact class match is required, so a subclass or any other ManifestPart implementation
        // is never equal to this one, even with identical values.
        if (o == null || getClass() != o.getClass()) return false;

        ManifestPart that = (ManifestPart) o;

        // Null-safe file comparison: two null files count as equal, and a null file never equals a
        // non-null one.
        if (getFile() != null ? !getFile().equals(that.getFile()) : that.getFile() != null)
            return false;
        if (isReady() != that.isReady()) return false;
        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, which agrees
        // with the bit-based hashing below.
        if (Double.compare(position(), that.position()) != 0) return false;
        if (Double.compare(duration(), that.duration()) != 0) return false;

        return true;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    @Override
    public int hashCode() {
        int result;
        long temp;
        result = 0;
        result = 31 * result + (getFile() != null ? getFile().hashCode() : 0);
        result = 31 * result + (isReady() ? 1 : 0);
        temp = Double.doubleToLongBits(position());
        // Folds the 64 bits of the double into an int by XORing the high half onto the low half,
        // the same folding Double.hashCode uses.
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(duration());
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        return result;
    }

    @Override
    public double position() {
        return position;
    }

    @Override
    public String toString() {
        return "NativeAmpPlayerManifestPart{" +
                "file=" + file +
                ", ready=" + ready +
                ", position=" + position +
                ", duration=" + duration +
                '}';
    }
}
