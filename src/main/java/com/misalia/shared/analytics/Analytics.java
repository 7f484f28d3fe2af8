/*
 * Collects app usage events and sends each to up to three analytics backends fetched from
 * SharedAmpScope: a general service, a Tune service and the Keystone service, each with its own
 * event names and property keys for the same user action. A lazily created singleton identifies
 * the device with the general and Keystone services on construction and clears any party super
 * properties. The nested SessionScope stamps elapsed time on foreground and background transitions
 * and calls back into its enclosing instance to report how long the phase that just ended lasted.
 * setCurrentParty attaches party context as super properties, and clearCurrentParty removes the
 * same keys.
 */
package com.misalia.shared.analytics;

import com.misalia.shared.SharedAmpScope;
import com.misalia.shared.analytics.properties.ShareMethod;
import com.misalia.shared.httpheader.DeviceHeaderProvider;
import com.misalia.shared.keystone.KeystoneAnalyticsService;
import com.misalia.shared.model.PartyInfo;
import com.misalia.shared.model.Song;
import com.misalia.shared.model.music.MusicService;
import com.misalia.shared.model.script.PartyScriptSongInfoAction;
import com.misalia.shared.storage.UserPreferenceStorage;
import com.misalia.shared.timesync.ElapsedTimeProvider;
import com.misalia.shared.timesync.model.TimeSyncerResult;
import com.misalia.shared.timesync.model.TimeSyncerResultMapper;
import com.dralanor.scratch.core.StringUtils;
import com.dralanor.scratch.core.storage.SCRATCHDictionaryStorage;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Analytics {

    /**
     * Assigned by the constructor itself and replaceable through setInstance; getInstance only
     * builds a new object while this is null.
     */
    private static Analytics INSTANCE;
    /**
     * Built in the field initializer, before the constructor body assigns elapsedTimeProvider;
     * this works because SessionScope reads that field only when its methods run, not when it is
     * constructed.
     */
    private final SessionScope session = new SessionScope(this);
    private final AnalyticsService analyticsService;
    private final TuneAnalyticsService tuneAnalyticsService;
    private final KeystoneAnalyticsService keystoneAnalyticsService;
    private final UserPreferenceStorage userPreferenceStorage;
    private final DeviceHeaderProvider deviceHeaderProvider;
    /**
     * Package-private so SessionScope can read elapsed-time stamps through its analytics
     * reference.
     */
    final ElapsedTimeProvider elapsedTimeProvider;

    private Analytics() {
        // Storing itself here is what lets later getInstance calls return this object instead of
        // building another.
        INSTANCE = this;
        analyticsService = SharedAmpScope.get().get(AnalyticsService.class);
        tuneAnalyticsService = SharedAmpScope.get().get(TuneAnalyticsService.class);
        keystoneAnalyticsService = SharedAmpScope.get().get(KeystoneAnalyticsService.class);
        userPreferenceStorage = new UserPreferenceStorage(SharedAmpScope.get().get(SCRATCHDictionaryStorage.class));
        deviceHeaderProvider = SharedAmpScope.get().get(DeviceHeaderProvider.class);
        elapsedTimeProvider = SharedAmpScope.get().get(ElapsedTimeProvider.class);
        // Must run last, because it calls services that the lines above assign.
        setupInitialValues();
    }
    
    /**
     * Only the general and Keystone services get the device UUID; the Tune service is never
     * identified. Clearing the party properties drops any party context that is still registered.
     */
    public void setupInitialValues() {
        analyticsService.identify(deviceHeaderProvider.getDeviceUUID());
        keystoneAnalyticsService.identify(deviceHeaderProvider.getDeviceUUID());
        clearCurrentParty();
    }

    public static Analytics getInstance() {
        return INSTANCE == null ? new Analytics() : INSTANCE;
    }

    /**
     * Passing null makes the next getInstance call construct a fresh instance.
     */
    public static void setInstance(Analytics analytics) {
        INSTANCE = analytics;
    }

    public void trackAppOpen() {
        analyticsService.track("Opened the application");

        Map<String, Object> params = new HashMap<>();
        // Read before trackNewUser runs, because that call sets the flag on a first launch;
        // reversing the order would make first_time always false.
        params.put("first_time", !userPreferenceStorage.hasTrackedNewUser());
        keystoneAnalyticsService.track("open_application", params);

        trackNewUser();
    }

    /**
     * On the first launch, sends "New user", sets First Time to 1 and stores the flag; every later
     * launch sees the flag, sends "Returned user" and sets First Time to 0.
     */
    private void trackNewUser() {
        if (userPreferenceStorage.hasTrackedNewUser()) {
            analyticsService.track("Returned user");
            setFirstTimeUser(false);
        } else {
            analyticsService.track("New user");
            setFirstTimeUser(true);
            userPreferenceStorage.setTrackedNewUser();
        }
    }

    private void setFirstTimeUser(boolean value) {
        Map<String, Object> properties = new HashMap<>();
        // Sent as the integer 1 or 0 rather than as a boolean.
        properties.put("First Time", value ? 1 : 0);
        analyticsService.registerSuperProperties(properties);
    }

    public void trackAppForeground() {
        session.appCameForeground();
    }

    public void trackAppBackground() {
        session.appCameBackground();
    }

    /**
     * Called by SessionScope. Integer division truncates to whole seconds, so a 4,999 ms phase
     * counts as 4. The same value goes to three places: the general service as "Time (seconds)",
     * the Tune service as a string, and Keystone as spent_time_sec.
     */
    final void trackTimeSpentInForeground(final long fromTimeMillis, final long toTimeMillis) {
        int secondsSpent = (int)((toTimeMillis - fromTimeMillis) / 1000);

        Map<String, Object> params = new HashMap<>();
        params.put("Time (seconds)", secondsSpent);
        analyticsService.track("Time in foreground", params);
        tuneAnalyticsService.track("Time spent in app (seconds)", String.valueOf(secondsSpent));

        keystoneAnalyticsService.track("going_foreground",
                spentTimeSecondsParams(fromTimeMillis, toTimeMillis));
    }

    /**
     * Only Keystone receives the time spent in the background.
     */
    final void trackTimeSpentInBackground(final long fromTimeMillis, final long toTimeMillis) {
        keystoneAnalyticsService.track("going_background",
                spentTimeSecondsParams(fromTimeMillis, toTimeMillis));
    }

    /**
     * Shared by the foreground and background reports; for example, from 10,000 to 72,500 ms gives
     * 62,500 / 1000 = 62 seconds.
     */
    private Map<String, Object> spentTimeSecondsParams(final long fromTimeMillis, final long toTimeMillis) {
        int secondsSpent = (int)((toTimeMillis - fromTimeMillis) / 1000);
        Map<String, Object> params = new HashMap<>();
        params.put("spent_time_sec", secondsSpent);
        return params;
    }

    public void trackClickedHostParty(int partiesAround) {
        analyticsService.track("Clicked host a party");

        Map<String, Object> params = new HashMap<>();
        params.put("nb_parties_available", partiesAround);
        keystoneAnalyticsService.track("party_create", params);
    }

    public void trackClickedHostPartyButton() {
        analyticsService.track("StartNewParty");
    }

    /**
     * Maps the service type to a start event name; any other type sends nothing. The overload with
     * no arguments sends the generic StartNewParty instead.
     */
    public void trackClickedHostPartyButton(MusicService.Type musicServiceType) {
        switch (musicServiceType) {
            case SOUNDCLOUD:
                analyticsService.track("StartSoundCloudParty");
                break;
            case MUSICLIBRARY:
                analyticsService.track("StartLocalFileParty");
                break;
            case YOUTUBE:
                analyticsService.track("StartYoutubeParty");
                break;
            default:
                break;
        }
    }
    
    /**
     * The general service gets only the party source; Keystone also gets the count of parties
     * available and whether the join was automatic.
     */
    public void trackClickedJoinParty(String partiesSource, int partiesAround, boolean automaticJoin) {
        Map<String, Object> trackProperties = new HashMap<>();
        trackProperties.put("party source", partiesSource);
        analyticsService.track("Clicked join a party", trackProperties);

        Map<String, Object> params = new HashMap<>();
        params.put("party_source", partiesSource);
        params.put("nb_parties_available", partiesAround);
        params.put("automatic", automaticJoin);
        keystoneAnalyticsService.track("party_join", params);
    }

    public void trackPartyJoinCancel(String partiesSource) {
        analyticsService.track("Join Cancel");

        Map<String, Object> params = new HashMap<>();
        params.put("party_source", partiesSource);
        keystoneAnalyticsService.track("party_join_cancel", params);
    }

    public void trackBrowseResultSelect(String type, Song song) {
        trackActionByMusicService("Host selected result", type);

        // The key is the type string followed by "_played", with the value 1, passed to
        // trackOnceForUser.
        analyticsService.trackOnceForUser(Collections.singletonMap(type + "_played", 1));
        
        Map<String, Object> params = new HashMap<>();
        params.put("music_service", type);
        // The song must be non-null, because its fields are read directly.
        params.put("song_id", song.id());
        params.put("song_title", song.title());
        params.put("song_artist", song.artistName());
        params.put("song_album", song.albumName());
        keystoneAnalyticsService.track("browse_result_select", params);
    }

    public void trackMusicServiceIdentify(String musicServiceType) {
        trackActionByMusicService("Host Selected Service", musicServiceType);
        
        Map<String, Object> params = new HashMap<>();
        params.put("music_service", musicServiceType);
        keystoneAnalyticsService.track("music_service_identify", params);
    }

    public void trackPromptShowInviteParty(String trigger) {
        Map<String, Object> params = new HashMap<>();
        params.put("trigger", trigger);
        keystoneAnalyticsService.track("prompt_show_invite_party", params);
    }

    public void trackPromptCloseInviteParty(boolean accepted, String method) {
        Map<String, Object> params = new HashMap<>();
        params.put("accepted", accepted);
        // The raw method is first normalized by extractExpectedSharingMethod.
        params.put("share_method", extractExpectedSharingMethod(method));
        keystoneAnalyticsService.track("prompt_close_invite_party", params);
    }

    /**
     * Returns null for null. Otherwise it lowercases the input and checks whether each ShareMethod
     * param appears in it; the first match replaces the whole input with exactly that param. If
     * nothing matches, the input is returned unchanged, in its original case.
     */
    private String extractExpectedSharingMethod(String method) {
        if (method == null) {
            return method;
        }
        
        String desiredMethodParam;
        // Constants are checked in declaration order, so if the input contains two params, the one
        // declared earlier wins.
        for (ShareMethod shareMethod : ShareMethod.values()) {
            if (method.toLowerCase().contains(shareMethod.getParam())) {
                desiredMethodParam = shareMethod.getParam();
                method = desiredMethodParam;
                break;
            }
        }
        
        return method;
    }

    public void trackPartyFeedback(String experienceStatus, List<String> issues) {
        Map<String, Object> trackProperties = new HashMap<>();
        trackProperties.put("Experience", experienceStatus);
        // A null issues list leaves the key out of both maps, while an empty list is still sent.
        if (issues != null) {
            trackProperties.put("Issues", issues);
        }
        analyticsService.track("Party Feedback", trackProperties);

        Map<String, Object> params = new HashMap<>();
        params.put("experience", experienceStatus);
        if (issues != null) {
            params.put("issues", issues);
        }
        keystoneAnalyticsService.track("party_feedback", params);
    }

    public void trackResyncClicked() {
        analyticsService.track("Guest resync");
        keystoneAnalyticsService.track("resync_click");
    }

    public void trackPromptShowLocationPermission() {
        keystoneAnalyticsService.track("prompt_show_location_permission");
    }

    public void trackPromptCloseLocationPermission(final boolean accepted) {
        Map<String, Object> params = new HashMap<>();
        params.put("accepted", accepted);
        keystoneAnalyticsService.track("prompt_close_location_permission", params);
        // The location choice is stored with registerSuperProperties, whereas the notification
        // choice below uses registerOnceSuperProperties.
        keystoneAnalyticsService.registerSuperProperties(Collections.singletonMap("location_permission", accepted));
    }

    public void trackPromptShowNotificationPermission() {
        keystoneAnalyticsService.track("prompt_show_notification_permission");
    }

    public void trackPromptCloseNotificationPermission(final boolean accepted) {
        Map<String, Object> params = new HashMap<>();
        params.put("accepted", accepted);
        keystoneAnalyticsService.track("prompt_close_notification_permission", params);
        keystoneAnalyticsService.registerOnceSuperProperties(Collections.singletonMap("notification_permission", accepted));
    }

    public void trackDeviceLatency(String role, TimeSyncerResult timeSyncerResult) {
        // The sync result is serialized into one string by TimeSyncerResultMapper and sent as a
        // single property.
        String timeSyncResultString = new TimeSyncerResultMapper().objectToString(timeSyncerResult);

        Map<String, Object> params = new HashMap<>();
        params.put("role", role);
        params.put("time_sync_results", timeSyncResultString);
        keystoneAnalyticsService.track("device_latency", params);
    }

    /**
     * partyInfo must be non-null. The keys registered here must stay identical to those that
     * clearCurrentParty removes, or stale party context would stay attached to later events.
     */
    public void setCurrentParty(PartyInfo partyInfo, String role) {
        Map<String, Object> properties = new HashMap<>();
        properties.put("party code", partyInfo.code());
        analyticsService.registerSuperProperties(properties);

        Map<String, Object> keystoneProperties = new HashMap<>();
        keystoneProperties.put("party_code", partyInfo.code());
        keystoneProperties.put("party_role", role);
        keystoneAnalyticsService.registerSuperProperties(keystoneProperties);
    }

    /**
     * Removes the three keys that setCurrentParty registers: one on the general service and two on
     * Keystone.
     */
    public void clearCurrentParty() {
        analyticsService.unregisterSuperProperty("party code");
        keystoneAnalyticsService.unregisterSuperProperty("party_code");
        keystoneAnalyticsService.unregisterSuperProperty("party_role");
    }

    public void trackLeaveParty(String trigger, int elapsedSeconds) {
        Map<String, Object> params = new HashMap<>();
        params.put("trigger", trigger);
        params.put("elapsed_time_sec", elapsedSeconds);
        keystoneAnalyticsService.track("party_left", params);
    }

    /**
     * The song fields come from createParamsFromSongInfo, and each player event adds its own
     * position key on top of them.
     */
    public void trackPlayerStart(PartyScriptSongInfoAction currentSong, int startSongPositionMillis) {
        Map<String, Object> params = createParamsFromSongInfo(currentSong);
        params.put("play_position_ms", startSongPositionMillis);

        keystoneAnalyticsService.track("player_start", params);
    }

    public void trackPlayerNext(PartyScriptSongInfoAction currentSong, int endSongPositionMillis, boolean manual) {
        Map<String, Object> params = createParamsFromSongInfo(currentSong);
        params.put("end_position_ms", endSongPositionMillis);
        params.put("manual", manual);

        keystoneAnalyticsService.track("player_next", params);
    }

    public void trackPlayerPause(PartyScriptSongInfoAction currentSong, int pausePositionMillis) {
        Map<String, Object> params = createParamsFromSongInfo(currentSong);
        params.put("song_position_ms", pausePositionMillis);

        keystoneAnalyticsService.track("player_pause", params);
    }

    /**
     * A null music service is sent as an empty string rather than null. Dividing duration by 1000
     * gives song_length_sec, which treats duration as milliseconds.
     */
    private Map<String, Object> createParamsFromSongInfo(PartyScriptSongInfoAction currentSong) {
        Map<String, Object> params = new HashMap<>();
        params.put("music_service", currentSong.musicService() != null ? currentSong.musicService().getName() : "");
        params.put("song_id", currentSong.songId());
        params.put("song_title", currentSong.songName());
        params.put("song_artist", currentSong.artistName());
        params.put("song_album", currentSong.albumName());
        params.put("song_length_sec", currentSong.duration() / 1000);
        return params;
    }

    /**
     * Only a non-empty keyword string produces the general "Host ran search" event; Keystone
     * always gets browse_show, with the keywords as they were passed in.
     */
    public void trackBrowseShow(String musicServiceType, String browseSection, String searchKeywords, int resultsCount, int pageNumber) {
        if (!StringUtils.isEmpty(searchKeywords)) {
            Map<String, Object> searchTrackParams = new HashMap<>();
            searchTrackParams.put("music service", musicServiceType);
            searchTrackParams.put("query", searchKeywords);
            analyticsService.track("Host ran search", searchTrackParams);
        }

        Map<String, Object> params = new HashMap<>();
        params.put("music_service", musicServiceType);
        params.put("browse_section", browseSection);
        params.put("search_keywords", searchKeywords);
        params.put("results_count", resultsCount);
        params.put("page_number", pageNumber);
        keystoneAnalyticsService.track("browse_show", params);
    }

    public void trackEnabledLocation() {
        analyticsService.trackOnceForUser(Collections.singletonMap("Enabled Location", 1));
    }

    public void trackEnabledPushNotification() {
        analyticsService.trackOnceForUser(Collections.singletonMap("Enabled Notification", 1));
    }

    public void trackHostViewedPlayback(String musicService) {
        trackActionByMusicService("Host playback viewed", musicService);

        // Increments the per-user nb_host counter each time the host playback view is tracked.
        analyticsService.incrementForUser("nb_host");
    }

    /**
     * Shared by the three rating choices; only the accepted choice also records ampme_rated.
     */
    private void trackRateApp(String type) {
        Map<String, Object> params = new HashMap<>();
        params.put("answer", type);
        analyticsService.track("Rate App selection", params);
    }

    public void trackSyncSuccess() {
        analyticsService.track("Guest Synced");

        // The per-user nb_guest counter goes up each time a guest syncs.
        analyticsService.incrementForUser("nb_guest");
    }

    public void trackRateAppSelected() {
        trackRateApp("accepted");

        analyticsService.trackOnceForUser(Collections.singletonMap("ampme_rated", 1));
    }

    public void trackRateDeclinedSelected() {
        trackRateApp("declined");
    }

    public void trackRateLaterSelected() {
        trackRateApp("later");
    }

    public void trackTimeSyncerResult(TimeSyncerResult timeSyncerResult) {
        Map<String, Object> params = new HashMap<>();
        // The computed clock delta is registered as a super property named "Clock Gap", not as a
        // one-off event.
        params.put("Clock Gap", timeSyncerResult.calculatedDelta());
        analyticsService.registerSuperProperties(params);
    }

    public void trackEmptyLocalLibrary(boolean isEmpty) {
        // The key is the MUSICLIBRARY type name followed by "_empty", with the value 1 for empty
        // and 0 otherwise.
        analyticsService.trackOnceForUser(Collections.singletonMap(MusicService.Type.MUSICLIBRARY.getName() + "_empty", isEmpty ? 1 : 0));
    }
    
    public void trackHostEndParty() {
        analyticsService.track("Host end session");
    }
    
    public void trackGuestLeaveParty() {
        analyticsService.track("Guest end session");
    }
    
    public void trackAutoJoinParty(String partySource) {
        Map<String, Object> params = new HashMap<>();
        params.put("party source", partySource);
        analyticsService.track("Auto Join Party", params);
    }
    
    public void trackAutoResync() {
        analyticsService.track("Auto Resync");
    }
    
    public void trackResyncDelta(int resyncDeltaInFrames) {
        Map<String, Object> params = new HashMap<>();
        params.put("Frame", resyncDeltaInFrames);
        analyticsService.track("Resync Delta", params);
    }
    
    public void trackTimeOfOutput(int timeOfOutputInSeconds) {
        Map<String, Object> params = new HashMap<>();
        params.put("Time (seconds)", timeOfOutputInSeconds);
        analyticsService.track("Time of output", params);
    }
    
    public void trackAppShared() {
        analyticsService.track("App Shared");
    }
    
    /**
     * Sends to the general service only, using the spaced key "music service", unlike the
     * underscored Keystone keys.
     */
    private void trackActionByMusicService(String eventName, String musicServiceType) {
        Map<String, Object> params = new HashMap<>();
        params.put("music service", musicServiceType);
        analyticsService.track(eventName, params);
    }

    /**
     * Holds one timestamp per phase, where 0 means no phase is pending. Each transition closes the
     * opposite phase, reports its length, and resets its stamp.
     */
    static class SessionScope {
        final Analytics analytics;
        /**
         * Also set to 0 after a report, so a stamp that is truly 0 would be treated as unset.
         */
        private long foregroundAt;
        private long backgroundAt;

        SessionScope(Analytics analytics) {
            this.analytics = analytics;
            this.foregroundAt = 0;
            this.backgroundAt = 0;
        }

        /**
         * If the app went to the background at 5,000 ms and returns at 65,000 ms, going_background
         * is sent with 60 seconds. The end time comes from a second elapsedMs call. Resetting to 0
         * keeps a repeated foreground call from reporting the same background phase twice, and on
         * the first foreground nothing is sent.
         */
        public void appCameForeground() {
            foregroundAt = analytics.elapsedTimeProvider.elapsedMs();
            if (backgroundAt > 0) {
                analytics.trackTimeSpentInBackground(backgroundAt,
                        analytics.elapsedTimeProvider.elapsedMs());
                backgroundAt = 0;
            }
        }

        /**
         * Mirrors appCameForeground: it closes and reports the foreground phase through
         * trackTimeSpentInForeground, which reaches all three backends.
         */
        public void appCameBackground() {
            backgroundAt = analytics.elapsedTimeProvider.elapsedMs();
            if (foregroundAt > 0) {
                analytics.trackTimeSpentInForeground(foregroundAt,
                        analytics.elapsedTimeProvider.elapsedMs());
                foregroundAt = 0;
            }
        }
    }
}
