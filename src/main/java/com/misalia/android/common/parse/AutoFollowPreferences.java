/*
 * Keeps three auto-follow flags in the "preferences" map of a Parse user and saves changes to the
 * server. create fills each missing flag with false on the in-memory user, so the getters can
 * unbox every value without a null check. Each setter changes one key, puts the map back on the
 * user and saves the whole user through the injected ProfileHelper.
 */
package com.misalia.android.common.parse;

import com.misalia.android.AmpApplication;
import com.parse.ParseUser;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

public class AutoFollowPreferences {

    /**
     * Filled by the app component in the constructor; PreferencesAccessor can replace it from
     * within this package.
     */
    @Inject
    ProfileHelper profileHelper;

    private final ParseUser user;

    private AutoFollowPreferences(ParseUser user) {
        AmpApplication.getAppComponent().inject(this);
        this.user = user;
    }

    /**
     * The defaults are only put on the user here, not saved; the first setter's save sends them
     * along with the changed flag.
     */
    public static AutoFollowPreferences create(final ParseUser user) {
        Map up = user.getMap("preferences");
        if (up == null) {
            up = new HashMap();
        }
        if (up.get("autoFollow") == null) {
            up.put("autoFollow", false);
        }
        if (up.get("autoFollowContacts") == null) {
            up.put("autoFollowContacts", false);
        }
        if (up.get("autoFollowGoogleContacts") == null) {
            up.put("autoFollowGoogleContacts", false);
        }
        user.put("preferences", up);

        return new AutoFollowPreferences(user);
    }

    private void savePreference(final String preference, final boolean value) {
        final Map<String, Object> preferences = user.getMap("preferences");
        // Writes into the existing map, so it relies on create having put one on the user first.
        preferences.put(preference, value);
        user.put("preferences", preferences);

        profileHelper.saveObject(user);
    }

    public boolean isAutoFollowContacts() {
        final Map<String, Object> preferences = user.getMap("preferences");
        // A missing key or a non-Boolean value would throw here; create's defaults rule out the
        // missing key.
        return (Boolean) preferences.get("autoFollowContacts");
    }

    public boolean isAutoFollow() {
        final Map<String, Object> preferences = user.getMap("preferences");
        return (Boolean) preferences.get("autoFollow");
    }

    public boolean isAutoFollowGoogleContacts() {
        final Map<String, Object> preferences = user.getMap("preferences");
        return (Boolean) preferences.get("autoFollowGoogleContacts");
    }

    public void setAutoFollowContacts(final boolean value) {
        savePreference("autoFollowContacts", value);
    }

    public void setAutoFollow(final boolean value) {
        savePreference("autoFollow", value);
    }

    public void setAutoFollowGoogleContacts(final boolean value) {
        savePreference("autoFollowGoogleContacts", value);
    }
}
