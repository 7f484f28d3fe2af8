/*
 * Mutable holder for the two threshold values, set through setters and read through the interface
 * accessors. Both fields start at 0.0, because the annotated defaults are not applied here.
 * `equals` and `hashCode` both use the bit-level comparison of `Double`, so the two stay
 * consistent with each other.
 */
package com.misalia.shared.model.configuration;

import com.misalia.shared.configuration.annotations.ConfigInfo;
import com.misalia.shared.configuration.annotations.DefaultValue;

public class TimeSyncThresholdsImpl implements TimeSyncThresholds {

    /**
     * `equals`, `hashCode` and `toString` all process `fair` before `good`.
     */
    private double fair;
    private double good;

    @Override
    @ConfigInfo("Good")
    @DefaultValue(doubleValue = 0.8)
    public double good() {
        return good;
    }

    public void setGood(double good) {
        this.good = good;
    }

    @Override
    @ConfigInfo("Fair")
    @DefaultValue(doubleValue = 0.3)
    public double fair() {
        return fair;
    }

    public void setFair(double fair) {
        this.fair = fair;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The class must match exactly; another `TimeSyncThresholds` implementation is never
        // equal.
        if (o == null || TimeSyncThresholdsImpl.class != o.getClass()) return false;

        TimeSyncThresholds that = (TimeSyncThresholds) o;

        // `Double.compare` treats NaN as equal to NaN and 0.0 as different from -0.0, which
        // matches the bit patterns used in `hashCode`.
        if (Double.compare(that.fair(), fair()) != 0) return false;
        return Double.compare(that.good(), good()) == 0;

    }

    @Override
    public int hashCode() {
        int result;
        long temp;
        // Folds each 64-bit pattern into 32 bits by XOR-ing its high and low halves, the same way
        // `Double.hashCode` does.
        temp = Double.doubleToLongBits(fair());
        result = (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(good());
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        return result;
    }

    @Override
    public String toString() {
        return "TimeSyncThresholds{" +
                "fair=" + fair +
                ", good=" + good +
                '}';
    }
}
