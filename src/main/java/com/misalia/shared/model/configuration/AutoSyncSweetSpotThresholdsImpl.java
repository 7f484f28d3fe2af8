/*
 * Mutable holder for the start and end values, filled through setters and compared value by value
 * through the accessors.
 */
package com.misalia.shared.model.configuration;

import com.misalia.shared.configuration.annotations.ConfigInfo;
import com.misalia.shared.configuration.annotations.DefaultValue;

/**
 * Start and end of the auto-sync sweet spot range.
 */
public class AutoSyncSweetSpotThresholdsImpl implements AutoSyncSweetSpotThresholds {

    /**
     * These are primitive doubles, so a value that was never set reads as 0.0, not as the
     * annotated default.
     */
    private double start;
    private double end;

    @Override
    @ConfigInfo("Start")
    @DefaultValue(doubleValue = 0.75)
    public double start() {
        return start;
    }

    @Override
    @ConfigInfo("End")
    @DefaultValue(doubleValue = 1.0)
    public double end() {
        return end;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;

        if (o == null || AutoSyncSweetSpotThresholdsImpl.class != o.getClass()) {
            return false;
        }

        AutoSyncSweetSpotThresholds that = (AutoSyncSweetSpotThresholds) o;

        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, unlike ==.
        if (Double.compare(start(), that.start()) != 0) return false;
        return Double.compare(end(), that.end()) == 0;

    }

    @Override
    public int hashCode() {
        int result;
        long temp;
        // Folds each value's bits as (int)(bits ^ bits >>> 32); for start 0.0 and end 1.0 this
        // gives 0 for start, then 31 * 0 + 1072693248 for the result.
        temp = Double.doubleToLongBits(start());
        result = (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(end());
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        return result;
    }

    public void setEnd(double end) {
        this.end = end;
    }

    public void setStart(double start) {
        this.start = start;
    }

    @Override
    public String toString() {
        return "AutoSyncSweetSpotThresholds{" +
                "start=" + start +
                ", end=" + end +
                '}';
    }
}
