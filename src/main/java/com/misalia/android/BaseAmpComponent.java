/*
 * Declares a member-injection method for each class that gets its dependencies from this
 * component. Callers pass an instance they have already built, and the implementation fills in its
 * dependencies. Java picks the overload at compile time from the argument's declared type, so each
 * class that needs injecting must have its own method here.
 */
package com.misalia.android;

import com.misalia.android.common.activity.BaseActivity;
import com.misalia.android.common.activity.BaseFragment;
import com.misalia.android.common.activity.PartyActivity;
import com.misalia.android.common.rating.RateAppService;
import com.misalia.android.common.view.InformationDialog;
import com.misalia.android.common.view.InviteFriendView;
import com.misalia.android.common.view.SearchMusicToolbar;
import com.misalia.android.common.view.ServiceSwitcherMenu;
import com.misalia.android.common.view.SpeakersMaterialDialog;
import com.misalia.android.common.view.SyncPartyDialogBuilder;
import com.misalia.android.core.AndroidDeviceHeaderProvider;
import com.misalia.android.core.AndroidDeviceLatencyService;
import com.misalia.android.core.AndroidDeviceNameProvider;
import com.misalia.android.core.AndroidPartyManager;
import com.misalia.android.core.bootstrap.AmpCoreBootstrapImpl;
import com.misalia.android.core.bootstrap.AmpSharedBootstrapImpl;
import com.misalia.android.discoverer.NsdPartyDiscoverer;
import com.misalia.android.discoverer.NsdPartyPublisher;
import com.misalia.android.discoverer.PartyResolverImpl;
import com.misalia.android.feedback.FeedbackActivity;
import com.misalia.android.home.HomeActivity;
import com.misalia.android.home.HostDialog;
import com.misalia.android.launch.LaunchActivity;
import com.misalia.android.login.soundcloud.SoundCloudLoginIntentActivity;
import com.misalia.android.music.BrowseSearchMusicActivity;
import com.misalia.android.music.SearchMusicActivity;
import com.misalia.android.player.activity.SpeakerPlayerActivity;
import com.misalia.android.player.view.OffsetAdjuster;
import com.misalia.android.player.view.PlayerControlsFragment;
import com.misalia.android.server.AmpWebServerImpl;
import com.misalia.android.server.bootstrap.AmpHostBootstrapImpl;
import com.misalia.android.service.AndroidSongUploader;
import com.misalia.android.service.MusicPlayerService;
import com.misalia.android.settings.SettingsActivity;
import com.spoledge.aacdecoder.BufferReader;

/**
 * If several overloads could accept an argument through inheritance, the compiler chooses the most
 * specific one for the variable's declared type, not for its runtime class. A subclass passed
 * through a base-typed reference therefore reaches the base overload and gets only that type's
 * dependencies.
 */
public interface BaseAmpComponent {

    // Libraries

    void inject(BufferReader obj);

    // App
    void inject(AmpApplication obj);

    /**
     * Covers instances whose declared type is exactly this base class. A subclass that needs extra
     * dependencies needs its own overload, and it must be called through a reference of that
     * subclass type.
     */
    void inject(BaseActivity obj);

    void inject(BaseFragment obj);

    void inject(PartyActivity obj);

    void inject(RateAppService obj);

    void inject(InformationDialog obj);

    void inject(InviteFriendView obj);

    void inject(SearchMusicToolbar obj);

    void inject(ServiceSwitcherMenu obj);

    /**
     * Takes the nested Builder type, not the dialog, so the builder object is the one that
     * receives dependencies.
     */
    void inject(SpeakersMaterialDialog.Builder obj);

    void inject(SyncPartyDialogBuilder obj);

    void inject(AndroidDeviceHeaderProvider obj);

    void inject(AndroidDeviceLatencyService obj);

    void inject(AndroidDeviceNameProvider obj);

    void inject(AndroidPartyManager obj);

    void inject(AmpCoreBootstrapImpl obj);

    void inject(AmpSharedBootstrapImpl obj);

    void inject(NsdPartyDiscoverer obj);

    void inject(NsdPartyPublisher obj);

    void inject(PartyResolverImpl obj);

    void inject(FeedbackActivity obj);

    void inject(HomeActivity obj);

    void inject(HostDialog obj);

    void inject(LaunchActivity obj);

    void inject(SoundCloudLoginIntentActivity obj);

    void inject(BrowseSearchMusicActivity obj);

    void inject(SearchMusicActivity obj);

    void inject(SpeakerPlayerActivity obj);

    void inject(OffsetAdjuster obj);

    void inject(PlayerControlsFragment obj);

    void inject(AmpWebServerImpl obj);

    void inject(AmpHostBootstrapImpl obj);

    void inject(AndroidSongUploader obj);

    void inject(MusicPlayerService obj);

    void inject(SettingsActivity obj);

}
