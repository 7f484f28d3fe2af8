/*
 * Declares four experiment-backed configuration entries, grouped under one category and collection
 * by the type-level ConfigInfo. Each entry carries a description and a DefaultValue; the two bare
 * DefaultValue annotations give no explicit value.
 */
package com.misalia.shared.model.configuration.experiments;

import com.misalia.shared.configuration.annotations.ConfigInfo;
import com.misalia.shared.configuration.annotations.DefaultValue;

@ConfigInfo(category = "DorneRa", collection = "All")
public interface AutoSyncExperimentsModel {

    @ConfigInfo("AutoSync button in offset popup")
    @DefaultValue(booleanValue = true)
    BooleanExperiment autoSyncButtonInOffsetPopupEnabled();

    @ConfigInfo("AutoSync in party")
    @DefaultValue
    BooleanExperiment autoSyncInPartyEnabled();

    @ConfigInfo("Volume set automatically when staring the AutoSync\u2122")
    @DefaultValue(intValue = 75)
    IntegerExperiment autoSyncVolume();

    @ConfigInfo("Multi device auto sync")
    @DefaultValue
    BooleanExperiment multiDeviceAutoSyncEnabled();
}
