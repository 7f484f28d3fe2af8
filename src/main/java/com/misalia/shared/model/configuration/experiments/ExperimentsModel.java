/*
 * Declares, as accessor methods, the experiment settings of the "Experiments" category, each typed
 * by its kind of value: BooleanExperiment, IntegerExperiment or IDFAViewConfigurationExperiment.
 * Each declaration carries ConfigInfo metadata with a label and, for some, a collection, plus for
 * some a DefaultValue. By extending seven sub-models, one ExperimentsModel also exposes every
 * accessor those interfaces declare.
 */
package com.misalia.shared.model.configuration.experiments;

import com.misalia.shared.configuration.annotations.ConfigInfo;
import com.misalia.shared.configuration.annotations.ConfigNotOverridable;
import com.misalia.shared.configuration.annotations.DefaultValue;

@ConfigInfo(category = "Experiments", collection = "All")
public interface ExperimentsModel
extends PaywallExperimentsModel,
        MusicServiceExperimentsModel,
        AutoSyncExperimentsModel,
        FeedbackExperimentsModel,
        RewardExperimentsModel,
        NoticeExperimentsModel,
        VideoChatExperimentsModel
{


    // -- On-boarding -----------------------------------------------------------------------------------------------
    @DefaultValue(booleanValue = true)
    @ConfigInfo(collection = "Onboarding", value = "Skip onboarding allowed")
    BooleanExperiment skipOnboardingEnabled();
    /**
     * Has no DefaultValue annotation, unlike skipOnboardingEnabled above, which sets booleanValue
     * to true.
     */
    @ConfigInfo(collection = "Onboarding", value = "Skip onboarding on first launch")
    BooleanExperiment skipOnboardingOnFirstLaunch();
    @ConfigInfo(collection = "Onboarding", value = "Show phone contacts permission screen")
    BooleanExperiment showPhoneContactsPermission();
    @ConfigInfo(collection = "Onboarding", value = "Show Facebook contacts permission screen")
    BooleanExperiment showFacebookContactsPermission();

    /**
     * Carries DefaultValue with booleanValue true, as do skipOnboardingEnabled,
     * showBotMessagesInGlobalParties and chatEnabled in this interface.
     */
    @DefaultValue(booleanValue = true)
    @ConfigInfo(collection = "Onboarding", value = "Ask for notifications at beginning")
    BooleanExperiment askForNotificationsAtBeginning();

    @ConfigInfo(collection = "Onboarding", value = "Use YouTube sign-in button")
    BooleanExperiment useYoutubeSignInButton();

    /**
     * Gives only a label and no collection attribute, unlike the Onboarding entries above.
     */
    @ConfigInfo("Show bot messages in global parties")
    @DefaultValue(booleanValue = true)
    BooleanExperiment showBotMessagesInGlobalParties();

    /**
     * The default intValue of 10000 ms amounts to 10 seconds.
     */
    @ConfigInfo("In-app notification duration, in ms")
    @DefaultValue(intValue = 10000)
    IntegerExperiment inAppNotificationDurationInMs();

    @ConfigInfo(collection = "iOS", value = "Prompt push app launch frequency")
    @DefaultValue(intValue = -1)
    IntegerExperiment promptPushAppLaunchFrequency();

    @ConfigInfo("Tutorial enabled")
    BooleanExperiment tutorialEnabled();

    @ConfigInfo("Auto-follow applies to remote participants as well as nearby ones")
    BooleanExperiment autoFollowRemoteGuests();

    /**
     * A default of 20, per the label, caps the small hearts shown next to a large one.
     */
    @ConfigInfo("Maximum number of small hearts displayed in addition to a large one")
    @DefaultValue(intValue = 20)
    IntegerExperiment maxSmallHeartsCount();

    @DefaultValue(booleanValue = true)
    @ConfigInfo("Users can send chat messages")
    BooleanExperiment chatEnabled();

    @ConfigInfo("Live Query enabled")
    BooleanExperiment liveQueryEnabled();

    /**
     * The three entries that follow share the "Player" collection, and none of them has a
     * DefaultValue.
     */
    @ConfigInfo(collection = "Player", value = "Start stream server for guests")
    BooleanExperiment guestStreamServerEnabled();

    @ConfigInfo(collection = "Player", value = "Local lan streaming enabled")
    BooleanExperiment localLanStreamingClientEnabled();

    @ConfigInfo(collection = "Player", value = "Use native player timesync instead of core's")
    BooleanExperiment useNativePlayerTimesync();

    /**
     * The only member of this interface marked ConfigNotOverridable, and the only one without
     * ConfigInfo; its type bundles a name, ratio, flags and prompt texts rather than one value.
     */
    @ConfigNotOverridable
    IDFAViewConfigurationExperiment idfaNotice();
}
