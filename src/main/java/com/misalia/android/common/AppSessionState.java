/*
 * Declares the session contract the app codes against: login and guest status, session lifecycle,
 * settings toggles, location tracking, party state, sync time, connectivity and music-service
 * state. Only signatures are given, so storage, threading and defaults are left to each
 * implementation. Most members are simple queries or setters. The exceptions are the lifecycle
 * calls startSession, clearSession, logout and disconnect, and getPartyMembers.
 */
package com.misalia.android.common;

import android.location.Location;

import com.misalia.android.common.billing.UserType;
import com.misalia.android.common.helpers.BuildEnvironment;
import com.misalia.android.debug.ConnectionState;
import com.misalia.shared.model.music.MusicService;
import com.misalia.shared.model.music.MusicServiceUser;

import app.async.Future;
import app.async.Unit;

import java.util.Date;

/**
 * Interface for app session states
 */
public interface AppSessionState {

    ConnectionState getDebugConfig();

    void setDebugMode(boolean debugModeEnabled);

    void clearSession();

    boolean isLoggedIn();

    boolean isGuest();

    boolean isFirstLaunch();

    void setSessionId(String sessionId);

    void startSession();

    BuildEnvironment getUserProfile();

    void logout();

    boolean isRefreshing();

    void setNotificationsEnabled(boolean enabled);

    boolean isAdsEnabled();

    boolean isPushEnabled();

    boolean isTutorialShown();

    int getSessionCount();

    boolean hasAcceptedTerms();

    boolean isTracking();

    void startLocationUpdates();

    void updateLocation(double lat, double lng);

    boolean isSearching();

    void setShowBadges(boolean show);

    int getBadgeCount();

    int getNotificationCount();

    boolean hasMusicPermission();

    Location getLastLocation();

    Date getLastSyncDate();

    void setLastSyncDate(Date lastSyncDate);

    void disconnect();

    void setAnalyticsEnabled(boolean enabled);

    /**
     * The user is passed with its service type, matching getMusicServiceUser, which is looked up
     * by type.
     */
    void setMusicServiceUser(MusicService.Type musicServiceType, MusicServiceUser user);

    boolean hasActiveParty();

    boolean isPartyHost();

    void setPartyActive(boolean hasActivePartyOrganization);


    void setDeviceToken(String deviceToken);

    void setVibrationEnabled(boolean vibrationEnabled);

    boolean isOnline();

    boolean isReachable();

    boolean isSyncing();

    /**
     * Returns Future<Unit>, so callers learn only when loading completes, not who the members are.
     */
    Future<Unit> getPartyMembers();

    boolean isFollowing(String userId);

    boolean hasPermission(String key);

    void incrementAppOpenCount();

    boolean isMusicPlaying();

    boolean isMusicServiceConnected();

    void stopPlayback();

    /**
     * Playback state is typed as the billing package's UserType, and getPlaybackState returns the
     * same type.
     */
    void setPlaybackState(UserType playbackState);
    UserType getPlaybackState();

    void setLocationSharing(boolean locationSharing);

    void setMusicServiceType(MusicService.Type type);

    void setDiscoverable(boolean isDiscoverable);

    void setCountryCode(String countryCode);

    int getRetryCount();

    boolean isBlocked();

    MusicService.Type getMusicServiceType();

    MusicServiceUser getMusicServiceUser(MusicService.Type serviceType);
}
