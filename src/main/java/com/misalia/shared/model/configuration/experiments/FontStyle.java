/*
 * Text appearance: size, color string and bold flag.
 */
package com.misalia.shared.model.configuration.experiments;

public interface FontStyle {
    int size();

    String hexColor();

    boolean bold();
}
