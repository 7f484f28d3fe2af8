/*
 * Answers each configuration query by passing it to one of two held objects. Bucket, region,
 * hosts, music services and app settings come from the online configuration. Key, secret and
 * application identifiers come from the environment. The online getters read the online object
 * without a null check, and hasOnlineConfiguration reports whether that object and its bucket are
 * set.
 */
package com.misalia.shared.model.configuration;

import com.misalia.shared.model.environment.Environment;

import java.util.List;

public class ConfigurationImpl implements Configuration {
    private final Environment environment;
    private final OnlineConfiguration onlineConfiguration;

    public ConfigurationImpl(Environment environment, OnlineConfiguration onlineConfiguration) {
        this.environment = environment;
        this.onlineConfiguration = onlineConfiguration;
    }

    @Override
    public boolean hasOnlineConfiguration() {
        // A present online object still counts as absent when its bucket is null, so a
        // configuration without a bucket is treated as having no online settings.
        return this.onlineConfiguration != null && this.onlineConfiguration.awsBucket() != null;
    }

    @Override
    public String awsBucket() {
        return onlineConfiguration.awsBucket();
    }

    @Override
    public String awsRegion() {
        return onlineConfiguration.awsRegion();
    }

    @Override
    public String timeSyncHost() {
        return onlineConfiguration.timeSyncHost();
    }

    @Override
    public String apiHost() {
        return onlineConfiguration.apiHost();
    }

    @Override
    public List<MusicServiceConfiguration> musicServiceConfigurations() {
        return onlineConfiguration.musicServiceConfigurations();
    }

    /**
     * Credentials are always read from the environment, even when online settings exist.
     */
    @Override
    public String awsKey() {
        return environment.awsKey();
    }

    @Override
    public String awsSecret() {
        return environment.awsSecret();
    }

    @Override
    public String parseApplicationId() {
        return environment.parseApplicationId();
    }

    @Override
    public String parseRestApiKey() {
        return environment.parseRestApiKey();
    }

    @Override
    public AppConfiguration appConfiguration() {
        return onlineConfiguration.appConfiguration();
    }
}
