/*
 * Mutable DoubleExperiment holding a name, a ratio and a double value. Its equals and hashCode
 * cover all three fields, using bitwise double comparison, and its Builder sets only the double
 * value.
 */
package com.misalia.shared.model.configuration.experiments;

public class DoubleExperimentImpl implements DoubleExperiment {
    private String name;
    private double ratio;
    private double doubleValue;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Requires the exact runtime class, so other DoubleExperiment implementations are never
        // equal.
        if (o == null || DoubleExperimentImpl.class != o.getClass()) return false;
        DoubleExperiment that = (DoubleExperiment) o;
        if (name() != null ? !name().equals(that.name()) : that.name() != null) return false;
        if (Double.compare(that.ratio(), ratio()) != 0) return false;
        // Double.compare makes NaN equal to NaN and 0.0 differ from -0.0, which keeps equals in
        // line with the bit-based hash.
        if (Double.compare(that.doubleValue(), doubleValue()) != 0) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int result = 0;
        result = 31 * result + (name() != null ? name().hashCode() : 0);
        long temp;
        temp = Double.doubleToLongBits(ratio());
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(doubleValue());
        // Each double adds the XOR of its high and low 32 bits; for example doubleValue 2.0 (bits
        // 0x4000000000000000) adds 0x40000000 after the running result is multiplied by 31.
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        return result;
    }

    @Override
    public String name() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public double ratio() {
        return ratio;
    }

    public void setRatio(double ratio) {
        this.ratio = ratio;
    }

    @Override
    public double doubleValue() {
        return doubleValue;
    }

    public void setDoubleValue(double doubleValue) {
        this.doubleValue = doubleValue;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("DoubleExperiment{");
        sb.append("name=").append(name);
        sb.append(", ratio=").append(ratio);
        sb.append(", doubleValue=").append(doubleValue);
        sb.append('}');
        return sb.toString();
    }

    public static class Builder {
        /**
         * One instance per Builder, returned by build without copying, so later builder calls
         * change an object already handed out.
         */
        private DoubleExperimentImpl instance = new DoubleExperimentImpl();

        public Builder doubleValue(double doubleValue) {
            instance.setDoubleValue(doubleValue);
            return this;
        }

        public DoubleExperimentImpl build() {
            return instance;
        }
    }
}
