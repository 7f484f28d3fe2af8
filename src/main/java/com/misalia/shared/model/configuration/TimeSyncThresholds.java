package com.misalia.shared.model.configuration;

import com.misalia.shared.configuration.annotations.ConfigInfo;
import com.misalia.shared.configuration.annotations.DefaultValue;

/**
 * Two double thresholds labelled Good and Fair, defaulting to 0.8 and 0.3; primitive, so never
 * null.
 */
public interface TimeSyncThresholds {
    @ConfigInfo("Good")
    @DefaultValue(doubleValue = 0.8)
    double good();

    @ConfigInfo("Fair")
    @DefaultValue(doubleValue = 0.3)
    double fair();
}
