/*
 * Mutable SortHint filled through setters, as SortHintMapper.toObject does, with value equality
 * over both fields.
 */
package com.misalia.shared.model.configuration.experiments.paywall;

public class SortHintImpl implements SortHint {
    private String billingPackageId;
    private boolean toTop;

    public String billingPackageId() {
        return billingPackageId;
    }

    public boolean equals(final Object other) {
        if (this == other) {
            return true;
        }
        // Exact class match, so a subclass or another SortHint implementation never equals this
        // one even with the same fields.
        if (other == null || SortHintImpl.class != other.getClass()) {
            return false;
        }

        final SortHint that = (SortHint) other;
        // Null-safe id comparison: two null ids count as equal, one null and one set do not.
        return !(billingPackageId() != null ? !billingPackageId().equals(that.billingPackageId()) : that.billingPackageId() != null) &&
                (toTop() == that.toTop());
    }

    public int hashCode() {
        // Folds the id then the flag with 31; a null id and toTop true give 31*0+0 = 0, then
        // 31*0+1 = 1, and any setter call changes the hash.
        int result = (0);
        result = 31 * result + (billingPackageId() != null ? billingPackageId().hashCode() : 0);
        result = 31 * result + (toTop() ? 1 : 0);
        return result;
    }

    public void setBillingPackageId(final String billingPackageId) {
        this.billingPackageId = billingPackageId;
    }

    public void setToTop(final boolean toTop) {
        this.toTop = toTop;
    }

    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("SortHint{");
        sb.append("billingPackageId=").append(billingPackageId);
        sb.append(", toTop=").append(toTop);
        sb.append("}");
        return sb.toString();
    }

    public boolean toTop() {
        return toTop;
    }
}
