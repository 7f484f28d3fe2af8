/*
 * Read-only view of a billing page's look: a background gradient and three styled text blocks.
 */
package com.misalia.shared.model.configuration.experiments.paywall;

import com.misalia.shared.model.ColorGradient;

public interface BillingPageStyle {
   ColorGradient backgroundColor();
   StylizedString title();
   StylizedString description();
   StylizedString legalNote();
}
