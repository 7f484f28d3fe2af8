/*
 * Keeps an observable online configuration in step with connectivity. Each change of connection
 * type either publishes a built-in default configuration when offline, or queries the region
 * service and publishes the first usable configuration of the first region. The constructor sets
 * the offline state and publishes that default before it subscribes to connectivity changes. On
 * the online path, music services are dropped unless every version rule for the device's platform
 * admits the device's app version, using Version comparisons. Before each configuration is
 * published, its party distance is pushed into the geo provider.
 */
package com.misalia.shared.factory;

import com.misalia.shared.SharedAmpScope;
import com.misalia.shared.httpheader.DeviceHeaderProvider;
import com.misalia.shared.httpheader.Platform;
import com.misalia.shared.model.configuration.AppConfigurationImpl;
import com.misalia.shared.model.configuration.AvailableForVersion;
import com.misalia.shared.model.configuration.MusicServiceConfiguration;
import com.misalia.shared.model.configuration.OnlineConfiguration;
import com.misalia.shared.model.configuration.OnlineConfigurationImpl;
import com.misalia.shared.model.configuration.Region;
import com.misalia.shared.model.configuration.Regions;
import com.misalia.shared.parse.ParseConst;
import com.misalia.shared.parse.region.RegionService;
import com.misalia.shared.provider.ParseGeoProvider;
import com.dralanor.scratch.core.connectivity.SCRATCHConnectivityService;
import com.dralanor.scratch.core.connectivity.SCRATCHConnectivityService.ConnectionType;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.core.operation.SCRATCHOperation;
import com.dralanor.scratch.core.operation.SCRATCHOperationResult;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

public class ConfigurationMonitor {

    /**
     * Defaults used by defaultAppConfig whenever no server configuration applies. The distance is
     * in kilometres, since updateGeoProviderConfig hands it to setMaxDistanceInKm.
     */
    public static final int DEFAULT_AUTOJOIN_TIME = 5;
    public static final double DEFAULT_MAX_PARTY_DISTANCE = 0.3d;
    public static final int DEFAULT_ENDED_PARTY_TTL = 900000;
    public static final int DEFAULT_PARTY_POLLING_MS = 5000;
    public static final boolean DEFAULT_INVITE_POPUP_ACTIVATED = false;

    private final ParseGeoProvider parseGeoProvider;
    private final DeviceHeaderProvider deviceHeaderProvider;
    private final RegionService regionService;
    private final SCRATCHObservableImpl<OnlineConfiguration> onOnlineConfiguration = new SCRATCHObservableImpl<>(true);
    private Random randomGenerator = new Random();
    /**
     * Last connection type handled. The connectivity callback compares against it to skip repeats,
     * and updateConfiguration reads it to choose between the offline default and a network
     * request.
     */
    ConnectionType connectionType;

    public ConfigurationMonitor(final ParseGeoProvider parseGeoProvider, final DeviceHeaderProvider deviceHeaderProvider, final SCRATCHConnectivityService connectivityService, final RegionService regionService) {
        this.parseGeoProvider = parseGeoProvider;
        this.deviceHeaderProvider = deviceHeaderProvider;
        this.regionService = regionService;

        // Runs before the subscription, so the field is non-null and a default configuration is
        // published even if connectivity never reports.
        onConnectionTypeChanged(SCRATCHConnectivityService.ConnectionType.NO_INTERNET);

        connectivityService.getConnectionTypeObservable().subscribe(new SCRATCHObservable.Callback<SCRATCHConnectivityService.ConnectionType>() {
            @Override
            public void onEvent(SCRATCHObservable.Token token, SCRATCHConnectivityService.ConnectionType connectionType) {
                if (connectionType != ConfigurationMonitor.this.connectionType) {
                    onConnectionTypeChanged(connectionType);
                }
            }
        });
    }

    /**
     * Resolves all four collaborators from SharedAmpScope, so they must be registered there before
     * this constructor runs.
     */
    public ConfigurationMonitor() {
        this(SharedAmpScope.get().get(ParseGeoProvider.class), SharedAmpScope.get().get(DeviceHeaderProvider.class), SharedAmpScope.get().get(SCRATCHConnectivityService.class), SharedAmpScope.get().get(RegionService.class));
    }

    public SCRATCHObservable<OnlineConfiguration> onOnlineConfiguration() {
        return onOnlineConfiguration;
    }

    /**
     * Only the first region and its first non-null configuration are used. A failed result, no
     * regions, no configurations or only null entries all fall back to buildEmptyConfiguration. In
     * the normal path the server's appConfiguration is kept as is, and may be null.
     */
    final OnlineConfiguration getOnlineConfiguration(SCRATCHOperationResult<Regions> regions) {
        OnlineConfiguration onlineConfig = null;
        if (regions.isSuccess() && regions.getSuccessValue().results().size() > 0) {
            Region firstRegion = regions.getSuccessValue().results().get(0);
            if (firstRegion.onlineConfigurations().size() == 0) {
                onlineConfig = buildEmptyConfiguration();
            } else {
                onlineConfig = firstNonNullConfiguration(firstRegion.onlineConfigurations());
                if (onlineConfig == null) {
                    onlineConfig = buildEmptyConfiguration();
                } else {
                    List<MusicServiceConfiguration> musicServices = onlineConfig.musicServiceConfigurations();
                    if (musicServices != null) {
                        // Filters a copy rather than the list held by the configuration, then
                        // writes the copy back. The cast assumes the configuration is an
                        // OnlineConfigurationImpl; any other implementation throws
                        // ClassCastException here.
                        List<MusicServiceConfiguration> listCopy = new ArrayList<MusicServiceConfiguration>();
                        listCopy.addAll(musicServices);
                        filterUnavailableMusicServices(listCopy);

                        // Make configuration mutable and add filtered musicServices
                        ((OnlineConfigurationImpl) onlineConfig).setMusicServiceConfigurations(listCopy);
                    }
                }
            }
        } else {
            onlineConfig = buildEmptyConfiguration();
        }
        return onlineConfig;
    }

    private OnlineConfiguration firstNonNullConfiguration(List<OnlineConfiguration> list) {
        for (OnlineConfiguration onlineConfiguration: list) {
            if (onlineConfiguration != null) {
                return onlineConfiguration;
            }
        }
        return null;
    }

    /**
     * Used whenever nothing usable came from the server: no music services and the default app
     * settings.
     */
    private OnlineConfiguration buildEmptyConfiguration(){
        OnlineConfigurationImpl onlineConfigurationEmpty = new OnlineConfigurationImpl();
        onlineConfigurationEmpty.setMusicServiceConfigurations(new ArrayList<MusicServiceConfiguration>());
        onlineConfigurationEmpty.setAppConfiguration(defaultAppConfig());
        return onlineConfigurationEmpty;
    }

    private AppConfigurationImpl defaultAppConfig() {
        AppConfigurationImpl appConfig = new AppConfigurationImpl();
        appConfig.setAutojoinTime(DEFAULT_AUTOJOIN_TIME);
        appConfig.setMaxPartyDistance(DEFAULT_MAX_PARTY_DISTANCE);
        appConfig.setEndedPartyTTL(DEFAULT_ENDED_PARTY_TTL);
        appConfig.setPartyPollingInterval(DEFAULT_PARTY_POLLING_MS);
        appConfig.setHostServesVideoSegments(false);
        appConfig.setInvitePopupActivated(DEFAULT_INVITE_POPUP_ACTIVATED);
        return appConfig;
    }

    /**
     * Removes in place, through the iterator, null entries and entries with no
     * availableForVersions. It also removes any entry where a rule for the device's platform
     * excludes the device version. An empty rule list keeps the entry, and rules for other
     * platforms never remove it. Example: device at 2.1.0 and a matching rule of min 2.0, max
     * 2.0.5; 2.1.0 is greater than 2.0.5, so the service is dropped.
     */
    public void filterUnavailableMusicServices(List<MusicServiceConfiguration> listCopy) {
        Platform platform = deviceHeaderProvider.getDevicePlatform();
        Version deviceVersion = new Version(deviceHeaderProvider.getDeviceAppVersion());

        Iterator<MusicServiceConfiguration> i = listCopy.iterator();
        while (i.hasNext()) {
            MusicServiceConfiguration musicService = i.next();
            if (musicService != null && musicService.availableForVersions() != null) {
                for (AvailableForVersion availableForVersion: musicService.availableForVersions()) {
                    if (!isAvailableForPlatform(availableForVersion, platform, deviceVersion)) {
                        i.remove();
                        break;
                    }
                }
            }
            else {
                i.remove();
            }
        }
    }

    /**
     * Compares the rule's platform string with Platform.getParam, not the enum name. Both bounds
     * are inclusive. An unparsable or missing max becomes Integer.MAX_VALUE through Version, which
     * leaves the upper bound open.
     */
    private boolean isAvailableForPlatform(AvailableForVersion availableVersion, Platform platform, Version versionToCheck) {
        if (availableVersion.platform().equals(platform.getParam())) {
            Version min = new Version(availableVersion.min());
            Version max = new Version(availableVersion.max());

            if (min.greaterThan(versionToCheck) || versionToCheck.greaterThan(max)) {
                return false;
            }
        }
        return true;
    }

    private void updateConfiguration() {
        // Offline, no request is made and the default configuration is published at once.
        if(connectionType == SCRATCHConnectivityService.ConnectionType.NO_INTERNET){
            notifyConfiguration(buildEmptyConfiguration());
        }else {
            // The include list asks for the nested configuration objects down to
            // availableForVersions in one query. The geo query is built with the no-distance
            // constant.
            SCRATCHOperation<Regions> getOnlineConfigurationOperation = regionService.regions("onlineConfigurations," +
                            "onlineConfigurations.musicServiceConfigurations," +
                            "onlineConfigurations.appConfiguration," +
                            "onlineConfigurations.musicServiceConfigurations.availableForVersions",
                    parseGeoProvider.parseGeoQueryJson(true, ParseConst.PARSE_NO_DISTANCE_IN_KILOMETERS.doubleValue()));

            // The callback is subscribed before start so the result cannot be missed if the
            // operation finishes immediately. subscribeOnce limits it to a single result.
            getOnlineConfigurationOperation.didFinishEvent().subscribeOnce(new SCRATCHObservable.Callback<SCRATCHOperationResult<Regions>>() {
                @Override
                public void onEvent(SCRATCHObservable.Token token, SCRATCHOperationResult<Regions> regions) {
                    notifyConfiguration(getOnlineConfiguration(regions));
                }
            });
            getOnlineConfigurationOperation.start();
        }
    }

    final void notifyConfiguration(OnlineConfiguration onlineConfig) {
        // The geo provider is updated before subscribers are notified, so they see the new
        // distance limit when they react.
        updateGeoProviderConfig(onlineConfig);
        onOnlineConfiguration.notifyEventIfChanged(onlineConfig);
    }

    private void updateGeoProviderConfig(OnlineConfiguration onlineConfiguration){
        ParseGeoProvider parseGeoProvider = this.parseGeoProvider;
        if(parseGeoProvider != null){
            // Only a positive distance is used; a missing app configuration, zero or a negative
            // value falls back to PARSE_MAX_DISTANCE_IN_KILOMETERS. The offline default therefore
            // sets 0.3 km.
            if(onlineConfiguration.appConfiguration()!= null && onlineConfiguration.appConfiguration().maxPartyDistance() > 0){
                parseGeoProvider.setMaxDistanceInKm(onlineConfiguration.appConfiguration().maxPartyDistance());
            }else {
                parseGeoProvider.setMaxDistanceInKm(ParseConst.PARSE_MAX_DISTANCE_IN_KILOMETERS);
            }
        }
    }

    final void onConnectionTypeChanged(SCRATCHConnectivityService.ConnectionType connectionType){
        this.connectionType = connectionType;
        updateConfiguration();
    }
}
