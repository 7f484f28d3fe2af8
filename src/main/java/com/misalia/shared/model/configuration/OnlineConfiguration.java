/*
 * Declares the online configuration as an interface of accessors: API and time-sync hosts, bucket
 * and region strings, an online flag, a resolved location, a list of music service configurations
 * and a nested app configuration. The accessors carry ConfigInfo labels, and the online flag and
 * the music service list are also marked ConfigNotOverridable.
 */
package com.misalia.shared.model.configuration;

import com.misalia.shared.configuration.annotations.ConfigInfo;
import com.misalia.shared.configuration.annotations.ConfigNotOverridable;
import com.misalia.shared.configuration.annotations.DefaultProvider;
import com.misalia.shared.configuration.defaults.EmptyListDefaultProvider;
import com.misalia.shared.model.ResolvedLocation;

import java.util.List;

@ConfigInfo(category = "General", collection = "All")
public interface OnlineConfiguration {

    @ConfigInfo(collection = "Resolved location")
    ResolvedLocation resolvedLocation();

    @ConfigInfo("API server host")
    String apiHost();

    @ConfigInfo("Time sync host")
    String timeSyncHost();

    @ConfigInfo("AWS Bucket")
    String awsBucket();

    @ConfigInfo("AWS Region")
    String awsRegion();

    @ConfigNotOverridable
    boolean online();

    @DefaultProvider(EmptyListDefaultProvider.class)
    @ConfigNotOverridable
    List<MusicServiceConfiguration> musicServiceConfigurations();

    @ConfigInfo(category = "App configuration", collection = "All")
    AppConfiguration appConfiguration();
}
