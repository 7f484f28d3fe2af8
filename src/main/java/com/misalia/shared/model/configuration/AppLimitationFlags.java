/*
 * Declares the switches of the app limitation section as annotated Boolean accessors. Each one
 * carries a readable description in @ConfigInfo and a general default in @DefaultValue.
 * @ConditionalDefaultValue adds a second default for the KARAOKE application: every switch
 * defaults to true, and for KARAOKE ten of the eleven turn false, with only supportMusicSearch
 * staying true. AppConfigurationMapper reads and writes this section under the appLimitationFlags
 * key through AppLimitationFlagsMapper.
 */
package com.misalia.shared.model.configuration;

import com.misalia.shared.configuration.annotations.ConfigInfo;
import com.misalia.shared.configuration.annotations.DefaultValue;
import com.misalia.shared.configuration.defaults.ConditionalDefaultValue;
import com.misalia.shared.configuration.defaults.DefaultApplication;

public interface AppLimitationFlags {

    /**
     * The boxed Boolean return type allows null, so a caller that unboxes the result without a
     * check can get a NullPointerException.
     */
    @ConfigInfo("If we can configure notifications")
    @DefaultValue(booleanValue = true)
    @ConditionalDefaultValue(application = DefaultApplication.KARAOKE, value = @DefaultValue(booleanValue = false))
    Boolean notificationsConfigurationSupported();

    /**
     * The KARAOKE override here repeats the general default. Unless one of the two values is
     * edited, the conditional annotation changes nothing for that application.
     */
    @ConfigInfo("If the user can search for music in the \"Add music\" screen")
    @DefaultValue(booleanValue = true)
    @ConditionalDefaultValue(application = DefaultApplication.KARAOKE, value = @DefaultValue(booleanValue = true))
    Boolean supportMusicSearch();

    @ConfigInfo("If the user can send and receive reactions during a party")
    @DefaultValue(booleanValue = true)
    @ConditionalDefaultValue(application = DefaultApplication.KARAOKE, value = @DefaultValue(booleanValue = false))
    Boolean supportReactions();

    @ConfigInfo("Allow offline mode")
    @DefaultValue(booleanValue = true)
    @ConditionalDefaultValue(application = DefaultApplication.KARAOKE, value = @DefaultValue(booleanValue = false))
    Boolean offlineAllowed();

    @ConfigInfo("If the user can follow and be followed by other users")
    @DefaultValue(booleanValue = true)
    @ConditionalDefaultValue(application = DefaultApplication.KARAOKE, value = @DefaultValue(booleanValue = false))
    Boolean supportFollowing();

    @ConfigInfo("If we display an \" always on top \" Youtube miniplayer when user puts the app in background and Youtube video is playing")
    @DefaultValue(booleanValue = true)
    @ConditionalDefaultValue(application = DefaultApplication.KARAOKE, value = @DefaultValue(booleanValue = false))
    Boolean supportYoutubeMiniPlayer();

    @ConfigInfo("If the user can create a hotspot directly from the app")
    @DefaultValue(booleanValue = true)
    @ConditionalDefaultValue(application = DefaultApplication.KARAOKE, value = @DefaultValue(booleanValue = false))
    Boolean supportHotspot();

    @ConfigInfo("If we support more than one music service")
    @DefaultValue(booleanValue = true)
    @ConditionalDefaultValue(application = DefaultApplication.KARAOKE, value = @DefaultValue(booleanValue = false))
    Boolean supportMultiServices();

    /**
     * AppConfiguration also has a separate socialLoginFlags section under its own key. This flag
     * belongs to the limitation section and is mapped apart from that section.
     */
    @ConfigInfo("Allow Facebook and Google login")
    @DefaultValue(booleanValue = true)
    @ConditionalDefaultValue(application = DefaultApplication.KARAOKE, value = @DefaultValue(booleanValue = false))
    Boolean socialLoginAllowed();

    @ConfigInfo("If the discovery screen contains \"all\" the elements")
    @DefaultValue(booleanValue = true)
    @ConditionalDefaultValue(application = DefaultApplication.KARAOKE, value = @DefaultValue(booleanValue = false))
    Boolean discoveryFullExperience();

    @ConfigInfo("If the user can stream to a Desktop speaker")
    @DefaultValue(booleanValue = true)
    @ConditionalDefaultValue(application = DefaultApplication.KARAOKE, value = @DefaultValue(booleanValue = false))
    Boolean supportDesktopStream();
}
