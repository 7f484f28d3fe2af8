/*
 * Mutable BooleanExperiment holding a name, a ratio and the boolean value. Its equals, hashCode
 * and toString cover all three fields, and its small Builder sets only the name.
 */
package com.misalia.shared.model.configuration.experiments;

public class BooleanExperimentImpl implements BooleanExperiment {
    private String name;
    private double ratio;
    private boolean booleanValue;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // An exact class match is required, so an equal-valued BooleanExperiment of another class
        // is not equal.
        if (o == null || BooleanExperimentImpl.class != o.getClass()) return false;
        BooleanExperiment that = (BooleanExperiment) o;
        if (name() != null ? !name().equals(that.name()) : that.name() != null) return false;
        // Double.compare counts two NaN ratios as equal and treats 0.0 and -0.0 as different,
        // which keeps equals consistent with the doubleToLongBits hash.
        if (Double.compare(that.ratio(), ratio()) != 0) return false;
        if (booleanValue() != that.booleanValue()) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int result = 0;
        result = 31 * result + (name() != null ? name().hashCode() : 0);
        long temp;
        temp = Double.doubleToLongBits(ratio());
        // Folds the 64-bit pattern of the ratio into an int by XORing its high and low halves; for
        // example 0.5 has bits 0x3FE0000000000000, which gives 0x3FE00000.
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        result = 31 * result + (booleanValue() ? 1 : 0);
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
    public boolean booleanValue() {
        return booleanValue;
    }

    public void setBooleanValue(boolean booleanValue) {
        this.booleanValue = booleanValue;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("BooleanExperiment{");
        sb.append("name=").append(name);
        sb.append(", ratio=").append(ratio);
        sb.append(", booleanValue=").append(booleanValue);
        sb.append('}');
        return sb.toString();
    }

    public static class Builder {
        /**
         * Each Builder owns one instance, and build returns that same instance rather than a copy,
         * so later builder calls change an object that has already been built.
         */
        private BooleanExperimentImpl instance = new BooleanExperimentImpl();

        public Builder name(String name) {
            instance.setName(name);
            return this;
        }

        public BooleanExperimentImpl build() {
            return instance;
        }
    }
}
