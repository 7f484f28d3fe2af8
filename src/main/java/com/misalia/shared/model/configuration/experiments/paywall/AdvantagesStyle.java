/*
 * Style for advantages, holding only a check mark color string.
 */
package com.misalia.shared.model.configuration.experiments.paywall;

public interface AdvantagesStyle {

    String checkMarkColor();

}
