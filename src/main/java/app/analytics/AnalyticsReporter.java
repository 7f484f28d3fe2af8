/*
 * Turns app-level happenings into named analytics events. Each public report method builds a fresh
 * string-keyed property map and hands it to AnalyticsService, and eight of them also hand the same
 * map to PromptLogger. Some values are registered as super properties rather than sent as events:
 * session id, battery, permissions, party code, role and participant count, profile id and user
 * name. Construction opens a session and subscribes to state changes, so SessionTimer can report
 * foreground and background stretches. AppFlagsStore keeps per-install flags that limit ads
 * attribution to one report and set open_application's first_time. Generic keys such as value,
 * trigger, source and count mean different things in different events.
 */
package app.analytics;

import com.misalia.shared.model.DiscoveredParty;
import com.misalia.shared.model.PartyInfo;
import com.misalia.shared.model.PlayerState;
import com.misalia.shared.model.ServicePlan;
import com.misalia.shared.model.Song;
import com.misalia.shared.model.music.MusicService;
import com.misalia.shared.model.platform.AudioRouteType;
import com.misalia.shared.model.platform.GoogleAdsAttribution;
import com.misalia.shared.model.stream.SpeakerDevice;

import app.analytics2.AnalyticsService;
import app.async.ImmutableList;
import app.async.Option;
import app.async.Pairs;
import app.connection.ConnectionTypeProvider;
import app.connection.InternetStatusSource;
import app.di.Container;
import app.experiments.tracking.TimelineEvent;
import app.model.parse.NotificationType;
import app.music.loader.CollectionUtils;
import app.music.loader.TextUtils;
import app.party.video.VideoChatController;
import app.party.video.VideoChatException;
import app.party.video.VideoChatItem;
import app.party.video.VideoChatJoinException;
import app.platform.PreferencesStore;
import app.playback.output.StreamPlayer;
import app.playback.session.PlaybackSessionReport;
import app.playback.session.PlaybackState;
import app.routes.CastState;
import app.shared.DisposableBag;
import app.shared.SharedContainerHolder;
import app.social.party.PlayingQueueSongStatus;
import app.social.party.ZalreTorPermissions;
import app.social.party.item.ChatMessageType;
import app.social.party.item.QueueItem;
import app.social.party.item.ReactionShape;
import app.social.party.item.StickerInfo2;
import app.storage3.AppFlagsStore;
import app.timesync.Clock;
import app.timesync.TimeSyncSourceResult;
import app.timesync.result.TimeSyncResultModelMapper;
import app.tracking.ActionChoice;
import app.tracking.ActionSource;
import app.tracking.ConnectProvider;
import app.tracking.ConnectionIssue;
import app.tracking.ContactSource;
import app.tracking.FlowScreen;
import app.tracking.PanelScreen;
import app.tracking.MusicProvider;
import app.tracking.NavigationScreen;
import app.tracking.NetworkIssue;
import app.tracking.OnboardingScreen;
import app.tracking.PhotoSource;
import app.tracking.PlayAction;
import app.tracking.PlaybackSessionPhase;
import app.tracking.PlaybackTrigger;
import app.tracking.PlayerErrorType;
import app.tracking.ProfileType;
import app.tracking.PurchaseIntent;
import app.tracking.PromoFormat;
import app.tracking.ReactionType;
import app.tracking.DurationType;
import app.tracking.ScreenName;
import app.tracking.SeekSource;
import app.tracking.SelectionMode;
import app.tracking.ShareChannel;
import app.tracking.ShareSource;
import app.tracking.SignInMethod;
import app.tracking.SocialPlatform;
import app.tracking.StreamQuality;
import app.tracking.TimedItem;
import app.tracking.TriggerSource;
import app.tracking.PermissionType;
import app.tracking.HealthCheckType;
import app.videochat.usage.SessionTimeSummary;
import app.renritor.VideoRoomInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AnalyticsReporter {
    /**
     * Holds the start times of the open foreground and background stretches. Only the state-change
     * subscription set up in the constructor drives it.
     */
    private final SessionTimer sessionTimer = new SessionTimer();
    /**
     * Holds the last value reported for each tweak name. Only reportTweakUsage reads or writes it,
     * under this object's lock. Entries are never removed, so the map grows with the number of
     * distinct names.
     */
    private final Map<String, Object> tweakValues = new HashMap<>();
    private final AnalyticsService analytics;
    private final AppFlagsStore appLifecycle;
    /**
     * Read once, in startSession, for the session token passed to refreshSessionHeaders.
     */
    private final PreferencesStore userSession;
    private final Clock clock;
    /**
     * Second sink. Only the methods that call logEvent mirror their map into it: login_done,
     * party_create_click, successful party_create, party_join, player_start,
     * click_premium_package_price, view_close and view_show.
     */
    private final PromptLogger secondaryAnalytics;
    /**
     * The subscription decides which way the session timer switches from its isEnabled flag, not
     * from the emitted event.
     */
    private final CastState appState;
    /**
     * networkMonitor answers isOffline for network_update and supplies the state name sent as
     * source in the video chat and ydl events. connectionMonitor supplies the connection type name
     * sent as network.
     */
    private final InternetStatusSource networkMonitor;
    private final ConnectionTypeProvider connectionMonitor;
    /**
     * Wall-clock time from System.currentTimeMillis at construction, not a reading of the injected
     * Clock. startSession registers it as the session_id super property, so each construction
     * registers its own start time.
     */
    private final long startTimeMillis;

    /**
     * Resolves the eight collaborators from the container and defers to the main constructor.
     * Either path therefore starts a session and subscribes to state changes.
     */
    public AnalyticsReporter(Container container) {
        this(
                container.getInstance(AnalyticsService.class),
                container.getInstance(AppFlagsStore.class),
                container.getInstance(PreferencesStore.class),
                container.getInstance(Clock.class),
                container.getInstance(PromptLogger.class),
                container.getInstance(CastState.class),
                container.getInstance(InternetStatusSource.class),
                container.getInstance(ConnectionTypeProvider.class)
        );
    }

    public AnalyticsReporter(AnalyticsService analytics,
                             AppFlagsStore appLifecycle,
                             PreferencesStore userSession,
                             Clock clock,
                             PromptLogger secondaryAnalytics,
                             CastState appState,
                             InternetStatusSource networkMonitor,
                             ConnectionTypeProvider connectionMonitor) {
        this.analytics = analytics;
        this.appLifecycle = appLifecycle;
        this.userSession = userSession;
        this.clock = clock;
        this.secondaryAnalytics = secondaryAnalytics;
        this.appState = appState;
        this.networkMonitor = networkMonitor;
        this.connectionMonitor = connectionMonitor;
        // Must be set before startSession, because startSession registers this value as
        // session_id.
        this.startTimeMillis = System.currentTimeMillis();
        // Refreshes the headers with the stored token, or null when there is none, registers
        // session_id and clears the party super properties. It runs before the subscription below,
        // so every foreground or background event is reported after these steps.
        startSession();

        // Reports time spent in foreground / background whenever the app state changes.
        DisposableBag.subscribeWeak(
                appState.observe(),
                this,
                (event, bag, reporter) -> {
                    // The emitted event is ignored, and isEnabled is read again when the event is
                    // delivered. True opens a background stretch and reports the foreground time
                    // that just ended. False does the reverse. The lambda works only through its
                    // reporter argument, never through this.
                    if (reporter.appState.isEnabled()) {
                        reporter.sessionTimer.onBackgroundStarted();
                    } else {
                        reporter.sessionTimer.onForegroundStarted();
                    }
                }
        );
    }

    /**
     * Looks the reporter up in the shared container on every call and caches nothing here. Whether
     * callers share one instance depends on how the container binds AnalyticsReporter.
     */
    public static AnalyticsReporter getInstance() {
        return SharedContainerHolder.sharedContainer().getInstance(AnalyticsReporter.class);
    }

    /**
     * Arguments map to keys by position, not by meaning: t goes to count, flac to value and wav to
     * results_count. Any of the three Integers may be null and is then sent as a null value.
     */
    public void reportAudioCharacteristics(PlaybackTrigger trigger, Integer t, Integer flac, Integer wav) {
        Map<String, Object> params = new HashMap<>();
        params.put("count", t);
        params.put("trigger", trigger.getValue());
        params.put("value", flac);
        params.put("results_count", wav);
        analytics.trackEventWithProperties("audio_characteristics", params);
    }

    /**
     * Every argument except inviteUniqueId is sent as given. The invite id key appears only when
     * the Option holds a value. trigger and routeType must not be null, because getValue is called
     * on them.
     */
    public void reportAudioConfiguration(TriggerSource trigger, AudioRouteType routeType, String routeName, String routeUID, Integer latency, Option<String> inviteUniqueId) {
        Map<String, Object> params = new HashMap<>();
        params.put("trigger", trigger.getValue());
        params.put("route_type", routeType.getValue());
        params.put("route_name", routeName);
        params.put("route_uid", routeUID);
        params.put("route_reported_latency", latency);
        inviteUniqueId.ifPresent(value -> params.put("invite_unique_id", value));
        analytics.trackEventWithProperties("audio_configuration", params);
    }

    /**
     * Shortcut with no invite, device or offset. The arguments land by position: count goes to
     * count, total to results_count and filtered to value, because the detailed method maps its
     * first three ints in that order.
     */
    public void reportAutosyncCharacteristics(int count, int total, int filtered, SelectionMode source) {
        reportAutosyncCharacteristicsDetailed(count, total, filtered, source, Option.none(), Option.none(), Option.none());
    }

    /**
     * The parameter named count is written to results_count, and results is written to value. Each
     * Option adds its key only when present; for example, offsetMs of Option.some(12.5) adds
     * offset_ms 12.5, and Option.none() adds nothing.
     */
    public void reportAutosyncCharacteristicsDetailed(int deviceCount, int count, int results, SelectionMode source, Option<String> inviteUniqueId, Option<String> deviceId, Option<Double> offsetMs) {
        Map<String, Object> params = new HashMap<>();
        params.put("count", deviceCount);
        params.put("results_count", count);
        params.put("value", results);
        params.put("source", source.getValue());
        inviteUniqueId.ifPresent(value -> params.put("invite_unique_id", value));
        deviceId.ifPresent(value -> params.put("device_id", value));
        offsetMs.ifPresent(value -> params.put("offset_ms", value));
        analytics.trackEventWithProperties("autosync_characteristics", params);
    }

    /**
     * trackOffsetMs goes under count, not under an offset key; offset_ms holds offsetMs.
     */
    public void reportAutosyncDetection(String inviteUniqueId, String deviceId, double offsetMs, double trackOffsetMs) {
        Map<String, Object> params = new HashMap<>();
        params.put("invite_unique_id", inviteUniqueId);
        params.put("device_id", deviceId);
        params.put("offset_ms", offsetMs);
        params.put("count", trackOffsetMs);
        analytics.trackEventWithProperties("autosync_detection", params);
    }

    public void reportAutosyncFail(PlayerErrorType trigger) {
        Map<String, Object> params = new HashMap<>();
        params.put("trigger", trigger.getValue());
        analytics.trackEventWithProperties("autosync_fail", params);
    }

    /**
     * servicePlan is optional. When it is null the trigger key is left out; otherwise trigger
     * carries the plan's param. reportPremiumBannerShow builds the same map for
     * banner_upgrade_show.
     */
    public void reportBannerUpgradeClick(MusicService.Type musicService, ServicePlan servicePlan) {
        Map<String, Object> params = new HashMap<>();
        params.put("music_service", musicService.getName());
        if (servicePlan != null) {
            params.put("trigger", servicePlan.getParam());
        }
        analytics.trackEventWithProperties("banner_upgrade_click", params);
    }

    public void reportPremiumBannerShow(MusicService.Type musicService, ServicePlan servicePlan) {
        Map<String, Object> params = new HashMap<>();
        params.put("music_service", musicService.getName());
        if (servicePlan != null) {
            params.put("trigger", servicePlan.getParam());
        }
        analytics.trackEventWithProperties("banner_upgrade_show", params);
    }

    /**
     * Registered through addSuperProperties as a super property, not tracked as an event.
     */
    public void reportBatteryPercentage(double percentage) {
        analytics.addSuperProperties(Collections.singletonMap("battery_percentage", percentage));
    }

    public void reportBrowseServiceSwitch(MusicService.Type musicService) {
        Map<String, Object> params = new HashMap<>();
        params.put("music_service", musicService.getName());
        analytics.trackEventWithProperties("browse_service_switch", params);
    }

    /**
     * Sends id, title, artist and album but not length or url, and has no null guard, so song must
     * not be null.
     */
    public void reportBrowseResultSelect(MusicService.Type musicService, Song song) {
        Map<String, Object> params = new HashMap<>();
        params.put("music_service", musicService.getName());
        params.put("song_id", song.id());
        params.put("song_title", song.title());
        params.put("song_artist", song.artistName());
        params.put("song_album", song.albumName());
        analytics.trackEventWithProperties("browse_result_select", params);
    }

    public void reportBrowseHide(MusicService.Type musicService) {
        Map<String, Object> params = new HashMap<>();
        params.put("music_service", musicService.getName());
        analytics.trackEventWithProperties("browse_hide", params);
    }

    /**
     * playlist_id is always put, even when null. playlist_title is left out for a null or empty
     * title. reportBrowseQueueAll builds the same map under browse_queue_all.
     */
    public void reportBrowseShuffleAll(MusicService.Type musicService, String id, String title) {
        Map<String, Object> params = new HashMap<>();
        params.put("music_service", musicService.getName());
        params.put("playlist_id", id);
        if (title != null && !title.isEmpty()) {
            params.put("playlist_title", title);
        }
        analytics.trackEventWithProperties("browse_shuffle_all", params);
    }

    public void reportBrowseQueueAll(MusicService.Type musicService, String id, String title) {
        Map<String, Object> params = new HashMap<>();
        params.put("music_service", musicService.getName());
        params.put("playlist_id", id);
        if (title != null && !title.isEmpty()) {
            params.put("playlist_title", title);
        }
        analytics.trackEventWithProperties("browse_queue_all", params);
    }

    public void reportBrowseOpen(PlaybackTrigger source) {
        Map<String, Object> params = new HashMap<>();
        params.put("source", source.getValue());
        analytics.trackEventWithProperties("browse_open", params);
    }

    /**
     * musicService may be null and is then sent as an explicit null value. The cast only gives the
     * conditional's null branch a String type. The other arguments are sent as given.
     */
    public void reportBrowseShow(MusicService.Type musicService, String browseSection, String searchKeywords, int resultsCount, int pageNumber) {
        Map<String, Object> params = new HashMap<>();
        params.put("music_service", musicService != null ? musicService.getName() : (String) null);
        params.put("browse_section", browseSection);
        params.put("search_keywords", searchKeywords);
        params.put("results_count", resultsCount);
        params.put("page_number", pageNumber);
        analytics.trackEventWithProperties("browse_show", params);
    }

    public void reportChatKeyboardShow() {
        analytics.trackEvent("chat_keyboard_show");
    }

    public void reportChatMessageCtaClick(ChatMessageType messageType, String notificationId) {
        Map<String, Object> params = new HashMap<>();
        params.put("type", messageType.getValue());
        params.put("notification_id", notificationId);
        analytics.trackEventWithProperties("chat_message_cta_click", params);
    }

    /**
     * The value key is added only when the Option holds something.
     */
    public void reportChatMessageSend(ChatMessageType messageType, String notificationId, Option<String> value) {
        Map<String, Object> params = new HashMap<>();
        params.put("type", messageType.getValue());
        params.put("notification_id", notificationId);
        if (value.isPresent()) {
            params.put("value", value.get());
        }
        analytics.trackEventWithProperties("chat_message_send", params);
    }

    public void reportChatMessageSendClick(String notificationId) {
        Map<String, Object> params = new HashMap<>();
        params.put("notification_id", notificationId);
        analytics.trackEventWithProperties("chat_message_send_click", params);
    }

    public void reportClickButtonResync() {
        analytics.trackEvent("click_button_resync");
    }

    public void reportClickDeleteAccount() {
        analytics.trackEvent("click_delete_account");
    }

    public void reportClickGift() {
        analytics.trackEvent("click_gift");
    }

    public void reportClickManageAccount() {
        analytics.trackEvent("click_manage_account");
    }

    public void reportClickPlusHome() {
        analytics.trackEvent("click_plus_home");
    }

    /**
     * reactionType goes under source, duration under trigger, and the plain count under count.
     */
    public void reportClickReaction(ReactionShape reactionType, DurationType duration, int count) {
        Map<String, Object> params = new HashMap<>();
        params.put("source", reactionType.getValue());
        params.put("count", count);
        params.put("trigger", duration.getValue());
        analytics.trackEventWithProperties("click_reaction", params);
    }

    /**
     * With the category absent, value and source are still put, both as null, because orNull turns
     * the empty Option into null. With a category, value is its name and source is its style
     * label.
     */
    public void reportCloseDrawerStickers(double value, Option<StickerInfo2> category) {
        Map<String, Object> params = new HashMap<>();
        params.put("count", value);
        params.put("value", category.map(StickerInfo2::name).orNull());
        params.put("source", category.map(c -> c.style().getLabel()).orNull());
        analytics.trackEventWithProperties("close_drawer_stickers", params);
    }

    public void reportCloseSystemCoins(ActionChoice selection) {
        Map<String, Object> params = new HashMap<>();
        params.put("trigger", selection.getValue());
        analytics.trackEventWithProperties("close_system_coins", params);
    }

    /**
     * The event's name goes under value and its timestamp under time.
     */
    public void reportCrash(TimedItem event) {
        Map<String, Object> params = new HashMap<>();
        params.put("value", event.getName());
        params.put("time", event.getTimestamp());
        analytics.trackEventWithProperties("crash", params);
    }

    public void reportDeviceBrandName(String name) {
        Map<String, Object> params = new HashMap<>();
        params.put("name", name);
        analytics.trackEventWithProperties("device_brand_name", params);
    }

    /**
     * Keys are reused from other events: deviceName goes to name, brandName to old_name,
     * marketingName to new_name, latencyMs to offset_ms, code to value, type to source and modelId
     * to cohort.
     */
    public void reportDeviceDatabaseUsedOffset(String deviceName, String brandName, String marketingName, Double latencyMs, String code, String type, String modelId) {
        Map<String, Object> params = new HashMap<>();
        params.put("name", deviceName);
        params.put("old_name", brandName);
        params.put("new_name", marketingName);
        params.put("offset_ms", latencyMs);
        params.put("value", code);
        params.put("source", type);
        params.put("cohort", modelId);
        analytics.trackEventWithProperties("device_database_used_offset", params);
    }

    /**
     * A fresh TimeSyncResultModelMapper serializes the sync result to a single string on each
     * call, and that string is sent as one property.
     */
    public void reportDeviceLatency(TimeSyncSourceResult phaseSummary) {
        String summary = new TimeSyncResultModelMapper().objectToString(phaseSummary);
        Map<String, Object> params = new HashMap<>();
        params.put("time_sync_results", summary);
        analytics.trackEventWithProperties("device_latency", params);
    }

    public void reportDeviceMarketingName(String name) {
        Map<String, Object> params = new HashMap<>();
        params.put("name", name);
        analytics.trackEventWithProperties("device_marketing_name", params);
    }

    public void reportDeviceModel(String name) {
        Map<String, Object> params = new HashMap<>();
        params.put("name", name);
        analytics.trackEventWithProperties("device_model", params);
    }

    public void reportDialogClose(String dialogId, PromptResult closeAction) {
        Map<String, Object> params = new HashMap<>();
        params.put("dialog_id", dialogId);
        params.put("close_action", closeAction.getValue());
        analytics.trackEventWithProperties("dialog_close", params);
    }

    public void reportDialogShow(String dialogId) {
        Map<String, Object> params = new HashMap<>();
        params.put("dialog_id", dialogId);
        analytics.trackEventWithProperties("dialog_show", params);
    }

    /**
     * experience is added only when present. loadingTimeMs and source are always put.
     */
    public void reportDisplayErrorPurchase(Option<String> experience, int loadingTimeMs, String source) {
        Map<String, Object> params = new HashMap<>();
        experience.ifPresent(v -> params.put("experience", v));
        params.put("loading_time_ms", loadingTimeMs);
        params.put("source", source);
        analytics.trackEventWithProperties("display_error_purchase", params);
    }

    /** A follow or unfollow from the chat pill; the same user_follow/user_unfollow events. */
    public void reportFollowStateChanged(String userId, boolean followed, ShareSource source, List<ConnectProvider> providers) {
        reportUserFollow(userId, followed, source, providers);
    }

    public void reportFreeDiskSpace(int availableStorageMb) {
        Map<String, Object> params = new HashMap<>();
        params.put("results_count", availableStorageMb);
        analytics.trackEventWithProperties("free_disk_space", params);
    }

    /**
     * SessionTimer calls this when a background stretch opens. prevBackgroundAt receives the start
     * of the foreground stretch that just ended, so spent_time_sec measures time spent in
     * foreground.
     */
    private void reportGoingBackground(long prevBackgroundAt, long timestamp) {
        analytics.trackEventWithProperties("going_background", buildSpentTimeParams(prevBackgroundAt, timestamp));
    }

    /**
     * SessionTimer calls this when a foreground stretch opens. prevForegroundAt receives the start
     * of the background stretch that just ended, so spent_time_sec measures time spent in
     * background.
     */
    private void reportGoingForeground(long prevForegroundAt, long timestamp) {
        analytics.trackEventWithProperties("going_foreground", buildSpentTimeParams(prevForegroundAt, timestamp));
    }

    public void reportGoogleAdsAttribution(GoogleAdsAttribution adsAttribution) {
        // should be only reported once for each install.
        if (appLifecycle.hasTrackedAdsAttribution()) {
            return;
        }

        Map<String, Object> params = new HashMap<>();
        // Attribution fields are stored under generic keys: the install referrer as ab_variant,
        // the click and install-begin timestamps as age_range_max and age_range_min, their
        // server-side counterparts as device_offset_ms and elapsed_time_sec, the instant flag as
        // accepted and the install version as name.
        params.put("ab_variant", adsAttribution.installReferrer());
        params.put("age_range_max", adsAttribution.referrerClickTimestampSeconds());
        params.put("age_range_min", adsAttribution.installBeginTimestampSeconds());
        params.put("accepted", adsAttribution.googlePlayInstantParam());
        params.put("device_offset_ms", adsAttribution.referrerClickTimestampServerSeconds());
        params.put("elapsed_time_sec", adsAttribution.installBeginTimestampServerSeconds());
        params.put("name", adsAttribution.installVersion());

        analytics.trackEventWithProperties("google_ads_attribution", params);
        appLifecycle.markTrackedAdsAttribution();
    }

    public void reportGoingLandscape() {
        analytics.trackEvent("going_landscape");
    }

    public void reportGoingPortrait() {
        analytics.trackEvent("going_portrait");
    }

    public void reportHotspotCreateClick() {
        analytics.trackEvent("hotspot_create_click");
    }

    /**
     * On success the event carries an empty map. A failure adds error with the exception's
     * toString, so the presence of that key is what tells the two apart.
     */
    public void reportHotspotCreateResult(Option<Exception> error) {
        Map<String, Object> params = new HashMap<>();
        error.ifPresent(v -> params.put("error", v.toString()));
        analytics.trackEventWithProperties("hotspot_create_result", params);
    }

    public void reportInAppNotificationShow(String notificationId) {
        Map<String, Object> params = new HashMap<>();
        params.put("in_app_notification_id", notificationId);
        analytics.trackEventWithProperties("in_app_notification_show", params);
    }

    public void reportInAppNotificationClose(String notificationId, DismissReason closeAction, String partyCode) {
        Map<String, Object> params = new HashMap<>();
        params.put("in_app_notification_id", notificationId);
        params.put("close_action", closeAction.getValue());
        params.put("party_code", partyCode);
        analytics.trackEventWithProperties("in_app_notification_close", params);
    }

    public void reportIsGpsNearby() {
        analytics.trackEvent("is_gps_nearby");
    }

    /**
     * Each source is mapped to its param and the params are joined with a pipe; for example, two
     * sources whose params are a and b give a|b. The two bssid values are sent as given.
     */
    public void reportIsNearby(List<DiscoveredParty.Source> partySources, String hostBssid, String bssid) {
        Map<String, Object> params = new HashMap<>();
        params.put("party_source", joinWithPipe(ImmutableList.copyOf(partySources).map(DiscoveredParty.Source::getParam)));
        params.put("host_bssid", hostBssid);
        params.put("bssid", bssid);
        analytics.trackEventWithProperties("is_nearby", params);
    }

    /**
     * Shares reportExperienceIssues with party_feedback and differs only in the event name.
     */
    public void reportIssues(String experience, List<String> value) {
        reportExperienceIssues("report_issues", experience, value);
    }

    public void reportLoadPaywall(boolean loaded, String url) {
        Map<String, Object> params = new HashMap<>();
        params.put("accepted", loaded);
        params.put("generic_id", url);
        analytics.trackEventWithProperties("load_paywall", params);
    }

    /**
     * Deprecated but still called by reportPromptLocationPermissionClose, so removing it changes
     * that method's effect.
     */
    @Deprecated
    public void setLocationPermission(boolean value) {
        analytics.addSuperProperties(Collections.singletonMap("location_permission", value));
    }

    public void reportLoginBannerClick(MusicService.Type musicService) {
        Map<String, Object> params = new HashMap<>();
        params.put("music_service", musicService.getName());
        analytics.trackEventWithProperties("login_banner_click", params);
    }

    /**
     * The provider's value goes under trigger and the onboarding screen's value under source.
     */
    public void reportLoginClick(MusicProvider musicProvider, OnboardingScreen onboardingScreen) {
        Map<String, Object> params = new HashMap<>();
        params.put("trigger", musicProvider.getValue());
        params.put("source", onboardingScreen.getValue());
        analytics.trackEventWithProperties("login_click", params);
    }

    @Deprecated
    public void reportLoginDoneLegacy(
            MusicProvider musicProvider,
            Option<String> userId,
            Option<String> email,
            Option<String> gender,
            Option<Integer> ageRangeMin,
            Option<Integer> ageRangeMax
    ) {
        // Passes a null plan, so login_done is sent without the value key.
        reportLoginDone(musicProvider, userId, email, gender, ageRangeMin, ageRangeMax, null);
    }

    public void reportLoginDone(MusicProvider musicProvider,
                                Option<String> userId,
                                Option<String> email,
                                Option<String> gender,
                                Option<Integer> ageRangeMin,
                                Option<Integer> ageRangeMax,
                                ServicePlan servicePlan) {

        Map<String, Object> params = new HashMap<>();
        params.put("source", musicProvider.getValue());
        if (userId.isPresent()) {
            params.put("user_id", userId.get());
        }
        if (email.isPresent()) {
            params.put("email", email.get());
        }
        if (gender.isPresent()) {
            params.put("gender", gender.get());
        }
        // Unlike the other optional fields, a missing age bound is sent as 0 rather than left out,
        // so an absent bound and a bound of 0 look the same. user_id, email and gender are omitted
        // when absent.
        params.put("age_range_min", ageRangeMin.orElse(0));
        params.put("age_range_max", ageRangeMax.orElse(0));

        if (servicePlan != null) {
            params.put("value", servicePlan.getParam());
        }
        analytics.trackEventWithProperties("login_done", params);
        // The same map instance goes to the second sink, so both sinks receive identical
        // properties.
        secondaryAnalytics.logEvent("login_done", params);
    }

    /**
     * user_id is added only when present, and value only for a non-null plan.
     */
    public void reportLoginInfoUpdate(MusicProvider musicProvider, Option<String> userId, ServicePlan servicePlan) {
        Map<String, Object> params = new HashMap<>();
        params.put("source", musicProvider.getValue());
        if (userId.isPresent()) {
            params.put("user_id", userId.get());
        }
        if (servicePlan != null) {
            params.put("value", servicePlan.getParam());
        }
        analytics.trackEventWithProperties("login_info_update", params);
    }

    /** The microphone permission request's result; the same event as the microphone prompt's close. */
    public void reportMicrophonePermissionResult(boolean allowed) {
        reportPromptMicrophoneClose(allowed);
    }

    public void reportMusicServiceBlock(MusicService.Type musicService) {
        Map<String, Object> params = new HashMap<>();
        params.put("music_service", musicService.getName());
        analytics.trackEventWithProperties("music_service_block", params);
    }

    public void reportMusicServiceLogin(MusicService.Type musicService, boolean skipped) {
        Map<String, Object> params = new HashMap<>();
        params.put("music_service", musicService.getName());
        params.put("skipped", skipped);
        analytics.trackEventWithProperties("music_service_login", params);
    }

    public void reportMusicServiceLoginShow(MusicService.Type musicService) {
        Map<String, Object> params = new HashMap<>();
        params.put("music_service", musicService.getName());
        analytics.trackEventWithProperties("music_service_login_show", params);
    }

    /**
     * A null oldStatus is sent as the string NONE. newStatus must not be null because its toString
     * is called. The playback position goes under loading_time_ms.
     */
    public void reportNativePlayerStatusChange(StreamPlayer.PlayerStatus oldStatus, StreamPlayer.PlayerStatus newStatus, int currentPositionMs) {
        Map<String, Object> params = new HashMap<>();
        params.put("old_name", oldStatus == null ? "NONE" : oldStatus.toString());
        params.put("new_name", newStatus.toString());
        params.put("loading_time_ms", currentPositionMs);

        analytics.trackEventWithProperties("native_player_status_change", params);
    }

    public void reportNetworkUpdate(int musicServicesAvailable, boolean localFileEnabled) {
        Map<String, Object> params = new HashMap<>();
        params.put("nb_music_service_available", musicServicesAvailable);
        // The online or offline label is read from the monitor when the event is built, not passed
        // in by the caller.
        if (this.networkMonitor.isOffline()) {
            params.put("network", "offline");
        } else {
            params.put("network", "online");
        }

        params.put("local_file_enable", localFileEnabled);
        analytics.trackEventWithProperties("network_update", params);
    }

    public void reportOpenApplication(List<SocialPlatform> trigger) {
        Map<String, Object> params = new HashMap<>();
        // first_time is true while the new-user flag is unset. The flag is set further down only
        // after this event has been tracked, so this read sees the value from before the call.
        params.put("first_time", !appLifecycle.isTrackedNewUser());

        // A null or empty list leaves trigger out. Otherwise the values are joined with a pipe;
        // for example, two platforms with values a and b give a|b.
        if (trigger != null && !trigger.isEmpty()) {
            List<String> values = new ArrayList<>();
            for (SocialPlatform platform : trigger) {
                values.add(platform.getValue());
            }

            params.put("trigger", TextUtils.join(values, "|"));
        }

        analytics.trackEventWithProperties("open_application", params);

        // Marking after tracking means the first open_application carries first_time true and
        // every later one carries false.
        if (!appLifecycle.isTrackedNewUser()) {
            appLifecycle.markTrackedNewUser();
        }

        // Asks the service to send its queued events right after open_application has been
        // tracked.
        flushAnalytics();
    }

    public void reportOpenApplicationDeeplink(String code, String inviteUniqueId, String id, String dstUrl) {
        Map<String, Object> params = new HashMap<>();
        // Each identifier is added only when it is non-null and non-empty. deep_link_url is always
        // put, even when null.
        if (code != null && !code.isEmpty()) {
            params.put("invite_party_code", code);
        }
        if (inviteUniqueId != null && !inviteUniqueId.isEmpty()) {
            params.put("invite_unique_id", inviteUniqueId);
        }
        if (id != null && !id.isEmpty()) {
            params.put("profile_id", id);
        }

        params.put("deep_link_url", dstUrl);
        analytics.trackEventWithProperties("open_application_deeplink", params);
    }

    public void reportPartyCreateClick(int partiesAvailable, MusicService.Type musicService) {
        Map<String, Object> params = new HashMap<>();
        params.put("nb_parties_available", partiesAvailable);
        params.put("music_service", musicService.getName());

        analytics.trackEventWithProperties("party_create_click", params);
        secondaryAnalytics.logEvent("party_create_click", params);
    }

    @Deprecated
    public void setNotificationPermission(boolean value) {
        analytics.addSuperProperties(Collections.singletonMap("notification_permission", value));
    }

    /**
     * Error and success share parts_manifest_result and differ in error. experience is added only
     * for a non-empty source.
     */
    public void reportPartsManifestError(String value, String source) {
        Map<String, Object> params = new HashMap<>();
        params.put("value", value);
        params.put("error", true);
        if (source != null && !source.isEmpty()) {
            params.put("experience", source);
        }
        analytics.trackEventWithProperties("parts_manifest_result", params);
    }

    public void reportPartsManifestSuccess(String value) {
        Map<String, Object> params = new HashMap<>();
        params.put("value", value);
        params.put("error", false);
        analytics.trackEventWithProperties("parts_manifest_result", params);
    }

    public void reportTrackNbParties(PlaybackSessionPhase trigger, int globalParties, int friendsParties, int remoteParties, int nearbyParties, int hotspotParties, int totalParties) {
        Map<String, Object> params = new HashMap<>();
        params.put("trigger", trigger.getValue());
        params.put("nb_parties_available_global", globalParties);
        params.put("nb_parties_available_friends", friendsParties);
        params.put("nb_parties_available_remote", remoteParties);
        params.put("nb_parties_available_nearby", nearbyParties);
        params.put("nb_parties_available_hotspot", hotspotParties);
        params.put("nb_parties_available_total", totalParties);
        analytics.trackEventWithProperties("track_nb_parties", params);
    }

    /**
     * Success puts error false, value true and the party's host flag under accepted.
     * reportPartyCreateError sends the same event with only error true and does not mirror it to
     * the second sink.
     */
    public void reportPartyCreate(PartyInfo party) {
        Map<String, Object> params = new HashMap<>();
        params.put("error", false);
        params.put("value", true);
        params.put("accepted", party.hostUsesNativeYoutube());
        analytics.trackEventWithProperties("party_create", params);
        secondaryAnalytics.logEvent("party_create", params);
    }

    public void reportPartyCreateError() {
        Map<String, Object> params = new HashMap<>();
        params.put("error", true);
        analytics.trackEventWithProperties("party_create", params);
    }

    public void reportPaywallFailureProduct(String purchaseTrigger, double playerLoadingMs, int realized) {
        Map<String, Object> params = new HashMap<>();
        params.put("trigger", purchaseTrigger);
        params.put("offset_ms", playerLoadingMs);
        params.put("count", realized);
        analytics.trackEventWithProperties("paywall_failure_product", params);
    }

    public void reportPlayServices(boolean playServices) {
        Map<String, Object> params = new HashMap<>();
        params.put("value", playServices);
        analytics.trackEventWithProperties("play_services", params);
    }

    public void reportPlayerLoading(String newSongId, long newSongLoadingTimeMs) {
        Map<String, Object> params = new HashMap<>();
        params.put("song_id", newSongId);
        params.put("loading_time_ms", newSongLoadingTimeMs);
        analytics.trackEventWithProperties("player_loading", params);
    }

    /**
     * Removes the three party super properties set by setPartyProperties and setPartyParticipants.
     * startSession calls it, so a new session begins without them.
     */
    public void clearSessionProperties() {
        analytics.removeSuperProperty("party_code");
        analytics.removeSuperProperty("party_role");
        analytics.removeSuperProperty("party_participants");
    }

    public void reportPartyCreatedWithoutTimeSync() {
        analytics.trackEvent("party_created_without_time_synced");
    }

    /**
     * automatic is always sent as false from this method. The map is mirrored to the second sink.
     */
    public void reportPartyJoin(DiscoveredParty.Source source, int partiesAvailable) {
        Map<String, Object> params = new HashMap<>();
        params.put("party_source", source.getParam());
        params.put("nb_parties_available", partiesAvailable);
        params.put("automatic", false);
        analytics.trackEventWithProperties("party_join", params);
        secondaryAnalytics.logEvent("party_join", params);
    }

    /**
     * Only error false is filled in here; reportPartyJoined adds the party's details and sends
     * party_joined. Timeouts and time-sync failures reach the same event through reportPartyError,
     * with error true and a trigger.
     */
    public void reportPartyJoinSuccess(DiscoveredParty party) {
        Map<String, Object> params = new HashMap<>();
        params.put("error", false);
        reportPartyJoined(party, params);
    }

    public void reportPartyJoinTimeOut(DiscoveredParty party) {
        reportPartyError(party, "join_time_out");
    }

    public void reportPartyLeft(String trigger, int elapsedSec) {
        Map<String, Object> params = new HashMap<>();
        params.put("trigger", trigger);
        params.put("elapsed_time_sec", elapsedSec);
        analytics.trackEventWithProperties("party_left", params);
    }

    public void reportPartySettingsClick() {
        analytics.trackEvent("party_settings_click");
    }

    public void reportPartySettingsOfflineMode(boolean offline) {
        Map<String, Object> params = new HashMap<>();
        params.put("value", offline);
        analytics.trackEventWithProperties("party_settings_offline_mode", params);
    }

    public void reportPartySettingsPersonalHotspot(boolean enabled) {
        Map<String, Object> params = new HashMap<>();
        params.put("value", enabled);
        analytics.trackEventWithProperties("party_settings_personnal_hotspot", params);
    }

    public void reportPartySettingsPrivateParty(boolean isPartyLocked) {
        Map<String, Object> params = new HashMap<>();
        params.put("value", isPartyLocked);
        analytics.trackEventWithProperties("party_settings_private_party", params);
    }

    public void reportPartyTimeSync(DiscoveredParty party) {
        reportPartyError(party, "time_sync");
    }

    public void reportPillPlayerBannerClick(MusicService.Type musicService, ServicePlan servicePlan) {
        Map<String, Object> params = new HashMap<>();
        params.put("music_service", musicService.getName());

        if (servicePlan != null) {
            params.put("trigger", servicePlan.getParam());
        }

        analytics.trackEventWithProperties("pill_player_banner_click", params);
    }

    public void reportPillPlayerBannerShow(MusicService.Type musicService, ServicePlan servicePlan) {
        Map<String, Object> params = new HashMap<>();
        params.put("music_service", musicService.getName());

        if (servicePlan != null) {
            params.put("trigger", servicePlan.getParam());
        }

        analytics.trackEventWithProperties("pill_player_banner_show", params);
    }

    public void reportPlayerNext(Song song) {
        analytics.trackEventWithProperties("player_next", buildSongParams(song));
    }

    public void reportPlayerOffset(SeekSource seekSource, int btOffsetMs, int manualOffsetMs, int deviceOffsetMs) {
        Map<String, Object> params = new HashMap<>();
        params.put("trigger", seekSource.getValue());
        params.put("bt_offset_ms", btOffsetMs);
        params.put("manual_offset_ms", manualOffsetMs);
        params.put("device_offset_ms", deviceOffsetMs);
        analytics.trackEventWithProperties("player_offset", params);
    }

    /**
     * Starts from the song fields, which are empty when the song is null. It then adds the total
     * duration under loading_time_ms and the time spent in each of nine playback states under
     * player_*_ms keys. The report, its playing element and that element's event must not be null.
     */
    public void reportPlayerPlaybackReport(PlaybackSessionReport<TimelineEvent<QueueItem>> report) {
        Map<String, Object> params = buildSongParams(report.getPlayingElement().getEvent().getSong());
        params.put("loading_time_ms", report.getDuration());
        params.put("type", report.getPlaybackType());
        params.put("player_initializing_ms", report.getTimeInState(PlaybackState.INITIALIZING));
        params.put("player_buffering_ms", report.getTimeInState(PlaybackState.BUFFERING));
        params.put("player_playing_ms", report.getTimeInState(PlaybackState.PLAYING));
        params.put("player_paused_ms", report.getTimeInState(PlaybackState.PAUSED));
        params.put("player_error_ms", report.getTimeInState(PlaybackState.ERROR));
        params.put("player_muted_ms", report.getTimeInState(PlaybackState.MUTED));
        params.put("player_interrupted_ms", report.getTimeInState(PlaybackState.INTERRUPTED));
        params.put("player_stopped_ms", report.getTimeInState(PlaybackState.STOPPED));
        params.put("player_done_ms", report.getTimeInState(PlaybackState.DONE));

        analytics.trackEventWithProperties("player_playback_report", params);
    }

    /**
     * isPartyLeader is sent under forced, and the finished map is mirrored to the second sink.
     */
    public void reportPlayerStart(Song song, boolean isPartyLeader) {
        Map<String, Object> params = buildSongParams(song);
        params.put("forced", isPartyLeader);
        analytics.trackEventWithProperties("player_start", params);
        secondaryAnalytics.logEvent("player_start", params);
    }

    public void reportPlayerStatusChange(String oldStatus, String newStatus, long durationMs) {
        Map<String, Object> params = new HashMap<>();
        params.put("old_name", oldStatus);
        params.put("new_name", newStatus);
        params.put("loading_time_ms", durationMs);
        analytics.trackEventWithProperties("player_status_change", params);
    }

    public void reportPlayerWaiting(long durationMs) {
        Map<String, Object> params = new HashMap<>();
        params.put("loading_time_ms", durationMs);
        analytics.trackEventWithProperties("player_waiting", params);
    }

    /**
     * Builds the same map as reportPromptShowInviteParty under popup_show_invite_party. code and
     * the invite id are left out when null or empty.
     */
    public void reportPopupShowInviteParty(ActionSource action, String code, String inviteUniqueId) {
        Map<String, Object> params = new HashMap<>();
        if (code != null && !code.isEmpty()) {
            params.put("invite_party_code", code);
        }
        if (inviteUniqueId != null && !inviteUniqueId.isEmpty()) {
            params.put("invite_unique_id", inviteUniqueId);
        }
        params.put("trigger", action.getValue());
        analytics.trackEventWithProperties("popup_show_invite_party", params);
    }

    public void reportPremiumPackagePrice(String action,
                                          double price,
                                          String currencyCode,
                                          String viewId,
                                          FlowScreen flowScreen,
                                          List<String> itemId,
                                          String planId) {

        Map<String, Object> params = new HashMap<>();
        params.put("trigger", action);
        params.put("value", price);
        params.put("currencyCode", currencyCode);
        params.put("view_id", viewId);

        if (flowScreen != null) {
            params.put("source", flowScreen.getValue());
        }
        // itemId must not be null. An empty list leaves out playlist_id; otherwise the ids are
        // joined with "|". flowScreen and planId are optional and are left out when null.
        if (!itemId.isEmpty()) {
            params.put("playlist_id", joinWithPipe(itemId));
        }
        if (planId != null) {
            params.put("ab_variant", planId);
        }

        analytics.trackEventWithProperties("click_premium_package_price", params);
        secondaryAnalytics.logEvent("click_premium_package_price", params);
    }

    public void reportPremiumPackagePriceSimple(String action, double price, String currencyCode, String viewId) {
        // Delegates with no screen, an empty item list and no plan, so source, playlist_id and
        // ab_variant are all left out.
        reportPremiumPackagePriceWithSource(action, price, currencyCode, viewId, null);
    }

    public void reportPremiumPackagePriceWithSource(String action, double price, String currencyCode, String viewId, FlowScreen flowScreen) {
        reportPremiumPackagePrice(action, price, currencyCode, viewId, flowScreen, Collections.<String>emptyList(), null);
    }

    public void reportPromptAddFriendsClose(boolean accepted, String shareUrl, String conversationId) {
        Map<String, Object> params = new HashMap<>();
        params.put("accepted", accepted);
        // shareUrl is reduced to a known channel value when one matches; otherwise it is sent
        // unchanged.
        params.put("share_method", normalizeShareMethod(shareUrl));

        if (conversationId != null && !conversationId.isEmpty()) {
            params.put("invite_unique_id", conversationId);
        }

        analytics.trackEventWithProperties("prompt_close_add_friends", params);
    }

    public void reportPromptButtonResync() {
        analytics.trackEvent("prompt_button_resync");
    }

    public void reportPromptCoinPackagePrice(double planAmount) {
        Map<String, Object> params = new HashMap<>();
        params.put("count", planAmount);
        analytics.trackEventWithProperties("prompt_coin_package_price", params);
    }

    public void reportPromptConnectionProblem(NetworkIssue value) {
        Map<String, Object> params = new HashMap<>();
        params.put("trigger", value.getValue());
        analytics.trackEventWithProperties("prompt_connection_problem", params);
    }

    /**
     * action goes under source, the boolean under value and the double under count.
     */
    public void reportPromptDrawerStickers(PurchaseIntent action, boolean notificationType, double hourOfDay) {
        Map<String, Object> params = new HashMap<>();
        params.put("source", action.getValue());
        params.put("value", notificationType);
        params.put("count", hourOfDay);
        analytics.trackEventWithProperties("prompt_drawer_stickers", params);
    }

    public void reportPromptFriendsList(NavigationScreen screen, int friendsAvailable) {
        Map<String, Object> params = new HashMap<>();
        params.put("source", screen.getValue());
        params.put("nb_friends_available", friendsAvailable);
        analytics.trackEventWithProperties("prompt_friends_list", params);
    }

    public void reportPromptFullscreenLocationClose(boolean allowed) {
        Map<String, Object> params = new HashMap<>();
        params.put("accepted", allowed);
        analytics.trackEventWithProperties("prompt_fullscreen_location_close", params);
    }

    public void reportPromptFullscreenLocationShow() {
        analytics.trackEvent("prompt_fullscreen_location_show");
    }

    public void reportPromptGiveFeedbackClose() {
        Map<String, Object> params = new HashMap<>();
        params.put("source", "rate_app");
        analytics.trackEventWithProperties("prompt_close_give_feedback", params);
    }

    public void reportPromptHotspotClose(boolean success) {
        Map<String, Object> params = new HashMap<>();
        params.put("accepted", success);
        analytics.trackEventWithProperties("prompt_close_start_a_hotspot", params);
    }

    public void reportPromptInsyncClose(boolean accepted) {
        Map<String, Object> params = new HashMap<>();
        params.put("sound_sync", accepted);
        analytics.trackEventWithProperties("prompt_insync_close", params);
    }

    public void reportPromptInsyncShow() {
        analytics.trackEvent("prompt_insync_show");
    }

    public void reportPromptInviteProfileClose(boolean accepted, String shareMethod, String profileId, String inviteUniqueId) {
        Map<String, Object> params = new HashMap<>();
        params.put("accepted", accepted);
        params.put("share_method", normalizeShareMethod(shareMethod));

        if (profileId != null && !profileId.isEmpty()) {
            params.put("profile_id", profileId);
        }
        if (inviteUniqueId != null && !inviteUniqueId.isEmpty()) {
            params.put("invite_unique_id", inviteUniqueId);
        }

        analytics.trackEventWithProperties("prompt_close_invite_profile", params);
    }

    public void reportPromptInvitePartyClose(boolean accepted, String shareMethod, String partyCode, String inviteUniqueId) {
        Map<String, Object> params = new HashMap<>();
        params.put("accepted", accepted);
        params.put("share_method", normalizeShareMethod(shareMethod));

        if (partyCode != null && !partyCode.isEmpty()) {
            params.put("invite_party_code", partyCode);
        }
        if (inviteUniqueId != null && !inviteUniqueId.isEmpty()) {
            params.put("invite_unique_id", inviteUniqueId);
        }

        analytics.trackEventWithProperties("prompt_close_invite_party", params);
    }

    public void reportPartyFeedback(String experience, List<String> issues) {
        reportExperienceIssues("party_feedback", experience, issues);
    }

    /**
     * issues are joined with commas, so [lag, echo] gives lag,echo. A null list leaves the key
     * out, while experience is always put, even when null.
     */
    private void reportExperienceIssues(String eventName, String experience, List<String> issues) {
        Map<String, Object> params = new HashMap<>();
        params.put("experience", experience);
        if (issues != null) {
            params.put("issues", TextUtils.join(issues, ","));
        }
        analytics.trackEventWithProperties(eventName, params);
    }

    public void reportPromptLeavePartyClose(boolean ended) {
        Map<String, Object> params = new HashMap<>();
        params.put("value", ended);
        analytics.trackEventWithProperties("prompt_close_leave_party", params);
    }

    public void reportPromptLocationPermissionClose(boolean allowed) {
        // Three effects, in this order: the deprecated location_permission super property, the
        // prompt close event and a system_permission event for LOCATION. All three carry the same
        // allowed value.
        setLocationPermission(allowed);

        Map<String, Object> params = new HashMap<>();
        params.put("accepted", allowed);
        analytics.trackEventWithProperties("prompt_close_location_permission", params);

        reportSystemPermission(PermissionType.LOCATION, allowed);
    }

    public void reportPromptMicrophoneClose(boolean allowed) {
        Map<String, Object> params = new HashMap<>();
        params.put("accepted", allowed);
        analytics.trackEventWithProperties("prompt_close_microphone_permission", params);
    }

    public void reportPromptOutdatedClose() {
        Map<String, Object> params = new HashMap<>();
        params.put("source", "update");
        analytics.trackEventWithProperties("prompt_close_outdated", params);
    }

    public void reportPromptPartyPrivate() {
        analytics.trackEvent("prompt_party_private");
    }

    public void reportPromptPartyPrivateClose(boolean allowed) {
        Map<String, Object> params = new HashMap<>();
        params.put("accepted", allowed);
        analytics.trackEventWithProperties("prompt_close_party_private", params);
    }

    public void reportPromptRateExperienceClose(ReactionType source) {
        Map<String, Object> params = new HashMap<>();
        params.put("source", source.getValue());
        analytics.trackEventWithProperties("prompt_close_rate_experience", params);
    }

    /**
     * invite_unique_id is added only when it is non-null and non-empty, while trigger is always
     * put.
     */
    public void reportPromptShowAddFriends(ActionSource action, String inviteUniqueId) {
        Map<String, Object> params = new HashMap<>();
        params.put("trigger", action.getValue());
        if (inviteUniqueId != null && !inviteUniqueId.isEmpty()) {
            params.put("invite_unique_id", inviteUniqueId);
        }
        analytics.trackEventWithProperties("prompt_show_add_friends", params);
    }

    public void reportPromptShowGiveFeedback() {
        analytics.trackEvent("prompt_show_give_feedback");
    }

    public void reportPromptShowInviteParty(ActionSource action, String code, String inviteUniqueId) {
        Map<String, Object> params = new HashMap<>();
        params.put("trigger", action.getValue());
        if (code != null && !code.isEmpty()) {
            params.put("invite_party_code", code);
        }
        if (inviteUniqueId != null && !inviteUniqueId.isEmpty()) {
            params.put("invite_unique_id", inviteUniqueId);
        }
        analytics.trackEventWithProperties("prompt_show_invite_party", params);
    }

    /**
     * Unlike the close variant, profile_id and invite_unique_id are put as given, including when
     * null or empty.
     */
    public void reportPromptShowInviteProfile(String profileId, String inviteUniqueId, ActionSource action) {
        Map<String, Object> params = new HashMap<>();
        params.put("trigger", action.getValue());
        params.put("profile_id", profileId);
        params.put("invite_unique_id", inviteUniqueId);

        analytics.trackEventWithProperties("prompt_show_invite_profile", params);
    }

    public void reportPromptShowLeaveParty() {
        analytics.trackEvent("prompt_show_leave_party");
    }

    public void reportPromptShowLocationPermission(PromoFormat source) {
        // Uses the enum's toString, not getValue as most methods here do, and passes an immutable
        // single-entry map.
        analytics.trackEventWithProperties("prompt_show_location_permission", Collections.singletonMap("source", source.toString()));
    }

    public void reportPromptShowMicrophonePermission() {
        analytics.trackEvent("prompt_show_microphone_permission");
    }

    public void reportPromptShowOutdated() {
        analytics.trackEvent("prompt_show_outdated");
    }

    public void reportPromptShowRateExperience() {
        analytics.trackEvent("prompt_show_rate_experience");
    }

    public void reportPromptHotspotShow() {
        analytics.trackEvent("prompt_start_a_hotspot");
    }

    public void reportPromptSystemCoins(PurchaseIntent source) {
        Map<String, Object> params = new HashMap<>();
        params.put("source", source.getValue());
        analytics.trackEventWithProperties("prompt_system_coins", params);
    }

    /**
     * The notification type's key goes under name and the enabled flag under value.
     */
    public void reportPushNotificationSettings(NotificationType notificationType, boolean enabled) {
        Map<String, Object> params = new HashMap<>();
        params.put("name", notificationType.getKey());
        params.put("value", enabled);
        analytics.trackEventWithProperties("push_notification_settings", params);
    }

    public void reportPushOpen(String notificationId) {
        Map<String, Object> params = new HashMap<>();
        params.put("notification_id", notificationId);
        analytics.trackEventWithProperties("push_open", params);
    }

    public void reportPushSettingsClick() {
        analytics.trackEvent("push_settings_click");
    }

    public void reportQueueShow() {
        analytics.trackEvent("queue_show");
    }

    public void reportRecentlyPlayedSongClick(MusicService.Type musicService, ProfileType profileType, PlayAction playAction) {
        Map<String, Object> params = new HashMap<>();
        params.put("music_service", musicService.getName());
        params.put("source", profileType.getValue());
        params.put("trigger", playAction.getValue());

        analytics.trackEventWithProperties("recently_played_song_click", params);
    }

    public void reportRecentlyPlayedSongDelete() {
        analytics.trackEvent("recently_played_song_delete");
    }

    /**
     * Registers party_code and party_role as super properties. The participant count is set
     * separately through setPartyParticipants, and clearSessionProperties removes all three.
     */
    public void setPartyProperties(PartyInfo party, String partyRole) {
        Map<String, Object> params = new HashMap<>();
        params.put("party_code", party.code());
        params.put("party_role", partyRole);
        analytics.addSuperProperties(params);
    }

    public void reportSettingsAutoFollow(ScreenName screen, boolean enabled, List<ContactSource> contactSources) {
        Map<String, Object> params = new HashMap<>();
        params.put("source", screen.getValue());
        params.put("value", enabled);
        // A null or empty list leaves trigger out. Otherwise the values are joined with an
        // underscore, so a and b give a_b, unlike the pipe used by reportOpenApplication.
        if (contactSources != null && !contactSources.isEmpty()) {
            List<String> trackingNames = new ArrayList<>();
            for (ContactSource contactSource : contactSources) {
                trackingNames.add(contactSource.getValue());
            }

            params.put("trigger", TextUtils.join(trackingNames, "_"));
        }

        analytics.trackEventWithProperties("settings_auto_follow", params);
    }

    public void setAnalyticsEnabled(boolean isAnalyticsEnabled) {
        // Enabling maps to unpaused and disabling maps to paused.
        analytics.setPaused(!isAnalyticsEnabled);
    }

    public void reportZalreTorStatus(String environment, boolean available) {
        Map<String, Object> params = new HashMap<>();
        params.put("environment", environment);
        params.put("available", available);
        analytics.trackEventWithProperties("social_party_status", params);
    }

    public void reportSocialPermissionsChange(ZalreTorPermissions permissions) {
        Map<String, Object> params = new HashMap<>();
        // Each permission is sent as its toString, so none of the four getters may return null.
        params.put("add_music", permissions.getAddMusic().toString());
        params.put("remove_music", permissions.getRemoveMusic().toString());
        params.put("reorder_music", permissions.getReorderMusic().toString());
        params.put("player_controller", permissions.getPlayerControl().toString());
        analytics.trackEventWithProperties("social_permissions_change", params);
    }

    public void reportSocialPlayerNext(PlayerState previousState, PlayingQueueSongStatus songStatus) {
        Map<String, Object> params = new HashMap<>();
        // name() gives the constant's declared name. A null songStatus leaves previous_state as
        // the only property.
        params.put("previous_state", previousState.name());
        addSongStatusParams(params, songStatus);
        analytics.trackEventWithProperties("social_player_next", params);
    }

    /**
     * forced is put before the song status fields. A null songStatus leaves previous_state and
     * forced only.
     */
    public void reportSocialPlayerPause(PlayerState previousState, boolean forced, PlayingQueueSongStatus songStatus) {
        Map<String, Object> params = new HashMap<>();
        params.put("previous_state", previousState.name());
        params.put("forced", forced);
        addSongStatusParams(params, songStatus);
        analytics.trackEventWithProperties("social_player_pause", params);
    }

    public void reportSocialPlayerPlay(PlayerState previousState, PlayingQueueSongStatus songStatus) {
        Map<String, Object> params = new HashMap<>();
        params.put("previous_state", previousState.name());
        addSongStatusParams(params, songStatus);
        analytics.trackEventWithProperties("social_player_play", params);
    }

    public void reportSocialPlayerPrevious(PlayerState previousState, PlayingQueueSongStatus songStatus) {
        Map<String, Object> params = new HashMap<>();
        params.put("previous_state", previousState.name());
        addSongStatusParams(params, songStatus);
        analytics.trackEventWithProperties("social_player_previous", params);
    }

    public void reportSocialPlayerStarting(PlayerState previousState, PlayingQueueSongStatus songStatus) {
        Map<String, Object> params = new HashMap<>();
        params.put("previous_state", previousState.name());
        addSongStatusParams(params, songStatus);
        analytics.trackEventWithProperties("social_player_starting", params);
    }

    /**
     * The device's token is sent under device_id. reportSpeakerDisconnect builds the same map.
     */
    public void reportSpeakerConnect(SpeakerDevice device) {
        Map<String, Object> params = new HashMap<>();
        params.put("device_id", device.token());
        analytics.trackEventWithProperties("speaker_connect", params);
    }

    public void reportSpeakerDisconnect(SpeakerDevice device) {
        Map<String, Object> params = new HashMap<>();
        params.put("device_id", device.token());
        analytics.trackEventWithProperties("speaker_disconnect", params);
    }

    public void reportSupportBle(boolean devicePairingPermissions) {
        Map<String, Object> params = new HashMap<>();
        params.put("value", devicePairingPermissions);
        analytics.trackEventWithProperties("support_ble", params);
    }

    public void reportSystemPermission(PermissionType source, boolean isEffective) {
        Map<String, Object> params = new HashMap<>();
        params.put("source", source.getValue());
        params.put("value", isEffective);
        analytics.trackEventWithProperties("system_permission", params);
    }

    public void reportTopBannerClick(MusicService.Type musicService, ConnectionIssue connectionIssue) {
        Map<String, Object> params = new HashMap<>();
        // musicService is optional here and its key is left out when null. connectionIssue is
        // required because getValue is called on it.
        if(musicService != null) {
            params.put("music_service", musicService.getName());
        }

        params.put("trigger", connectionIssue.getValue());
        analytics.trackEventWithProperties("top_banner_click", params);
    }

    public void reportTopBannerShow(MusicService.Type musicService, ConnectionIssue connectionIssue) {
        Map<String, Object> params = new HashMap<>();
        if(musicService != null) {
            params.put("music_service", musicService.getName());
        }

        params.put("trigger", connectionIssue.getValue());
        analytics.trackEventWithProperties("top_banner_show", params);
    }

    public void reportTotalDiskSpace(int totalStorageMb) {
        Map<String, Object> params = new HashMap<>();
        params.put("results_count", totalStorageMb);
        analytics.trackEventWithProperties("total_disk_space", params);
    }

    public void reportTrackPartyGlobalOrder(List<String> currentOrder) {
        Map<String, Object> params = new HashMap<>();
        // Ids are joined with semicolons, so [p1, p2] gives p1;p2. A null list is sent as an empty
        // string rather than left out.
        params.put("list_name", currentOrder != null ? CollectionUtils.join(currentOrder, ";") : "");
        analytics.trackEventWithProperties("track_party_global_order", params);
    }

    /**
     * synchronized guards tweakValues, a plain HashMap that is read and written only here. An
     * event is sent only when a tweak's value differs from the last value reported under that
     * name. The first value for a name always counts, because the map holds nothing for it yet.
     * Values are compared with equals, so Integer 1 and Long 1 count as different. value must
     * not be null.
     */
    public synchronized void reportTweakUsage(String name, Object value) {
        if (!value.equals(this.tweakValues.get(name))) {
            this.tweakValues.put(name, value);

            Map<String, Object> params = new HashMap<>();
            params.put("name", name);
            params.put("value", value.toString());
            analytics.trackEventWithProperties("tweak_usage", params);
        }
    }

    public void reportUserFollow(String userId, boolean followed, ShareSource source, List<ConnectProvider> providers) {
        Map<String, Object> params = new HashMap<>();
        params.put("profile_id", userId);
        params.put("source", source.getValue());
        // A null or empty provider list leaves trigger out. Otherwise the provider values are
        // joined with an underscore.
        if (providers != null && !providers.isEmpty()) {
            List<String> values = new ArrayList<>();
            for (ConnectProvider provider : providers) {
                values.add(provider.getValue());
            }

            params.put("trigger", TextUtils.join(values, "_"));
        }

        // followed chooses between two event names that carry identical properties.
        analytics.trackEventWithProperties(followed ? "user_follow" : "user_unfollow", params);
    }

    public void reportUserLogin(String profileId, String userName) {
        Map<String, Object> params = new HashMap<>();
        params.put("profile_id", profileId);
        params.put("user_name", userName);
        // profile_id and user_name become super properties. The variable is then pointed at a new
        // empty map, so user_login is tracked with no properties of its own.
        analytics.addSuperProperties(params);

        params = new HashMap<>();
        analytics.trackEventWithProperties("user_login", params);
    }

    public void reportUserNameChange(String oldName, String newName, SignInMethod signInMethod) {
        Map<String, Object> params = new HashMap<>();
        params.put("user_name", newName);
        // Only the new name is registered as a super property. The event then gets its own map
        // with both names and the sign-in method.
        analytics.addSuperProperties(params);

        params = new HashMap<>();
        params.put("old_name", oldName);
        params.put("new_name", newName);
        params.put("source", signInMethod.getValue());
        analytics.trackEventWithProperties("user_change_name", params);
    }

    public void reportUserPhotoChange(SignInMethod signInMethod, PhotoSource photoSource) {
        Map<String, Object> params = new HashMap<>();
        params.put("source", signInMethod.getValue());
        params.put("trigger", photoSource.getValue());
        analytics.trackEventWithProperties("user_change_photo", params);
    }

    public void reportUserReport(String userId, String userName) {
        Map<String, Object> params = new HashMap<>();
        params.put("profile_id", userId);
        params.put("user_name", userName);
        analytics.trackEventWithProperties("user_report", params);
    }

    public void reportVideoChatAutoJoin(boolean automatic) {
        // Goes through the join reporter with no error, so error is false and neither trigger nor
        // experience is added.
        reportVideoChatJoin(automatic, Option.none());
    }

    /**
     * error reflects whether a reason is present, and the reason's toString becomes trigger. total
     * may be null: reportVideoChatCreateFailed passes null, which is then sent as a null
     * nb_friends_available.
     */
    private void reportVideoChatCreate(Option<VideoChatJoinException.JoinErrorReason> reason, Integer total, boolean isParty) {
        Map<String, Object> params = new HashMap<>();
        params.put("error", reason.isPresent());
        reason.ifPresent(r -> params.put("trigger", r.toString()));
        params.put("nb_friends_available", total);
        params.put("forced", isParty);
        analytics.trackEventWithProperties("video_chat_create", params);
    }

    private void reportVideoChatJoin(boolean automatic, Option<Pairs.Pair2<VideoChatJoinException.JoinErrorReason, String>> reason) {
        Map<String, Object> params = new HashMap<>();
        params.put("automatic", automatic);
        params.put("error", reason.isPresent());
        // network names the connection type and source names the network state, both read from the
        // monitors when the event is built.
        params.put("network", connectionMonitor.getType().name());
        params.put("source", networkMonitor.getState().name());
        // For a failure, the pair's first item, the join reason, goes to trigger, and its second
        // item, the exception text, goes to experience.
        reason.ifPresent(error -> {
            params.put("trigger", error.first.toString());
            params.put("experience", error.second);
        });
        analytics.trackEventWithProperties("video_chat_join", params);
    }

    public void reportVideoChatCreateDefault(Integer total, boolean isParty) {
        reportVideoChatCreate(Option.none(), total, isParty);
    }

    public void reportVideoChatCreateFailed(VideoChatJoinException.JoinErrorReason reason, boolean isParty) {
        reportVideoChatCreate(Option.some(reason), null, isParty);
    }

    public void reportVideoChatError(VideoChatException throwable, VideoRoomInfo roomInfo) {
        Map<String, Object> params = new HashMap<>();
        // getReason is put as returned, without toString. The cause's toString becomes experience
        // only when a cause exists.
        params.put("trigger", throwable.getReason());
        params.put("network", connectionMonitor.getType().name());
        params.put("source", networkMonitor.getState().name());
        params.put("value", roomInfo.getProvider().toString());
        params.put("type", roomInfo.type());
        params.put("name", roomInfo.name());
        Throwable cause = throwable.getCause();
        if (cause != null) {
            params.put("experience", cause.toString());
        }
        analytics.trackEventWithProperties("video_chat_error", params);
    }

    public void reportVideoChatInviteFriends() {
        analytics.trackEvent("video_chat_invite_friends");
    }

    public void reportVideoChatJoinFailed(VideoChatJoinException throwable) {
        // Always reported as not automatic, with the exception's reason and its full toString.
        reportVideoChatJoin(false, Option.some(Pairs.of(throwable.getReason(), throwable.toString())));
    }

    public void reportVideoChatJoinUnknownError(Throwable throwable) {
        // A throwable that is not a join exception is reported under the UNKNOWN reason, with its
        // toString as the detail.
        reportVideoChatJoin(false, Option.some(Pairs.of(VideoChatJoinException.JoinErrorReason.UNKNOWN, throwable.toString())));
    }

    public void reportVideoChatLeave(VideoChatController.DisconnectReason trigger, VideoRoomInfo roomInfo) {
        Map<String, Object> params = new HashMap<>();
        // The disconnect reason's toString goes under trigger. The room's provider, type and name
        // fill value, type and name.
        params.put("trigger", trigger.toString());
        params.put("value", roomInfo.getProvider().toString());
        params.put("type", roomInfo.type());
        params.put("name", roomInfo.name());
        analytics.trackEventWithProperties("video_chat_leave", params);
    }

    public void reportVideoChatMute() {
        analytics.trackEvent("video_chat_mute");
    }

    public void reportVideoChatParticipantState(VideoChatItem.ParticipantStatus trigger, long elapsedTime, VideoRoomInfo roomInfo) {
        Map<String, Object> params = new HashMap<>();
        // The participant status goes under trigger and elapsedTime under time, followed by the
        // room's provider, type and name.
        params.put("trigger", trigger.toString());
        params.put("time", elapsedTime);
        params.put("value", roomInfo.getProvider().toString());
        params.put("type", roomInfo.type());
        params.put("name", roomInfo.name());

        analytics.trackEventWithProperties("video_chat_participant_state", params);
    }

    public void reportVideoChatParticipantSummary(SessionTimeSummary summary) {
        Map<String, Object> params = new HashMap<>();
        VideoRoomInfo roomInfo = summary.getSessionInfo();
        params.put("value", roomInfo.getProvider().toString());
        params.put("type", roomInfo.type());
        params.put("name", roomInfo.name());

        // Participant durations reuse the playback report's keys: missing permissions as
        // initializing, playing as playing, muted with video off as paused, profile only as error,
        // muted as muted, video off as interrupted and loading as stopped. player_buffering_ms and
        // player_done_ms are not sent.
        params.put("player_initializing_ms", summary.getTotalDuration(VideoChatItem.ParticipantStatus.MISSING_PERMISSIONS));
        params.put("player_playing_ms", summary.getTotalDuration(VideoChatItem.ParticipantStatus.PLAYING));
        params.put("player_paused_ms", summary.getTotalDuration(VideoChatItem.ParticipantStatus.MUTED_VIDEO_OFF));
        params.put("player_error_ms", summary.getTotalDuration(VideoChatItem.ParticipantStatus.PROFILE_ONLY));
        params.put("player_muted_ms", summary.getTotalDuration(VideoChatItem.ParticipantStatus.MUTED));
        params.put("player_interrupted_ms", summary.getTotalDuration(VideoChatItem.ParticipantStatus.VIDEO_OFF));
        params.put("player_stopped_ms", summary.getTotalDuration(VideoChatItem.ParticipantStatus.LOADING));

        analytics.trackEventWithProperties("video_chat_participant_state_summary", params);
    }

    public void reportVideoChatPauseCamera() {
        analytics.trackEvent("video_chat_pause_camera");
    }

    public void reportVideoChatPermissionTapped() {
        analytics.trackEvent("video_chat_permission_tapped");
    }

    public void reportVideoChatResumeCamera() {
        analytics.trackEvent("video_chat_resume_camera");
    }

    public void reportVideoChatState(VideoChatController.VideoChatState<?> state, long elapsedTime) {
        Map<String, Object> params = new HashMap<>();
        params.put("trigger", state.state.toString());
        params.put("time", elapsedTime);
        // Room details are added only while the state is connected. Otherwise the event carries
        // just trigger and time.
        state.ifConnected(r -> {
            params.put("value", r.getRoomInfo().getProvider().toString());
            params.put("type", r.getRoomInfo().type());
            params.put("name", r.getRoomInfo().name());
        });
        analytics.trackEventWithProperties("video_chat_state", params);
    }

    public void reportVideoChatToggleTapped(boolean isChatMode) {
        Map<String, Object> params = new HashMap<>();
        params.put("trigger", isChatMode ? "chat" : "video_chat");
        analytics.trackEventWithProperties("video_chat_toggle_tapped", params);
    }

    public void reportVideoChatUnmute() {
        analytics.trackEvent("video_chat_unmute");
    }

    public void reportViewClose(String viewId, Option<FlowScreen> flowScreen, String closeAction) {
        Map<String, Object> params = new HashMap<>();
        params.put("view_id", viewId);
        // source is added only when flowScreen is present, and close_action is put as given. The
        // same map is mirrored to the second sink.
        flowScreen.ifPresent(v -> params.put("source", v.getValue()));
        params.put("close_action", closeAction);
        analytics.trackEventWithProperties("view_close", params);
        secondaryAnalytics.logEvent("view_close", params);
    }

    public void reportViewShow(String viewId, FlowScreen flowScreen) {
        Map<String, Object> params = new HashMap<>();
        params.put("view_id", viewId);
        // A null flowScreen leaves source out. Like reportViewClose, the map is mirrored to the
        // second sink.
        if (flowScreen != null) {
            params.put("source", flowScreen.getValue());
        }
        analytics.trackEventWithProperties("view_show", params);
        secondaryAnalytics.logEvent("view_show", params);
    }

    public void reportWatchdogSkip(QueueItem item, HealthCheckType source) {
        Map<String, Object> params = new HashMap<>();
        // The queue item fields come first and are skipped when the item or its song is null;
        // source is added afterwards.
        addQueueItemParams(params, item);
        params.put("source", source.getValue());
        analytics.trackEventWithProperties("watchdog_skip", params);
    }

    /**
     * Failure and success share ydl_client_result and differ only in error. Only the failure adds
     * trigger and issues, and adds experience when message is non-empty.
     */
    public void reportYdlClientError(String url, int loadingTimeMs, String message, boolean noRetry, Option<String> errorCode) {
        Map<String, Object> params = new HashMap<>();
        params.put("loading_time_ms", loadingTimeMs);
        params.put("value", url);
        params.put("error", true);
        // network and source describe connectivity when the event is built. trigger holds the
        // noRetry flag as a boolean.
        params.put("network", connectionMonitor.getType().name());
        params.put("source", networkMonitor.getState().name());
        params.put("trigger", noRetry);

        errorCode.ifPresent(value -> params.put("issues", value));

        if (message != null && !message.isEmpty()) {
            params.put("experience", message);
        }
        analytics.trackEventWithProperties("ydl_client_result", params);
    }

    public void reportYdlClientSuccess(String url, int loadingTimeMs) {
        Map<String, Object> params = new HashMap<>();
        params.put("loading_time_ms", loadingTimeMs);
        params.put("value", url);
        params.put("error", false);
        params.put("network", connectionMonitor.getType().name());
        params.put("source", networkMonitor.getState().name());
        analytics.trackEventWithProperties("ydl_client_result", params);
    }

    /**
     * Failure and success share yte_client_result and differ in error. experience is added only
     * for a non-empty message.
     */
    public void reportYteClientError(String videoId, int loadingTimeMs, String message) {
        Map<String, Object> params = new HashMap<>();
        params.put("loading_time_ms", loadingTimeMs);
        params.put("value", videoId);
        params.put("error", true);
        if (message != null && !message.isEmpty()) {
            params.put("experience", message);
        }
        analytics.trackEventWithProperties("yte_client_result", params);
    }

    public void reportYteClientSuccess(String videoId, int loadingTimeMs) {
        Map<String, Object> params = new HashMap<>();
        params.put("loading_time_ms", loadingTimeMs);
        params.put("value", videoId);
        params.put("error", false);
        analytics.trackEventWithProperties("yte_client_result", params);
    }

    /**
     * Failure and success share ytwv_client_result and differ in error. experience is added only
     * for a non-empty message.
     */
    public void reportYtwvClientError(String videoId, int loadingTimeMs, String message) {
        Map<String, Object> params = new HashMap<>();
        params.put("loading_time_ms", loadingTimeMs);
        params.put("value", videoId);
        params.put("error", true);
        if (message != null && !message.isEmpty()) {
            params.put("experience", message);
        }
        analytics.trackEventWithProperties("ytwv_client_result", params);
    }

    public void reportYtwvClientSuccess(String videoId, int loadingTimeMs) {
        Map<String, Object> params = new HashMap<>();
        params.put("loading_time_ms", loadingTimeMs);
        params.put("value", videoId);
        params.put("error", false);
        analytics.trackEventWithProperties("ytwv_client_result", params);
    }

    public void reportClickProfile(PanelScreen value, String profileId) {
        Map<String, Object> params = new HashMap<>();
        params.put("source", value.getValue());
        params.put("profile_id", profileId);
        analytics.trackEventWithProperties("click_profile", params);
    }

    public void reportCancelCoinPackagePrice() {
        analytics.trackEvent("click_cancel_coin_package_price");
    }

    /**
     * planAmount goes under count and oldAccountId under value, both as doubles.
     */
    public void reportClickCoinPackagePrice(double planAmount, double oldAccountId) {
        Map<String, Object> params = new HashMap<>();
        params.put("count", planAmount);
        params.put("value", oldAccountId);
        analytics.trackEventWithProperties("click_coin_package_price", params);
    }

    /**
     * play_position_ms comes from the status's getDuration, and then the queue item fields are
     * added. A null status adds nothing.
     */
    private void addSongStatusParams(Map<String, Object> params, PlayingQueueSongStatus songStatus) {
        if (songStatus != null) {
            params.put("play_position_ms", songStatus.getDuration());
            addQueueItemParams(params, songStatus.getSong());
        }
    }

    private void addQueueItemParams(Map<String, Object> params, QueueItem item) {
        // Adds nothing when the item or its song is null. A song with no service type gets an
        // empty string for music_service. song_length_sec is the duration divided by 1000, so
        // 215000 gives 215. These are the same keys buildSongParams writes.
        if (item != null && item.getSong() != null) {
            Song song = item.getSong();
            params.put("music_service", song.musicServiceType() != null ? song.musicServiceType().getName() : "");
            params.put("song_id", song.id());
            params.put("song_title", song.title());
            params.put("song_artist", song.artistName());
            params.put("song_album", song.albumName());
            params.put("song_length_sec", song.duration() / 1000);
            params.put("song_external_url", song.externalUrl());
        }
    }

    /**
     * Callers fill in error and, for failures, trigger. This method adds environment (nearby when
     * localParty is true, remote otherwise), value from useSocialAmpPlayerClientV2, accepted from
     * the host flag and the pipe-joined source params, then sends party_joined. params is modified
     * in place.
     */
    private void reportPartyJoined(DiscoveredParty party, Map<String, Object> params) {
        params.put("environment", party.localParty() ? "nearby" : "remote");
        params.put("value", party.useSocialAmpPlayerClientV2());
        params.put("accepted", party.hostUsesNativeYoutube());
        params.put("party_source", joinWithPipe(ImmutableList.copyOf(party.sourceList()).map(DiscoveredParty.Source::getParam)));

        analytics.trackEventWithProperties("party_joined", params);
    }

    private static String joinWithPipe(Iterable<String> values) {
        return TextUtils.join(values, "|");
    }

    /**
     * Failure variant: error true plus the given trigger, used for join_time_out and time_sync.
     */
    private void reportPartyError(DiscoveredParty party, String trigger) {
        Map<String, Object> params = new HashMap<>();
        params.put("error", true);
        params.put("trigger", trigger);
        reportPartyJoined(party, params);
    }

    /**
     * Returns a new mutable map, empty for a null song, so callers such as reportPlayerStart and
     * reportPlayerPlaybackReport can keep adding keys to it.
     */
    private Map<String, Object> buildSongParams(Song song) {
        Map<String, Object> returnParams = new HashMap<>();
        if (song != null) {
            returnParams.put("music_service", song.musicServiceType() != null ? song.musicServiceType().getName() : "");
            returnParams.put("song_id", song.id());
            returnParams.put("song_title", song.title());
            returnParams.put("song_artist", song.artistName());
            returnParams.put("song_album", song.albumName());
            returnParams.put("song_length_sec", song.duration() / 1000);
            returnParams.put("song_external_url", song.externalUrl());
        }
        return returnParams;
    }

    /**
     * Lowercases the input and returns the value of the first ShareChannel, in declaration order,
     * that the input contains as a substring. For instance, if a channel's value were mail,
     * ShareViaMail would become mail. Channel values are compared as declared, so only lowercase
     * ones can match. With no match the input comes back unchanged, and null stays null.
     * toLowerCase uses the default locale.
     */
    private String normalizeShareMethod(String shareMethod) {
        if (shareMethod != null) {
            for (ShareChannel method : ShareChannel.values()) {
                if (shareMethod.toLowerCase().contains(method.getValue())) {
                    return method.getValue();
                }
            }
        }
        return shareMethod;
    }

    /**
     * Public flush, also called at the end of reportOpenApplication.
     */
    public void flushAnalytics() {
        analytics.sendEvents();
    }

    private void startSession() {
        // A missing token is passed to refreshSessionHeaders as null through orNull.
        analytics.refreshSessionHeaders(userSession.getSessionToken().orNull());
        analytics.addSuperProperties(Collections.singletonMap("session_id", startTimeMillis));
        clearSessionProperties();
    }

    /**
     * Registered as a super property; clearSessionProperties removes it again.
     */
    public void setPartyParticipants(int partyParticipants) {
        Map<String, Object> params = new HashMap<>();
        params.put("party_participants", partyParticipants);
        analytics.addSuperProperties(params);
    }

    private Map<String, Object> buildSpentTimeParams(long lastTimestamp, long newTimestamp) {
        // Converts milliseconds to whole seconds by integer division, which truncates toward zero:
        // 10000 and 75500 are 65500 ms apart and give 65. A clock that moved backwards gives a
        // negative result.
        int timeInBackgroundSec = (int) ((newTimestamp - lastTimestamp) / 1000L);
        Map<String, Object> params = new HashMap<>();
        params.put("spent_time_sec", timeInBackgroundSec);
        return params;
    }

    /**
     * Tracks the start times of the foreground and background stretches, where 0 means no stretch
     * is open. Each switch opens the new stretch and, if the opposite one was open, reports its
     * length and closes it. It is called only from the subscription callback and has no locking.
     */
    private class SessionTimer {
        private long backgroundSinceMillis = 0;
        private long foregroundSinceMillis = 0;

        private void onForegroundStarted() {
            // The start is recorded before reporting. The report reads clock.now() a second time,
            // so its end time can be slightly later than the new start.
            foregroundSinceMillis = AnalyticsReporter.this.clock.now();

            // Zero means there is no background stretch to close, as on the first switch after
            // construction, so nothing is reported. A clock reading of exactly 0 looks the same as
            // no stretch.
            if (backgroundSinceMillis > 0) {
                AnalyticsReporter.this.reportGoingForeground(backgroundSinceMillis, AnalyticsReporter.this.clock.now());
                backgroundSinceMillis = 0;
            }
        }

        private void onBackgroundStarted() {
            // Opens the background stretch first, mirroring onForegroundStarted.
            backgroundSinceMillis = AnalyticsReporter.this.clock.now();

            // For example, a foreground stretch opened at 5000 and a switch at 125000 report
            // going_background with spent_time_sec 120, and the foreground start is then cleared.
            if (foregroundSinceMillis > 0) {
                AnalyticsReporter.this.reportGoingBackground(foregroundSinceMillis, AnalyticsReporter.this.clock.now());
                foregroundSinceMillis = 0L;
            }
        }
    }
}
