/*
 * Read-only view of a button: styled text plus a gradient background.
 */
package com.misalia.shared.model.configuration.experiments.paywall;

import com.misalia.shared.model.ColorGradient;

public interface StylizedButton {
    StylizedString stylizedString();

    ColorGradient backgroundColor();
}
