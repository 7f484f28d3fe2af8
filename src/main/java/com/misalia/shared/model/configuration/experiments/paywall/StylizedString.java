/*
 * Read-only view of text with a font style, position and line count.
 */
package com.misalia.shared.model.configuration.experiments.paywall;

public interface StylizedString {
    String string();

    FontStyle fontStyle();

    Position stringPosition();

    Integer numberOfLines();
}
