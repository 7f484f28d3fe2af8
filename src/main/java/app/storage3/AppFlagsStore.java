/*
 * Stores app-wide flags as entries in the top-level map of a DataStore. Each read fetches the
 * whole map and looks up one key. Each write fetches the map, puts one key and saves the whole map
 * back, under the object's lock. Some flags hold a Boolean and fall back to a default when absent;
 * others hold the string "yes" and count as set whenever any value is present under their key.
 */
package app.storage3;

import app.async.Option;
import com.dralanor.scratch.core.storage.DataStore;

import java.util.HashMap;
import java.util.Map;

public class AppFlagsStore {
    private final DataStore storage;

    public AppFlagsStore(final DataStore storage) {
        this.storage = storage;
    }

    private <T> Option<T> getValue(String key) {
        return new Option<T>((T) getAll().get(key));
    }

    private Map<String, Object> getAll() {
        Map<String, Object> all = storage.getAll();
        // A null map from the store is replaced by an empty HashMap, so lookups and puts still
        // work; a write then saves that new map.
        return (all == null) ? new HashMap<String, Object>() : all;
    }

    private synchronized void setValue(String key, Object value) {
        Map<String, Object> all = getAll();
        all.put(key, value);
        storage.saveAll(all);
    }

    public boolean hasCreatedFirstPartyHost() {
        // An absent value reads as false until markHostCreatedFirstParty stores true.
        return (Boolean) getValue("com.misalia.host.created.first.party").orElse(false);
    }

    public boolean hasTrackedAdsAttribution() {
        return getValue("com.misalia.tracked.ads.attribution").isPresent();
    }

    public boolean isTrackedNewUser() {
        return getValue("com.misalia.tracked.new.user").isPresent();
    }

    public boolean isAutofollowEnabled() {
        // Autofollow defaults to true when nothing has been saved yet.
        return (Boolean) getValue("com.misalia.autofollow.enabled").orElse(true);
    }

    public void setAutofollowEnabled(boolean autoFollowEnabled) {
        setValue("com.misalia.autofollow.enabled", autoFollowEnabled);
    }

    public void markHostCreatedFirstParty() {
        setValue("com.misalia.host.created.first.party", true);
    }

    public void markTrackedAdsAttribution() {
        setValue("com.misalia.tracked.ads.attribution", "yes");
    }

    public void markTrackedNewUser() {
        setValue("com.misalia.tracked.new.user", "yes");
    }
}
