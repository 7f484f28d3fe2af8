/*
 * Holds the settings of a paywall that offers several packages: the page, advantages and package
 * styles, the list of advantage texts, the list of packages and the index of the package selected
 * by default. MultiPackagesPaywallObjectMapper.toObject fills an instance through the setters, and
 * callers read it back through the interface accessors. equals, hashCode and toString all go
 * through the same six values in the same order, so a new field has to be added to all three. No
 * setter checks its argument, so nulls and an index outside the packages list are stored as given.
 */
package com.misalia.shared.model.configuration.experiments.paywall.multipackages;

import com.misalia.shared.configuration.annotations.DefaultValue;
import com.misalia.shared.model.configuration.experiments.paywall.AdvantagesStyle;
import com.misalia.shared.model.configuration.experiments.paywall.PackagesStyle;
import com.misalia.shared.model.configuration.experiments.paywall.PaywallPageStyle;
import com.misalia.shared.model.configuration.experiments.paywall.StylizedString;

import java.util.List;

public class MultiPackagesPaywallObjectImpl implements MultiPackagesPaywallObject {
    /**
     * The setter stores this list reference directly. equals compares it with List.equals, so both
     * element order and element equality count.
     */
    private List<StylizedString> advantages;
    private AdvantagesStyle advantagesStyle;
    /**
     * Stays 0, the int default, until setDefaultPackageIndex is called. Nothing checks it against
     * the size of packages.
     */
    private int defaultPackageIndex;
    private List<PackageObject> packages;
    private PackagesStyle packagesStyle;
    private PaywallPageStyle pageStyle;

    @Override
    public List<StylizedString> advantages() {
        return this.advantages;
    }

    @Override
    public AdvantagesStyle advantagesStyle() {
        return this.advantagesStyle;
    }

    @Override
    @DefaultValue(intValue = 0)
    public int defaultPackageIndex() {
        return this.defaultPackageIndex;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj != null) {
            // The classes must match exactly through getClass, so a subclass or any other
            // MultiPackagesPaywallObject implementation is never equal to this one, even when it
            // holds the same values.
            if (MultiPackagesPaywallObjectImpl.class == obj.getClass()) {
                MultiPackagesPaywallObject multiPackagesPaywallObject = (MultiPackagesPaywallObject) obj;
                // Each reference value is compared null-safely: two nulls match, a null against a
                // value fails, and otherwise the value's own equals decides. The first mismatch
                // returns false at once.
                if (pageStyle() != null) {
                    if (!pageStyle().equals(multiPackagesPaywallObject.pageStyle())) {
                        return false;
                    }
                } else if (multiPackagesPaywallObject.pageStyle() != null) {
                    return false;
                }
                if (advantagesStyle() != null) {
                    if (!advantagesStyle().equals(multiPackagesPaywallObject.advantagesStyle())) {
                        return false;
                    }
                } else if (multiPackagesPaywallObject.advantagesStyle() != null) {
                    return false;
                }
                if (advantages() != null) {
                    if (!advantages().equals(multiPackagesPaywallObject.advantages())) {
                        return false;
                    }
                } else if (multiPackagesPaywallObject.advantages() != null) {
                    return false;
                }
                if (packagesStyle() != null) {
                    if (!packagesStyle().equals(multiPackagesPaywallObject.packagesStyle())) {
                        return false;
                    }
                } else if (multiPackagesPaywallObject.packagesStyle() != null) {
                    return false;
                }
                if (defaultPackageIndex() != multiPackagesPaywallObject.defaultPackageIndex()) {
                    return false;
                }
                if (packages() != null) {
                    if (!packages().equals(multiPackagesPaywallObject.packages())) {
                        return false;
                    }
                } else if (multiPackagesPaywallObject.packages() != null) {
                    return false;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Folds the six values, in equals order, with the multiply-by-31 scheme, counting a null as 0;
     * int overflow simply wraps. For example, with every reference null and defaultPackageIndex 2,
     * the steps stay 0 through packagesStyle, then (0 * 31 + 2) * 31 gives 62, and adding 0 for
     * packages leaves 62.
     */
    @Override
    public int hashCode() {
        PaywallPageStyle paywallPageStyle = pageStyle();
        int packagesHash = 0;
        int hashCode = (paywallPageStyle != null ? paywallPageStyle.hashCode() : 0) * 31;
        AdvantagesStyle advantagesStyle = advantagesStyle();
        hashCode = (hashCode + (advantagesStyle != null ? advantagesStyle.hashCode() : 0)) * 31;
        List advantageList = advantages();
        hashCode = (hashCode + (advantageList != null ? advantageList.hashCode() : 0)) * 31;
        PackagesStyle packagesStyle = packagesStyle();
        // packagesStyle and defaultPackageIndex are combined in one expression here, yet each
        // still gets its own multiply by 31.
        hashCode = (((hashCode + (packagesStyle != null ? packagesStyle.hashCode() : 0)) * 31) + defaultPackageIndex()) * 31;
        List packageList = packages();
        if (packageList != null) {
            packagesHash = packageList.hashCode();
        }
        return hashCode + packagesHash;
    }

    @Override
    public List<PackageObject> packages() {
        return this.packages;
    }

    @Override
    public PackagesStyle packagesStyle() {
        return this.packagesStyle;
    }

    @Override
    public PaywallPageStyle pageStyle() {
        return this.pageStyle;
    }

    /**
     * Setters assign the passed reference itself, so later changes to a list passed in show
     * through advantages() and packages() and change equals and hashCode.
     */
    public void setAdvantages(List<StylizedString> advantages) {
        this.advantages = advantages;
    }

    public void setAdvantagesStyle(AdvantagesStyle advantagesStyle) {
        this.advantagesStyle = advantagesStyle;
    }

    public void setDefaultPackageIndex(int defaultPackageIndex) {
        this.defaultPackageIndex = defaultPackageIndex;
    }

    public void setPackages(List<PackageObject> packages) {
        this.packages = packages;
    }

    public void setPackagesStyle(PackagesStyle packagesStyle) {
        this.packagesStyle = packagesStyle;
    }

    public void setPageStyle(PaywallPageStyle paywallPageStyle) {
        this.pageStyle = paywallPageStyle;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("MultiPackagesPaywallObject{pageStyle=");
        stringBuilder.append(this.pageStyle);
        stringBuilder.append(", advantagesStyle=");
        stringBuilder.append(this.advantagesStyle);
        stringBuilder.append(", advantages=");
        stringBuilder.append(this.advantages);
        stringBuilder.append(", packagesStyle=");
        stringBuilder.append(this.packagesStyle);
        stringBuilder.append(", defaultPackageIndex=");
        stringBuilder.append(this.defaultPackageIndex);
        stringBuilder.append(", packages=");
        stringBuilder.append(this.packages);
        stringBuilder.append("}");
        return stringBuilder.toString();
    }
}
