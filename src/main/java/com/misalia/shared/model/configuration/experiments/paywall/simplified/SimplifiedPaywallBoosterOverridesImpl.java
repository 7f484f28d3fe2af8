/*
 * Holds one booster override experiment as a mutable bean. The mapper fills it through the
 * setters; Builder fills it too, but sets only the overrides list. equals and hashCode cover name,
 * ratio and overrides.
 */
package com.misalia.shared.model.configuration.experiments.paywall.simplified;

import java.util.List;

public class SimplifiedPaywallBoosterOverridesImpl implements
        SimplifiedPaywallBoosterOverrides {
    private String name;
    private double ratio;
    private List<SimplifiedPaywallBoosterOverride> overrides;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || SimplifiedPaywallBoosterOverridesImpl.class != o.getClass()) {
            return false;
        }

        SimplifiedPaywallBoosterOverrides that = (SimplifiedPaywallBoosterOverrides) o;

        if (name() != null ? !name().equals(that.name()) : that.name() != null) {
            return false;
        }
        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, which matches
        // the bit pattern used in hashCode.
        if (Double.compare(ratio(), that.ratio()) != 0) {
            return false;
        }
        return overrides() != null ? overrides().equals(that.overrides()) : that.overrides() == null;

    }

    @Override
    public int hashCode() {
        int result;
        long temp;
        result = name() != null ? name().hashCode() : 0;
        temp = Double.doubleToLongBits(ratio());
        // Folds the 64 bits of the ratio into 32 by XORing the high half into the low half, the
        // same value Double.hashCode gives.
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        result = 31 * result + (overrides() != null ? overrides().hashCode() : 0);
        return result;
    }

    @Override
    public String name() {
        return name;
    }

    @Override
    public double ratio() {
        return ratio;
    }

    @Override
    public List<SimplifiedPaywallBoosterOverride> overrides() {
        return overrides;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRatio(double ratio) {
        this.ratio = ratio;
    }

    public void setOverrides(List<SimplifiedPaywallBoosterOverride> overrides) {
        this.overrides = overrides;
    }

    /**
     * Wraps one instance from the start. build returns that same object, so builder calls made
     * after build still change it.
     */
    public static class Builder {
        private SimplifiedPaywallBoosterOverridesImpl instance;

        public Builder() {
            this.instance = new SimplifiedPaywallBoosterOverridesImpl();
        }

        public SimplifiedPaywallBoosterOverridesImpl build() {
            return this.instance;
        }

        /**
         * Name and ratio have no builder method and stay at null and 0.0.
         */
        public Builder overrides(List<SimplifiedPaywallBoosterOverride> overrides) {
            this.instance.setOverrides(overrides);
            return this;
        }
    }

    @Override
    public String toString() {
        return "SimplifiedPaywallBoosterOverrides{" +
                "name=" + name +
                ", ratio=" + ratio +
                ", overrides=" + overrides +
                '}';
    }
}
