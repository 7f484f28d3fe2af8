/*
 * Answers PreferencesStore queries about this device and session. It reports the platform, locale,
 * country, time zone, OS and model, and a device name taken from the Bluetooth adapter or the
 * model. Install and session ids come from Parse, per-service tokens and the Spotify country from
 * AndroidAuthManager, and enabled API services from the session state. The constructor injects
 * dependencies and reads the Android ID once, and getDeviceId returns that cached value.
 */
package com.misalia.android.account;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.provider.Settings;

import com.misalia.ampplayer.DeviceUtils;
import com.misalia.android.AmpApplication;
import com.misalia.android.common.AppSessionState;
import com.misalia.shared.model.music.MusicService;
import com.misalia.shared.model.platform.DeviceInfo;
import com.misalia.shared.model.platform.DeviceInfoImpl;
import com.jaredrummler.android.device.DeviceName;
import com.dralanor.scratch.listeners.BlockingOperations;
import com.parse.ParseInstallation;
import com.parse.ParseUser;

import app.async.Option;
import app.platform.Platform;
import app.platform.PreferencesStore;
import app.music.loader.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class AndroidDeviceInfoProvider implements PreferencesStore {
    private final Context context;
    AndroidAuthManager authManager;
    AppSessionState userStore;

    private String deviceId;

    public AndroidDeviceInfoProvider(Context context) {
        // Injection runs before readAndroidId, so authManager and userStore are set by the time
        // the constructor ends.
        AmpApplication.getAppComponent().inject(this);
        this.context = context;
        deviceId = readAndroidId();
    }

    /**
     * Returns null when there is no Bluetooth adapter or when reading its name throws.
     */
    private String getBluetoothName() {
        try {
            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (bluetoothAdapter != null) {
                return bluetoothAdapter.getName();
            }
        } catch (Exception ignore) {
            // Without a readable adapter name, no name is returned.
        }
        return null;
    }

    private String readAndroidId() {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }


    @Override
    public Platform getPlatform() {
        return Platform.ANDROID;
    }

    @Override
    public String getToken(MusicService.Type musicType) {
        // Returns null when the service has no stored user.
        return authManager.getUser(musicType) == null ? null : authManager.getUser(musicType).token();
    }

    @Override
    public boolean isSimulated() {
        return false;
    }

    @Override
    public String getInstallationId() {
        ParseInstallation parseInstallation = ParseInstallation.getCurrentInstallation();
        return parseInstallation.getInstallationId();
    }

    @Override
    public String getLanguage() {
        return Locale.getDefault().getLanguage().toLowerCase();
    }

    @Override
    public String getDeviceId() {
        return deviceId;
    }

    private static DeviceInfo buildDeviceInfo(final DeviceName.DeviceInfo deviceName, final String osVersion) {
        final DeviceInfoImpl.Builder deviceInfoBuilder = new DeviceInfoImpl.Builder();
        deviceInfoBuilder.brandName(deviceName.manufacturer);
        deviceInfoBuilder.marketingName(deviceName.marketName);
        deviceInfoBuilder.modelName(deviceName.model);
        deviceInfoBuilder.osVersion(osVersion);
        return deviceInfoBuilder.build();
    }

    @Override
    public DeviceInfo getDeviceInfo() {
        // Prefers the version string from DeviceUtils, falling back to the system release through
        // orElse. That fallback argument is evaluated on every call.
        final String osVersion = Option.some(DeviceUtils.getAndroidVersion())
                .map(DeviceUtils.AndroidVersion::toString)
                .orElse(getOsVersion());
        // Blocks until the first device name arrives. When it is null, an empty DeviceInfo is
        // returned instead.
        final DeviceName.DeviceInfo deviceName = BlockingOperations.getFirst(AmpApplication.getDeviceInfo());
        return deviceName == null ? new DeviceInfoImpl.Builder().build() : buildDeviceInfo(deviceName, osVersion);
    }

    @Override
    public Option<String> getApiServices() {
        List<String> services = new ArrayList<>();
        if (userStore.isReachable()) {
            services.add("api");
        }

        if (userStore.isPushEnabled()) {
            services.add("parse");
        }

        // Joins the enabled names with commas. For example, both flags on gives "api,parse", and
        // neither gives none.
        return services.isEmpty() ? Option.none() : Option.some(TextUtils.join(services, ","));
    }

    @Override
    public String getCountryCode() {
        return Locale.getDefault().getCountry();
    }

    @Override
    public String getAppVersion() {
        return "9.2.2";
    }

    @Override
    public Option<String> getSessionToken() {
        return new Option<>(ParseUser.getCurrentUser().getSessionToken());
    }

    @Override
    public String getTimeZoneName() {
        TimeZone tz = TimeZone.getDefault();
        // Gives the English display name of the default zone, not its ID.
        return tz.getDisplayName(Locale.ENGLISH);
    }

    @Override
    public String getDeviceName() {
        String bluetoothName = getBluetoothName();

        // A null, empty or whitespace-only Bluetooth name falls back to Build.MODEL. A usable name
        // is returned untrimmed.
        if (!TextUtils.isNullOrEmpty(bluetoothName != null ? bluetoothName.trim() : null)) {
            return bluetoothName;
        } else {
            return Build.MODEL;
        }
    }

    @Override
    public String getSpotifyCountry() {
        // Returns null when no Spotify user is stored.
        return authManager.getUser(MusicService.Type.SPOTIFY) == null ? null : authManager.getUser(MusicService.Type.SPOTIFY).country();
    }

    @Override
    public String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    @Override
    public String getModelName() {
        return Build.MODEL;
    }

    /**
     * True when the system's night mode is on for this app.
     */
    @Override
    public boolean isDarkMode() {
        return (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
                == Configuration.UI_MODE_NIGHT_YES;
    }
}
