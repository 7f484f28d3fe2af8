/*
 * Keeps app settings and one signed-in user per music service in a private SharedPreferences file.
 * The constructor loads every value once into fields, and all later reads come from those fields.
 * Each setter updates its field first and then writes the same value with apply(), so this object
 * sees the change at once while the disk write finishes in the background. On production builds a
 * few getters ignore the stored value. Each service user is stored as four string keys prefixed by
 * the type's name and is rebuilt into a map at construction.
 */
package com.misalia.android.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.misalia.android.common.util.AndroidEnvironment;
import com.misalia.android.common.util.DeviceUtil;
import com.misalia.shared.model.music.MusicService.Type;
import com.misalia.shared.model.music.MusicServiceUser;
import com.misalia.shared.model.music.MusicServiceUserImpl.Builder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PersistentStorage {
    /**
     * Changing this file name or any key below leaves existing stored values unread, and the
     * defaults in the constructor apply instead.
     */
    private static final String SHARED_PREF_FILE = "localstorage";

    private static final String PREF_LAST_SEARCH_KEY = "lastSearch";
    private static final String PREF_RECORD_AAC = "recordAAC";
    private static final String PREF_RECORD_MICRO_PCM = "recordMicroPCM";
    private static final String PREF_ENABLE_ANALYTICS = "enableAnalytics";
    private static final String PREF_LAST_ACTION = "lastAction";
    private static final String PREF_LAST_JOIN_PARTY_CODE = "lastPartyCode";
    private static final String PREF_SHOWN_PREMIUM_PAGE = "shownPremiumPage";
    private static final String PREF_SEARCH_ACTIVITY_REQUEST_LOGIN = "searchActivityRequestedLogin";
    private static final String PREF_LAST_MUSIC_SERVICE = "lastMusicService";
    private static final String PREF_DEBUG_OFFSET = "debugOffset";
    private static final String PREF_SERVICE_USER_ID = "serviceUserId";
    private static final String PREF_SERVICE_USER_NAME = "serviceUserName";
    private static final String PREF_SERVICE_USER_COVER = "serviceUserCover";
    private static final String PREF_SERVICE_USER_TOKEN = "serviceUserToken";
    private static final String PREF_ENVIRONMENT = "environment";
    private static final String PREF_WIFI_DISCOVERY_ENABLED = "wifiDiscoveryEnabled";
    private static final String PREF_ONLINE_DISCOVERY_ENABLED = "onlineDiscoveryEnabled";
    /**
     * These are the only values setLastAction writes besides null, and the isLastAction checks
     * compare against them with equals.
     */
    private static final String LAST_ACTION_CREATE_PARTY = "createParty";
    private static final String LAST_ACTION_JOIN_PARTY = "joinParty";
    private final SharedPreferences sharedPreferences;
    private String lastSearchResource;
    private boolean recordAAC;
    private boolean recordMicroPCM;
    private boolean enableAnalytics;
    private boolean shownPremiumPage;
    private String lastJoinPartyCode;
    private String lastAction;
    private boolean searchActivityRequestedLogin;
    private Type lastMusicServiceType;
    private int debugOffset;
    /**
     * Built by buildMusicServiceUsers, so at first it holds only a SOUNDCLOUD entry, whose value
     * may be null.
     */
    private Map<Type, MusicServiceUser> musicServiceUsers;
    private boolean wifiDiscoveryEnabled;
    private boolean onlineDiscoveryEnabled;
    private AndroidEnvironment environment;

    public PersistentStorage(Context context) {
        // The defaults used for unset keys are an empty search, false for the recording,
        // analytics, premium and login flags, null for the party code and last action, -4 for the
        // debug offset, and true for both discovery flags.
        sharedPreferences = context.getSharedPreferences(SHARED_PREF_FILE, Context.MODE_PRIVATE);
        lastSearchResource = sharedPreferences.getString(PREF_LAST_SEARCH_KEY, "");
        recordAAC = sharedPreferences.getBoolean(PREF_RECORD_AAC, false);
        recordMicroPCM = sharedPreferences.getBoolean(PREF_RECORD_MICRO_PCM, false);
        enableAnalytics = sharedPreferences.getBoolean(PREF_ENABLE_ANALYTICS, false);
        shownPremiumPage = sharedPreferences.getBoolean(PREF_SHOWN_PREMIUM_PAGE, false);
        lastJoinPartyCode = sharedPreferences.getString(PREF_LAST_JOIN_PARTY_CODE, null);
        lastAction = sharedPreferences.getString(PREF_LAST_ACTION, null);
        searchActivityRequestedLogin = sharedPreferences.getBoolean(PREF_SEARCH_ACTIVITY_REQUEST_LOGIN, false);
        lastMusicServiceType = Type.from(sharedPreferences.getString(PREF_LAST_MUSIC_SERVICE, null));
        debugOffset = sharedPreferences.getInt(PREF_DEBUG_OFFSET, -4);
        musicServiceUsers = buildMusicServiceUsers(sharedPreferences);
        wifiDiscoveryEnabled = sharedPreferences.getBoolean(PREF_WIFI_DISCOVERY_ENABLED, true);
        onlineDiscoveryEnabled = sharedPreferences.getBoolean(PREF_ONLINE_DISCOVERY_ENABLED, true);
        // The string is read back with valueOf, so it must equal a constant name. This works with
        // setEnvironment only if toString returns that name. A stored string that matches no
        // constant makes valueOf throw IllegalArgumentException and fails construction.
        environment = AndroidEnvironment.valueOf(
                sharedPreferences.getString(PREF_ENVIRONMENT, DeviceUtil.getBuildEnvironment().toString()));
    }

    public String getLastSearchResource() {
        return lastSearchResource;
    }

    public void setLastSearchResource(String lastSearchResource) {
        this.lastSearchResource = lastSearchResource;
        sharedPreferences.edit().putString(PREF_LAST_SEARCH_KEY, lastSearchResource).apply();
    }

    public boolean isRecordAAC() {
        return recordAAC;
    }

    public void setRecordAAC(boolean recordAAC) {
        this.recordAAC = recordAAC;
        sharedPreferences.edit().putBoolean(PREF_RECORD_AAC, recordAAC).apply();
    }

    public boolean isRecordMicroPCM() {
        return recordMicroPCM;
    }

    public void setRecordMicroPCM(boolean recordMicroPCM) {
        this.recordMicroPCM = recordMicroPCM;
        sharedPreferences.edit().putBoolean(PREF_RECORD_MICRO_PCM, recordMicroPCM).apply();
    }

    public boolean isEnableAnalytics() {
        return enableAnalytics;
    }

    public void setEnableAnalytics(boolean enableAnalytics) {
        this.enableAnalytics = enableAnalytics;
        sharedPreferences.edit().putBoolean(PREF_ENABLE_ANALYTICS, enableAnalytics).apply();
    }

    public String getLastJoinPartyCode() {
        return lastJoinPartyCode;
    }

    /**
     * Private so the party code is only written together with the join action in
     * setLastActionJoinParty, or cleared with it in clearRecentActions.
     */
    private void setLastJoinPartyCode(String partyCode) {
        this.lastJoinPartyCode = partyCode;
        sharedPreferences.edit().putString(PREF_LAST_JOIN_PARTY_CODE, partyCode).apply();
    }

    /**
     * The constant is the receiver of equals, so a null lastAction returns false here and in
     * isLastActionJoinParty instead of throwing.
     */
    public boolean isLastActionCreateParty() {
        return LAST_ACTION_CREATE_PARTY.equals(lastAction);
    }

    public boolean isLastActionJoinParty() {
        return LAST_ACTION_JOIN_PARTY.equals(lastAction);
    }

    public void setLastActionCreateParty() {
        setLastAction(LAST_ACTION_CREATE_PARTY);
    }

    /**
     * The action and the code are two separate apply() writes. If one is persisted without the
     * other, the next load can see a join action with a stale code or none.
     */
    public void setLastActionJoinParty(String code) {
        setLastAction(LAST_ACTION_JOIN_PARTY);
        setLastJoinPartyCode(code);
    }

    private void setLastAction(String lastAction) {
        this.lastAction = lastAction;
        sharedPreferences.edit().putString(PREF_LAST_ACTION, lastAction).apply();
    }

    /**
     * SharedPreferences treats putString with null as removing the key. The next load therefore
     * gets the null defaults, and both isLastAction checks return false.
     */
    public void clearRecentActions() {
        setLastAction(null);
        setLastJoinPartyCode(null);
    }

    public boolean isSearchActivityRequestedLogin() {
        return searchActivityRequestedLogin;
    }

    public void setSearchActivityRequestedLogin(boolean searchActivityRequestedLogin) {
        this.searchActivityRequestedLogin = searchActivityRequestedLogin;
        sharedPreferences.edit().putBoolean(PREF_SEARCH_ACTIVITY_REQUEST_LOGIN, searchActivityRequestedLogin).apply();
    }

    public Type getLastMusicServiceType() {
        return lastMusicServiceType;
    }

    public void setLastMusicServiceType(Type lastMusicServiceType) {
        this.lastMusicServiceType = lastMusicServiceType;
        // A null type removes the key. On the next load, Type.from receives null, the same as when
        // nothing was ever stored.
        sharedPreferences.edit().putString(
                PREF_LAST_MUSIC_SERVICE,
                lastMusicServiceType == null ? null : lastMusicServiceType.getName()).apply();
    }

    public int getDebugOffset() {
        return debugOffset;
    }

    public void setDebugOffset(int debugOffset) {
        this.debugOffset = debugOffset;
        sharedPreferences.edit().putInt(PREF_DEBUG_OFFSET, debugOffset).apply();
    }

    public boolean isWifiDiscoveryEnabled() {
        // On a production build this returns true whatever was stored. The setter still persists
        // the flag, but the flag only takes effect on non-production builds.
        // isOnlineDiscoveryEnabled follows the same rule.
        return DeviceUtil.isProdBuild() || wifiDiscoveryEnabled;
    }

    public void setWifiDiscoveryEnabled(boolean enabled) {
        this.wifiDiscoveryEnabled = enabled;
        sharedPreferences.edit().putBoolean(PREF_WIFI_DISCOVERY_ENABLED, enabled).apply();
    }

    public boolean isOnlineDiscoveryEnabled() {
        return DeviceUtil.isProdBuild() || onlineDiscoveryEnabled;
    }

    public void setOnlineDiscoveryEnabled(boolean enabled) {
        this.onlineDiscoveryEnabled = enabled;
        sharedPreferences.edit().putBoolean(PREF_ONLINE_DISCOVERY_ENABLED, enabled).apply();
    }

    public AndroidEnvironment getEnvironment() {
        // Production builds always get PROD here, even if setEnvironment stored something else.
        return DeviceUtil.isProdBuild() ? AndroidEnvironment.PROD : this.environment;
    }

    public void setEnvironment(AndroidEnvironment environment) {
        this.environment = environment;
        // environment must be non-null, because toString is called on it before anything is
        // written.
        sharedPreferences.edit().putString(PREF_ENVIRONMENT, environment.toString()).apply();
    }

    public MusicServiceUser getMusicServiceUser(Type type) {
        return musicServiceUsers.get(type);
    }

    public void setMusicServiceUser(Type type, MusicServiceUser user) {
        // A null user is stored in the map as a null value, and get then returns null, just as it
        // does for a type never stored.
        musicServiceUsers.put(type, user);

        // A null user removes all four keys for this type, so the next load finds no token and
        // yields no user.
        if (user == null) {
            sharedPreferences.edit().putString(type.getName() + PREF_SERVICE_USER_ID, null).apply();
            sharedPreferences.edit().putString(type.getName() + PREF_SERVICE_USER_COVER, null).apply();
            sharedPreferences.edit().putString(type.getName() + PREF_SERVICE_USER_NAME, null).apply();
            sharedPreferences.edit().putString(type.getName() + PREF_SERVICE_USER_TOKEN, null).apply();
        } else {
            // The keys are the type name followed by the suffix: a name N gives NserviceUserId,
            // NserviceUserToken and so on. A user whose token() is null is kept in memory, but
            // after the next load getMusicServiceUser returns null for it, because
            // buildMusicServiceUser needs a token.
            sharedPreferences.edit().putString(type.getName() + PREF_SERVICE_USER_ID, user.id()).apply();
            sharedPreferences.edit().putString(type.getName() + PREF_SERVICE_USER_COVER, user.coverUrl()).apply();
            sharedPreferences.edit().putString(type.getName() + PREF_SERVICE_USER_NAME, user.name()).apply();
            sharedPreferences.edit().putString(type.getName() + PREF_SERVICE_USER_TOKEN, user.token()).apply();
        }
    }

    /**
     * Only SOUNDCLOUD is read at startup. Users saved under any other type are written to the file
     * but not loaded on the next construction, so their lookups return null until
     * setMusicServiceUser runs again in that session.
     */
    private static Map<Type, MusicServiceUser> buildMusicServiceUsers(SharedPreferences sharedPreferences) {
        List<Type> musicServiceTypes = new ArrayList<>();
        musicServiceTypes.add(Type.SOUNDCLOUD);

        Map<Type, MusicServiceUser> musicServiceUsers = new HashMap<>();
        for (Type musicServiceType : musicServiceTypes) {
            musicServiceUsers.put(
                    musicServiceType,
                    buildMusicServiceUser(sharedPreferences, musicServiceType));
        }
        return musicServiceUsers;
    }

    private static MusicServiceUser buildMusicServiceUser(SharedPreferences sharedPreferences, Type type) {
        String musicServiceUserId = sharedPreferences.getString(
                type.getName() + PREF_SERVICE_USER_ID,
                null);
        String musicServiceUserAvatar = sharedPreferences.getString(
                type.getName() + PREF_SERVICE_USER_COVER,
                null);
        String musicServiceUserName = sharedPreferences.getString(
                type.getName() + PREF_SERVICE_USER_NAME,
                null);
        String musicServiceUserToken = sharedPreferences.getString(
                type.getName() + PREF_SERVICE_USER_TOKEN,
                null);

        MusicServiceUser user = null;
        // The token alone decides whether a user exists. The id, cover and name may each be null
        // and are passed to the builder as they are.
        if (musicServiceUserToken != null) {
            user = new Builder()
                    .id(musicServiceUserId)
                    .coverUrl(musicServiceUserAvatar)
                    .name(musicServiceUserName)
                    .token(musicServiceUserToken)
                    .build();
        }

        return user;
    }
}
