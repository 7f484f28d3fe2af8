/*
 * Mutable bean behind ExperimentVariant, filled through setters by
 * ExperimentVariantMapper.toObject after the no-arg constructor. equals and hashCode compare the
 * same six values through the accessors, so two instances read from equal JSON are equal and hash
 * alike.
 */
package com.misalia.shared.model.configuration;

@SuppressWarnings("unused")
public class ExperimentVariantImpl implements ExperimentVariant {
    private String name;
    private double ratio;
    private int intValue;
    private double doubleValue;
    private boolean boolValue;
    private String stringValue;

    public ExperimentVariantImpl() {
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
    public int intValue() {
        return intValue;
    }
    public void setIntValue(int intValue) {
        this.intValue = intValue;
    }

    @Override
    public double doubleValue() {
        return doubleValue;
    }
    public void setDoubleValue(double doubleValue) {
        this.doubleValue = doubleValue;
    }

    @Override
    public boolean boolValue() {
        return boolValue;
    }
    public void setBoolValue(boolean boolValue) {
        this.boolValue = boolValue;
    }

    @Override
    public String stringValue() {
        return stringValue;
    }
    public void setStringValue(String stringValue) {
        this.stringValue = stringValue;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing getClass means an instance never equals another ExperimentVariant
        // implementation or a subclass, even when all values match.
        if (o == null || getClass() != o.getClass()) return false;

        ExperimentVariant that = (ExperimentVariant) o;

        if (name() != null ? !name().equals(that.name()) : that.name() != null) return false;
        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, which agrees
        // with the doubleToLongBits used in hashCode.
        if (Double.compare(that.ratio(), ratio()) != 0) return false;
        if (intValue() != that.intValue()) return false;
        if (Double.compare(that.doubleValue(), doubleValue()) != 0) return false;
        if (boolValue() != that.boolValue()) return false;
        if (stringValue() != null ? !stringValue().equals(that.stringValue()) : that.stringValue() != null)
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result;
        long temp;

        result = name() != null ? name().hashCode() : 0;
        // Folds the 64-bit pattern into an int by XOR of its halves, as Double.hashCode does;
        // ratio 0.5 has bits 0x3FE0000000000000, giving 0x3FE000003FE00000, whose low int is
        // 0x3FE00000.
        temp = Double.doubleToLongBits(ratio());
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        result = 31 * result + intValue();
        temp = Double.doubleToLongBits(doubleValue());
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        // true contributes 1 and false 0 after the multiply by 31.
        result = 31 * result + (boolValue() ? 1 : 0);
        result = 31 * result + (stringValue() != null ? stringValue().hashCode() : 0);

        return result;
    }

    @Override
    public String toString() {
        // The label reads ExperimentVariant rather than the class name.
        return "ExperimentVariant{" +
                "name=" + name +
                ", ratio=" + ratio +
                ", intValue=" + intValue +
                ", doubleValue=" + doubleValue +
                ", boolValue=" + boolValue +
                ", stringValue=" + stringValue +
                "}";
    }
}
