/*
 * Read-only contract for paywall page styling: a background, a title image, one StylizedButton,
 * many StylizedString values, and two nullable numbers.
 */
package com.misalia.shared.model.configuration.experiments.paywall;

public interface PaywallPageStyle {

    PaywallBackgroundStyle backgroundStyle();

    StylizedImage titleImage();

    StylizedString title();

    StylizedString subtitle();

    StylizedString subtitleHighlightedKeyword();

    StylizedString descriptionFormat();

    StylizedButton positiveButton();

    StylizedString negativeButton();

    StylizedString legalNote();

    StylizedString skipButton();

    StylizedString redeemCodeButton();

    StylizedString restoreButton();

    StylizedString continueWithAdsButton();

    /**
     * Boxed, so a style can leave margin and spacing unset as null.
     */
    Double horizontalMargin();

    Integer legalNoteSpacing();
}
