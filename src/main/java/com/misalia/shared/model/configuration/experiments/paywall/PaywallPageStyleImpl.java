/*
 * Mutable holder for fifteen paywall page style values. PaywallPageStyleMapper.toObject fills a
 * new instance through the setters, and callers read it through the interface getters. equals and
 * hashCode walk all fifteen fields in the same order through the getters, so a new field must be
 * added to both, and to toString, to keep them consistent.
 */
package com.misalia.shared.model.configuration.experiments.paywall;

public class PaywallPageStyleImpl implements PaywallPageStyle {

    /**
     * Every field starts null, and an unset field stays null; there is no default style.
     */
    private PaywallBackgroundStyle backgroundStyle;
    private StylizedImage titleImage;
    private StylizedString title;
    private StylizedString subtitle;
    private StylizedString subtitleHighlightedKeyword;
    private StylizedString descriptionFormat;
    /**
     * The only field of type StylizedButton; negativeButton and the other buttons are
     * StylizedString.
     */
    private StylizedButton positiveButton;
    private StylizedString negativeButton;
    private StylizedString legalNote;
    private StylizedString skipButton;
    private StylizedString redeemCodeButton;
    private StylizedString restoreButton;
    private StylizedString continueWithAdsButton;
    /**
     * Boxed so absence is null rather than 0.0; equals uses Double.equals, so NaN equals NaN and
     * 0.0 differs from -0.0.
     */
    private Double horizontalMargin;
    /**
     * Boxed so absence is null rather than 0; equals compares the values, not the Integer objects.
     */
    private Integer legalNoteSpacing;

    /**
     * Each getter returns the stored reference as is, null if it was never set.
     */
    @Override
    public PaywallBackgroundStyle backgroundStyle() {
        return backgroundStyle;
    }

    @Override
    public StylizedImage titleImage() {
        return titleImage;
    }

    @Override
    public StylizedString title() {
        return title;
    }

    @Override
    public StylizedString subtitle() {
        return subtitle;
    }

    @Override
    public StylizedString subtitleHighlightedKeyword() {
        return subtitleHighlightedKeyword;
    }

    @Override
    public StylizedString descriptionFormat() {
        return descriptionFormat;
    }

    @Override
    public StylizedButton positiveButton() {
        return positiveButton;
    }

    @Override
    public StylizedString negativeButton() {
        return negativeButton;
    }

    @Override
    public StylizedString legalNote() {
        return legalNote;
    }

    @Override
    public StylizedString skipButton() {
        return skipButton;
    }

    @Override
    public StylizedString redeemCodeButton() {
        return redeemCodeButton;
    }

    @Override
    public StylizedString restoreButton() {
        return restoreButton;
    }

    @Override
    public StylizedString continueWithAdsButton() {
        return continueWithAdsButton;
    }

    @Override
    public Double horizontalMargin() {
        return horizontalMargin;
    }

    @Override
    public Integer legalNoteSpacing() {
        return legalNoteSpacing;
    }

    /**
     * Each setter stores the reference exactly as passed, with no copy and no null check, so null
     * clears the field.
     */
    public void setBackgroundStyle(PaywallBackgroundStyle backgroundStyle) {
        this.backgroundStyle = backgroundStyle;
    }

    public void setTitleImage(StylizedImage titleImage) {
        this.titleImage = titleImage;
    }

    public void setTitle(StylizedString title) {
        this.title = title;
    }

    public void setSubtitle(StylizedString subtitle) {
        this.subtitle = subtitle;
    }

    public void setSubtitleHighlightedKeyword(StylizedString subtitleHighlightedKeyword) {
        this.subtitleHighlightedKeyword = subtitleHighlightedKeyword;
    }

    public void setDescriptionFormat(StylizedString descriptionFormat) {
        this.descriptionFormat = descriptionFormat;
    }

    public void setPositiveButton(StylizedButton positiveButton) {
        this.positiveButton = positiveButton;
    }

    public void setNegativeButton(StylizedString negativeButton) {
        this.negativeButton = negativeButton;
    }

    public void setLegalNote(StylizedString legalNote) {
        this.legalNote = legalNote;
    }

    public void setSkipButton(StylizedString skipButton) {
        this.skipButton = skipButton;
    }

    public void setRedeemCodeButton(StylizedString redeemCodeButton) {
        this.redeemCodeButton = redeemCodeButton;
    }

    public void setRestoreButton(StylizedString restoreButton) {
        this.restoreButton = restoreButton;
    }

    public void setContinueWithAdsButton(StylizedString continueWithAdsButton) {
        this.continueWithAdsButton = continueWithAdsButton;
    }

    /**
     * Accepts null, which the mapper passes through when it has no margin value.
     */
    public void setHorizontalMargin(Double horizontalMargin) {
        this.horizontalMargin = horizontalMargin;
    }

    /**
     * Accepts null, which the mapper passes through when it has no spacing value.
     */
    public void setLegalNoteSpacing(Integer legalNoteSpacing) {
        this.legalNoteSpacing = legalNoteSpacing;
    }

    /**
     * Two styles are equal only when they are the same class and every one of the fifteen fields
     * matches.
     */
    @Override
    public boolean equals(Object object) {
        if (this == object) return true;
        // Compares exact classes, so a subclass or another PaywallPageStyle implementation is
        // never equal to this one, even with the same values.
        if (object == null || PaywallPageStyleImpl.class != object.getClass()) return false;

        // The class check above guarantees this cast succeeds.
        PaywallPageStyle that = (PaywallPageStyle) object;

        // Same pattern for every field: both null counts as equal, one null counts as unequal,
        // otherwise equals decides; for example, a null background against a set one returns false
        // here.
        if (backgroundStyle() != null ? !backgroundStyle().equals(that.backgroundStyle()) : that.backgroundStyle() != null)
            return false;
        if (titleImage() != null ? !titleImage().equals(that.titleImage()) : that.titleImage() != null)
            return false;
        if (title() != null ? !title().equals(that.title()) : that.title() != null)
            return false;
        if (subtitle() != null ? !subtitle().equals(that.subtitle()) : that.subtitle() != null)
            return false;
        if (subtitleHighlightedKeyword() != null ? !subtitleHighlightedKeyword().equals(that.subtitleHighlightedKeyword()) : that.subtitleHighlightedKeyword() != null)
            return false;
        if (descriptionFormat() != null ? !descriptionFormat().equals(that.descriptionFormat()) : that.descriptionFormat() != null)
            return false;
        if (positiveButton() != null ? !positiveButton().equals(that.positiveButton()) : that.positiveButton() != null)
            return false;
        if (negativeButton() != null ? !negativeButton().equals(that.negativeButton()) : that.negativeButton() != null)
            return false;
        if (legalNote() != null ? !legalNote().equals(that.legalNote()) : that.legalNote() != null)
            return false;
        if (skipButton() != null ? !skipButton().equals(that.skipButton()) : that.skipButton() != null)
            return false;
        if (redeemCodeButton() != null ? !redeemCodeButton().equals(that.redeemCodeButton()) : that.redeemCodeButton() != null)
            return false;
        if (restoreButton() != null ? !restoreButton().equals(that.restoreButton()) : that.restoreButton() != null)
            return false;
        if (continueWithAdsButton() != null ? !continueWithAdsButton().equals(that.continueWithAdsButton()) : that.continueWithAdsButton() != null)
            return false;
        if (horizontalMargin() != null ? !horizontalMargin().equals(that.horizontalMargin()) : that.horizontalMargin() != null)
            return false;
        if (legalNoteSpacing() != null ? !legalNoteSpacing().equals(that.legalNoteSpacing()) : that.legalNoteSpacing() != null)
            return false;
        return true;
    }

    /**
     * Combines the fields in equals order with multiplier 31, counting null as 0, so equal styles
     * get equal hashes. For example, if only title is set, with hash h, the result is h times 31
     * to the power 12, wrapping on int overflow, because twelve fields follow title.
     */
    @Override
    public int hashCode() {
        // Starts from the first field alone; the following steps multiply the running value by 31
        // before adding each next hash.
        int result = (backgroundStyle() != null ? backgroundStyle().hashCode() : 0);
        result = 31 * result + (titleImage() != null ? titleImage().hashCode() : 0);
        result = 31 * result + (title() != null ? title().hashCode() : 0);
        result = 31 * result + (subtitle() != null ? subtitle().hashCode() : 0);
        result = 31 * result + (subtitleHighlightedKeyword() != null ? subtitleHighlightedKeyword().hashCode() : 0);
        result = 31 * result + (descriptionFormat() != null ? descriptionFormat().hashCode() : 0);
        result = 31 * result + (positiveButton() != null ? positiveButton().hashCode() : 0);
        result = 31 * result + (negativeButton() != null ? negativeButton().hashCode() : 0);
        result = 31 * result + (legalNote() != null ? legalNote().hashCode() : 0);
        result = 31 * result + (skipButton() != null ? skipButton().hashCode() : 0);
        result = 31 * result + (redeemCodeButton() != null ? redeemCodeButton().hashCode() : 0);
        result = 31 * result + (restoreButton() != null ? restoreButton().hashCode() : 0);
        result = 31 * result + (continueWithAdsButton() != null ? continueWithAdsButton().hashCode() : 0);
        // Double.hashCode is based on the value's bits, matching how Double.equals compares.
        result = 31 * result + (horizontalMargin() != null ? horizontalMargin().hashCode() : 0);
        result = 31 * result + (legalNoteSpacing() != null ? legalNoteSpacing().hashCode() : 0);
        return result;
    }

    /**
     * Reads the fields directly and relies on each nested type's toString; string concatenation
     * prints null fields as the word null.
     */
    @Override
    public String toString() {
        return "PaywallPageStyle{" +
                "backgroundStyle=" + backgroundStyle +
                ", titleImage=" + titleImage +
                ", title=" + title +
                ", subtitle=" + subtitle +
                ", subtitleHighlightedKeyword=" + subtitleHighlightedKeyword +
                ", descriptionFormat=" + descriptionFormat +
                ", positiveButton=" + positiveButton +
                ", negativeButton=" + negativeButton +
                ", legalNote=" + legalNote +
                ", skipButton=" + skipButton +
                ", redeemCodeButton=" + redeemCodeButton +
                ", restoreButton=" + restoreButton +
                ", continueWithAdsButton=" + continueWithAdsButton +
                ", horizontalMargin=" + horizontalMargin +
                ", legalNoteSpacing=" + legalNoteSpacing +
                '}';
    }
}
