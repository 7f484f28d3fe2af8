/*
 * The two choices RateAdapter shows, in display order.
 */
package com.misalia.android.feedback;

public enum RateEnum {

    RATE_AMP, NO_THANKS

}
