/*
 * Declares three configuration values, each paired with a default through @DefaultValue: two
 * millisecond durations and one fractional threshold.
 */
package com.misalia.shared.model.configuration;

import com.misalia.shared.configuration.annotations.DefaultValue;

public interface DorneRaParam {

    @DefaultValue(longValue = 10000)
    Long problemHearingNotifyTimeoutInMs();

    @DefaultValue(doubleValue = 0.1)
    Double problemHearingDetectionThreshold();

    @DefaultValue(longValue = 5000)
    Long audioResultThrottlingInMs();
}
