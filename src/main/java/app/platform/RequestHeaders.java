/*
 * Supplies header values through an override of getHeaders from a no-op interceptor: device
 * identity, platform, app version, locale, one access token per music service and Parse
 * credentials. All values come from PreferencesStore and Environment. The private getters only
 * forward to preferences, and getHeaders collects their results into a HashMap.
 */
package app.platform;

import com.misalia.shared.model.environment.Environment;
import com.misalia.shared.model.music.MusicService;

import app.async.Option;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds the request header map fresh on every getHeaders() call. Values reflect the preferences and
 * environment at that moment, so changed tokens apply to the next request.
 */
public class RequestHeaders extends com.dralanor.scratch.core.http.NoOpRequestInterceptor {
    private final PreferencesStore preferences;
    private final Environment environment;

    public RequestHeaders(PreferencesStore preferences, Environment environment) {
        this.preferences = preferences;
        this.environment = environment;
    }

    private String getAppVersion() {
        return this.preferences.getAppVersion();
    }

    private String getCountry() {
        return this.preferences.getCountryCode();
    }

    private String getLanguage() {
        return this.preferences.getLanguage();
    }

    private String getOsVersion() {
        return this.preferences.getOsVersion();
    }

    private Platform getPlatform() {
        return this.preferences.getPlatform();
    }

    private String getDeviceType() {
        return this.preferences.getModelName();
    }

    private String getDeviceUuid() {
        return this.preferences.getDeviceId();
    }

    private String getAccessToken(MusicService.Type type) {
        return this.preferences.getToken(type);
    }

    private String getInstallationId() {
        return this.preferences.getInstallationId();
    }

    private Option<String> getSessionTokens() {
        return this.preferences.getSessionToken();
    }

    private String getUserMarket() {
        return this.preferences.getSpotifyCountry();
    }

    private Option<String> getCanaryTokens() {
        return this.preferences.getApiServices();
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();

        headers.put("x-deviceuuid", this.getDeviceUuid());
        // Uses the enum constant name, such as "ANDROID", not the display name "Android" used in
        // analytics.
        headers.put("x-device-platform", this.getPlatform().name());
        headers.put("X-Amp-Application", this.environment.application().getLabel());
        headers.put("x-device-type", this.getDeviceType());
        headers.put("x-device-os-version", this.getOsVersion());
        headers.put("x-device-language", this.getLanguage());
        headers.put("x-device-app-version", this.getAppVersion());
        headers.put("x-device-country", this.getCountry());
        // Each token is put even when it is null; HashMap keeps the key with a null value.
        headers.put("x-soundcloud-access-token", this.getAccessToken(MusicService.Type.SOUNDCLOUD));
        headers.put("x-youtube-access-token", this.getAccessToken(MusicService.Type.YOUTUBE));
        headers.put("x-spotify-access-token", this.getAccessToken(MusicService.Type.SPOTIFY));
        headers.put("x-deezer-access-token", this.getAccessToken(MusicService.Type.DEEZER));
        headers.put("x-spotify-user-market", this.getUserMarket());
        headers.put("X-Parse-Application-Id", environment.parseApplicationId());
        headers.put("X-Parse-REST-API-Key", environment.parseRestApiKey());
        headers.put("X-Parse-Installation-Id", getInstallationId());
        {
            // The loop bodies run only when the Option holds a token, so with no session or canary
            // token that key is left out of the map entirely.
            for (String sessionToken : getSessionTokens()) {
                headers.put("X-Parse-Session-Token", sessionToken);
            }
            for (String canaryToken : this.getCanaryTokens()) {
                headers.put("X-Canary", canaryToken);
            }
        }

        return headers;
    }
}
