/*
 * Keeps app settings, flags and counters in a private SharedPreferences store named
 * "localstorage". The constructor loads each one into a field once, so getters answer from memory.
 * Setters and counters change the field and then write the same key with an asynchronous apply, so
 * field and store match only while every write goes through this instance. Music service accounts
 * are kept as nine keys per service, each prefixed with the service name, and are rebuilt at
 * startup into a map for four fixed services. Clearing goes through a Future and touches only the
 * store, then restores the free premium party count.
 */
package com.misalia.android.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;

import com.misalia.android.common.billing.UserType;
import com.misalia.android.common.helpers.BuildEnvironment;
import com.misalia.android.common.helpers.DeviceUtils2;
import com.misalia.android.common.helpers.TaskConverter;
import com.misalia.android.debug.ConnectionState;
import com.misalia.shared.model.ServicePlan;
import com.misalia.shared.model.music.MusicService;
import com.misalia.shared.model.music.MusicServiceUser;
import com.misalia.shared.model.music.MusicServiceUserImpl;
import com.dralanor.scratch.core.EnumHelper;
import app.async.Future;
import app.async.FutureImpl;
import app.async.Unit;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AppPreferences implements AppSessionState {
    private boolean apiCanaryEnabled;
    private boolean parseCanaryEnabled;
    private boolean debugEventToastEnabled;
    private boolean drawOverAppPopupShown;
    private final SharedPreferences preferences;
    private boolean godModeEnabled;
    private BuildEnvironment environment;
    private boolean wifiDiscoveryEnabled;
    private boolean onlineDiscoveryEnabled;
    private boolean parseDiscoveryEnabled;
    private boolean nativeDiscoveryEnabled;
    /**
     * One entry per service listed in loadServiceUsers; the value is null when no token was stored
     * for that service.
     */
    private Map<MusicService.Type, MusicServiceUser> musicServiceUsers;
    private boolean firstUse;
    private boolean didPromptSetUsername;
    private boolean canAskAgainLocation;
    /**
     * Null when the key is absent or holds a negative time; see getDateFromPreferences.
     */
    private Date viewedFollowersList;
    private MusicService.Type lastMusicServiceType;
    private boolean debugOffsetInfoEnabled;
    private boolean didShowContactsActivity;
    /**
     * A mutable copy; every add rewrites the whole set under its key.
     */
    private Set<String> doNotShowDialogKeys;
    private Set<String> tapTargetKeys;
    private boolean paywallHasSeenFreePartyDialog;
    private ConnectionState connectionStatus;
    private int appOpenCount;
    /**
     * Null unless both coordinate keys were present at load time or updateLocation has been
     * called.
     */
    private Location locationOverride;
    /**
     * Kept as the enum constant's name text and parsed on each read by getPlaybackState.
     */
    private String paywallNewUser;
    private int freePremiumPartyCount;
    private int freePremiumJoinPartyCount;
    private boolean freePartyNotificationShown;
    private int chancesToInviteForFreePartiesCount;
    private boolean nextPartyIsFree;
    private boolean micPermissionAsked;
    private boolean resyncButtonTapTargetShown;

    public AppPreferences(Context context) {
        preferences = context.getSharedPreferences("localstorage", Context.MODE_PRIVATE);
        preferences.getBoolean("recordAAC", false);
        preferences.getBoolean("recordMicroPCM", false);
        preferences.getBoolean("enableAnalytics", true);
        preferences.getBoolean("enableShowRSSIInfo", false);
        godModeEnabled = preferences.getBoolean("zalreTorGodMode", false);
        lastMusicServiceType = MusicService.Type.from(preferences.getString("lastMusicService", null));
        musicServiceUsers = loadServiceUsers(preferences);
        wifiDiscoveryEnabled = preferences.getBoolean("wifiDiscoveryEnabled", true);
        onlineDiscoveryEnabled = preferences.getBoolean("onlineDiscoveryEnabled", true);
        parseDiscoveryEnabled = preferences.getBoolean("parseDiscoveryEnabled", true);
        preferences.getBoolean("bleDiscoveryEnabled", true);
        nativeDiscoveryEnabled = preferences.getBoolean("nativeDiscoveryEnabled", true);
        canAskAgainLocation = preferences.getBoolean("canAskAgainLocation", true);
        // With no stored value, the build flavor's string is parsed instead, so a first run
        // follows the flavor.
        this.environment =
                BuildEnvironment.valueOf(preferences.getString("environment", DeviceUtils2.getBuildFlavor().toString()));
        preferences.getString("debugApiHostURL", "");
        firstUse = preferences.getBoolean("firstUse", true);
        didPromptSetUsername = preferences.getBoolean("didPromptSetUsername", false);
        // The default of -1 makes a missing key come back as null, not as a date.
        viewedFollowersList = getDateFromPreferences("viewedFollowersList");
        debugOffsetInfoEnabled = preferences.getBoolean("enableDebugOffsetInfo", false);
        preferences.getInt("inSyncCount", 0);
        didShowContactsActivity = preferences.getBoolean("didShowContactsActivity", false);
        // Copies, since the sets returned by SharedPreferences must not be modified
        doNotShowDialogKeys = new HashSet<String>(preferences.getStringSet("didUserPressDoNotShowDialog", new HashSet<String>()));
        tapTargetKeys = new HashSet<String>(preferences.getStringSet("hasTapTargetBeenShown", new HashSet<String>()));
        preferences.getBoolean("paywallDisplayedWalkthrough", false);
        paywallHasSeenFreePartyDialog = preferences.getBoolean("paywallHasSeenFreePartyDialog", false);

        // Migrates the old invite friends flag into the "do not show" dialog set
        boolean userRemoveInviteFriends = preferences.getBoolean("didUserRemoveInviteFriendsDialog", false);
        // This must run after doNotShowDialogKeys is loaded, because setSessionId adds to that set
        // and writes it back. Removing the old key afterwards makes the migration happen only
        // once.
        if (userRemoveInviteFriends) {
            setSessionId("make_it_louder");
            preferences.edit().remove("didUserRemoveInviteFriendsDialog").apply();
        }

        // Falls back to ONLINE when no debug status was stored.
        this.connectionStatus = ConnectionState.fromString(
                preferences.getString("debugConnectionStatus", ConnectionState.ONLINE.toString())
        );

        appOpenCount = preferences.getInt("appOpenCount", 0);

        // Both keys are checked with contains because getFloat's default of 0 could not be told
        // apart from a real override at latitude 0 and longitude 0.
        if (preferences.contains("locationOverrideLatitude") && preferences.contains("locationOverrideLongitude")) {
            float latitude = preferences.getFloat("locationOverrideLatitude", 0);
            float longitude = preferences.getFloat("locationOverrideLongitude", 0);
            this.locationOverride = new Location("user");
            this.locationOverride.setLatitude(latitude);
            this.locationOverride.setLongitude(longitude);
        } else {
            this.locationOverride = null;
        }

        apiCanaryEnabled = preferences.getBoolean("apiCanaryEnabled", false);
        parseCanaryEnabled = preferences.getBoolean("parseCanaryEnabled", false);
        micPermissionAsked = preferences.getBoolean("micPermissionAsked", false);
        debugEventToastEnabled = preferences.getBoolean("isDebugEventToastEnabled", false);
        drawOverAppPopupShown = preferences.getBoolean("didShowDrawOverAppPopup", false);
        resyncButtonTapTargetShown = preferences.getBoolean("didShowResyncButtonTapTarget", false);
        // Defaults to UNDEFINED's name, so getPlaybackState returns UNDEFINED on a fresh install.
        paywallNewUser = preferences.getString("paywallNewUser", UserType.UNDEFINED.name());
        freePremiumPartyCount = preferences.getInt("freePremiumPartyCount", 0);
        freePremiumJoinPartyCount = preferences.getInt("freePremiumJoinPartyCount", 0);
        freePartyNotificationShown = preferences.getBoolean("freePartyNotification", false);
        chancesToInviteForFreePartiesCount = preferences.getInt("chancesToInviteForFreePartiesCount", 0);
        nextPartyIsFree = preferences.getBoolean("nextPartyIsFree", false);
    }

    private static MusicServiceUser loadServiceUser(SharedPreferences prefs, MusicService.Type service) {
        // Keys are the service name with a fixed suffix appended, so each service has its own nine
        // keys and setMusicServiceUser must build them the same way.
        String userIdKey = service.getName() + "serviceUserId";
        String userCoverKey = service.getName() + "serviceUserCover";
        String userNameKey = service.getName() + "serviceUserName";
        String userTokenKey = service.getName() + "serviceUserToken";
        String userTokenExpiryKey = service.getName() + "serviceUserTokenExpiresOn";
        String userRefreshTokenKey = service.getName() + "serviceUserRefreshToken";
        String userCountryTokenKey = service.getName() + "serviceUserCountry";
        String isPremiumKey = service.getName() + "serviceUserIsPremium";
        String servicePlanKey = service.getName() + "servicePlan";

        String userId = prefs.getString(userIdKey, null);
        String userCover = prefs.getString(userCoverKey, null);
        String userName = prefs.getString(userNameKey, null);
        String userToken = prefs.getString(userTokenKey, null);
        long tokenExpiresOn = prefs.getLong(userTokenExpiryKey, 0);
        String userRefreshToken = prefs.getString(userRefreshTokenKey, null);
        boolean isPremium = prefs.getBoolean(isPremiumKey, false);
        String userCountry = prefs.getString(userCountryTokenKey, null);
        String servicePlanName = prefs.getString(servicePlanKey, null);
        ServicePlan servicePlan = EnumHelper.fromName(ServicePlan.values(), servicePlanName);

        // The token decides whether an account exists: if it is missing, null is returned even
        // when other keys for the service are still stored.
        if (userToken == null) {
            return null;
        }

        MusicServiceUserImpl.Builder builder = new MusicServiceUserImpl.Builder();
        builder.id(userId);
        builder.coverUrl(userCover);
        builder.name(userName);
        builder.token(userToken);
        builder.tokenExpiresOn(tokenExpiresOn);
        builder.refreshToken(userRefreshToken);
        builder.isPremium(isPremium);
        builder.country(userCountry);
        builder.servicePlan(servicePlan);

        return builder.build();
    }

    /**
     * Only these four types are loaded. For any other type, getMusicServiceUser returns null
     * because it has no map entry, and for a listed type it returns null when no token was stored.
     */
    private static Map<MusicService.Type, MusicServiceUser> loadServiceUsers(SharedPreferences prefs) {
        List<MusicService.Type> serviceTypes = new ArrayList<MusicService.Type>();
        serviceTypes.add(MusicService.Type.SOUNDCLOUD);
        serviceTypes.add(MusicService.Type.SPOTIFY);
        serviceTypes.add(MusicService.Type.DEEZER);
        serviceTypes.add(MusicService.Type.YOUTUBE);

        Map<MusicService.Type, MusicServiceUser> serviceUsers = new HashMap<MusicService.Type, MusicServiceUser>();
        for (MusicService.Type serviceType : serviceTypes) {
            serviceUsers.put(serviceType, loadServiceUser(prefs, serviceType));
        }

        return serviceUsers;
    }

    // Clears all stored values but keeps the free premium party count
    private void clearPreferences(final FutureImpl<Unit> f) {
        // commit runs synchronously, so the clear is finished before the count is written back.
        // Swapping the two writes would wipe the count.
        preferences.edit().clear().commit();
        // The value comes from the in-memory field, so it is the count this instance last held.
        // The other fields keep their loaded values until a new instance is constructed.
        preferences.edit().putInt("freePremiumPartyCount", freePremiumPartyCount).commit();
        // The Future succeeds only after both commits have returned.
        f.succeed(Unit.INSTANCE);
    }

    @Override
    public Location getLastLocation() {
        // Returns the override set by updateLocation or loaded at startup, or null if there is
        // none.
        return locationOverride;
    }

    @Override
    public void setPlaybackState(UserType userType) {
        // The name is stored, not the enum. A null userType throws before anything is written.
        paywallNewUser = userType.name();
        preferences.edit().putString("paywallNewUser", paywallNewUser).apply();
    }

    @Override
    public void setNotificationsEnabled(boolean notificationsEnabled) {
        didShowContactsActivity = notificationsEnabled;
        preferences.edit().putBoolean("didShowContactsActivity", notificationsEnabled).apply();
    }

    @Override
    public void clearSession() {
        // The field is incremented and then persisted, so the store always holds the field's new
        // value.
        chancesToInviteForFreePartiesCount++;
        preferences.edit().putInt("chancesToInviteForFreePartiesCount", chancesToInviteForFreePartiesCount).apply();
    }

    @Override
    public UserType getPlaybackState() {
        // A stored name that matches no constant, or a null, throws inside valueOf; that is caught
        // here and mapped to UNDEFINED.
        try {
            return UserType.valueOf(paywallNewUser);
        } catch (Exception e) {
            return UserType.UNDEFINED;
        }
    }

    @Override
    public boolean isFirstLaunch() {
        return firstUse;
    }

    @Override
    public boolean isLoggedIn() {
        return paywallHasSeenFreePartyDialog;
    }

    @Override
    public void setDebugMode(boolean isFreeEnabled) {
        nextPartyIsFree = isFreeEnabled;
        preferences.edit().putBoolean("nextPartyIsFree", nextPartyIsFree).apply();
    }

    @Override
    public boolean isMusicPlaying() {
        return debugOffsetInfoEnabled;
    }

    @Override
    public int getSessionCount() {
        return freePremiumPartyCount;
    }

    @Override
    public boolean isOnline() {
        return parseDiscoveryEnabled;
    }

    @Override
    public void setCountryCode(String code) {
        // The code is written under the "debugApiHostURL" key. No field caches it.
        preferences.edit().putString("debugApiHostURL", code).apply();
    }

    @Override
    public void setMusicServiceUser(MusicService.Type serviceType, MusicServiceUser serviceUser) {
        // The map is updated before the keys, so readers of this instance see the new account even
        // before apply reaches storage.
        musicServiceUsers.put(serviceType, serviceUser);
        SharedPreferences.Editor e = preferences.edit();
        // The finally block applies whatever puts have already run, even if one of the account's
        // getters throws partway through.
        try {
            if (serviceUser == null) {
                // Writing a null string through the editor removes that key, so on the next start
                // the token is missing and loadServiceUser yields null for this service.
                e.putString(serviceType.getName() + "serviceUserId", null);
                e.putString(serviceType.getName() + "serviceUserCover", null);
                e.putString(serviceType.getName() + "serviceUserName", null);
                e.putString(serviceType.getName() + "serviceUserToken", null);
                e.putLong(serviceType.getName() + "serviceUserTokenExpiresOn", 0);
                e.putString(serviceType.getName() + "serviceUserRefreshToken", null);
                e.putBoolean(serviceType.getName() + "serviceUserIsPremium", false);
                e.putString(serviceType.getName() + "serviceUserCountry", null);
                e.putString(serviceType.getName() + "servicePlan", null);
            } else {
                e.putString(serviceType.getName() + "serviceUserId", serviceUser.id());
                e.putString(serviceType.getName() + "serviceUserCover", serviceUser.coverUrl());
                e.putString(serviceType.getName() + "serviceUserName", serviceUser.name());
                e.putString(serviceType.getName() + "serviceUserToken", serviceUser.token());
                e.putLong(serviceType.getName() + "serviceUserTokenExpiresOn", serviceUser.tokenExpiresOn());
                e.putString(serviceType.getName() + "serviceUserRefreshToken", serviceUser.refreshToken());
                e.putBoolean(serviceType.getName() + "serviceUserIsPremium", serviceUser.isPremium());
                e.putString(serviceType.getName() + "serviceUserCountry", serviceUser.country());
                // A missing plan is written as null, which removes the key; loading then passes
                // null to EnumHelper.fromName.
                e.putString(serviceType.getName() + "servicePlan", serviceUser.servicePlan() != null ? serviceUser.servicePlan().name() : null);
            }
        } finally {
            e.apply();
        }
    }

    @Override
    public MusicService.Type getMusicServiceType() {
        return lastMusicServiceType;
    }

    @Override
    public boolean isMusicServiceConnected() {
        return didPromptSetUsername;
    }

    @Override
    public void logout() {
        // Only the stored keys are removed; locationOverride keeps its value here. The next
        // instance finds neither key and starts with a null override.
        preferences.edit().remove("locationOverrideLatitude").apply();
        preferences.edit().remove("locationOverrideLongitude").apply();
    }

    @Override
    public void setDiscoverable(boolean discoverable) {
        drawOverAppPopupShown = discoverable;
        preferences.edit().putBoolean("didShowDrawOverAppPopup", discoverable).apply();
    }

    @Override
    public void incrementAppOpenCount() {
        appOpenCount++;
        preferences.edit().putInt("appOpenCount", appOpenCount).apply();
    }

    @Override
    public boolean isRefreshing() {
        return didShowContactsActivity;
    }

    @Override
    public void setSessionId(String sessionId) {
        // Adding an id that is already present leaves the set unchanged, but the set is still
        // written again.
        doNotShowDialogKeys.add(sessionId);
        preferences.edit().putStringSet("didUserPressDoNotShowDialog", doNotShowDialogKeys).apply();
    }

    @Override
    public boolean isTutorialShown() {
        return canAskAgainLocation;
    }

    @Override
    public Date getLastSyncDate() {
        return viewedFollowersList;
    }

    @Override
    public void setLastSyncDate(Date lastSyncDate) {
        viewedFollowersList = lastSyncDate;
        // Stored as epoch milliseconds, and a null date throws here. A date before 1970 has a
        // negative time, which getDateFromPreferences reads back as null; for example, -1000 is
        // stored but returns null.
        preferences.edit().putLong("viewedFollowersList", viewedFollowersList.getTime()).apply();
    }

    @Override
    public boolean isSyncing() {
        return micPermissionAsked;
    }

    @Override
    public boolean hasPermission(String sessionId) {
        // Checks the in-memory set, which includes ids added during migration in the constructor.
        return doNotShowDialogKeys.contains(sessionId);
    }

    @Override
    public void startLocationUpdates() {
        // Counts up by one on each call; this count is the one clearPreferences writes back after
        // clearing.
        freePremiumPartyCount++;
        preferences.edit().putInt("freePremiumPartyCount", freePremiumPartyCount).apply();
    }

    @Override
    public void updateLocation(double latitude, double longitude) {
        // The field keeps full double precision, but the store keeps only floats. For example,
        // 48.8566123 is held in full now and reloads rounded to about seven significant digits.
        this.locationOverride = new Location("user");
        this.locationOverride.setLatitude(latitude);
        this.locationOverride.setLongitude(longitude);
        preferences.edit().putFloat("locationOverrideLatitude", (float) latitude).apply();
        preferences.edit().putFloat("locationOverrideLongitude", (float) longitude).apply();
    }

    @Override
    public boolean isTracking() {
        return resyncButtonTapTargetShown;
    }

    @Override
    public void setAnalyticsEnabled(boolean analyticsEnabled) {
        canAskAgainLocation = analyticsEnabled;
        preferences.edit().putBoolean("canAskAgainLocation", canAskAgainLocation).apply();
    }

    @Override
    public int getNotificationCount() {
        return appOpenCount;
    }

    @Override
    public boolean isGuest() {
        return drawOverAppPopupShown;
    }

    @Override
    public boolean isPushEnabled() {
        return parseCanaryEnabled;
    }

    @Override
    public void disconnect() {
        // Only ever set to true here. It goes back to false only after the store is cleared and a
        // new instance loads the default.
        paywallHasSeenFreePartyDialog = true;
        preferences.edit().putBoolean("paywallHasSeenFreePartyDialog",
                paywallHasSeenFreePartyDialog).apply();
    }

    @Override
    public boolean isReachable() {
        return apiCanaryEnabled;
    }

    @Override
    public void startSession() {
        freePartyNotificationShown = true;
        preferences.edit().putBoolean("freePartyNotification", freePartyNotificationShown).apply();
    }

    @Override
    public boolean hasAcceptedTerms() {
        return nextPartyIsFree;
    }

    @Override
    public void setDeviceToken(String tapTargetKey) {
        // As with setSessionId, the whole set is written again on each add.
        tapTargetKeys.add(tapTargetKey);
        preferences.edit().putStringSet("hasTapTargetBeenShown", tapTargetKeys).apply();
    }

    public Date getDateFromPreferences(String key) {
        // The -1 default marks a missing key. Any value of 0 or more becomes a date, so 0 gives
        // the 1970 epoch and -5 gives null.
        long time = preferences.getLong(key, -1);
        if (time >= 0) {
            return new Date(time);
        } else {
            return null;
        }
    }

    @Override
    public int getRetryCount() {
        return freePremiumJoinPartyCount;
    }

    @Override
    public boolean isAdsEnabled() {
        return onlineDiscoveryEnabled;
    }

    @Override
    public void setVibrationEnabled(boolean analyticsEnabled) {
        micPermissionAsked = analyticsEnabled;
        preferences.edit().putBoolean("micPermissionAsked", micPermissionAsked).apply();
    }

    @Override
    public boolean isFollowing(String tapTargetKey) {
        return tapTargetKeys.contains(tapTargetKey);
    }

    @Override
    public boolean hasActiveParty() {
        return nativeDiscoveryEnabled;
    }

    @Override
    public void setPartyActive(boolean partyActive) {
        firstUse = partyActive;
        preferences.edit().putBoolean("firstUse", firstUse).apply();
    }

    @Override
    public ConnectionState getDebugConfig() {
        return connectionStatus;
    }

    @Override
    public boolean isPartyHost() {
        return debugEventToastEnabled;
    }

    @Override
    public void setMusicServiceType(MusicService.Type musicServiceType) {
        lastMusicServiceType = musicServiceType;
        // A null type stores null, which removes the key, so the next load passes null to
        // MusicService.Type.from.
        preferences.edit().putString("lastMusicService", musicServiceType == null ? null : musicServiceType.getName()).apply();
    }

    @Override
    public MusicServiceUser getMusicServiceUser(MusicService.Type type) {
        return musicServiceUsers.get(type);
    }

    @Override
    public BuildEnvironment getUserProfile() {
        // In a production environment PROD is always returned, and the stored environment applies
        // only outside production.
        return DeviceUtils2.isProdEnvironment() ? BuildEnvironment.PROD : environment;
    }

    @Override
    public void setShowBadges(boolean showBadges) {
        resyncButtonTapTargetShown = showBadges;
        preferences.edit().putBoolean("didShowResyncButtonTapTarget", resyncButtonTapTargetShown).apply();
    }

    @Override
    public int getBadgeCount() {
        return chancesToInviteForFreePartiesCount;
    }

    @Override
    public Future<Unit> getPartyMembers() {
        // clearPreferences is handed to TaskConverter along with a failure message. The Future
        // returned completes when clearPreferences calls succeed on it.
        return TaskConverter.fromWorkWithMessage(f -> clearPreferences(f), "Could not clear current user");
    }

    @Override
    public void setLocationSharing(boolean locationSharing) {
        didPromptSetUsername = locationSharing;
        preferences.edit().putBoolean("didPromptSetUsername", locationSharing).apply();
    }

    @Override
    public void stopPlayback() {
        freePremiumJoinPartyCount++;
        // Increments and persists, like the other counters; getRetryCount reads this value.
        preferences.edit().putInt("freePremiumJoinPartyCount", freePremiumJoinPartyCount).apply();
    }

    @Override
    public boolean isSearching() {
        return godModeEnabled;
    }

    @Override
    public boolean hasMusicPermission() {
        return freePartyNotificationShown;
    }

    @Override
    public boolean isBlocked() {
        return wifiDiscoveryEnabled;
    }
}
