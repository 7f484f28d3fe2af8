/*
 * Read-only pair of doubles, start and end, whose annotations give defaults of 0.75 and 1.0.
 */
package com.misalia.shared.model.configuration;

import com.misalia.shared.configuration.annotations.ConfigInfo;
import com.misalia.shared.configuration.annotations.DefaultValue;

public interface AutoSyncSweetSpotThresholds {
    @ConfigInfo("Start")
    @DefaultValue(doubleValue = 0.75)
    public double start();

    @ConfigInfo("End")
    @DefaultValue(doubleValue = 1.0)
    public double end();
}
