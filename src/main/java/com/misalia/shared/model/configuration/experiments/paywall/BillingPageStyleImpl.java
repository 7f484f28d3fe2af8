/*
 * Mutable holder behind BillingPageStyle. BillingPageStyleMapper.toObject fills it through the
 * setters, and the interface accessors read it back. equals and hashCode give it value semantics
 * over the same four fields.
 */
package com.misalia.shared.model.configuration.experiments.paywall;

import com.misalia.shared.model.ColorGradient;

public class BillingPageStyleImpl implements BillingPageStyle {
    private ColorGradient backgroundColor;
    private StylizedString title;
    private StylizedString description;
    private StylizedString legalNote;

    @Override
    public ColorGradient backgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(ColorGradient backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    @Override
    public StylizedString title() {
        return title;
    }

    public void setTitle(StylizedString title) {
        this.title = title;
    }

    @Override
    public StylizedString description() {
        return description;
    }

    public void setDescription(StylizedString description) {
        this.description = description;
    }


    @Override
    public StylizedString legalNote() {
        return legalNote;
    }

    public void setLegalNote(StylizedString legalNote) { this.legalNote = legalNote; }


    /**
     * Requires the exact same runtime class, so another BillingPageStyle implementation with
     * identical values is never equal to this one. Each of the four values is then compared
     * through the accessors, with two nulls counting as a match.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        BillingPageStyle that = (BillingPageStyle) o;

        if (backgroundColor() != null ? !backgroundColor().equals(that.backgroundColor()) : that.backgroundColor() != null)
            return false;
        if (title() != null ? !title().equals(that.title()) : that.title() != null) return false;
        if (description() != null ? !description().equals(that.description()) : that.description() != null)
            return false;
        if (legalNote() != null ? !legalNote().equals(that.legalNote()) : that.legalNote() != null)
            return false;

        return true;
    }

    /**
     * Folds the same four values as equals with multiplier 31, null counting as 0, so equal
     * objects hash alike. Example: with only the title set to hash t, the steps give 0, then t,
     * then 31t, then 961t.
     */
    @Override
    public int hashCode() {
        int result = backgroundColor() != null ? backgroundColor().hashCode() : 0;
        result = 31 * result + (title() != null ? title().hashCode() : 0);
        result = 31 * result + (description() != null ? description().hashCode() : 0);
        result = 31 * result + (legalNote() != null ? legalNote().hashCode() : 0);

        return result;
    }

    /**
     * Reads the fields directly, so a null value prints as "null".
     */
    @Override
    public String toString() {
        return "BillingPageStyle{" +
                "backgroundColor=" + backgroundColor +
                ", title=" + title +
                ", description=" + description +
                ", legalNote=" + legalNote +
                '}';
    }
}
