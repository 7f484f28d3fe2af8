/*
 * Text style made of a hex color, a bold flag, an alignment Position and an integer size.
 */
package com.misalia.shared.model.configuration.experiments.paywall;

public interface FontStyle {

    String hexColor();

    boolean bold();

    Position alignment();

    int size();

}
