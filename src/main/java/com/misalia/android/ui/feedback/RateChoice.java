/*
 * Lists the two choices RateAdapter shows, one row per constant in declared order.
 */
package com.misalia.android.ui.feedback;

public enum  RateChoice {
    RATE_AMP,
    NO_THANKS;
}
