/*
 * Mutable holder for an Experiment that ExperimentMapper.toObject fills through the setters, with
 * value equality over name and ratio; equals and hashCode cover the same two fields, so equal
 * instances hash alike.
 */
package com.misalia.shared.model.configuration.experiments;

public class ExperimentImpl implements Experiment {
    private String name;
    private double ratio;

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) return true;

        // The class must match exactly, so a subclass or another Experiment implementation holding
        // the same values is never equal.
        if (obj != null && obj.getClass() == ExperimentImpl.class) {
            final Experiment item = ((Experiment) obj);
            // Names count as equal when both are null; Double.compare makes NaN equal to NaN and
            // 0.0 differ from -0.0, in line with the bit-based hash.
            return true
                && !((this.name() == null && item.name() != null) || (this.name() != null && !this.name().equals(item.name())))
                && Double.compare(this.ratio(), item.ratio()) == 0
                ;
        }

        return false;
    }

    @Override
    public int hashCode() {
        int result = 0;
        result = (31 * result) + (this.name() != null ? this.name().hashCode() : 0);
        long temp = Double.doubleToLongBits((this.ratio()));
        // Folds the 64-bit pattern into an int: a null name with ratio 1.0 gives bits
        // 0x3FF0000000000000, which folds to the final hash 1072693248.
        result = (31 * result) + (int) (temp ^ (temp >>> 32));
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

    public void setName(String name) {
        this.name = name;
    }

    public void setRatio(double ratio) {
        this.ratio = ratio;
    }

    @Override
    public String toString() {
        return "Experiment{"
                       + "name=" + name
                       + "," + " ratio=" + ratio
                + "}"
                ;
    }
}
