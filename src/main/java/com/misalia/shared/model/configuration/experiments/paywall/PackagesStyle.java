/*
 * Read-only accessors for a packages style: seven color strings, an int margin and a
 * CheckContainerPosition, implemented by PackagesStyleImpl and read and written by
 * PackagesStyleMapper.
 */
package com.misalia.shared.model.configuration.experiments.paywall;

public interface PackagesStyle {
    String activeBorderColor();

    String activeBackgroundColor();

    String inactiveBorderColor();

    String inactiveBackgroundColor();

    String checkContainerColor();

    String checkMarkColor();

    String discountBackgroundColor();

    int additionalMargin();

    CheckContainerPosition checkContainerPosition();
}
