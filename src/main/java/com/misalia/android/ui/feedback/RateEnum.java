/*
 * Two plain constants with no fields or methods, naming a rating prompt's answers.
 */
package com.misalia.android.ui.feedback;

public enum RateEnum {
    RATE_AMP,
    NO_THANKS
}
