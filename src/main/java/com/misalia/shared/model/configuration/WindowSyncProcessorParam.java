/*
 * Declares one configuration value, the window size in milliseconds, with a default of 15000 given
 * by DefaultValue.
 */
package com.misalia.shared.model.configuration;

import com.misalia.shared.configuration.annotations.ConfigInfo;
import com.misalia.shared.configuration.annotations.DefaultValue;

public interface WindowSyncProcessorParam {

    @ConfigInfo("Window time size in ms, for 'window sync progress processor'")
    @DefaultValue(longValue = 15000)
    public Long windowTimeSizeInMs();

}
