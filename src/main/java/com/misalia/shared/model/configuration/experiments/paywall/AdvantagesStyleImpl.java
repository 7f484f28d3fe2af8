/*
 * Mutable AdvantagesStyle holding one color string, which AdvantagesStyleMapper fills through the
 * setter. equals and hashCode both go through checkMarkColor alone. Two instances with the same
 * color, or with both colors null, are equal and hash alike, and a null color hashes to 0.
 */
package com.misalia.shared.model.configuration.experiments.paywall;

public class AdvantagesStyleImpl implements AdvantagesStyle {

    private String checkMarkColor;

    @Override
    public String checkMarkColor() {
        return checkMarkColor;
    }

    public void setCheckMarkColor(String checkMarkColor) {
        this.checkMarkColor = checkMarkColor;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        AdvantagesStyleImpl that = (AdvantagesStyleImpl) o;

        return checkMarkColor() != null ? checkMarkColor().equals(that.checkMarkColor()) : that.checkMarkColor() == null;

    }

    @Override
    public int hashCode() {
        int result;
        result = checkMarkColor() != null ? checkMarkColor().hashCode() : 0;
        return result;
    }

    @Override
    public String toString() {
        return "AdvantagesStyle{" +
                "checkMarkColor=" + checkMarkColor +
                '}';
    }
}
