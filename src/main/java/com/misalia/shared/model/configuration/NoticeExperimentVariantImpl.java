/*
 * Mutable bean behind NoticeExperimentVariant, holding the six ExperimentVariant values plus a
 * Notice and a list of integers. NoticeExperimentVariantMapper.toObject fills it through setters,
 * while the nested Builder sets only the name, notice and list. equals and hashCode cover all
 * eight values through the accessors.
 */
package com.misalia.shared.model.configuration;

import java.util.List;

@SuppressWarnings("unused")
public class NoticeExperimentVariantImpl implements NoticeExperimentVariant {
    private String name;
    private double ratio;
    private int intValue;
    private double doubleValue;
    private boolean boolValue;
    private String stringValue;
    private Notice notice;
    /**
     * Stored by reference: the setter keeps the caller's list, so later changes to that list show
     * through the accessor, equals and hashCode.
     */
    private List<Integer> everyAppLaunches;

    public NoticeExperimentVariantImpl() {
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
    public Notice notice() {
        return notice;
    }
    public void setNotice(Notice notice) {
        this.notice = notice;
    }

    @Override
    public List<Integer> everyAppLaunches() {
        return everyAppLaunches;
    }
    public void setEveryAppLaunches(List<Integer> everyAppLaunches) {
        this.everyAppLaunches = everyAppLaunches;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing getClass keeps this class from equalling an ExperimentVariantImpl even when
        // the six shared values match.
        if (o == null || getClass() != o.getClass()) return false;

        NoticeExperimentVariant that = (NoticeExperimentVariant) o;

        if (name() != null ? !name().equals(that.name()) : that.name() != null) return false;
        if (Double.compare(that.ratio(), ratio()) != 0) return false;
        if (intValue() != that.intValue()) return false;
        // Double.compare counts NaN equal to itself and 0.0 unequal to -0.0, in line with the
        // doubleToLongBits used in hashCode.
        if (Double.compare(that.doubleValue(), doubleValue()) != 0) return false;
        if (boolValue() != that.boolValue()) return false;
        if (stringValue() != null ? !stringValue().equals(that.stringValue()) : that.stringValue() != null)
            return false;
        // Delegates to notice().equals; the list test that follows uses List.equals, which is
        // order-sensitive, so [3, 5] and [5, 3] are unequal.
        if (notice() != null ? !notice().equals(that.notice()) : that.notice() != null) return false;
        //noinspection RedundantIfStatement
        if (everyAppLaunches() != null ? !everyAppLaunches().equals(that.everyAppLaunches()) : that.everyAppLaunches() != null)
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result;
        long temp;

        result = name() != null ? name().hashCode() : 0;
        temp = Double.doubleToLongBits(ratio());
        // XOR of the high and low halves of the 64-bit pattern, the same fold Double.hashCode
        // uses.
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        result = 31 * result + intValue();
        temp = Double.doubleToLongBits(doubleValue());
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        result = 31 * result + (boolValue() ? 1 : 0);
        result = 31 * result + (stringValue() != null ? stringValue().hashCode() : 0);
        result = 31 * result + (notice() != null ? notice().hashCode() : 0);
        // List.hashCode is also order-sensitive, so it stays consistent with the list check in
        // equals.
        result = 31 * result + (everyAppLaunches() != null ? everyAppLaunches().hashCode() : 0);

        return result;
    }

    @Override
    public String toString() {
        return "NoticeExperimentVariant{" +
                "name=" + name +
                ", ratio=" + ratio +
                ", intValue=" + intValue +
                ", doubleValue=" + doubleValue +
                ", boolValue=" + boolValue +
                ", stringValue=" + stringValue +
                ", notice=" + notice +
                ", everyAppLaunches=" + everyAppLaunches +
                "}";
    }

    /**
     * Builder mutates one instance created up front; build returns that same object every time, so
     * setter calls after build change an instance already handed out.
     */
    public static class Builder {

        /**
         * ratio, intValue, doubleValue, boolValue and stringValue have no builder methods and stay
         * at 0.0, 0, 0.0, false and null.
         */
        private NoticeExperimentVariantImpl instance = new NoticeExperimentVariantImpl();

        public Builder name(String name) {
            instance.setName(name);
            return this;
        }

        public Builder notice(Notice notice) {
            instance.setNotice(notice);
            return this;
        }

        public Builder everyAppLaunches(List<Integer> everyAppLaunches) {
            instance.setEveryAppLaunches(everyAppLaunches);
            return this;
        }

        public NoticeExperimentVariantImpl build() {
            return instance;
        }
    }

}
