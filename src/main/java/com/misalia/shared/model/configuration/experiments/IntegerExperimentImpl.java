/*
 * Mutable holder for an IntegerExperiment, filled by IntegerExperimentMapper.toObject through the
 * setters or built through the nested Builder. equals and hashCode cover name, ratio and intValue
 * in the same order, so equal instances hash alike.
 */
package com.misalia.shared.model.configuration.experiments;

public class IntegerExperimentImpl implements IntegerExperiment {
    private String name;
    private double ratio;
    private int intValue;

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) return true;

        // The class must match exactly, so other IntegerExperiment implementations with the same
        // values are never equal.
        if (obj != null && obj.getClass() == IntegerExperimentImpl.class) {
            final IntegerExperiment item = ((IntegerExperiment) obj);
            // Names compare null-safely, with both null counting as equal; Double.compare makes
            // NaN equal to NaN and 0.0 differ from -0.0.
            return true
                && !((this.name() == null && item.name() != null) || (this.name() != null && !this.name().equals(item.name())))
                && Double.compare(this.ratio(), item.ratio()) == 0
                && this.intValue() == item.intValue()
                ;
        }

        return false;
    }

    @Override
    public int hashCode() {
        int result = 0;
        result = (31 * result) + (this.name() != null ? this.name().hashCode() : 0);
        long temp = Double.doubleToLongBits((this.ratio()));
        result = (31 * result) + (int) (temp ^ (temp >>> 32));
        // With a null name, ratio 0.0 and intValue 5, the steps give 0, then 31*0+0=0, then
        // 31*0+5, so the hash is 5.
        result = (31 * result) + this.intValue();
        return result;
    }

    @Override
    public String name() {
        return name;
    }

    @Override
    public double ratio() {
        return  ratio;
    }

    @Override
    public int intValue() {
        return  intValue;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRatio(double ratio) {
        this.ratio = ratio;
    }

    public void setIntValue(int intValue) {
        this.intValue = intValue;
    }

    @Override
    public String toString() {
        return "IntegerExperiment{"
                       + "name=" + name
                       + "," + " ratio=" + ratio
                       + "," + " intValue=" + intValue
                + "}";
    }

    /**
     * Wraps one instance created in the constructor and sets only intValue, so name stays null and
     * ratio 0.0 unless set on the built object.
     */
    public static class Builder {
        private IntegerExperimentImpl instance;

        public Builder() {
            this.instance = new IntegerExperimentImpl();
        }

        /**
         * Returns the held instance itself, so a later intValue call changes the object already
         * returned, and a second build returns the same object.
         */
        public IntegerExperimentImpl build() {
            return this.instance;
        }

        public Builder intValue(final int value) {
            this.instance.setIntValue(value);
            return this;
        }
    }
}
