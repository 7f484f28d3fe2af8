/*
 * Holds the eleven feature flags that say which parts of the application are enabled, each read
 * through an accessor whose annotations carry its description and defaults. Values go in through
 * the setters, which the mapper's toObject calls once per JSON key. They come out through the
 * accessors, which equals, hashCode and the mapper's fromObject all use. The flags are Boolean
 * objects rather than primitives, so each flag can be unset (null) as well as true or false, and
 * equality and hashing treat null as a value of its own.
 */
package com.misalia.shared.model.configuration;

import com.misalia.shared.configuration.annotations.ConfigInfo;
import com.misalia.shared.configuration.annotations.DefaultValue;
import com.misalia.shared.configuration.defaults.ConditionalDefaultValue;
import com.misalia.shared.configuration.defaults.DefaultApplication;

/**
 * Exposes which features of the application are supported.
 */
public class AppLimitationFlagsImpl implements AppLimitationFlags {

    /**
     * Each field is null until its setter is called; nothing in this class applies the annotated
     * default, so an unset flag still reads as null from its accessor and in toString.
     */
    private Boolean offlineAllowed;
    private Boolean socialLoginAllowed;
    private Boolean notificationsConfigurationSupported;
    private Boolean discoveryFullExperience;
    private Boolean supportMultiServices;
    private Boolean supportMusicSearch;
    private Boolean supportFollowing;
    private Boolean supportHotspot;
    private Boolean supportReactions;
    private Boolean supportYoutubeMiniPlayer;
    private Boolean supportDesktopStream;

    /**
     * The annotations give a default of true and a default of false for the KARAOKE application;
     * the getter itself only returns the stored field, which may be null.
     */
    @Override
    @ConfigInfo("If the discovery screen contains \"all\" the elements")
    @DefaultValue(booleanValue = true)
    @ConditionalDefaultValue(application = DefaultApplication.KARAOKE, value = @DefaultValue(booleanValue = false))
    public Boolean discoveryFullExperience() {
        return this.discoveryFullExperience;
    }

    /**
     * Compares all eleven flags in the same order that hashCode folds them, each through its
     * accessor, so two nulls count as equal while null never equals true or false.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;

        // The runtime classes must match exactly, so a subclass instance or another implementation
        // of the interface never compares equal, even with identical flag values.
        if (o == null || AppLimitationFlagsImpl.class != o.getClass()) {
            return false;
        }

        // The cast targets the interface, so the other object's values are read through its
        // accessors rather than its fields.
        AppLimitationFlags that = (AppLimitationFlags) o;

        // Each check returns false as soon as one pair differs: when this side is non-null it uses
        // Boolean.equals, otherwise it requires the other side to be null too.
        if (offlineAllowed() != null ? !offlineAllowed().equals(that.offlineAllowed()) : that.offlineAllowed() != null)
            return false;
        if (socialLoginAllowed() != null ? !socialLoginAllowed().equals(that.socialLoginAllowed()) : that.socialLoginAllowed() != null)
            return false;
        if (notificationsConfigurationSupported() != null ? !notificationsConfigurationSupported().equals(that.notificationsConfigurationSupported()) : that.notificationsConfigurationSupported() != null)
            return false;
        if (discoveryFullExperience() != null ? !discoveryFullExperience().equals(that.discoveryFullExperience()) : that.discoveryFullExperience() != null)
            return false;
        if (supportMultiServices() != null ? !supportMultiServices().equals(that.supportMultiServices()) : that.supportMultiServices() != null)
            return false;
        if (supportMusicSearch() != null ? !supportMusicSearch().equals(that.supportMusicSearch()) : that.supportMusicSearch() != null)
            return false;
        if (supportFollowing() != null ? !supportFollowing().equals(that.supportFollowing()) : that.supportFollowing() != null)
            return false;
        if (supportHotspot() != null ? !supportHotspot().equals(that.supportHotspot()) : that.supportHotspot() != null)
            return false;
        if (supportReactions() != null ? !supportReactions().equals(that.supportReactions()) : that.supportReactions() != null)
            return false;
        if (supportYoutubeMiniPlayer() != null ? !supportYoutubeMiniPlayer().equals(that.supportYoutubeMiniPlayer()) : that.supportYoutubeMiniPlayer() != null)
            return false;
        // The last flag's comparison is returned directly, so reaching this line means the first
        // ten flags already matched.
        return supportDesktopStream() != null ? supportDesktopStream().equals(that.supportDesktopStream()) : that.supportDesktopStream() == null;

    }

    @Override
    public int hashCode() {
        // Starts from 0 and folds each flag as result = 31 * result + hash, where null contributes
        // 0, Boolean.TRUE 1231 and Boolean.FALSE 1237. For example, with only supportDesktopStream
        // set to TRUE and the rest null, every earlier step stays 0 and the result is 1231; with
        // every flag null the result is 0.
        int result = 0;
        // The multiplications may overflow int and wrap around; equal objects still hash alike
        // because they feed identical values in the same order.
        result = 31 * result + (offlineAllowed() != null ? offlineAllowed().hashCode() : 0);
        result = 31 * result + (socialLoginAllowed() != null ? socialLoginAllowed().hashCode() : 0);
        result = 31 * result + (notificationsConfigurationSupported() != null ? notificationsConfigurationSupported().hashCode() : 0);
        result = 31 * result + (discoveryFullExperience() != null ? discoveryFullExperience().hashCode() : 0);
        result = 31 * result + (supportMultiServices() != null ? supportMultiServices().hashCode() : 0);
        result = 31 * result + (supportMusicSearch() != null ? supportMusicSearch().hashCode() : 0);
        result = 31 * result + (supportFollowing() != null ? supportFollowing().hashCode() : 0);
        result = 31 * result + (supportHotspot() != null ? supportHotspot().hashCode() : 0);
        result = 31 * result + (supportReactions() != null ? supportReactions().hashCode() : 0);
        result = 31 * result + (supportYoutubeMiniPlayer() != null ? supportYoutubeMiniPlayer().hashCode() : 0);
        result = 31 * result + (supportDesktopStream() != null ? supportDesktopStream().hashCode() : 0);
        return result;
    }

    @Override
    @ConfigInfo("If we can configure notifications")
    @DefaultValue(booleanValue = true)
    @ConditionalDefaultValue(application = DefaultApplication.KARAOKE, value = @DefaultValue(booleanValue = false))
    public Boolean notificationsConfigurationSupported() {
        return this.notificationsConfigurationSupported;
    }

    @Override
    @ConfigInfo("Allow offline mode")
    @DefaultValue(booleanValue = true)
    @ConditionalDefaultValue(application = DefaultApplication.KARAOKE, value = @DefaultValue(booleanValue = false))
    public Boolean offlineAllowed() {
        return this.offlineAllowed;
    }

    /**
     * Each setter stores the value as given, including null, with no validation, and the mapper's
     * toObject calls each one exactly once.
     */
    public void setDiscoveryFullExperience(Boolean discoveryFullExperience) {
        this.discoveryFullExperience = discoveryFullExperience;
    }

    public void setNotificationsConfigurationSupported(Boolean notificationsConfigurationSupported) {
        this.notificationsConfigurationSupported = notificationsConfigurationSupported;
    }

    public void setOfflineAllowed(Boolean offlineAllowed) {
        this.offlineAllowed = offlineAllowed;
    }

    public void setSocialLoginAllowed(Boolean socialLoginAllowed) {
        this.socialLoginAllowed = socialLoginAllowed;
    }

    public void setSupportDesktopStream(Boolean supportDesktopStream) {
        this.supportDesktopStream = supportDesktopStream;
    }

    public void setSupportFollowing(Boolean supportFollowing) {
        this.supportFollowing = supportFollowing;
    }

    public void setSupportHotspot(Boolean supportHotspot) {
        this.supportHotspot = supportHotspot;
    }

    public void setSupportMultiServices(Boolean supportMultiServices) {
        this.supportMultiServices = supportMultiServices;
    }

    public void setSupportMusicSearch(Boolean supportMusicSearch) {
        this.supportMusicSearch = supportMusicSearch;
    }

    public void setSupportReactions(Boolean supportReactions) {
        this.supportReactions = supportReactions;
    }

    public void setSupportYoutubeMiniPlayer(Boolean supportYoutubeMiniPlayer) {
        this.supportYoutubeMiniPlayer = supportYoutubeMiniPlayer;
    }

    @Override
    @ConfigInfo("Allow Facebook and Google login")
    @DefaultValue(booleanValue = true)
    @ConditionalDefaultValue(application = DefaultApplication.KARAOKE, value = @DefaultValue(booleanValue = false))
    public Boolean socialLoginAllowed() {
        return this.socialLoginAllowed;
    }

    @Override
    @ConfigInfo("If the user can stream to a Desktop speaker")
    @DefaultValue(booleanValue = true)
    @ConditionalDefaultValue(application = DefaultApplication.KARAOKE, value = @DefaultValue(booleanValue = false))
    public Boolean supportDesktopStream() {
        return this.supportDesktopStream;
    }

    @Override
    @ConfigInfo("If the user can follow and be followed by other users")
    @DefaultValue(booleanValue = true)
    @ConditionalDefaultValue(application = DefaultApplication.KARAOKE, value = @DefaultValue(booleanValue = false))
    public Boolean supportFollowing() {
        return this.supportFollowing;
    }

    @Override
    @ConfigInfo("If the user can create a hotspot directly from the app")
    @DefaultValue(booleanValue = true)
    @ConditionalDefaultValue(application = DefaultApplication.KARAOKE, value = @DefaultValue(booleanValue = false))
    public Boolean supportHotspot() {
        return this.supportHotspot;
    }

    @Override
    @ConfigInfo("If we support more than one music service")
    @DefaultValue(booleanValue = true)
    @ConditionalDefaultValue(application = DefaultApplication.KARAOKE, value = @DefaultValue(booleanValue = false))
    public Boolean supportMultiServices() {
        return this.supportMultiServices;
    }

    /**
     * Unlike every other flag in this class, both the general default and the KARAOKE default are
     * true here.
     */
    @Override
    @ConfigInfo("If the user can search for music in the \"Add music\" screen")
    @DefaultValue(booleanValue = true)
    @ConditionalDefaultValue(application = DefaultApplication.KARAOKE, value = @DefaultValue(booleanValue = true))
    public Boolean supportMusicSearch() {
        return this.supportMusicSearch;
    }

    @Override
    @ConfigInfo("If the user can send and receive reactions during a party")
    @DefaultValue(booleanValue = true)
    @ConditionalDefaultValue(application = DefaultApplication.KARAOKE, value = @DefaultValue(booleanValue = false))
    public Boolean supportReactions() {
        return this.supportReactions;
    }

    @Override
    @ConfigInfo("If we display an \" always on top \" Youtube miniplayer when user puts the app in background and Youtube video is playing")
    @DefaultValue(booleanValue = true)
    @ConditionalDefaultValue(application = DefaultApplication.KARAOKE, value = @DefaultValue(booleanValue = false))
    public Boolean supportYoutubeMiniPlayer() {
        return this.supportYoutubeMiniPlayer;
    }

    /**
     * Reads the fields directly rather than through the accessors and labels the output with the
     * interface name; unset flags print as null.
     */
    @Override
    public String toString() {
        return "AppLimitationFlags{" +
                "offlineAllowed=" + offlineAllowed +
                ", socialLoginAllowed=" + socialLoginAllowed +
                ", notificationsConfigurationSupported=" + notificationsConfigurationSupported +
                ", discoveryFullExperience=" + discoveryFullExperience +
                ", supportMultiServices=" + supportMultiServices +
                ", supportMusicSearch=" + supportMusicSearch +
                ", supportFollowing=" + supportFollowing +
                ", supportHotspot=" + supportHotspot +
                ", supportReactions=" + supportReactions +
                ", supportYoutubeMiniPlayer=" + supportYoutubeMiniPlayer +
                ", supportDesktopStream=" + supportDesktopStream +
                '}';
    }
}
