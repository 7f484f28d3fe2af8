/*
 * Mutable PackagesStyle value with seven color strings, an int additionalMargin and a
 * CheckContainerPosition. It is filled through setters, as PackagesStyleMapper.toObject does from
 * JSON, and read through the interface accessors. equals and hashCode both cover all nine values
 * in the same order, so equal instances hash alike. Null strings and a null position count as
 * equal to null.
 */
package com.misalia.shared.model.configuration.experiments.paywall;

public class PackagesStyleImpl implements PackagesStyle {
    /**
     * The active and inactive border and background colors are plain strings with no format check,
     * so any text stored here is compared and hashed verbatim.
     */
    private String activeBorderColor;

    private String activeBackgroundColor;

    private String inactiveBorderColor;

    private String inactiveBackgroundColor;

    /**
     * Check container and check mark colors, like every other reference field, stay null until
     * set.
     */
    private String checkContainerColor;

    private String checkMarkColor;

    private String discountBackgroundColor;

    /**
     * Defaults to 0; there is no range check, so negative values are kept as given.
     */
    private int additionalMargin;

    /**
     * Null until set; the mapper writes it as its constant name.
     */
    private CheckContainerPosition checkContainerPosition;

    public String activeBorderColor() {
        return activeBorderColor;
    }

    public String activeBackgroundColor() {
        return activeBackgroundColor;
    }

    public String inactiveBorderColor() {
        return inactiveBorderColor;
    }

    public String inactiveBackgroundColor() {
        return inactiveBackgroundColor;
    }

    @Override
    public String checkContainerColor() {
        return checkContainerColor;
    }

    @Override
    public String checkMarkColor() {
        return checkMarkColor;
    }

    @Override
    public String discountBackgroundColor() {
        return discountBackgroundColor;
    }

    public int additionalMargin() {
        return additionalMargin;
    }

    public CheckContainerPosition checkContainerPosition() {
        return checkContainerPosition;
    }


    /**
     * The setters only assign, with no validation or normalizing, and the object stays mutable
     * after it is placed in a set or map, where a changed value changes its hash code.
     */
    public void setActiveBorderColor(String activeBorderColor) {
        this.activeBorderColor = activeBorderColor;
    }

    public void setActiveBackgroundColor(String activeBackgroundColor) {
        this.activeBackgroundColor = activeBackgroundColor;
    }

    public void setInactiveBorderColor(String inactiveBorderColor) {
        this.inactiveBorderColor = inactiveBorderColor;
    }

    public void setInactiveBackgroundColor(String inactiveBackgroundColor) {
        this.inactiveBackgroundColor = inactiveBackgroundColor;
    }

    public void setCheckContainerColor(String checkContainerColor) {
        this.checkContainerColor = checkContainerColor;
    }

    public void setCheckMarkColor(String checkMarkColor) {
        this.checkMarkColor = checkMarkColor;
    }

    public void setDiscountBackgroundColor(String discountBackgroundColor) {
        this.discountBackgroundColor = discountBackgroundColor;
    }

    public void setAdditionalMargin(int additionalMargin) {
        this.additionalMargin = additionalMargin;
    }

    public void setCheckContainerPosition(CheckContainerPosition checkContainerPosition) {
        this.checkContainerPosition = checkContainerPosition;
    }

    /**
     * Uses getClass, so only exact PackagesStyleImpl instances can be equal; the cast to the
     * interface cannot fail after that check.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || PackagesStyleImpl.class != o.getClass()) {
            return false;
        }

        PackagesStyle itemForComparison = (PackagesStyle) o;

        // Each string comparison is null-safe and case-sensitive: two nulls match, null against a
        // value does not.
        if (activeBorderColor() != null ? !activeBorderColor().equals(itemForComparison.activeBorderColor()) : itemForComparison.activeBorderColor() != null) {
            return false;
        }
        if (activeBackgroundColor() != null ? !activeBackgroundColor().equals(itemForComparison.activeBackgroundColor()) : itemForComparison.activeBackgroundColor() != null) {
            return false;
        }
        if (inactiveBorderColor() != null ? !inactiveBorderColor().equals(itemForComparison.inactiveBorderColor()) : itemForComparison.inactiveBorderColor() != null) {
            return false;
        }
        if (inactiveBackgroundColor() != null ? !inactiveBackgroundColor().equals(itemForComparison.inactiveBackgroundColor()) : itemForComparison.inactiveBackgroundColor() != null) {
            return false;
        }
        if (checkContainerColor() != null ? !checkContainerColor().equals(itemForComparison.checkContainerColor()) : itemForComparison.checkContainerColor() != null) {
            return false;
        }
        if (checkMarkColor() != null ? !checkMarkColor().equals(itemForComparison.checkMarkColor()) : itemForComparison.checkMarkColor() != null) {
            return false;
        }
        if (discountBackgroundColor() != null ? !discountBackgroundColor().equals(itemForComparison.discountBackgroundColor()) : itemForComparison.discountBackgroundColor() != null) {
            return false;
        }
        // The only primitive field, compared with != directly.
        if(additionalMargin() != itemForComparison.additionalMargin()){
            return false;
        }
        if (checkContainerPosition() != null ? !checkContainerPosition().equals(itemForComparison.checkContainerPosition()) : itemForComparison.checkContainerPosition() != null) {
            return false;
        }
        return true;
    }

    /**
     * Starts at 0 and folds each of the nine values in equals order as result = 31 * result + h,
     * with null counting 0; with all strings null, margin 4 and position null the seven string
     * steps stay 0, then 4, then 124.
     */
    @Override
    public int hashCode() {
        int result = 0;
        result = 31 * result + (activeBorderColor() != null ? activeBorderColor().hashCode() : 0);
        result = 31 * result + (activeBackgroundColor() != null ? activeBackgroundColor().hashCode() : 0);
        result = 31 * result + (inactiveBorderColor() != null ? inactiveBorderColor().hashCode() : 0);
        result = 31 * result + (inactiveBackgroundColor() != null ? inactiveBackgroundColor().hashCode() : 0);
        result = 31 * result + (checkContainerColor() != null ? checkContainerColor().hashCode() : 0);
        result = 31 * result + (checkMarkColor() != null ? checkMarkColor().hashCode() : 0);
        result = 31 * result + (discountBackgroundColor() != null ? discountBackgroundColor().hashCode() : 0);
        result = 31 * result + additionalMargin();
        result = 31 * result + (checkContainerPosition() != null ? checkContainerPosition().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Prefixed with the interface name; null fields print as the text null.
        final StringBuffer sb = new StringBuffer("PackagesStyle{");
        sb.append("activeBorderColor=").append(activeBorderColor);
        sb.append(", activeBackgroundColor=").append(activeBackgroundColor);
        sb.append(", inactiveBorderColor=").append(inactiveBorderColor);
        sb.append(", inactiveBackgroundColor=").append(inactiveBackgroundColor);
        sb.append(", checkContainerColor=").append(checkContainerColor);
        sb.append(", checkMarkColor=").append(checkMarkColor);
        sb.append(", discountBackgroundColor=").append(discountBackgroundColor);
        sb.append(", additionalMargin=").append(additionalMargin);
        sb.append(", checkContainerPosition=").append(checkContainerPosition);
        sb.append('}');
        return sb.toString();
    }
}
