/*
 * Holds the settings for online services: an online flag, a storage bucket and region, time-sync
 * and API hosts, a list of music service configurations, a resolved location and a nested app
 * configuration. Setters fill the fields one at a time, as OnlineConfigurationMapper.toObject
 * does, and the getters serve the OnlineConfiguration interface with annotations that attach
 * labels, collections and a default provider. equals and hashCode both go through the getters over
 * the same eight values, so two instances with equal values hash alike.
 */
package com.misalia.shared.model.configuration;

import com.misalia.shared.configuration.annotations.ConfigInfo;
import com.misalia.shared.configuration.annotations.ConfigNotOverridable;
import com.misalia.shared.configuration.annotations.DefaultProvider;
import com.misalia.shared.configuration.defaults.EmptyListDefaultProvider;
import com.misalia.shared.model.ResolvedLocation;

import java.util.List;

public class OnlineConfigurationImpl implements OnlineConfiguration {

    private boolean online;
    private String awsBucket;
    private String awsRegion;
    private String timeSyncHost;
    private String apiHost;

    /**
     * The setter stores the caller's list reference as given, so later changes the caller makes to
     * that list show up here.
     */
    private List<MusicServiceConfiguration> musicServiceConfigurations;

    private ResolvedLocation resolvedLocation;
    private AppConfiguration appConfiguration;


    @Override
    @ConfigInfo("API server host")
    public String apiHost() {
        return apiHost;
    }

    @Override
    @ConfigInfo(category = "App configuration", collection = "All")
    public AppConfiguration appConfiguration() {
        return appConfiguration;
    }

    @Override
    @ConfigInfo("AWS Bucket")
    public String awsBucket() {
        return awsBucket;
    }

    @Override
    @ConfigInfo("AWS Region")
    public String awsRegion() {
        return awsRegion;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null) return false;
        // An exact class match is required, so a subclass or another OnlineConfiguration
        // implementation never equals this one, even with identical values.
        if (OnlineConfigurationImpl.class != o.getClass()) return false;

        // The cast cannot fail after the class check, and all comparisons below go through the
        // accessors rather than the fields.
        com.misalia.shared.model.configuration.OnlineConfiguration that = (com.misalia.shared.model.configuration.OnlineConfiguration) o;

        if (this.online() != that.online()) return false;
        // Each of these null-safe checks treats two nulls as equal and null against non-null as
        // different; otherwise it defers to the value's own equals.
        if (this.awsBucket() != null ? !this.awsBucket().equals(that.awsBucket()) : that.awsBucket() != null)
            return false;
        if (this.awsRegion() != null ? !this.awsRegion().equals(that.awsRegion()) : that.awsRegion() != null)
            return false;
        if (this.timeSyncHost() != null ? !this.timeSyncHost().equals(that.timeSyncHost()) : that.timeSyncHost() != null)
            return false;
        if (this.apiHost() != null ? !this.apiHost().equals(that.apiHost()) : that.apiHost() != null)
            return false;
        // List.equals compares the elements pairwise in order, so the same configurations in
        // another order do not match.
        if (this.musicServiceConfigurations() != null ? !this.musicServiceConfigurations().equals(that.musicServiceConfigurations()) : that.musicServiceConfigurations() != null)
            return false;
        if (this.resolvedLocation() != null ? !this.resolvedLocation().equals(that.resolvedLocation()) : that.resolvedLocation() != null)
            return false;
        if (this.appConfiguration() != null ? !this.appConfiguration().equals(that.appConfiguration()) : that.appConfiguration() != null)
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = 0;
        // Each step multiplies the running value by 31 and adds the next value's hash, with 1 or 0
        // for the flag and 0 for null. For example, online true with every other value null gives
        // 1 times 31 to the seventh power, which wraps to 1742810335.
        result = 31 * result + (online() ? 1 : 0);
        result = 31 * result + (awsBucket() != null ? awsBucket().hashCode() : 0);
        result = 31 * result + (awsRegion() != null ? awsRegion().hashCode() : 0);
        result = 31 * result + (timeSyncHost() != null ? timeSyncHost().hashCode() : 0);
        result = 31 * result + (apiHost() != null ? apiHost().hashCode() : 0);
        result = 31 * result + (musicServiceConfigurations() != null ? musicServiceConfigurations().hashCode() : 0);
        result = 31 * result + (resolvedLocation() != null ? resolvedLocation().hashCode() : 0);
        result = 31 * result + (appConfiguration() != null ? appConfiguration().hashCode() : 0);
        return result;
    }

    /**
     * The getter returns the field as it stands, which is null until setMusicServiceConfigurations
     * runs; the annotations only name an empty-list default provider for code that reads them.
     */
    @Override
    @ConfigNotOverridable
    @DefaultProvider(EmptyListDefaultProvider.class)
    public List<MusicServiceConfiguration> musicServiceConfigurations() {
        return musicServiceConfigurations;
    }

    /**
     * A primitive, so it reads false until setOnline is called.
     */
    @Override
    @ConfigNotOverridable
    public boolean online() {
        return online;
    }

    @Override
    @ConfigInfo(collection = "Resolved location")
    public ResolvedLocation resolvedLocation() {
        return resolvedLocation;
    }

    public void setApiHost(String apiHost) {
        this.apiHost = apiHost;
    }

    public void setAppConfiguration(AppConfiguration appConfiguration) {
        this.appConfiguration = appConfiguration;
    }

    public void setAwsBucket(String awsBucket) {
        this.awsBucket = awsBucket;
    }

    public void setAwsRegion(String awsRegion) {
        this.awsRegion = awsRegion;
    }

    public void setMusicServiceConfigurations(List<MusicServiceConfiguration> musicServiceConfigurations) {
        this.musicServiceConfigurations = musicServiceConfigurations;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public void setResolvedLocation(ResolvedLocation resolvedLocation) {
        this.resolvedLocation = resolvedLocation;
    }

    public void setTimeSyncHost(String timeSyncHost) {
        this.timeSyncHost = timeSyncHost;
    }

    @Override
    @ConfigInfo("Time sync host")
    public String timeSyncHost() {
        return timeSyncHost;
    }

    @Override
    public String toString() {
        // Reads the fields directly and prints nested values through their own toString, showing
        // "null" for unset ones.
        return "OnlineConfiguration{" +
                "online=" + online +
                ", awsBucket=" + awsBucket +
                ", awsRegion=" + awsRegion +
                ", timeSyncHost=" + timeSyncHost +
                ", apiHost=" + apiHost +
                ", musicServiceConfigurations=" + musicServiceConfigurations +
                ", resolvedLocation=" + resolvedLocation +
                ", appConfiguration=" + appConfiguration +
                '}';
    }
}
