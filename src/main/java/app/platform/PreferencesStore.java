package app.platform;

import app.async.Option;
import com.misalia.shared.model.music.MusicService;
import com.misalia.shared.model.platform.DeviceInfo;

/**
 * What the app knows about this install and device: platform, ids, locale, versions and the
 * session and music service tokens. The platform side implements it and binds it in the shared
 * container.
 */
public interface PreferencesStore {
    Platform getPlatform();

    String getToken(MusicService.Type musicType);

    boolean isSimulated();

    String getInstallationId();

    String getLanguage();

    String getDeviceId();

    DeviceInfo getDeviceInfo();

    Option<String> getApiServices();

    String getCountryCode();

    String getAppVersion();

    Option<String> getSessionToken();

    String getTimeZoneName();

    String getDeviceName();

    String getSpotifyCountry();

    String getOsVersion();

    String getModelName();

    boolean isDarkMode();
}
