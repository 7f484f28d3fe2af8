/*
 * Read-only accessors for a background: a color gradient, a file name, a url and a title Position.
 */
package com.misalia.shared.model.configuration.experiments.paywall;

import com.misalia.shared.model.ColorGradient;

public interface PaywallBackgroundStyle {
    ColorGradient backgroundColor();

    String fileName();

    String url();

    Position titlePosition();
}
