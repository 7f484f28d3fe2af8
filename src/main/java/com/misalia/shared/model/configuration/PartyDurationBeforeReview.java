/*
 * Three integer settings, one each for the host, a nearby guest and a non-nearby guest, each with
 * a declared default value and a label.
 */
package com.misalia.shared.model.configuration;

import com.misalia.shared.configuration.annotations.ConfigInfo;
import com.misalia.shared.configuration.annotations.DefaultValue;

public interface PartyDurationBeforeReview {

    @DefaultValue(intValue = 246000)
    @ConfigInfo("For non-nearby guest")
    int forGuest();

    @DefaultValue(intValue = 224000)
    @ConfigInfo("For nearby guest")
    int forNearGuest();

    @DefaultValue(intValue = 292000)
    @ConfigInfo("For host")
    int forHost();
}
