/*
 * Contract for working with flags: synchronous lookups by key and for a default, plus asynchronous
 * flag updates, bulk sync and theme observation, each returning a Future.
 */
package app.timesync.settings;

import app.async.Future;
import app.social.party.item.ReactionShape;
import app.social.party.item.UserProfile;

import java.util.Map;

public interface FeatureFlags {
    Boolean getFlag(String firstItem);

    Boolean getDefault();

    Future<Boolean> updateFlag(UserProfile user, boolean disabled);

    Future<Boolean> syncFlags(Map<String, Object> flags, String error);

    void applyDefault(ReactionShape userInfoFuture, int currentColor);

    Future<ColorTheme> observeConfigs();
}
