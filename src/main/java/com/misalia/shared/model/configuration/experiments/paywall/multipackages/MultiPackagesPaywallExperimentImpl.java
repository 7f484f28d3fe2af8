/*
 * Mutable value holder for a multi-package paywall experiment. It stores the six paywall fields of
 * MultiPackagesPaywallObject plus name and ratio, which it exposes through the accessors it
 * overrides from Experiment. MultiPackagesPaywallExperimentMapper.toObject creates an empty
 * instance and sets all eight fields, and later code reads them through the interfaces. equals,
 * hashCode and toString each walk the eight fields in the same order, so equal instances share a
 * hash code.
 */
package com.misalia.shared.model.configuration.experiments.paywall.multipackages;

import com.misalia.shared.configuration.annotations.DefaultValue;
import com.misalia.shared.model.configuration.experiments.paywall.AdvantagesStyle;
import com.misalia.shared.model.configuration.experiments.paywall.PackagesStyle;
import com.misalia.shared.model.configuration.experiments.paywall.PaywallPageStyle;
import com.misalia.shared.model.configuration.experiments.paywall.StylizedString;

import java.util.List;

public class MultiPackagesPaywallExperimentImpl implements MultiPackagesPaywallExperiment {
    private PaywallPageStyle pageStyle;
    private AdvantagesStyle advantagesStyle;
    private List<StylizedString> advantages;
    private PackagesStyle packagesStyle;
    private int defaultPackageIndex;
    private List<PackageObject> packages;
    private String name;
    /**
     * Stored as a double and compared with Double.compare in equals, not with ==.
     */
    private double ratio;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Uses class equality, not instanceof, so only another MultiPackagesPaywallExperimentImpl
        // can be equal.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        MultiPackagesPaywallExperiment that = (MultiPackagesPaywallExperiment) o;

        if (pageStyle() != null ? !pageStyle().equals(that.pageStyle()) : that.pageStyle() != null) {
            return false;
        }
        if (advantagesStyle() != null ? !advantagesStyle().equals(that.advantagesStyle()) : that.advantagesStyle() != null) {
            return false;
        }
        // List equality goes element by element in order. The same advantages or packages in a
        // different order make two experiments unequal.
        if (advantages() != null ? !advantages().equals(that.advantages()) : that.advantages() != null) {
            return false;
        }
        if (packagesStyle() != null ? !packagesStyle().equals(that.packagesStyle()) : that.packagesStyle() != null) {
            return false;
        }
        if (defaultPackageIndex() != that.defaultPackageIndex()) {
            return false;
        }
        if (packages() != null ? !packages().equals(that.packages()) : that.packages() != null) {
            return false;
        }
        if (name() != null ? !name().equals(that.name()) : that.name() != null) {
            return false;
        }
        // Double.compare treats NaN as equal to NaN and tells 0.0 apart from -0.0. This matches
        // hashing the ratio by its bit pattern below.
        if (Double.compare(ratio(), that.ratio()) != 0) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // Folds the fields with multiplier 31, starting at 0, in the order equals checks them,
        // with nulls adding 0.
        int result;
        long temp;
        result = 0;
        result = 31 * result + (pageStyle() != null ? pageStyle().hashCode() : 0);
        result = 31 * result + (advantagesStyle() != null ? advantagesStyle().hashCode() : 0);
        result = 31 * result + (advantages() != null ? advantages().hashCode() : 0);
        result = 31 * result + (packagesStyle() != null ? packagesStyle().hashCode() : 0);
        result = 31 * result + defaultPackageIndex();
        result = 31 * result + (packages() != null ? packages().hashCode() : 0);
        result = 31 * result + (name() != null ? name().hashCode() : 0);
        // Folds the 64-bit pattern of the double into an int by XOR of its high and low halves.
        // For ratio 0.5 the bits are 0x3FE0000000000000, the XOR gives 0x3FE000003FE00000, and the
        // cast keeps 0x3FE00000.
        temp = Double.doubleToLongBits(ratio());
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        return result;
    }

    @Override
    public PaywallPageStyle pageStyle() {
        return pageStyle;
    }

    @Override
    public AdvantagesStyle advantagesStyle() {
        return advantagesStyle;
    }

    /**
     * Returns the stored reference, so callers see exactly the list that was passed to
     * setAdvantages.
     */
    @Override
    public List<StylizedString> advantages() {
        return advantages;
    }

    @Override
    public PackagesStyle packagesStyle() {
        return packagesStyle;
    }

    /**
     * Repeats the interface's DefaultValue annotation of 0 on the implementation. The field itself
     * also starts at 0 until setDefaultPackageIndex is called.
     */
    @Override
    @DefaultValue(intValue = 0)
    public int defaultPackageIndex() {
        return defaultPackageIndex;
    }

    @Override
    public List<PackageObject> packages() {
        return packages;
    }

    @Override
    public String name() {
        return name;
    }

    @Override
    public double ratio() {
        return ratio;
    }

    /**
     * The setters keep no copies and do no checks, so a null or any int is stored as given.
     */
    public void setPageStyle(PaywallPageStyle pageStyle) {
        this.pageStyle = pageStyle;
    }

    public void setAdvantagesStyle(AdvantagesStyle advantagesStyle) {
        this.advantagesStyle = advantagesStyle;
    }

    public void setAdvantages(List<StylizedString> advantages) {
        this.advantages = advantages;
    }

    public void setPackagesStyle(PackagesStyle packagesStyle) {
        this.packagesStyle = packagesStyle;
    }

    public void setDefaultPackageIndex(int defaultPackageIndex) {
        this.defaultPackageIndex = defaultPackageIndex;
    }

    public void setPackages(List<PackageObject> packages) {
        this.packages = packages;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRatio(double ratio) {
        this.ratio = ratio;
    }

    /**
     * Prints the fields directly, with the lists in their own toString form.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("MultiPackagesPaywallExperiment{");
        sb.append("pageStyle=").append(pageStyle);
        sb.append(", advantagesStyle=").append(advantagesStyle);
        sb.append(", advantages=").append(advantages);
        sb.append(", packagesStyle=").append(packagesStyle);
        sb.append(", defaultPackageIndex=").append(defaultPackageIndex);
        sb.append(", packages=").append(packages);
        sb.append(", name=").append(name);
        sb.append(", ratio=").append(ratio);
        sb.append("}");
        return sb.toString();
    }
}
