/*
 * Mutable CoinPackagesExperiment holding a name, a ratio and a list of packages. Its equals and
 * hashCode combine all three, with the list compared through its own equals.
 */
package com.misalia.shared.model.configuration.experiments;

import java.util.List;

public class CoinPackagesExperimentImpl implements CoinPackagesExperiment {
    private String name;
    private double ratio;
    private List<CoinPackageModel> packages;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || CoinPackagesExperimentImpl.class != o.getClass()) return false;
        CoinPackagesExperiment that = (CoinPackagesExperiment) o;
        if (name() != null ? !name().equals(that.name()) : that.name() != null) return false;
        if (Double.compare(that.ratio(), ratio()) != 0) return false;
        // List equality is element by element in order, so the same packages in a different order
        // make the experiments unequal.
        if (packages() != null ? !packages().equals(that.packages()) : that.packages() != null) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int result = 0;
        result = 31 * result + (name() != null ? name().hashCode() : 0);
        long temp;
        temp = Double.doubleToLongBits(ratio());
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        // The list's hashCode depends on its elements, so changing the stored list after use as a
        // hash key changes this hash.
        result = 31 * result + (packages() != null ? packages().hashCode() : 0);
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
    public List<CoinPackageModel> packages() {
        return packages;
    }

    /**
     * The list reference is stored as given, so later changes made through the caller's reference
     * are visible here.
     */
    public void setPackages(List<CoinPackageModel> packages) {
        this.packages = packages;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("CoinPackagesExperiment{");
        sb.append("name=").append(name);
        sb.append(", ratio=").append(ratio);
        sb.append(", packages=").append(packages);
        sb.append('}');
        return sb.toString();
    }
}
