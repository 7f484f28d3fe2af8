/*
 * Declares host-side settings. Four boxed millisecond durations have annotated defaults and
 * descriptions, two processor-selection flags have descriptions but no default annotation, and a
 * nested WindowSyncProcessorParam has no annotation at all.
 */
package com.misalia.shared.model.configuration;

import com.misalia.shared.configuration.annotations.ConfigInfo;
import com.misalia.shared.configuration.annotations.DefaultValue;

public interface HostDorneRaParam {

    @ConfigInfo("Reference election timeout, in ms")
    @DefaultValue(longValue = 20 * 1000)
    Long referenceElectionTimeoutInMs();

    @ConfigInfo("Participants join timeout, in ms")
    @DefaultValue(longValue = 20 * 1000) // 20s
    Long participantsJoinTimeoutInMs();

    @ConfigInfo("Session timeout, in ms")
    @DefaultValue(longValue = 60 * 1000) // 60s
    Long syncTimeoutInMs();

    @ConfigInfo("Progress status throttling, in ms")
    @DefaultValue(longValue = 5 * 1000)
    Long progressThrottlingInMs();

    @ConfigInfo("Use graph sync result processor")
    boolean useGraphSyncResultProcessor();

    @ConfigInfo("Use window sync progress processor")
    boolean useWindowSyncProgressProcessor();

    WindowSyncProcessorParam windowSyncProcessorParam();
}
