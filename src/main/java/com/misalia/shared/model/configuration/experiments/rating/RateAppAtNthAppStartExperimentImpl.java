/*
 * Mutable bean for the rating experiment that adds the name and ratio inherited from Experiment to
 * the interface's two settings. The mapper fills it through the setters, and equals, hashCode and
 * toString all cover the same four fields.
 */
package com.misalia.shared.model.configuration.experiments.rating;

import com.misalia.shared.configuration.annotations.ConfigInfo;
import com.misalia.shared.configuration.annotations.DefaultValue;

public class RateAppAtNthAppStartExperimentImpl implements RateAppAtNthAppStartExperiment {
    private String name;
    private double ratio;
    private int appOpenCountToShowRatingAt;
    private RateDialogType rateDialogType;

    @Override
    @ConfigInfo("AppCount to reach to show rate dialog (exact AppCount)")
    public int appOpenCountToShowRatingAt() {
        return appOpenCountToShowRatingAt;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        // Only the exact class matches, so another implementation with equal values is unequal.
        if (o == null || RateAppAtNthAppStartExperimentImpl.class != o.getClass())
            return false;
        RateAppAtNthAppStartExperiment sbject = (RateAppAtNthAppStartExperiment) o;
        if (name() != null ? !name().equals(sbject.name()) : sbject.name() != null) {
            return false;
        }
        // Double.compare is used instead of == so that NaN equals NaN and 0.0 differs from -0.0,
        // which matches the bit-based hash below.
        if (Double.compare(ratio(), sbject.ratio()) != 0) {
            return false;
        }
        if (appOpenCountToShowRatingAt() != sbject.appOpenCountToShowRatingAt()) {
            return false;
        }
        if (rateDialogType() != null ? !rateDialogType().equals(sbject.rateDialogType()) : sbject.rateDialogType() != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = 0;
        result = 31 * result + (name() != null ? name().hashCode() : 0);
        // Folds the 64 bits of the double into 32: for ratio 0.5 the bits are 0x3FE0000000000000,
        // the XOR with the high half gives 0x3FE000003FE00000, and the int cast keeps 0x3FE00000.
        long temp = Double.doubleToLongBits(ratio());
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        result = 31 * result + appOpenCountToShowRatingAt();
        // Enum constants are singletons, so their hash stays consistent with the equals check
        // above.
        result = 31 * result + (rateDialogType() != null ? rateDialogType().hashCode() : 0);
        return result;
    }

    @Override
    public String name() {
        return name;
    }

    @Override
    @ConfigInfo("Type of dialog to show when the AppCount is reached")
    @DefaultValue("NONE")
    public RateDialogType rateDialogType() {
        return rateDialogType;
    }

    @Override
    public double ratio() {
        return ratio;
    }

    public void setAppOpenCountToShowRatingAt(int appOpenCountToShowRatingAt) {
        this.appOpenCountToShowRatingAt = appOpenCountToShowRatingAt;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRateDialogType(RateDialogType rateDialogType) {
        this.rateDialogType = rateDialogType;
    }

    public void setRatio(double ratio) {
        this.ratio = ratio;
    }

    @Override
    public String toString() {
        return "RateAppAtNthAppStartExperiment{name=" + name + ", ratio=" + ratio + ", appOpenCountToShowRatingAt=" + appOpenCountToShowRatingAt + ", rateDialogType=" + rateDialogType + '}';
    }

}
