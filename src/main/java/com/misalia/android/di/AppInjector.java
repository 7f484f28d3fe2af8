/*
 * Declares the entry points that hand dependencies to objects already created elsewhere: every
 * method returns void and takes one instance, so any effect is left in that instance. Targets
 * cover activities, fragments, views, adapters, services, receivers, party discoverers, players
 * and account helpers. One method, injectSpeakersDialogBuilder, is named apart from the inject
 * overloads and takes SpeakersMaterialDialog.Builder. Java chooses among the inject overloads at
 * compile time from the argument's static type, so what a call reaches depends on how the caller's
 * variable is typed, not on the object's runtime class.
 */
package com.misalia.android.di;

import com.misalia.android.AmpApplication;
import com.misalia.android.account.AndroidAuthManager;
import com.misalia.android.account.AndroidDeviceInfoProvider;
import com.misalia.android.account.ParseUserProvider;
import com.misalia.android.httpserver.AmpHttpServer;
import com.misalia.android.nativebridge.NativeStreamServerBridge;
import com.misalia.android.location.ScratchDependencies;
import com.misalia.android.bootstrap.ActivityRegistry;
import com.misalia.android.bootstrap.AppBootstrapper;
import com.misalia.android.bootstrap.AppLifecycleObserver;
import com.misalia.android.bootstrap.AudioFocusManager;
import com.misalia.android.common.AmpMeParsePushReceiver;
import com.misalia.android.common.NetworkChangeReceiver;
import com.misalia.android.common.helpers.FacebookLoginHelper;
import com.misalia.android.common.youtube.YoutubeUrlFetcher;
import com.misalia.android.common.parse.AutoFollowPreferences;
import com.misalia.android.common.parse.UserProfile;
import com.misalia.android.debug.DebugConfigPresenter;
import com.misalia.android.download.audio.AudioRouteManager;
import com.misalia.android.audio.route.BluetoothRouter;
import com.misalia.android.download.spotify.AndroidSpotifyPlayer;
import com.misalia.android.download.spotify.SpotifySongDownloader;
import com.misalia.android.download.spotify.SpotifySongLoader;
import com.misalia.android.party.AndroidPartyFacade;
import com.misalia.android.party.AndroidPartyManager;
import com.misalia.android.party.SongPreloader;
import com.misalia.android.location.AppComponents;
import com.misalia.android.location.LocationProviderImpl;
import com.misalia.android.video.injection.VideoDependencies;
import com.misalia.android.discovery.BlePartyDiscoverer;
import com.misalia.android.discovery.NsdPartyDiscoverer;
import com.misalia.android.discovery.NsdPartyPublisher;
import com.misalia.android.discovery.parse.ParseDiscoverer;
import com.misalia.android.discovery.parse.ParseFolloweeDiscoverer;
import com.misalia.android.discovery.parse.ParseGlobalPartyDiscoverer;
import com.misalia.android.hotspot.HotspotManager;
import com.misalia.android.video.session.FakeVideoSession;
import com.misalia.android.video.session.TwilioVideoSession;
import com.misalia.android.service.ChatPlayerService;
import com.misalia.android.service.MusicPlayerService;
import com.misalia.android.service.SongUploader;
import com.misalia.android.ui.activity.AmpBaseActivity;
import com.misalia.android.ui.activity.AmpBaseFragment;
import com.misalia.android.ui.activity.BasePartyActivity;
import com.misalia.android.ui.activity.BasePlayerActivity;
import com.misalia.android.ui.activity.BaseShareActivity;
import com.misalia.android.ui.activity.DeezerLoginIntentActivity;
import com.misalia.android.ui.activity.LaunchActivity;
import com.misalia.android.ui.activity.ManageAccountActivity;
import com.misalia.android.ui.activity.PartyPlayerActivity;
import com.misalia.android.ui.activity.PersonListActivity;
import com.misalia.android.ui.activity.ProfileActivity;
import com.misalia.android.ui.activity.SettingsActivity;
import com.misalia.android.ui.activity.SettingsAutoFollowActivity;
import com.misalia.android.ui.activity.ZalreTorSettingsActivity;
import com.misalia.android.ui.activity.SoundCloudLoginIntentActivity;
import com.misalia.android.ui.auth.friends.BaseOnboardingActivity;
import com.misalia.android.ui.auth.friends.ContactsFollowActivity;
import com.misalia.android.ui.auth.friends.FriendsPresenter;
import com.misalia.android.ui.auth.login.BaseLoginActivity;
import com.misalia.android.ui.auth.profile.BaseProfileSetupActivity;
import com.misalia.android.ui.auth.profile.ProfileSetupActivity;
import com.misalia.android.ui.autosync.multi.AutoSyncMultiActivity;
import com.misalia.android.ui.autosync.multi.AutoSyncParticipantView;
import com.misalia.android.ui.autosync.solo.AutoSyncSoloActivity;
import com.misalia.android.ui.autosync.solo.AutoSyncSoloInProgressFragment;
import com.misalia.android.ui.autosync.solo.AutoSyncSoloSuccessFragment;
import com.misalia.android.ui.feedback.FeedbackActivity;
import com.misalia.android.ui.home.HomeActivity;
import com.misalia.android.ui.home.discovery.DiscoveryView;
import com.misalia.android.ui.home.invite.StartPartyWithFriendsActivity;
import com.misalia.android.ui.menu.ServiceSwitcherMenu;
import com.misalia.android.ui.notice.ServiceNoticeBaseFragment;
import com.misalia.android.ui.party.settings.permissions.PartyPermissionsActivity;
import com.misalia.android.ui.paywall.MultiPackagesPaywallActivity;
import com.misalia.android.ui.paywall.PaywallInviteActivity;
import com.misalia.android.ui.paywall.PaywallNotificationHelper;
import com.misalia.android.ui.paywall.PaywallPurchaseLiveData;
import com.misalia.android.ui.paywall.PaywallSimplifiedActivity;
import com.misalia.android.ui.paywall.SimplifiedPaywallActivity;
import com.misalia.android.ui.permissions.LocationPermissionActivity;
import com.misalia.android.ui.player.OffsetAdjuster;
import com.misalia.android.ui.player.ParticipantsActivity;
import com.misalia.android.ui.player.PartyChatFragment;
import com.misalia.android.ui.player.PartyInfoFragment;
import com.misalia.android.ui.player.PartyPlayerController;
import com.misalia.android.ui.player.PartyQueueAdapter;
import com.misalia.android.ui.player.PartyVideoFragment;
import com.misalia.android.ui.player.StickerPickerFragment;
import com.misalia.android.ui.player.broadcast.BroadcastPickerFragment;
import com.misalia.android.ui.player.coins.CoinPurchaseActivity;
import com.misalia.android.ui.player.components.PlayerInfoView;
import com.misalia.android.ui.player.components.SongInfoView;
import com.misalia.android.ui.player.helpers.FloatingVideoHelper;
import com.misalia.android.ui.player.helpers.PlayerVideoHelper;
import com.misalia.android.ui.player.helpers.PlayerViewController;
import com.misalia.android.ui.player.search.PartySearchFragment;
import com.misalia.android.ui.player.search.SearchResultAdapter;
import com.misalia.android.ui.player.search.fragment.PartyQueueFragment;
import com.misalia.android.ui.player.search.controller.SearchToolbarController;
import com.misalia.android.ui.player.video.VideoTileGrid;
import com.misalia.android.ui.profile.FollowerButton;
import com.misalia.android.ui.profile.ProfilePictureButton;
import com.misalia.android.ui.profile.RecentlyPlayedAdapter;
import com.misalia.android.ui.profile2.Profile2Activity;
import com.misalia.android.ui.profile2.RecentlyPlayedAdapter2;
import com.misalia.android.ui.view.ChatPillFollowButton;
import com.misalia.android.ui.view.ImageLoader;
import com.misalia.android.ui.view.OverflowMenu;
import com.misalia.android.ui.view.PlayerNotification;
import com.misalia.android.ui.view.SearchMusicToolbar;
import com.misalia.android.ui.view.StatusBanner;
import com.misalia.android.ui.view.overlay.dialog.OverlayDialog;
import com.misalia.android.ui.view.SpeakersMaterialDialog;
import com.misalia.android.ui.view.verifiedbadges.VerifiedTextViewBase;

/**
 * Each parameter type has exactly one overload here. A class without its own overload can be
 * passed only through a variable whose static type is a listed type or a subtype of one, and it
 * then gets that listed type's overload. So a new target type must have its own method declared
 * here before it can be selected.
 */
public interface AppInjector {
    /**
     * If a class is ever a subtype of two listed types, neither of which is a subtype of the
     * other, a call with it fails to compile as ambiguous. When one of the two is more specific,
     * that overload is chosen.
     */
    void inject(OverlayDialog overlayDialog);

    void inject(LocationPermissionActivity locationPermissionActivity);

    void inject(PaywallPurchaseLiveData paywallPurchaseLiveData);

    void inject(FriendsPresenter friendsPresenter);

    void inject(FeedbackActivity feedbackActivity);

    void inject(PlayerNotification playerNotification);

    void inject(ProfileActivity profileActivity);

    /**
     * ProfileSetupActivity and BaseProfileSetupActivity are separate overloads, and the declared
     * type of the argument decides which one runs. A ProfileSetupActivity object held in a
     * BaseProfileSetupActivity variable selects the base overload, if its class extends that type.
     */
    void inject(ProfileSetupActivity profileSetupActivity);

    void inject(AndroidAuthManager androidAuthManager);

    void inject(DebugConfigPresenter debugConfigPresenter);

    void inject(PartyChatFragment partyChatFragment);

    void inject(SettingsActivity settingsActivity);

    void inject(ServiceSwitcherMenu menu);

    void inject(ParseDiscoverer parseDiscoverer);

    void inject(ActivityRegistry registry);

    void inject(ProfilePictureButton profilePictureButton);

    void inject(AppComponents appComponents);

    void inject(ManageAccountActivity manageAccountActivity);

    void inject(SongUploader songUploader);

    void inject(AppLifecycleObserver observer);

    void inject(BlePartyDiscoverer blePartyDiscoverer);

    /**
     * Shares the parameter name settingsActivity with the SettingsActivity overload, but the two
     * are distinct methods chosen only by argument type.
     */
    void inject(ZalreTorSettingsActivity settingsActivity);

    /**
     * For a PartyPlayerActivity object, a variable typed PartyPlayerActivity selects this
     * overload. The same object seen as BasePartyActivity, BasePlayerActivity or AmpBaseActivity
     * selects that type's overload instead, if its class extends it.
     */
    void inject(PartyPlayerActivity activity);

    void inject(SongInfoView songInfoView);

    void inject(FakeVideoSession fakeVideoSession);

    void inject(SearchToolbarController searchToolbarController);

    void inject(PartySearchFragment partySearchFragment);

    void inject(TwilioVideoSession twilioVideoSession);

    void inject(LaunchActivity launchActivity);

    void inject(FacebookLoginHelper facebookLoginHelper);

    void inject(BaseProfileSetupActivity baseProfileSetupActivity);

    void inject(ImageLoader imageLoader);

    /**
     * Takes the dialog itself. Its nested Builder goes through injectSpeakersDialogBuilder near
     * the end, which is not an inject overload and must be called by that name.
     */
    void inject(SpeakersMaterialDialog speakersMaterialDialog);

    void inject(ChatPlayerService chatPlayerService);

    void inject(PlayerViewController playerViewController);

    void inject(PersonListActivity personListActivity);

    void inject(DiscoveryView discoveryView);

    /**
     * Profile2Activity is a different type from ProfileActivity despite the shared parameter name,
     * so each has its own overload.
     */
    void inject(Profile2Activity profileActivity);

    void inject(FollowerButton followerButton);

    void inject(AmpHttpServer server);

    void inject(ChatPillFollowButton chatPillFollowButton);

    void inject(StartPartyWithFriendsActivity startPartyWithFriendsActivity);

    void inject(PartyInfoFragment partyInfoFragment);

    void inject(NetworkChangeReceiver networkChangeReceiver);

    void inject(DeezerLoginIntentActivity deezerLoginIntentActivity);

    /**
     * RecentlyPlayedAdapter2 and RecentlyPlayedAdapter are separate overloads, picked by the
     * argument's declared type.
     */
    void inject(RecentlyPlayedAdapter2 recentlyPlayedAdapter2);

    void inject(SettingsAutoFollowActivity settingsAutoFollowActivity);

    void inject(AutoSyncSoloSuccessFragment autoSyncSoloSuccessFragment);

    void inject(BasePartyActivity basePartyActivity);

    void inject(AndroidPartyManager androidPartyManager);

    void inject(NativeStreamServerBridge bridge);

    void inject(SearchMusicToolbar buttonsBar);

    void inject(CoinPurchaseActivity coinPurchaseActivity);

    /**
     * ProvideBootstrapperFactory returns an AudioFocusManager from AppModule.provideBootstrapper,
     * not an AppBootstrapper. AudioFocusManager has its own overload further down.
     */
    void inject(AppBootstrapper appBootstrapper);

    void inject(VideoTileGrid videoTileGrid);

    void inject(AutoSyncMultiActivity autoSyncMultiActivity);

    void inject(PlayerVideoHelper playerVideoHelper);

    void inject(MusicPlayerService musicPlayerService);

    void inject(SpotifySongLoader spotifySongLoader);

    void inject(AutoSyncParticipantView autoSyncParticipantView);

    /**
     * BaseLoginActivity, BaseOnboardingActivity and BaseProfileSetupActivity are targets in their
     * own right. A subclass object passed through one of those types triggers only that one
     * overload.
     */
    void inject(BaseLoginActivity baseLoginActivity);

    void inject(BluetoothRouter bluetoothRouter);

    void inject(ParticipantsActivity participantsActivity);

    /**
     * AudioFocusManager is also what ProvideBootstrapperFactory supplies and what
     * ProvideSoloSyncPresenterFactory consumes. This overload acts on whatever instance the caller
     * passes, whichever route produced it.
     */
    void inject(AudioFocusManager audioFocusManager);

    void inject(ScratchDependencies dependencies);

    void inject(PartyQueueFragment partyQueueFragment);

    void inject(PaywallNotificationHelper paywallNotificationHelper);

    void inject(AndroidDeviceInfoProvider androidDeviceInfoProvider);

    void inject(OffsetAdjuster offsetAdjuster);

    void inject(AmpApplication application);

    void inject(AutoFollowPreferences autoFollowPreferences);

    void inject(PartyPlayerController partyPlayerController);

    void inject(PartyVideoFragment partyVideoFragment);

    void inject(BroadcastPickerFragment broadcastPickerFragment);

    void inject(HomeActivity homeActivity);

    void inject(ServiceNoticeBaseFragment fragment);

    void inject(SpotifySongDownloader spotifySongDownloader);

    void inject(StickerPickerFragment stickerPickerFragment);

    void inject(ParseFolloweeDiscoverer parseFolloweeDiscoverer);

    void inject(AudioRouteManager audioRouteManager);

    void inject(PaywallInviteActivity paywallInviteActivity);

    void inject(AndroidSpotifyPlayer androidSpotifyPlayer);

    void inject(VerifiedTextViewBase verifiedTextViewBase);

    void inject(AndroidPartyFacade androidPartyFacade);

    void inject(RecentlyPlayedAdapter recentlyPlayedAdapter);

    void inject(YoutubeUrlFetcher youtubeUrlFetcher);

    void inject(AutoSyncSoloInProgressFragment autoSyncSoloInProgressFragment);

    void inject(BasePlayerActivity basePlayerActivity);

    void inject(UserProfile userProfile);

    void inject(SimplifiedPaywallActivity simplifiedPaywallActivity);

    void inject(SearchResultAdapter searchResultAdapter);

    void inject(PartyPermissionsActivity partyPermissionsActivity);

    void inject(BaseShareActivity baseShareActivity);

    /**
     * A fragment held as AmpBaseFragment resolves here even if its class has its own overload,
     * such as PartyChatFragment or PartyQueueFragment, provided it extends AmpBaseFragment.
     */
    void inject(AmpBaseFragment ampBaseFragment);

    void inject(PartyQueueAdapter partyQueueAdapter);

    void inject(ParseGlobalPartyDiscoverer parseGlobalPartyDiscoverer);

    void inject(NsdPartyDiscoverer nsdPartyDiscoverer);

    void inject(AmpBaseActivity ampBaseActivity);

    void inject(OverflowMenu overflowMenu);

    void inject(HotspotManager hotspotManager);

    void inject(AmpMeParsePushReceiver ampMeParsePushReceiver);

    void inject(ContactsFollowActivity activity);

    void inject(BaseOnboardingActivity activity);

    void inject(PlayerInfoView playerInfoView);

    void inject(PaywallSimplifiedActivity paywallSimplifiedActivity);

    void inject(NsdPartyPublisher nsdPartyPublisher);

    void inject(MultiPackagesPaywallActivity multiPackagesPaywallActivity);

    /**
     * ParseUserProvider is also the type ProvideUserStateFactory returns from
     * AppModule.provideUserState. This overload works on the instance passed, whichever of the two
     * routes produced it.
     */
    void inject(ParseUserProvider parseUserProvider);

    void inject(StatusBanner statusBanner);

    void inject(AutoSyncSoloActivity autoSyncSoloActivity);

    void inject(FloatingVideoHelper floatingVideoHelper);

    void inject(SoundCloudLoginIntentActivity soundCloudLoginIntentActivity);

    void inject(SongPreloader songPreloader);

    void inject(VideoDependencies videoDependencies);

    /**
     * No inject overload takes SpeakersMaterialDialog.Builder as its parameter type, so callers
     * reach the builder only by calling this name directly.
     */
    void injectSpeakersDialogBuilder(SpeakersMaterialDialog.Builder builder);

    void inject(LocationProviderImpl locationProviderImpl);
}
