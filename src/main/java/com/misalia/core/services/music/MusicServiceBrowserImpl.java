/*
 * Rebuilds the music service list each time the configuration monitor emits an online
 * configuration, and republishes it through an observable whose last result stays readable.
 * Configured services are sorted by position and each is wrapped with an online provider. The
 * local library service is then appended, or swapped in where the configuration lists it. Lookups
 * by name and the default-service choice read only the last published list, so before any list
 * exists they return null or the library.
 */
package com.misalia.core.services.music;

import com.misalia.core.CoreAmpScope;
import com.misalia.core.services.music.provider.MusicProvider;
import com.misalia.core.services.music.provider.OnlineMusicProvider;
import com.misalia.shared.factory.ConfigurationMonitor;
import com.misalia.shared.model.configuration.MusicServiceConfiguration;
import com.misalia.shared.model.configuration.OnlineConfiguration;
import com.misalia.shared.model.music.MusicService;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MusicServiceBrowserImpl implements MusicServiceBrowser {
    MusicProvider musicLibraryProvider = CoreAmpScope.get().get(MusicProvider.class);
    /**
     * Built once and reused in every refresh, so the library entry is the same object in each
     * published list; it carries a null configuration.
     */
    private MusicService musicLibraryService = new MusicServiceImpl(musicLibraryProvider, MusicService.Type.MUSICLIBRARY, null);
    private SCRATCHObservableImpl<List<MusicService>> onMusicServices = new SCRATCHObservableImpl<>(true);

    public MusicServiceBrowserImpl() {
        // Subscribes in the constructor, and every configuration event triggers a full rebuild of
        // the list.
        CoreAmpScope.get().get(ConfigurationMonitor.class).onOnlineConfiguration()
            .subscribe(new SCRATCHObservable.Callback<OnlineConfiguration>() {
                @Override
                public void onEvent(SCRATCHObservable.Token token, OnlineConfiguration onlineConfiguration) {
                    refreshMusicServices(onlineConfiguration);
                }
            });
    }

    final void refreshMusicServices(OnlineConfiguration onlineConfiguration) {
        List<MusicService> newServices = new ArrayList<>();

        List<MusicServiceConfiguration> musicServiceConfigurations =  onlineConfiguration.musicServiceConfigurations();
        // Sorts the configuration's own list in place, ascending by position; positions 2 and 5
        // compare as -3, so 2 comes first.
        Collections.sort(musicServiceConfigurations, new Comparator<MusicServiceConfiguration>() {
            @Override
            public int compare(MusicServiceConfiguration lhs, MusicServiceConfiguration rhs) {
                return lhs.position() - rhs.position();
            }
        });

        for (MusicServiceConfiguration musicServiceConfiguration : musicServiceConfigurations) {
            MusicService.Type type = MusicService.Type.from(musicServiceConfiguration.musicServiceName());
            MusicProvider musicProvider = new OnlineMusicProvider(type);
            MusicService musicService = new MusicServiceImpl(musicProvider, type, musicServiceConfiguration);
            newServices.add(musicService);
        }

        // Matching is by type name, so a configuration entry whose name maps to the library type
        // is found here.
        MusicService musicLibraryExplicit = musicServiceByName(newServices, MusicService.Type.MUSICLIBRARY.getName());
        if (musicLibraryExplicit == null) {
            // auto-append local music library at the last position
            newServices.add(musicLibraryService);
        } else {
            // position music library to the position defined in backend
            newServices.add(newServices.indexOf(musicLibraryExplicit), musicLibraryService);
            // Inserting at the found index shifts the online entry one place right, so [A, L', B]
            // becomes [A, L, L', B], and removing L' leaves [A, L, B].
            newServices.remove(musicLibraryExplicit);
        }

        onMusicServices.notifyEvent(newServices);
    }

    @Override
    public SCRATCHObservable<List<MusicService>> onMusicServices() {
        return onMusicServices;
    }

    @Override
    public MusicService defaultMusicService() {
        MusicService defaultService = musicLibraryService;

        // YouTube is the default whenever it is in the last published list; otherwise the local
        // library is, including before the first publish.
        if(musicServiceByName(MusicService.Type.YOUTUBE.getName()) != null){
            defaultService =  musicServiceByName(MusicService.Type.YOUTUBE.getName());
        }

        return defaultService;
    }

    @Override
    public MusicService musicServiceByName(String name) {
        // Searches only the last published list; the helper returns null for a null list or name.
        return musicServiceByName(onMusicServices.getLastResult(), name);
    }

    /**
     * Linear scan returning the first service whose type name equals the given name exactly, or
     * null when none matches.
     */
    private static MusicService musicServiceByName(List<MusicService> services, String name) {
        if (services == null || name == null) {
            return null;
        }

        for (MusicService service : services) {
            if (name.equals(service.type().getName())) {
                return service;
            }
        }

        return null;
    }

}
