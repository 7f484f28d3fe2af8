/*
 * Mutable pair of a billing package id and a toTop flag, filled by SortHintMapper.toObject and
 * compared by both values.
 */
package com.misalia.shared.model.configuration.experiments;

public class SortHintImpl implements SortHint {

    private String billingPackageId;
    private boolean toTop;


    @Override
    public String billingPackageId() {
        return billingPackageId;
    }

    public void setBillingPackageId(String billingPackageId) {
        this.billingPackageId = billingPackageId;
    }

    @Override
    public boolean toTop() {
        return toTop;
    }

    public void setToTop(boolean toTop) {
        this.toTop = toTop;
    }

    /**
     * Requires the same concrete class; ids compare with String.equals, two null ids count as
     * equal, and then the flags must match.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SortHint sortHint = (SortHint) o;

        if (billingPackageId() != null ? !billingPackageId().equals(sortHint.billingPackageId()) : sortHint.billingPackageId() != null)
            return false;
        return toTop() == sortHint.toTop();

    }

    /**
     * Starts at 0 and folds in the id hash, then 1 or 0 for toTop; a null id with toTop true
     * hashes to 31*(31*0+0)+1 = 1.
     */
    @Override
    public int hashCode() {
        int result = 0;
        result = 31 * result + (billingPackageId() != null ? billingPackageId().hashCode() : 0);
        result = 31 * result + (toTop() ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "SortHint{" +
                "billingPackageId=" + billingPackageId +
                ", toTop=" + toTop +
                '}';
    }
}
