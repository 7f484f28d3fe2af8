package com.misalia.shared.model.configuration.experiments.paywall;

/**
 * Placement of a paywall element in its container. Read and written by constant name, so renaming
 * a constant changes the stored value.
 */
public enum Position {
    TOP_LEFT,
    TOP,
    TOP_RIGHT,
    LEFT,
    CENTER,
    RIGHT,
    BOTTOM_LEFT,
    BOTTOM,
    BOTTOM_RIGHT
}
