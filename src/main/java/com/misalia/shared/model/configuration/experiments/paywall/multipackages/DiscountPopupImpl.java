/*
 * Mutable value holder behind DiscountPopup. DiscountPopupMapper.toObject fills it field by field,
 * and callers read it through the interface accessors. equals and hashCode cover the background,
 * the title and both buttons in one fixed order, so equal instances get equal hash codes.
 */
package com.misalia.shared.model.configuration.experiments.paywall.multipackages;

import com.misalia.shared.model.ColorGradient;
import com.misalia.shared.model.configuration.experiments.paywall.StylizedButton;
import com.misalia.shared.model.configuration.experiments.paywall.StylizedString;

import app.async.Option;

public class DiscountPopupImpl implements DiscountPopup {

    /**
     * Absence can show up at two levels here. The field itself may be null, as on a fresh
     * instance, or it may hold an Option instance. equals and hashCode treat a null field
     * separately from any Option value.
     */
    private Option<ColorGradient> backgroundColor;
    private StylizedString title;
    private StylizedButton leftButton;
    private StylizedButton rightButton;

    @Override
    public boolean equals(Object o)
    {
        if (this == o) {
            return true;
        }
        // Only another DiscountPopupImpl can be equal, because the class check rejects every other
        // DiscountPopup implementation.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        DiscountPopup that = (DiscountPopup) o;

        // The Option objects are compared with their own equals, so the result follows how Option
        // defines equality.
        if (backgroundColor() != null ? !backgroundColor().equals(that.backgroundColor()) : that.backgroundColor() != null) {
            return false;
        }
        if (title() != null ? !title().equals(that.title()) : that.title() != null) {
            return false;
        }
        if (leftButton() != null ? !leftButton().equals(that.leftButton()) : that.leftButton() != null) {
            return false;
        }
        if (rightButton() != null ? !rightButton().equals(that.rightButton()) : that.rightButton() != null) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode()
    {
        // Uses the same multiplier-31 fold in the order equals checks, with 0 for each null
        // reference. For example, if only a title with hash 5 is set, the steps give 0, then 5,
        // then 155, then 4805.
        int result = 0;
        result = 31 * result + (backgroundColor() != null ? backgroundColor().hashCode() : 0);
        result = 31 * result + (title() != null ? title().hashCode() : 0);
        result = 31 * result + (leftButton() != null ? leftButton().hashCode() : 0);
        result = 31 * result + (rightButton() != null ? rightButton().hashCode() : 0);
        return result;
    }

    @Override
    public Option<ColorGradient> backgroundColor() {
        return backgroundColor;
    }
    @Override
    public StylizedString title() {
        return title;
    }
    @Override
    public StylizedButton leftButton() {
        return leftButton;
    }
    @Override
    public StylizedButton rightButton() { return rightButton; }

    /**
     * Setters replace fields in place, so an instance should not be changed while it sits in a
     * hash-based collection.
     */
    public void setBackgroundColor(Option<ColorGradient> backgroundColor) {
        this.backgroundColor = backgroundColor;
    }
    public void setTitle(StylizedString title) {
        this.title = title;
    }
    public void setLeftButton(StylizedButton leftButton) {
        this.leftButton = leftButton;
    }
    public void setRightButton(StylizedButton rightButton) {
        this.rightButton = rightButton;
    }

    @Override
    public String toString() {
        // Prints the raw fields, including the Option wrapper's own string form for the
        // background.
        final StringBuilder sb = new StringBuilder("DiscountPopup{");
        sb.append("backgroundColor=").append(backgroundColor);
        sb.append(", title=").append(title);
        sb.append(", leftButton=").append(leftButton);
        sb.append(", rightButton=").append(rightButton);
        sb.append('}');
        return sb.toString();
    }

}
