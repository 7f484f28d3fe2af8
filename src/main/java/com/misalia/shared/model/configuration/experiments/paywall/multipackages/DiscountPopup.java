/*
 * Read-only contract for a discount popup. It holds an optional gradient background, a styled
 * title and two styled buttons, and is implemented by DiscountPopupImpl and built by
 * DiscountPopupMapper.
 */
package com.misalia.shared.model.configuration.experiments.paywall.multipackages;

import com.misalia.shared.model.ColorGradient;
import com.misalia.shared.model.configuration.experiments.paywall.StylizedButton;
import com.misalia.shared.model.configuration.experiments.paywall.StylizedString;

import app.async.Option;

public interface DiscountPopup {
    Option<ColorGradient> backgroundColor();

    StylizedString title();

    StylizedButton leftButton();

    StylizedButton rightButton();
}
