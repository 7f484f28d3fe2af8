/*
 * Mutable holder for a string experiment, filled by setters from the mapper or by the nested
 * Builder, and compared on name, ratio and string value. equals and hashCode use the same three
 * fields, so equal instances always hash alike.
 */
package com.misalia.shared.model.configuration.experiments;

public class StringExperimentImpl implements StringExperiment {
    private String name;
    private double ratio;
    private String stringValue;

    @Override
    public String name() {
        return this.name;
    }

    @Override
    public double ratio() {
        return this.ratio;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (obj == null) {
            return false;
        } else if (StringExperimentImpl.class != obj.getClass()) {
            return false;
        } else {
            StringExperiment other = (StringExperiment)obj;
            if (this.name() != null) {
                if (!this.name().equals(other.name())) {
                    return false;
                }
            } else if (other.name() != null) {
                return false;
            }

            // Double.compare counts NaN equal to NaN and 0.0 unequal to -0.0, matching the
            // doubleToLongBits hash.
            if (Double.compare(this.ratio(), other.ratio()) != 0) {
                return false;
            } else {
                if (this.stringValue() != null) {
                    if (!this.stringValue().equals(other.stringValue())) {
                        return false;
                    }
                } else if (other.stringValue() != null) {
                    return false;
                }

                return true;
            }
        }
    }

    @Override
    public int hashCode() {
        int result = 0;
        result = 31 * result + (this.name() != null ? this.name().hashCode() : 0);
        long v = Double.doubleToLongBits(this.ratio());
        // Folds the high bits into the low: ratio 0.5 has bits 0x3FE0000000000000, so v ^ v >>> 32
        // is 0x3FE000003FE00000 and the int cast keeps 0x3FE00000.
        result = 31 * result + (int)(v ^ v >>> 32);
        result = 31 * result + (this.stringValue() != null ? this.stringValue().hashCode() : 0);
        return result;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRatio(double ratio) {
        this.ratio = ratio;
    }

    public void setStringValue(String stringValue) {
        this.stringValue = stringValue;
    }

    @Override
    public String stringValue() {
        return this.stringValue;
    }

    @Override
    public String toString() {
        return "StringExperiment{name=" + this.name + ", ratio=" + this.ratio + ", stringValue=" + this.stringValue + "}";
    }

    /**
     * The Builder sets only the string value; name stays null and ratio stays 0.0.
     */
    public static class Builder {
        /**
         * One instance is created per Builder and shared by all of its calls.
         */
        private StringExperimentImpl instance = new StringExperimentImpl();

        public Builder() {
        }

        /**
         * build returns the same instance every time, so stringValue calls made after build change
         * objects already returned.
         */
        public StringExperimentImpl build() {
            return this.instance;
        }

        public Builder stringValue(String value) {
            this.instance.setStringValue(value);
            return this;
        }
    }
}
