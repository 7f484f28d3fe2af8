/*
 * Builds the list of music services from the online configuration and publishes it through an
 * observable value. The list is built in configured position order, with each entry's availability
 * checked against the app's platform and version. One library service is kept in currentService
 * and is always backed by the shared MusicSearchSource. Whenever the configuration contains a
 * library entry, that entry is swapped for this service. bindConfigurationListener must run before
 * any refresh, because it stores the configuration manager that refreshServices reads. Lookups by
 * name and the default service both read the last list that was published.
 */
package app.client.android.music.service;

import com.misalia.shared.model.configuration.AvailableForVersion;
import com.misalia.shared.model.configuration.MusicServiceConfiguration;
import com.misalia.shared.model.configuration.MusicServiceConfigurationImpl;
import com.misalia.shared.model.configuration.Notice;
import com.misalia.shared.model.configuration.OnlineConfiguration;
import com.misalia.shared.model.environment.Environment;
import com.misalia.shared.model.music.MusicService;
import com.dralanor.scratch.listeners.Observable;

import app.search.results.MusicSearchService;
import app.search.results.MusicSearchSource;
import app.shared.ScopedValue;
import app.async.Option;
import app.configuration.AppVersion;
import app.configuration.OnlineConfigurationManager;
import app.platform.AppMode;
import app.platform.Platform;
import app.platform.PreferencesStore;
import app.music.loader.VersionChecker;
import app.di.Container;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MusicServiceRegistryImpl implements MusicServiceRegistry {
    private final AppMode application;
    private MusicService currentService;
    private OnlineConfigurationManager onlineConfigHolder;
    private final MusicSearchSource dependencies;
    private final PreferencesStore preferences;
    /**
     * Holds the last published service list. Lookups read it back through getValue.
     */
    private final ScopedValue<List<MusicService>> servicesSubject = new ScopedValue<>(true);
    private final Container locator;

    public MusicServiceRegistryImpl(Container container) {
        this.locator = container;
        this.dependencies = container.getInstance(MusicSearchSource.class);
        this.preferences = container.getInstance(PreferencesStore.class);
        this.application = container.getInstance(Environment.class).application();
        // The starting library service has no configuration. It is replaced by the first refresh
        // that creates a library service.
        this.currentService = new ConfiguredMusicService(this.dependencies, MusicService.Type.MUSICLIBRARY, null, false, Option.none());
    }

    private MusicServiceConfiguration createLibraryConfiguration() {
        // The fallback library configuration sets only searchSupported; every other builder field
        // keeps its default.
        MusicServiceConfigurationImpl.Builder builder = new MusicServiceConfigurationImpl.Builder();
        builder.searchSupported(true);
        return builder.build();
    }

    private MusicService createService(MusicService.Type type, MusicServiceConfiguration musicServiceConfiguration) {
        // Each configured service gets its own MusicSearchService for its type, unlike the library
        // service, which uses the shared dependencies.
        MusicSearchService musicSearchService = new MusicSearchService(type);
        Platform platform = this.preferences.getPlatform();
        AppVersion appVersion = new AppVersion(this.preferences.getAppVersion());
        boolean unavailable = false;
        Option<Notice> notice = Option.none();
        // A service is flagged unavailable when any version rule excludes this app version.
        for (AvailableForVersion availableForVersion : musicServiceConfiguration.availableForVersions()) {
            // Every rule is checked, and later exclusions overwrite the notice. For example, if
            // rules A, B and C are checked and only B and C exclude this version, the service is
            // unavailable and carries C's notice.
            if (!VersionChecker.isAvailableForVersion(availableForVersion, platform, appVersion)) {
                notice = Option.some(availableForVersion.notice());
                unavailable = true;
            }
        }
        // Only a YOUTUBE entry with useWebViewSearch set gets the web-view variant. Every other
        // case, including YOUTUBE without that flag, gets a plain ConfiguredMusicService.
        return (type == MusicService.Type.YOUTUBE && musicServiceConfiguration.useWebViewSearch()) ? new WebViewMusicService(this.locator, musicSearchService, type, musicServiceConfiguration, unavailable, notice) : new ConfiguredMusicService(musicSearchService, type, musicServiceConfiguration, unavailable, notice);
    }

    private static MusicService findServiceByName(List<MusicService> services, String name) {
        // A null list (nothing published yet) or a null name both return null instead of failing.
        if (services == null || name == null) {
            return null;
        }
        for (MusicService musicService : services) {
            // The name is compared exactly, and the first matching type wins.
            if (name.equals(musicService.type().getName())) {
                return musicService;
            }
        }
        return null;
    }

    private boolean isLibraryEnabled() {
        // The library counts as enabled only when the app runs as the primary application.
        return this.application.isPrimary();
    }

    private void refreshServices() {
        // onlineConfigHolder is null until bindConfigurationListener has run.
        OnlineConfiguration configuration = this.onlineConfigHolder.getConfiguration();
        ArrayList arrayList = new ArrayList();
        List<MusicServiceConfiguration> musicServiceConfigurations = configuration.musicServiceConfigurations();
        // Sorts the returned list in place, in ascending position, so the published order follows
        // the configured positions.
        Collections.sort(musicServiceConfigurations, (first, second) -> first.position() - second.position());
        for (MusicServiceConfiguration musicServiceConfiguration : musicServiceConfigurations) {
            MusicService.Type from = MusicService.Type.from(musicServiceConfiguration.musicServiceName());
            // Configurations whose name maps to no known type are skipped.
            if (from != null) {
                arrayList.add(createService(from, musicServiceConfiguration));
            }
        }
        if (arrayList.isEmpty()) {
            if (isLibraryEnabled()) {
                // With no usable configuration, the list is the fallback library service alone,
                // and only when the library is enabled. Otherwise an empty list is published.
                setCurrentService(null);
                arrayList.add(this.currentService);
            }
        } else {
            // Replace the configured music library entry in place with the current library service.
            MusicService musicService = findServiceByName(arrayList, MusicService.Type.MUSICLIBRARY.getName());
            // Example: for [YOUTUBE, MUSICLIBRARY], indexOf returns 1. The insert at 1 pushes the
            // configured entry to 2, and remove drops that exact object, giving [YOUTUBE,
            // library]. If no library entry is found, currentService keeps its earlier value.
            int indexOf = arrayList.indexOf(musicService);
            if (indexOf >= 0) {
                setCurrentService(musicService);
                arrayList.add(indexOf, this.currentService);
                arrayList.remove(musicService);
            }
        }
        // Each refresh publishes a completely new list.
        this.servicesSubject.onNext(arrayList);
    }

    private void setCurrentService(MusicService musicService) {
        if (musicService == null) {
            this.currentService = new ConfiguredMusicService(this.dependencies, MusicService.Type.MUSICLIBRARY, createLibraryConfiguration(), false, Option.none());
            return;
        }
        this.currentService = new ConfiguredMusicService(this.dependencies, musicService.type(), musicService.musicServiceConfiguration(), musicService.unavailable(), musicService.notice());
    }

    public void bindConfigurationListener() {
        this.onlineConfigHolder = this.locator.getInstance(OnlineConfigurationManager.class);
        // Each configuration update triggers a full rebuild of the service list.
        this.onlineConfigHolder.getConfigurationObservable().subscribe((subscription, configuration) -> onConfigurationUpdated(subscription, configuration));
    }

    @Override
    public MusicService getDefaultService() {
        MusicService musicService = null;
        if (isLibraryEnabled()) {
            musicService = this.currentService;
        }
        MusicService.Type type = MusicService.Type.YOUTUBE;
        // YouTube is preferred whenever the published list contains it. Otherwise the library
        // service is returned, or null when the library is not enabled.
        return getServiceByName(type.getName()) != null ? getServiceByName(type.getName()) : musicService;
    }

    @Override
    public MusicService getServiceByName(String name) {
        return findServiceByName(this.servicesSubject.getValue(), name);
    }

    @Override
    public Observable<List<MusicService>> getServices() {
        return this.servicesSubject;
    }

    private void onConfigurationUpdated(Observable.Subscription subscription, OnlineConfiguration onlineConfiguration) {
        // Both arguments are ignored, because refreshServices rereads the configuration from the
        // manager.
        refreshServices();
    }
}
