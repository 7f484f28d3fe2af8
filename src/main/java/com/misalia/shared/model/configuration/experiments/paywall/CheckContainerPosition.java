/*
 * Two container positions, LEFT and RIGHT, each declared with a lowercase string.
 */
package com.misalia.shared.model.configuration.experiments.paywall;

public enum CheckContainerPosition {
    LEFT("left"),
    RIGHT("right");

    CheckContainerPosition(String value) {

    }
}
